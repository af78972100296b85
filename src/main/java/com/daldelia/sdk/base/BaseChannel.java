/*
 * Gives every ad channel its shared bookkeeping: settings from assets/channel.properties keyed by
 * the channel name, an init flag with queued callbacks, the set of loaded unit ids and a map of ad
 * views. setActivity must come first, since reading settings needs the activity's assets. initAd
 * then runs the four doInit hooks, and playAd walks the configured units of one type. Subclasses
 * report progress through the on… callbacks, which keep the loaded set current and log through
 * printLog; onAdCompletion also asks the subclass to reload the unit.
 */
package com.daldelia.sdk.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.daldelia.sdk.base.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The base of every ad channel. A channel loads its units in the doInit…Logic hooks and shows them
 * in the show… hooks; the app reaches both through initAd and playAd.
 */
public abstract class BaseChannel {
    /**
     * Static, so one activity serves every channel; it stays null until setActivity, and
     * getSettings dereferences it.
     */
    private static Activity sActivity = null;

    private Properties mSettings = null;
    private boolean mInitialized = false;
    private final List<_Callback> mWaiting = new ArrayList<>();
    /**
     * Ids reported loaded and not yet displayed or failed; one set for all ad types, so the same
     * id under two types counts once.
     */
    private final Set<String> mLoadedUnits = new HashSet<>();
    /**
     * Keys join type and key, so setAdView(PushType.Banner, "u1", v) stores v under "Banner:u1".
     */
    private final Map<String, Object> mAdViews = new HashMap<>();

    public abstract ChannelType getChannel();

    public abstract boolean isReady(PushItem data);

    public abstract boolean hasAdType(PushType type);

    public abstract void reloadAd(PushType type, String unitId);

    public abstract boolean validateParam(PushType type);

    /**
     * The app hands in its activity before it takes a channel's instance.
     */
    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static ViewGroup getViewGroup(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * The channel's keys in the app's assets/channel.properties, read once.
     */
    private Properties getSettings() {
        if (mSettings == null) {
            mSettings = new Properties();
            // A missing file only logs and leaves empty settings, so getAppId gives null and
            // getAdParams an empty list; mSettings is already set, so the load is not retried.
            try (InputStream in = getActivity().getAssets().open("channel.properties")) {
                mSettings.load(in);
            } catch (IOException e) {
                Logger.i("channel.properties: " + e.getMessage());
            }
        }
        return mSettings;
    }

    public String getAppId() {
        // For ChannelType.uc the key is "uc.appId".
        return getSettings().getProperty(getChannel() + ".appId");
    }

    public List<String> getAdParams(PushType type) {
        List<String> unitIds = new ArrayList<>();
        // The value is comma-separated, so "a, ,b" under "uc.Video" gives [a, b], with blanks
        // dropped and spaces trimmed; a missing key gives an empty list.
        for (String unitId : getSettings().getProperty(getChannel() + "." + type, "").split(",")) {
            if (!unitId.trim().isEmpty()) {
                unitIds.add(unitId.trim());
            }
        }
        return unitIds;
    }

    public void waitForInitializeResult(_Callback callback) {
        // After init the callback runs at once on the calling thread; before it, the callback
        // waits for onInitizeSuccess.
        if (mInitialized) {
            callback.OnResult(null);
        } else {
            mWaiting.add(callback);
        }
    }

    public void onInitizeSuccess() {
        mInitialized = true;
        printLog(PushType.Null, "initialized");
        // Queued callbacks run in the order they were added; clearing afterwards makes each run
        // once.
        for (_Callback callback : mWaiting) {
            callback.OnResult(null);
        }
        mWaiting.clear();
    }

    public boolean getUnitStatus(String unitId) {
        return mLoadedUnits.contains(unitId);
    }

    public void setAdView(PushType type, String key, Object view) {
        mAdViews.put(type + ":" + key, view);
    }

    public Object getAdView(PushType type, String key) {
        return mAdViews.get(type + ":" + key);
    }

    public void onAdLoaded(PushType type, String unitId) {
        mLoadedUnits.add(unitId);
        printLog(type, "loaded " + unitId);
    }

    public void onAdDisplay(PushType type, String unitId) {
        // Showing consumes the unit, so getUnitStatus is false until onAdLoaded reports it again.
        mLoadedUnits.remove(unitId);
        printLog(type, "display " + unitId);
    }

    public void onAdClose(PushType type, String unitId) {
        printLog(type, "close " + unitId);
    }

    public void onAdCompletion(PushType type, String unitId) {
        printLog(type, "completion " + unitId);
        // Only completion triggers a reload here; display, close and errors do not.
        reloadAd(type, unitId);
    }

    public void onAdPlayError(PushType type, String unitId, String error) {
        mLoadedUnits.remove(unitId);
        printLog(type, "error " + unitId + ": " + error);
    }

    public void onCacheError(PushType type, PushItem item) {
        printLog(type, "no cached ad for " + item.mUnitId);
    }

    public void printLog(PushType type, String msg) {
        Logger.i(getChannel() + " " + type + ": " + msg);
    }

    /**
     * Empty defaults, so a channel overrides only the ad types it loads.
     */
    protected void doInitAdLogic() {
    }

    protected void doInitVideoLogic() {
    }

    protected void doInitNativeLogic() {
    }

    protected void doInitBannerLogic() {
    }

    /**
     * The default show hooks only log; playAd still returns true after calling them.
     */
    public void showAd(int x, PushItem item) {
        printLog(PushType.AD, "show " + item.mUnitId);
    }

    public void showVideo(int x, PushItem item) {
        printLog(PushType.Video, "show " + item.mUnitId);
    }

    protected void showBanner(int x, PushItem item) {
        printLog(PushType.Banner, "show " + item.mUnitId);
    }

    public void showNative(int x, int y, int w, int h, int align, PushItem item) {
        printLog(PushType.Native, "show " + item.mUnitId);
    }

    public boolean doPlayOpenScreenAd(Activity activity, PushItem item) {
        printLog(PushType.Open, "play " + item.mUnitId);
        // Unless overridden, playAd(Open) returns false even for a ready unit.
        return false;
    }

    /**
     * The app's first call: each ad type loads its configured units.
     */
    public void initAd() {
        doInitAdLogic();
        doInitVideoLogic();
        doInitNativeLogic();
        doInitBannerLogic();
    }

    /**
     * Shows the first configured unit of that type that is ready. False when none is.
     */
    public boolean playAd(PushType type, int x, int y, int w, int h, int align) {
        // Units are tried in configuration order. With units [a, b] where only b is ready, b is
        // shown and true is returned.
        for (String unitId : getAdParams(type)) {
            PushItem item = new PushItem(type, unitId);
            if (!hasAdType(type) || !validateParam(type) || !isReady(item)) {
                continue;
            }
            // Open returns the hook's own result; every other type counts as played once its show
            // hook returns.
            switch (type) {
                case Open:
                    return doPlayOpenScreenAd(getActivity(), item);
                case AD:
                    showAd(x, item);
                    break;
                case Video:
                    showVideo(x, item);
                    break;
                case Banner:
                    showBanner(x, item);
                    break;
                case Native:
                    showNative(x, y, w, h, align, item);
                    break;
            }
            return true;
        }
        // Also reached when the type has no configured units.
        printLog(type, "no ready unit");
        return false;
    }
}
