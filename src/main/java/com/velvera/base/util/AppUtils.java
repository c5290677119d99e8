/*
 * Holds the process-wide Application for static helpers, and hands URLs to whatever app handles
 * ACTION_VIEW.
 */
package com.velvera.base.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {
    private static Application app;

    /**
     * 保存 Application，供其他工具类使用
     */
    public static void init(Application application) {
        // Must run before getApp is read; the toast, preference and span helpers all depend on it.
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    /**
     * 交给其他应用打开链接
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
