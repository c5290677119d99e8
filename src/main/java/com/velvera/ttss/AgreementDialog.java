/*
 * Non-cancelable dialog that gates app use on a user-agreement flag stored through SpUtils.
 * showIfNotAgreed is the entry point: it returns true when the host may continue at once, or it
 * shows or reattaches the dialog and returns false, so the host waits for a listener callback.
 * Agreeing stores the flag before onAgree is called, so later launches skip the dialog. Declining
 * calls onDecline and stores nothing.
 */
package com.velvera.ttss;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.velvera.base.dialog.BaseDialog;
import com.velvera.base.util.SpUtils;
import com.velvera.base.util.SpanBuilder;

/**
 * 用户协议弹窗
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Preference key for the acceptance flag; once it is true, showIfNotAgreed returns true
     * without showing anything.
     */
    private static final String KEY_AGREE_USER_POLICY = "KEY_AGREE_USER_POLICY";

    public interface AgreementListener {
        /**
         * 同意按钮
         */
        void onAgree();

        /**
         * 暂不同意按钮
         */
        void onDecline();
    }

    /**
     * Not kept in the arguments, so on a recreated instance it stays null until showIfNotAgreed
     * assigns it to the restored dialog.
     */
    private AgreementListener listener;

    /**
     * Returns true when the caller should proceed right away: the user already agreed, or there is
     * no FragmentActivity or listener to host and answer the dialog. Returns false while the
     * dialog is on screen.
     */
    public static boolean showIfNotAgreed(Context context, AgreementListener listener) {
        if (SpUtils.getBoolean(KEY_AGREE_USER_POLICY, false)) {
            return true;
        }

        if (!(context instanceof FragmentActivity) || null == listener) {
            return true;
        }
        // Looks the dialog up by the same tag used in show, so a dialog restored after rotation is
        // reused with the new listener instead of stacking a second copy.
        AgreementDialog shown = (AgreementDialog) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(AgreementDialog.class.getSimpleName());
        if (null != shown) {//旋转后恢复的弹窗
            shown.listener = listener;
            return false;
        }
        AgreementDialog dialog = new AgreementDialog();
        dialog.listener = listener;
        dialog.setArguments(new Bundle());
        // Non-cancelable, so a back press or an outside touch cannot close it without one of the
        // two buttons firing a callback.
        dialog.setCancelable(false);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), AgreementDialog.class.getSimpleName());
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_protocol;
    }

    @Override
    protected int getDialogHeight() {
        return getResources().getDimensionPixelSize(R.dimen.dp48);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.tv_not_now).setOnClickListener(this);
        view.findViewById(R.id.tv_agree).setOnClickListener(this);
        final TextView tvInfo = view.findViewById(R.id.tv_info);
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        // Builds one text block with two clickable spans; the LinkMovementMethod set above is what
        // makes span clicks reach the handlers.
        tvInfo.setText(SpanBuilder.create().append(getString(R.string.policy))
                .appendClickable(R.dimen.sp12, R.color._007AFC, getString(R.string.service_agreement), this::openServiceAgreement)
                .append(getString(R.string.and))
                .appendClickable(R.dimen.sp12, R.color._007AFC, getString(R.string.privacy_policy), this::openPrivacyPolicy)
                .append(getString(R.string.policy_end))
                .build());
    }

    private void openPrivacyPolicy(View v) {
        WebViewActivity.start(v.getContext(), "http://docs.example/pages/privacyPolicy.html");
    }

    private void openServiceAgreement(View v) {
        WebViewActivity.start(v.getContext(), "http://docs.example/pages/serviceAgreement.html");
    }

    @Override
    public void onClick(View v) {
        // Dismisses before dispatching, so both buttons close the dialog; only agree stores the
        // flag, so after a decline the dialog appears again on the next showIfNotAgreed call.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_agree:
                SpUtils.putBoolean(KEY_AGREE_USER_POLICY, true);
                listener.onAgree();
                break;
            case R.id.tv_not_now:
                listener.onDecline();
                break;
        }
    }
}
