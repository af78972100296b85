/*
 * Shared helpers for the Robolectric tests, plus a start-up test. start resets the UCModule
 * singleton, seeds NGASDKFactory's native ad and builds MainActivity, so onCreate has run initAd
 * and the open-screen play; log reads back what Logger wrote under its tag.
 */
package com.daldelia.sdk.ch.ad.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGANativeAdData;

import com.daldelia.sdk.base.BaseChannel;
import com.daldelia.sdk.base.PushItem;
import com.daldelia.sdk.base.PushType;
import com.daldelia.sdk.ch.ad.UCModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    public static final String NATIVE_UNIT = "2000000006";

    /** The channel is a singleton: the next getInstance() makes a new one. */
    public static void resetChannel() throws Exception {
        // The field is found by name, so renaming it in UCModule makes every test fail with
        // NoSuchFieldException.
        Field instance = UCModule.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the app afresh, the stand-in SDK filling the native unit with nativeAd (or not, for null). */
    public static MainActivity start(NGANativeAdData nativeAd) throws Exception {
        resetChannel();
        // A null ad is stored too and hides any ad an earlier test seeded, so the native request
        // gets no fill.
        NGASDKFactory.putNativeAd(NATIVE_UNIT, nativeAd);
        // setup takes the activity through create to resume and visible, so onCreate's initAd and
        // playAd have run when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static List<String> log() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DaldeliaSDK")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void startInitialisesChannelPreloadsUnitsAndShowsWelcomeAd() throws Exception {
        start(null);
        BaseChannel channel = UCModule.getInstance();
        final boolean[] initialised = {false};
        // The callback runs synchronously only if init has already succeeded, so this shows that
        // the init answer posted to the looper was delivered during setup.
        channel.waitForInitializeResult(result -> initialised[0] = true);
        assertTrue(initialised[0]);
        for (PushType type : new PushType[] {PushType.AD, PushType.Video, PushType.Banner}) {
            for (String unitId : channel.getAdParams(type)) {
                assertTrue(type + " " + unitId, channel.isReady(new PushItem(type, unitId)));
            }
        }
        // Exactly one open-screen display is expected, for the configured Open unit, followed by
        // its close.
        List<String> displays = new ArrayList<>();
        for (String line : log()) {
            if (line.startsWith("uc Open: display")) {
                displays.add(line);
            }
        }
        assertEquals(Arrays.asList("uc Open: display 2000000001"), displays);
        assertTrue(log().contains("uc Open: close 2000000001"));
    }
}
