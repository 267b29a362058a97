/*
 * Checks the activity's static platform helpers, which share content, save to the gallery and open
 * the store and support pages, and also checks the generated view bindings. Each test launches the
 * app through AppStart, calls a static on CocosActivity and reads the outcome from shadows: the
 * next started intent, the content resolver's inserts and streams, or the latest toast. Whether an
 * image file exists in the app's files directory decides which branch share and save take.
 */
package com.cocos.lib;

import static com.cocos.lib.AppStart.count;
import static com.cocos.lib.AppStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cocos.lib.databinding.ActivityNativeAdBinding;
import com.cocos.lib.databinding.ActivitySplashBinding;
import com.cocos.lib.databinding.ActivitySplashFunworldBinding;
import com.cocos.lib.databinding.AdsboxLayBinding;
import com.cocos.lib.databinding.DialogNoInternetBinding;
import com.cocos.lib.databinding.ExitLayBinding;
import com.cocos.lib.databinding.LayoutNativeBannerBinding;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
    /**
     * Share goes through a chooser, so the started intent is the chooser and the shared intent
     * sits in its EXTRA_INTENT extra; each call uses up one started intent.
     */
    private static Intent chosen(AppActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsTheStoreLinkOrTheSavedImage() throws Exception {
        AppActivity activity = launch().get();
        // With no saved image, the share is plain text ending in the app's own store details id.
        CocosActivity.ShowShareDailog();
        Intent text = chosen(activity);
        assertEquals("text/plain", text.getType());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.cocos.lib"));

        // An empty file is enough here, because the share branch depends on the file existing and
        // not on its content.
        new FileOutputStream(new File(activity.getFilesDir(), "Image_Save.png")).close();
        CocosActivity.ShowShareDailog();
        Intent image = chosen(activity);
        assertEquals("image/*", image.getType());
        // The image is sent as a content URI under the app's authority, repeated in the clip data
        // and given read permission so the receiving app can open it.
        Uri uri = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.cocos.lib/files/Image_Save.png", uri.toString());
        assertEquals(uri, image.getClipData().getItemAt(0).getUri());
        assertTrue((image.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void saveToAlbumWritesThePngIntoMediaStore() throws Exception {
        AppActivity activity = launch().get();
        // With no saved image, the call only shows a toast.
        CocosActivity.SaveImageToAlbum();
        assertEquals("No file to share.", ShadowToast.getTextOfLatestToast());

        // Writes a real 3 by 2 PNG so the save path can decode its size; that width and height
        // must reach the inserted row.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png",
                new File(activity.getFilesDir(), "Image_Save.png"));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Binds an output buffer to the image row the insert is expected to create, id 1 on the
        // primary external volume, so the written bytes can be checked.
        resolver.registerOutputStream(ContentUris.withAppendedId(
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1), written);
        CocosActivity.SaveImageToAlbum();

        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        // The display name is Photo_ followed by digits and a png extension.
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("Photo_\\d+\\.png"));
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals(3, (int) values.getAsInteger(MediaStore.Images.Media.WIDTH));
        assertEquals(2, (int) values.getAsInteger(MediaStore.Images.Media.HEIGHT));
        assertTrue(written.size() > 0);
        assertEquals("Photo saved to gallery successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeAndSupportOpenTheirPages() {
        AppActivity activity = launch().get();
        // Rate-us opens the app's own store page and logs an analytics click; GotoPart opens the
        // page of a different package.
        CocosActivity.rateus();
        assertEquals("https://play.google.com/store/apps/details?id=com.cocos.lib",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, count("FirebaseAnalytics", "rateus_clicked"));
        CocosActivity.GotoPart();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Support opens a mailto URI whose text includes the device API level.
        CocosActivity.openSupport();
        Uri mail = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("mailto", mail.getScheme());
        assertTrue(mail.getSchemeSpecificPart().contains("OS API Level: 35"));
    }

    @Test
    public void everyBindingInflatesItsLayout() {
        // Inflating each layout through its binding checks that every view the binding requires is
        // present in that layout.
        LayoutInflater inflater = launch().get().getLayoutInflater();
        ActivityNativeAdBinding nativeAd = ActivityNativeAdBinding.inflate(inflater);
        // In the native layouts the root view is itself the native ad view.
        assertSame(nativeAd.getRoot(), nativeAd.nativeAdView);
        assertEquals(R.id.tvTimer, nativeAd.tvTimer.getId());
        LayoutNativeBannerBinding banner = LayoutNativeBannerBinding.inflate(inflater);
        assertSame(banner.getRoot(), banner.nativeAdView);
        assertEquals(R.id.rating_bar, banner.ratingBar.getId());
        assertEquals(R.id.exitLayout, ExitLayBinding.inflate(inflater).exitLayout.getId());
        assertEquals(R.id.tvTitle, AdsboxLayBinding.inflate(inflater).tvTitle.getId());
        assertEquals(R.id.ivMain, DialogNoInternetBinding.inflate(inflater).ivMain.getId());
        assertEquals(R.id.mainLayoput, ActivitySplashBinding.inflate(inflater).mainLayoput.getId());
        assertEquals(R.id.mainLayoput, ActivitySplashFunworldBinding.inflate(inflater).mainLayoput.getId());
    }

    @Test
    public void aLayoutWithoutABoundViewNamesTheFirstMissing() {
        AppActivity activity = launch().get();
        // Binding an empty view throws NullPointerException naming the first required id that is
        // not found: adViewLayout for the exit layout, cta for the native banner.
        assertEquals("Missing required view with ID: com.cocos.lib:id/adViewLayout", assertThrows(
                NullPointerException.class, () -> ExitLayBinding.bind(new LinearLayout(activity))).getMessage());
        assertEquals("Missing required view with ID: com.cocos.lib:id/cta", assertThrows(
                NullPointerException.class, () -> LayoutNativeBannerBinding.bind(new NativeAdView(activity, null)))
                .getMessage());
    }
}
