/*
 * Loading dialog that shows the preg_loading_data_dialog layout in the preg_loadingDialog style;
 * the back key closes it, but touches outside do not.
 */
package com.lanravo.base.widget;

import android.app.Dialog;
import android.content.Context;

import com.wangzhibaseproject.activity.R;

public class PregLoadingDialog extends Dialog {

	public PregLoadingDialog(Context context) {
		super(context, R.style.preg_loadingDialog);

		setContentView(R.layout.preg_loading_data_dialog);

		init(context);
	}

	private void init(Context context) {
		setCancelable(true);
		setCanceledOnTouchOutside(false);

	}
}
