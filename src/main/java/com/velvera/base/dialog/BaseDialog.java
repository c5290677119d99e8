/*
 * Base for dialog fragments that inflate a layout chosen by the subclass and give its root a
 * minimum height.
 */
package com.velvera.base.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 弹窗基类：显示 getLayoutId() 的布局，高度至少为 getDialogHeight()
 */
public abstract class BaseDialog extends DialogFragment {

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract int getDialogHeight();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here, because DialogFragment places the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // setMinimumHeight takes pixels, so getDialogHeight must return pixels; the root can still
        // grow taller.
        view.setMinimumHeight(getDialogHeight());
        return view;
    }
}
