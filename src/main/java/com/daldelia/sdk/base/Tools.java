package com.daldelia.sdk.base;

import android.content.Context;

/**
 * Finds the app's resources by name, so that the SDK needs no R class of the app.
 */
public class Tools {
    public static int getLayout(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getDrawable(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    /**
     * getIdentifier gives 0 when nothing has that name and type, so callers get 0, not an error.
     */
    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
