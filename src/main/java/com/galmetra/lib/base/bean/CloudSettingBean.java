/*
 * Cloud settings read from JSON; thirdProductVO holds three key strings and is null when absent.
 */
package com.galmetra.lib.base.bean;

import lombok.*;

@Getter
public class CloudSettingBean {

    private ThirdProductBean thirdProductVO;

    @Getter
    public static class ThirdProductBean {

        private String vhallAppKey, vhallAppSecretKey, nemoAppKey;
    }
}
