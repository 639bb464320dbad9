/*
 * Modal privacy-consent dialog in which the user must tick the checkbox before agreeing; agreement
 * or refusal is reported through OnAgreePrivacyCallback. Tapping the text or the protocol link
 * opens the policy page. Refusing dismisses this dialog and opens a TipDialog. From there,
 * agreeing rechecks this dialog's checkbox, and exiting reports unAgreePrivacy.
 */
package com.lanravo.pregnancypartner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanravo.base.utils.SpannableStringUtils;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.pregnancypartner.PrivacyProtocolWebActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.utils.DialogUtil;

public class PrivacyProtocolDialog extends Dialog {
    private Context context;
    private CheckBox cb;
    private TextView tv;

    public PrivacyProtocolDialog(@NonNull final Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_privacy_protocol);
        // bind wires the @OnClick handlers to views, so it must come after setContentView.
        ButterKnife.bind(this);
        DialogUtil.setGravity(this, Gravity.CENTER);
        cb = (CheckBox) findViewById(R.id.cb);
        tv = (TextView) findViewById(R.id.tv);
        // Touches outside the dialog are ignored, so the user has to answer through the buttons.
        setCanceledOnTouchOutside(false);
        this.context = context;
        tv.setText(SpannableStringUtils.getBuilder("已阅读并同意", context).setForegroundColor(context.getResources().getColor(R.color.color_ff222222))
                .append("《孕期伴侣App用户隐私协议》").setForegroundColor(context.getResources().getColor(R.color.color_03A9F4)).create());
    }


    /**
     * The callback is optional; each use is null-checked, so the dialog still works without one.
     */
    private OnAgreePrivacyCallback mOnAgreePrivacyCallback;

    @OnClick({R.id.tvAgree, R.id.tvDisAgree, R.id.tv, R.id.tvProtocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv:
            case R.id.tvProtocol:
                PrivacyProtocolWebActivity.startProtocolWebActivity(context, "http://www.app-vendor.example/yqbl/privacy_clause.html");
                break;
            case R.id.tvAgree:
                // If the box is unticked, a toast appears, the dialog stays open and no callback
                // fires.
                if (!cb.isChecked()) {
                    LmbToast.makeText(context, "请勾选同意协议后继续", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mOnAgreePrivacyCallback != null) {
                    mOnAgreePrivacyCallback.agreePrivacy();
                }
                dismiss();
                break;
            case R.id.tvDisAgree:
                // The tip dialog is shown before this one is dismissed, and its callback refers
                // back to this instance.
                final TipDialog dialog = new TipDialog(context);
                dialog.show();
                dialog.setOnDismissCallback(new TipDialog.OnDismissCallback() {
                    @Override
                    public void onViewAgree() {
                        if (!cb.isChecked()) {
                            LmbToast.makeText(context, "请勾选同意协议后继续", Toast.LENGTH_SHORT).show();
                            // Shows this same, already dismissed instance again, so the checkbox
                            // state is kept and the user can tick it.
                            PrivacyProtocolDialog.this.show();
                            return;
                        }
                        if (mOnAgreePrivacyCallback != null) {
                            mOnAgreePrivacyCallback.agreePrivacy();
                        }
                        PrivacyProtocolDialog.this.dismiss();
                    }

                    @Override
                    public void onViewExit() {
                        if (mOnAgreePrivacyCallback != null) {
                            mOnAgreePrivacyCallback.unAgreePrivacy();
                        }
                        PrivacyProtocolDialog.this.dismiss();
                    }
                });
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnAgreePrivacyCallback(OnAgreePrivacyCallback mOnAgreePrivacyCallback) {
        this.mOnAgreePrivacyCallback = mOnAgreePrivacyCallback;
    }

    public interface OnAgreePrivacyCallback {
        void agreePrivacy();
        void unAgreePrivacy();
    }
}
