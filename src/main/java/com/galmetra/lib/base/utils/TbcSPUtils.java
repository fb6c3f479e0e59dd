/*
 * Shortcut to the TbcSharedpreferences store; null until that class is initialized.
 */
package com.galmetra.lib.base.utils;

import android.content.*;

import com.galmetra.android.mc.storage.*;

public class TbcSPUtils {

    public static SharedPreferences getSP() { return TbcSharedpreferences.getPreferences(); }
}
