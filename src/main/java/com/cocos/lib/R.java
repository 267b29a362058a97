package com.cocos.lib;

public final class R {
    private R() {}

    public static final class anim {
        public static int anim_intstall_button = 0x7f01000c;

        private anim() {}
    }

    public static final class attr {
        public static int fontname = 0x7f03020e;

        private attr() {}
    }

    public static final class bool {
        public static int isTab = 0x7f040005;

        private bool() {}
    }

    public static final class color {
        public static int colorPrimary = 0x7f05004a;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f060051;
        public static int activity_vertical_margin = 0x7f060052;
        public static int ad_badge_margin_bottom = 0x7f060053;
        public static int ad_badge_margin_start = 0x7f060054;
        public static int body_text_size = 0x7f06005e;
        public static int body_width = 0x7f06005f;
        public static int cta_button_margin_top = 0x7f06006d;
        public static int cta_button_text_size = 0x7f06006e;
        public static int cta_button_width = 0x7f06006f;
        public static int headline_margin_start = 0x7f0600a7;
        public static int headline_text_size = 0x7f0600a8;
        public static int headline_width = 0x7f0600a9;
        public static int icon_layout_height = 0x7f0600b1;
        public static int icon_layout_margin_end = 0x7f0600b2;
        public static int icon_layout_margin_top = 0x7f0600b3;
        public static int icon_layout_width = 0x7f0600b4;
        public static int mediaview_height = 0x7f06026c;
        public static int mediaview_width = 0x7f06026d;
        public static int textSizeMessage = 0x7f060343;
        public static int textSizeTitle = 0x7f060344;

        private dimen() {}
    }

    public static final class drawable {
        public static int ad_bg = 0x7f070081;
        public static int bg_circle = 0x7f0700bb;
        public static int circle = 0x7f0700c4;
        public static int ic_close = 0x7f0700e8;
        public static int internet_popup = 0x7f0700f3;
        public static int more = 0x7f0701a3;
        public static int no = 0x7f0701ca;
        public static int roundbluesolidborder = 0x7f0701da;
        public static int roundgreensolidborder = 0x7f0701db;
        public static int roundredsolidborder = 0x7f0701dc;
        public static int roundsolidborder = 0x7f0701dd;
        public static int splash_landscape = 0x7f0701de;
        public static int splash_landscape_funworld = 0x7f0701df;
        public static int splash_portrait = 0x7f0701e0;
        public static int splash_portrait_funworld = 0x7f0701e1;
        public static int yes = 0x7f070242;

        private drawable() {}
    }

    public static final class id {
        public static int adViewLayout = 0x7f080048;
        public static int ad_app_icon = 0x7f080049;
        public static int ad_badge = 0x7f08004a;
        public static int ad_body = 0x7f08004b;
        public static int ad_call_to_action = 0x7f08004c;
        public static int ad_headline = 0x7f08004f;
        public static int ad_media = 0x7f080050;
        public static int background = 0x7f08007b;
        public static int btnClose = 0x7f080091;
        public static int cardView = 0x7f08009a;
        public static int content = 0x7f0800b2;
        public static int cta = 0x7f0800ba;
        public static int exitLayout = 0x7f0800ee;
        public static int icon = 0x7f080113;
        public static int ivMain = 0x7f080127;
        public static int ivNo = 0x7f080128;
        public static int ivYes = 0x7f080129;
        public static int mainLayoput = 0x7f080139;
        public static int native_ad_view = 0x7f080233;
        public static int primary = 0x7f080273;
        public static int rating_bar = 0x7f080277;
        public static int secondary = 0x7f080299;
        public static int tvAd = 0x7f0802f9;
        public static int tvMesssage = 0x7f0802fa;
        public static int tvTimer = 0x7f0802fb;
        public static int tvTitle = 0x7f0802fc;

        private id() {}
    }

    public static final class layout {
        public static int activity_native_ad = 0x7f0b001c;
        public static int activity_splash = 0x7f0b001d;
        public static int activity_splash_funworld = 0x7f0b001e;
        public static int adsbox_lay = 0x7f0b0020;
        public static int dialog_no_internet = 0x7f0b0036;
        public static int exit_lay = 0x7f0b0037;
        public static int layout_native_banner = 0x7f0b003a;

        private layout() {}
    }

    public static final class string {
        public static int admob_test_appopen = 0x7f11001e;
        public static int admob_test_banner = 0x7f11001f;
        public static int admob_test_interstitial = 0x7f110020;
        public static int admob_test_reward = 0x7f110021;
        public static int done = 0x7f110059;
        public static int go = 0x7f110075;
        public static int next = 0x7f110118;
        public static int search = 0x7f110132;
        public static int send = 0x7f110137;
        public static int tip_disable_safe_input_type = 0x7f11013b;

        private string() {}
    }

    public static final class style {
        public static int Theme_NativeAd = 0x7f120279;

        private style() {}
    }

    public static final class styleable {
        public static int[] CustomTextView = { 0x7f03020e };
        public static int CustomTextView_fontname = 0;

        private styleable() {}
    }

    public static final class xml {
        public static int file_paths = 0x7f140001;

        private xml() {}
    }
}
