/*
 * Starts RyService with an explicit intent built from the given context.
 */
package com.galmetra.android.defaults.ry.service;

import android.content.*;

public class RyServiceCtrl {

    public static void startService(Context context) { context.startService(new Intent(context, RyService.class)); }
}
