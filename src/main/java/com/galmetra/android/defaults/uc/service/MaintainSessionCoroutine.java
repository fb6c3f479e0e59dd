/*
 * Runs a repeating heartbeat on the main looper: start drops pending posts and beats at once, and
 * each beat schedules the next. The user id is read from GlobalData on every beat, so user info
 * must be set before start.
 */
package com.galmetra.android.defaults.uc.service;

import android.os.*;

import com.galmetra.lib.base.*;
import com.galmetra.lib.base.api.*;

// tells the server the session is alive, at once and every 5 minutes
public class MaintainSessionCoroutine {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void start() {
        // Removes every pending beat, so repeated start calls keep a single chain.
        HANDLER.removeCallbacksAndMessages(null);
        beat();
    }

    private static void beat() {
        ApiClient.post("/session/heartbeat", ApiClient.params("userId", GlobalData.getInstance().getUserInfo().getUserId()), Object.class, null, null);
        // 5 * 60 * 1000 = 300000 ms between beats.
        HANDLER.postDelayed(MaintainSessionCoroutine::beat, 5 * 60 * 1000);
    }
}
