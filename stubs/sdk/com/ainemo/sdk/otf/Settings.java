package com.ainemo.sdk.otf;

import lombok.*;

// Stand-in for the Nemo SDK's settings (see NemoSDK).
@RequiredArgsConstructor
public class Settings {

    public final String appKey;
    @Setter
    public String privateCloudAddress;
}
