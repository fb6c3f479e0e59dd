/*
 * Empties the folder named by AR_DIR under the app cache directory.
 */
package com.galmetra.android.defaults.see.util;

import com.blankj.utilcode.util.*;

import java.io.*;

public class SeeUtil {

    public static final String AR_DIR = "ar";

    public static void deleteARFile() { FileUtils.deleteAllInDir(new File(Utils.getApp().getCacheDir(), AR_DIR)); }
}
