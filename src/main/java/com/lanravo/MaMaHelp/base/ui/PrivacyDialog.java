/*
 * Shows a dialog that can't be cancelled, built from a server bean: a title with a default, an
 * HTML body and an optional button label.
 */
package com.lanravo.MaMaHelp.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lanravo.MaMaHelp.base.robot.HomeAbGroupController;
import com.lanravo.pregnancypartner.R;

/**
 * 用户协议和隐私政策更新提示（内容为服务端给的 html，可点链接）
 */
public class PrivacyDialog extends Dialog {

	public PrivacyDialog(Activity activity, HomeAbGroupController.HomeAbGroupControllerBean.PrivacyClauseModalBean bean) {
		super(activity);
		setContentView(R.layout.lmb_privacy_dialog);
		// The back key and outside taps don't close it, so the button is the only way out.
		setCancelable(false);
		TextView title = (TextView) findViewById(R.id.lmb_privacy_title);
		TextView content = (TextView) findViewById(R.id.lmb_privacy_content);
		TextView ok = (TextView) findViewById(R.id.lmb_privacy_ok);
		if (bean != null) {
			title.setText(TextUtils.isEmpty(bean.title) ? "用户协议和隐私政策" : bean.title);
			// The body is rendered with Html.fromHtml. A null body clears the text.
			content.setText(bean.content == null ? "" : Html.fromHtml(bean.content));
			// When the button text is empty, the label from the layout stays.
			if (!TextUtils.isEmpty(bean.btn_text)) {
				ok.setText(bean.btn_text);
			}
		}
		// This makes the links in the rendered HTML clickable. It is set even when bean is null.
		content.setMovementMethod(LinkMovementMethod.getInstance());
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
