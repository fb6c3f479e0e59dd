/*
 * Formats a string resource with arguments using the application context from Utils.getApp.
 */
package com.galmetra.lib.base.utils;

import com.blankj.utilcode.util.*;

public final class ResUtils {

    public static final ResUtils INSTANCE = new ResUtils();

    public String getString(int resId, Object... formatArgs) { return Utils.getApp().getString(resId, formatArgs); }
}
