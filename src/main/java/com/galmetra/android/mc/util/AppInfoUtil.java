/*
 * Static wrappers returning this app's package name and version name through AppUtils.
 */
package com.galmetra.android.mc.util;

import com.blankj.utilcode.util.*;

public class AppInfoUtil {

    public static String getPackageName() { return AppUtils.getAppPackageName(); }
    public static String getVersionName() { return AppUtils.getAppVersionName(); }
}
