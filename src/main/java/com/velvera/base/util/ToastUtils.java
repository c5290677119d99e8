/*
 * Shows a short toast through the Application context held by AppUtils.
 */
package com.velvera.base.util;

import android.widget.Toast;

public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(AppUtils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
