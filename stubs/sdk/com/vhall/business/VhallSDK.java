package com.vhall.business;

import android.content.*;

// Stand-in for the Vhall live-streaming SDK (remote, not served): keeps what it is given.
public class VhallSDK {

    public static String appKey, appSecretKey;

    public static void setLogEnable(boolean enable) { }

    public static void init(Context context, String key, String secretKey) {
        appKey = key;
        appSecretKey = secretKey;
    }
}
