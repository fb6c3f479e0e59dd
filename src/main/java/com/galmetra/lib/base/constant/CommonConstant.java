/*
 * Reports whether the installed app is a debuggable build, through AppUtils.
 */
package com.galmetra.lib.base.constant;

import com.blankj.utilcode.util.*;

public class CommonConstant {

    public static boolean getDebugMode() { return AppUtils.isAppDebug(); }
}
