/*
 * Sets up the app in two phases. initBeforeLogin starts preference storage, sets the server host
 * and base URL from a saved environment, then deletes AR temp files. initAfterLogin starts a
 * messaging service and a session heartbeat. It then sets up the Vhall and Nemo SDKs, each only
 * when the cloud settings carry its keys. initAfterLogin expects GlobalData to already hold the
 * cloud settings.
 */
package com.galmetra.android.defaults.app.business.init;

import android.content.Context;
import android.os.Build;

import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.NemoSDKInitCallBack;
import com.ainemo.sdk.otf.Settings;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.galmetra.android.defaults.app.business.domain.AppEnv;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.ry.service.RyServiceCtrl;
import com.galmetra.android.defaults.see.util.SeeUtil;
import com.galmetra.android.defaults.uc.service.MaintainSessionCoroutine;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.api.UrlConstant;
import com.galmetra.lib.base.bean.CloudSettingBean;
import com.galmetra.lib.base.constant.AppEnvConstants;
import com.galmetra.lib.base.constant.CommonConstant;
import com.galmetra.lib.base.utils.TbcEncryptUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.vhall.business.VhallSDK;

/**
 * 初始化中心 InitCenter <br>
 * initBeforeLogin方法 登录前需要初始化内容 <br>
 * initAfterLogin方法 登录之后需要初始化内容
 */
public class InitCenter {

    /**
     * 模块初始化，登录前执行
     */
    public static void initBeforeLogin(Context context) {
        // 配置SharedPreferences
        initSharedPreference(context);

        //环境配置
        initEnvConfig();

        //删除AR临时文件
        SeeUtil.deleteARFile();
    }

    /**
     * 模块初始化，登录后执行
     */
    public static void initAfterLogin(final Context context) {
        //融云
        RyServiceCtrl.startService(context);

        //token心跳
        MaintainSessionCoroutine.start();

        // A null product bean skips both SDK setups.
        CloudSettingBean.ThirdProductBean productBean = GlobalData.getInstance().getCloudSetting().getThirdProductVO();
        if (productBean != null) {

            //微吼初始化
            if (productBean.getVhallAppKey() != null && productBean.getVhallAppSecretKey() != null) {
                // Both values are stored encoded and are decoded before use. Vhall is set up only
                // when both the key and the secret are present.
                String VhallAppKey = TbcEncryptUtils.INSTANCE.decode(productBean.getVhallAppKey());
                String VhallAppSecretKey = TbcEncryptUtils.INSTANCE.decode(productBean.getVhallAppSecretKey());
                Logger.t("InitCenter").d("初始化微吼");
                // SDK logging is on only in debug mode.
                VhallSDK.setLogEnable(CommonConstant.getDebugMode());
                VhallSDK.init(context, VhallAppKey, VhallAppSecretKey);
                Logger.t("InitCenter").d("初始化微吼 over");
            }

            // nemo初始化
            if (productBean.getNemoAppKey() != null) {
                // Nemo is skipped on API levels 21 and 22 (Lollipop and Lollipop MR1). It is set
                // up on every other level.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                    try {
                        // Any exception from decoding or SDK setup is caught and printed here, so
                        // it does not leave initAfterLogin.
                        Settings settings = new Settings(TbcEncryptUtils.INSTANCE.decode(productBean.getNemoAppKey()));
                        settings.setPrivateCloudAddress("cloud.xylink.com");
                        // The callback only logs the result. Nothing else changes on success or
                        // failure.
                        NemoSDK.getInstance().init(context, settings, new NemoSDKInitCallBack() {
                            @Override
                            public void nemoSdkInitSuccess() {
                                LogUtil.warn( "xylink init success");
                            }

                            @Override
                            public void nemoSdkInitFail(String errorCode, String errorMessage) {
                                LogUtil.warn("xylink init failed");
                            }

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * SharedPreferences 配置
     */
    private static void initSharedPreference(Context context) {
        TbcSharedpreferences.init(context);
    }

    /**
     * 环境配置
     */
    private static void initEnvConfig() {
        // The saved environment is JSON stored under "CURRENTENV". A missing value reads as the
        // empty default.
        String jsonEnv = TbcSPUtils.getSP().getString("CURRENTENV", "");
        // An empty value falls back to the default host "tenant.example".
        if (StringUtils.isEmpty(jsonEnv)) {
            AppEnvConstants.INSTANCE.setHost("tenant.example");
        } else {
            // If parsing gives null, the same default host is used.
            AppEnv appEnv = new Gson().fromJson(jsonEnv, AppEnv.class);
            if (appEnv != null)
                AppEnvConstants.INSTANCE.setHost(appEnv.getHost());
            else
                AppEnvConstants.INSTANCE.setHost("tenant.example");
        }
        UrlConstant.INSTANCE.setBASE_URL("https://" + AppEnvConstants.INSTANCE.getHost());
    }

}
