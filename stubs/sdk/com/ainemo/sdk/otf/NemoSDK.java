package com.ainemo.sdk.otf;

import android.content.*;

import lombok.*;

// Stand-in for the Nemo video-conferencing SDK, a remote service no registry serves: it keeps the settings and answers success for a non-empty app key.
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
