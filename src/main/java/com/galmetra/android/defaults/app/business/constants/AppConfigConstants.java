/*
 * String constants for this app: its OS flag, app id and app code, terminal type, and a key string
 * used for DES encryption. Every field is public static final, so callers read them directly.
 */
package com.galmetra.android.defaults.app.business.constants;

public class AppConfigConstants {

    /**
     * osFlag
     */
    public static final String OSFLAG = "and";

    /**
     * idpId，在IDP平台注册应用系统获取
     */
    public static final String APPID = "YOUR_APP_ID";

    /**
     * appCode, 在IDP平台注册应用系统获取，本地不能修改
     */
    public static final String APPCODE = "CloudStudy";

    /**
     * terminalType
     */
    public static final String terminalType = "Android";


    /**
     * 自定义DES加密秘钥
     */
    public static final String desEncryptKey = "YOUR_DES_KEY";
}
