package com.galmetra.android.defaults.ry.service;

import android.app.*;
import android.content.*;
import android.os.*;

// the app's RongCloud (IM) service; the IM SDK is not in this code
public class RyService extends Service {

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
