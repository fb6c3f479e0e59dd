/*
 * Static debug and warning log helpers that write through android.util.Log under one fixed tag.
 */
package com.galmetra.android.defaults.app.utils;

import android.util.*;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void debug(String msg) { Log.d(TAG, msg); }
    public static void warn(String msg) { Log.w(TAG, msg); }
}
