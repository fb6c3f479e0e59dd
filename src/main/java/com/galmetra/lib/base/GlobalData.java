/*
 * Process-wide singleton for the signed-in user and the cloud settings; cloudSetting starts as an
 * empty bean and userInfo as null.
 */
package com.galmetra.lib.base;

import com.galmetra.lib.base.bean.*;

import lombok.*;

// set by the login step
@Getter
@Setter
public class GlobalData {

    @Getter
    private static final GlobalData instance = new GlobalData();

    private UserInfo userInfo;
    private CloudSettingBean cloudSetting = new CloudSettingBean();

    @Getter
    public static class UserInfo {

        private String corpCode, userId, userName;
    }
}
