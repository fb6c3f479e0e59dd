/*
 * On process start, registers this Application with Utils.init, then runs
 * InitCenter.initBeforeLogin, in that order.
 */
package com.galmetra.android.defaults.app;

import android.app.*;

import com.blankj.utilcode.util.*;
import com.galmetra.android.defaults.app.business.init.*;

public class DefaultsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        InitCenter.initBeforeLogin(this);
    }
}
