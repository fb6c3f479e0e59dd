/*
 * Holds one app-wide SharedPreferences named after the package; getPreferences returns null until
 * init has run.
 */
package com.galmetra.android.mc.storage;

import android.content.*;

import lombok.*;

public class TbcSharedpreferences {

    @Getter
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
