package com.ainemo.sdk.otf;

// Stand-in for the Nemo SDK's init callback (see NemoSDK).
public interface NemoSDKInitCallBack {

    void nemoSdkInitSuccess();

    void nemoSdkInitFail(String errorCode, String errorMessage);
}
