/*
 * A settings screen that shows the stored debug flag, https flag and server prefix from
 * PreferenceUtil, writes the edited values back under the same three keys when save is tapped, and
 * then closes.
 */
package com.wangzhibaseproject.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.lanravo.pregnancypartner.R;
import com.prirerix.home.utils.PreferenceUtil;

/**
 * 切换服务器环境（仅 BaseDefine.swappableEnvironment 时可进入）：调试开关、环境前缀 NetAddr、https，
 * 保存后由 App 下次启动时读取
 */
public class EnvironmentActivity extends Activity {

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, EnvironmentActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_b_environment_act);
		final PreferenceUtil pu = PreferenceUtil.getInstance(this);
		final CheckBox debug = (CheckBox) findViewById(R.id.environment_debug);
		final CheckBox https = (CheckBox) findViewById(R.id.environment_https);
		final EditText netAddr = (EditText) findViewById(R.id.environment_netaddr);
		debug.setChecked(pu.getBoolean("Environment_DEBUG", false));
		https.setChecked(pu.getBoolean("Environment_https", false));
		// Missing values show as unchecked boxes and an empty prefix.
		netAddr.setText(pu.getString("Environment_NetAddr", ""));
		findViewById(R.id.environment_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pu.saveBoolean("Environment_DEBUG", debug.isChecked());
				pu.saveBoolean("Environment_https", https.isChecked());
				// The prefix is trimmed before saving so stray spaces typed in the field are not
				// stored.
				pu.saveString("Environment_NetAddr", netAddr.getText().toString().trim());
				Toast.makeText(EnvironmentActivity.this, "已保存，重启应用后生效", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
