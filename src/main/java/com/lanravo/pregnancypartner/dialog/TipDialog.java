/*
 * Second-chance dialog shown after the privacy policy is refused, offering a policy link, an agree
 * button and an exit button. Agree and exit each dismiss the dialog and then forward to
 * OnDismissCallback, which has no null check, so setOnDismissCallback must be called before either
 * can be tapped.
 */
package com.lanravo.pregnancypartner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanravo.base.utils.SpannableStringUtils;
import com.lanravo.pregnancypartner.PrivacyProtocolWebActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.utils.DialogUtil;

public class TipDialog extends Dialog {
    private TextView tvAgreement;

    public TipDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_privacy_tip);
        ButterKnife.bind(this);
        DialogUtil.setGravity(this, Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        tvAgreement = (TextView) findViewById(R.id.tvAgreement);
        tvAgreement.setText(SpannableStringUtils.getBuilder("你可以阅读", context).setForegroundColor(context.getResources().getColor(R.color.color_ff222222))
                .append("《孕期伴侣App用户隐私协议》").setForegroundColor(context.getResources().getColor(R.color.color_03A9F4)).create());
    }

    @OnClick(R.id.tvAgree)
    public void onViewAgree() {
        // Dismisses first, so the callback is free to show the other dialog again.
        dismiss();
        mOnDismissCallback.onViewAgree();
    }

    @OnClick(R.id.tvExit)
    public void onViewExit() {
        dismiss();
        mOnDismissCallback.onViewExit();
    }

    @OnClick(R.id.tvAgreement)
    public void onViewAgreement() {
        // Opens the policy page and leaves this dialog showing.
        PrivacyProtocolWebActivity.startProtocolWebActivity(getContext(), "http://www.app-vendor.example/yqbl/privacy_clause.html");
    }

    private OnDismissCallback mOnDismissCallback;

    public void setOnDismissCallback(OnDismissCallback mOnDismissCallback) {
        this.mOnDismissCallback = mOnDismissCallback;
    }

    /**
     * The interface is package-private, so only classes in this package can implement it.
     */
    interface OnDismissCallback {
        void onViewAgree();

        void onViewExit();
    }
}
