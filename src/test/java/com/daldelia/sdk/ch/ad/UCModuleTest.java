/*
 * Robolectric tests of the UC channel, driven through the sample app: each test restarts
 * MainActivity through MainActivityTest.start, then plays or shows ads and checks BaseChannel's
 * log lines, view visibility and the view tree. The expected unit ids and layout ids come from the
 * app's channel.properties and resources. NGASDKFactory answers ad requests synchronously and
 * posts only init to the main looper, so display and close are logged before playAd returns.
 */
package com.daldelia.sdk.ch.ad;

import static com.daldelia.sdk.ch.ad.sample.MainActivityTest.log;
import static com.daldelia.sdk.ch.ad.sample.MainActivityTest.resetChannel;
import static com.daldelia.sdk.ch.ad.sample.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sirius.nga.properties.NGANativeAdData;
import cn.sirius.nga.properties.NGAdController;

import com.androidquery.util.Constants;
import com.daldelia.sdk.base.BannerManager;
import com.daldelia.sdk.base.BaseChannel;
import com.daldelia.sdk.base.PushItem;
import com.daldelia.sdk.base.PushType;
import com.daldelia.sdk.base.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UCModuleTest {

    /**
     * Checks one round trip: display and close are logged for the unit, and the unit reads ready
     * again afterwards, so a fresh load followed the show that cleared it.
     */
    private static void assertPlaysAndReloads(PushType type, String unitId) throws Exception {
        start(null);
        BaseChannel channel = UCModule.getInstance();
        assertTrue(channel.playAd(type, 0, 0, 0, 0, 0));
        assertTrue(log().contains("uc " + type + ": display " + unitId));
        assertTrue(log().contains("uc " + type + ": close " + unitId));
        assertTrue(channel.isReady(new PushItem(type, unitId)));
    }

    @Test
    public void interstitialShowsClosesAndReloads() throws Exception {
        assertPlaysAndReloads(PushType.AD, "2000000002");
    }

    @Test
    public void videoCompletesClosesAndReloads() throws Exception {
        assertPlaysAndReloads(PushType.Video, "2000000004");
        // NGASDKFactory's showAd fires onCompletedAd for video requests; the test expects the
        // channel to log it.
        assertTrue(log().contains("uc Video: onCompletedAd"));
    }

    /**
     * After start the container is expected to hold two banners, both hidden. Each playAd reveals
     * the next one, and closing the first removes it and moves the second to index 0.
     */
    @Test
    public void bannerShowsOnPlayAndLeavesOnClose() throws Exception {
        start(null);
        BaseChannel channel = UCModule.getInstance();
        ViewGroup container = BannerManager.getBannerContainer();
        View first = container.getChildAt(0);
        View second = container.getChildAt(1);
        assertEquals(View.GONE, first.getVisibility());
        assertTrue(channel.playAd(PushType.Banner, 0, 0, 0, 0, 0));
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        assertTrue(channel.playAd(PushType.Banner, 0, 0, 0, 0, 0));
        assertEquals(View.VISIBLE, second.getVisibility());
        ((NGAdController) channel.getAdView(PushType.Banner, "2000000005")).closeAd();
        assertEquals(1, container.getChildCount());
        assertEquals(second, container.getChildAt(0));
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(Tools.getId(activity, id))).getText().toString();
    }

    @Test
    public void nativeOverlayShowsAdAndClosesOnCloseIcon() throws Exception {
        // Runs twice, rating 5 then 0, so both score labels are checked.
        for (int rating : new int[] {5, 0}) {
            Activity activity = start(new NGANativeAdData("Title", "Desc", "icon", Arrays.asList("img"), "", rating, "Get"));
            BaseChannel channel = UCModule.getInstance();
            assertTrue(channel.playAd(PushType.Native, 0, 0, 0, 0, 0));
            assertEquals("Title", text(activity, "tv_app_title"));
            assertEquals("Desc", text(activity, "tv_app_desc"));
            assertEquals("Get", text(activity, "btn_app_click"));
            // The test reads the URL each image view was given from its Constants.TAG_URL tag, not
            // the loaded image.
            assertEquals("img", activity.findViewById(Tools.getId(activity, "iv_app_img")).getTag(Constants.TAG_URL));
            assertEquals("icon", activity.findViewById(Tools.getId(activity, "iv_app_icon")).getTag(Constants.TAG_URL));
            // A positive rating shows the rating label; zero shows the no-rating text.
            assertEquals(rating > 0 ? "评分:" : "暂无评分", text(activity, "tv_app_score"));
            // The overlay is the view the channel stored under the "NATIVE_CONTAINER_" key; it
            // must hang directly off the content view.
            ViewGroup overlay = (ViewGroup) channel.getAdView(PushType.Native, "NATIVE_CONTAINER_");
            assertEquals(BaseChannel.getViewGroup(activity), overlay.getParent());
            // Child 1 is taken to be the close icon; clicking it must detach the whole overlay.
            overlay.getChildAt(1).performClick();
            assertNull(overlay.getParent());
        }
    }

    /**
     * With no native ad seeded, NGASDKFactory reports no fill, so playAd(Native) finds no ready
     * unit, returns false and adds no view. Direct show calls with the unknown id "none" must each
     * log through onCacheError.
     */
    @Test
    public void playWithoutReadyUnitShowsNothingAndMissingControllerIsReported() throws Exception {
        Activity activity = start(null);
        UCModule channel = (UCModule) UCModule.getInstance();
        int views = BaseChannel.getViewGroup(activity).getChildCount();
        assertFalse(channel.playAd(PushType.Native, 0, 0, 0, 0, 0));
        assertEquals(views, BaseChannel.getViewGroup(activity).getChildCount());
        channel.showAd(0, new PushItem(PushType.AD, "none"));
        channel.showVideo(0, new PushItem(PushType.Video, "none"));
        channel.showBanner(0, new PushItem(PushType.Banner, "none"));
        channel.showNative(0, 0, 0, 0, 0, new PushItem(PushType.Native, "none"));
        for (PushType type : new PushType[] {PushType.AD, PushType.Video, PushType.Banner, PushType.Native}) {
            assertTrue(log().contains("uc " + type + ": no cached ad for none"));
        }
    }

    @Test
    public void waitForInitializeResultHoldsCallbacksUntilInitSucceeds() throws Exception {
        start(null);
        resetChannel();
        BaseChannel channel = UCModule.getInstance();
        List<Integer> ran = new ArrayList<>();
        channel.waitForInitializeResult(result -> ran.add(1));
        channel.waitForInitializeResult(result -> ran.add(2));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 2), ran);
    }
}
