/*
 * Opens the user agreement page in the shared web view screen, filling the url and title extras
 * only when the caller did not supply them.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.os.Bundle;

import com.lanravo.MaMaHelp.lib_web.WebViewBaseActivity;

/**
 * 用户协议（网页）
 */
public class ProtocolActivity extends WebViewBaseActivity {

	public static final String PROTOCOL_URL = "http://www.app-vendor.example/yqbl/privacy_clause.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A url supplied by the caller wins; without one, PROTOCOL_URL is used. Both extras are
		// set before super.onCreate runs.
		if (!getIntent().hasExtra("url")) {
			getIntent().putExtra("url", PROTOCOL_URL);
		}
		if (!getIntent().hasExtra("title")) {
			getIntent().putExtra("title", "用户协议");
		}
		super.onCreate(savedInstanceState);
	}
}
