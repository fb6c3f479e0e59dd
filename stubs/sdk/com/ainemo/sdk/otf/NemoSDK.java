package com.ainemo.sdk.otf;

import android.content.*;

import lombok.*;

// Stand-in for the Nemo conferencing SDK (remote, not served): keeps the settings, succeeds for a non-empty app key.
public class NemoSDK {

    @Getter
    private static final NemoSDK instance = new NemoSDK();

    public Settings settings;

    public void init(Context context, Settings settings, NemoSDKInitCallBack callBack) {
        this.settings = settings;
        if (settings.appKey == null || settings.appKey.isEmpty()) {
            callBack.nemoSdkInitFail("1", "empty app key");
        } else {
            callBack.nemoSdkInitSuccess();
        }
    }
}
