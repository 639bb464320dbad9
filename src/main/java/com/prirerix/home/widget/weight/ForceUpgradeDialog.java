package com.prirerix.home.widget.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanravo.pregnancypartner.R;

/**
 * 强制升级弹窗：在 com.lanravo.preg.weight.ForceUpgradeDialog 之上加"下载完成 → 安装"这一步。
 */
public class ForceUpgradeDialog extends com.lanravo.preg.weight.ForceUpgradeDialog {

	public interface InstallApkLister {
		void installApk();
	}

	private InstallApkLister installApkLister;
	private boolean installMode;

	public ForceUpgradeDialog(Context context) {
		super(context);
	}

	public void setInstallApkLister(InstallApkLister lister) {
		this.installApkLister = lister;
	}

	/** 下载完成：收起进度条 */
	public void hiddenProgressView() {
		View progress = findViewById(R.id.pb_force_download_progress);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}

	/** 下载完成：按钮改为"立即安装" */
	public void showUpdataInstallView() {
		installMode = true;
		TextView button = (TextView) findViewById(R.id.tv_force_now_update);
		if (button != null) {
			button.setText("立即安装");
			button.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (installMode && v.getId() == R.id.tv_force_now_update) {
			if (installApkLister != null) {
				installApkLister.installApk();
			}
			return;
		}
		super.onClick(v);
	}
}
