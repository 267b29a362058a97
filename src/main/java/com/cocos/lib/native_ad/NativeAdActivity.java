/*
 * Reads the native ad BaseApplication holds and registers the layout's headline, body,
 * call-to-action, icon and media views with the ad view. It fills in the text and icon and only
 * then attaches the ad. Closing never sets a result, so the caller receives RESULT_CANCELED.
 */
package com.cocos.lib.native_ad;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cocos.lib.application.BaseApplication;
import com.cocos.lib.databinding.ActivityNativeAdBinding;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows BaseApplication.nativeAd full screen, in the orientation passed as the "orientation"
 * extra. tvTimer and btnClose close it, which hands control back to the caller's result launcher.
 */
public class NativeAdActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the landscape value selects landscape; a missing extra or any other value gives
        // portrait.
        setRequestedOrientation(getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT)
                == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityNativeAdBinding binding = ActivityNativeAdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // nativeAd must be set before the activity starts, or the first getHeadline call throws.
        NativeAd nativeAd = ((BaseApplication) getApplication()).nativeAd;
        binding.nativeAdView.setHeadlineView(binding.adHeadline);
        binding.nativeAdView.setBodyView(binding.adBody);
        binding.nativeAdView.setCallToActionView(binding.adCallToAction);
        binding.nativeAdView.setIconView(binding.adAppIcon);
        binding.nativeAdView.setMediaView(binding.adMedia);
        binding.adHeadline.setText(nativeAd.getHeadline());
        binding.adBody.setText(nativeAd.getBody());
        binding.adCallToAction.setText(nativeAd.getCallToAction());
        // An ad may come without an icon, and the icon view then keeps its layout image.
        if (nativeAd.getIcon() != null) {
            binding.adAppIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        binding.nativeAdView.setNativeAd(nativeAd);

        binding.btnClose.setOnClickListener(v -> finish());
        binding.tvTimer.setOnClickListener(v -> finish());
    }
}
