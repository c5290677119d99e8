/*
 * Application subclass that initializes the shared AppUtils helper once at process start.
 */
package com.velvera.ttss;

import android.app.Application;

import com.velvera.base.util.AppUtils;

public class APP extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

        // 工具类初始化
        AppUtils.init(this);
    }
}
