/*
 * Writes SDK messages to Android's info log under one fixed tag.
 */
package com.daldelia.sdk.base.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "DaldeliaSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
