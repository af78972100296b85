/*
 * Keeps one shared banner strip, a FrameLayout as wide as the activity's content view and pinned
 * to its bottom, and adds each banner view to it; getBannerContainer gives null until the first
 * banner arrives.
 */
package com.daldelia.sdk.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the banner container, a strip at the bottom of the activity's content view.
 */
public class BannerManager {
    private static FrameLayout sBannerContainer = null;

    public static void addBannerToScreen(View view) {
        // The view's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) view.getContext();
        // A view from another activity gets a fresh strip in that activity's content view.
        if (sBannerContainer == null || sBannerContainer.getContext() != activity) {
            sBannerContainer = new FrameLayout(activity);
            BaseChannel.getViewGroup(activity).addView(sBannerContainer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        sBannerContainer.addView(view);
    }

    public static ViewGroup getBannerContainer() {
        return sBannerContainer;
    }
}
