/*
 * A bare Activity holding a WebView. It loads the url passed in through startProtocolWebActivity,
 * keeps every followed link inside the same WebView, copies each page's title into the header, and
 * lets Back go through the page history before closing.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanravo.utils.Tools;

/**
 * 隐私协议页面：在用户同意隐私协议之前打开，所以不走 BaseActivity（不定位、不发请求），只显示协议网页
 */
public class PrivacyProtocolWebActivity extends Activity {

    private WebView webView;

    public static void startProtocolWebActivity(Context context, String url) {
        Intent intent = new Intent(context, PrivacyProtocolWebActivity.class);
        intent.putExtra("url", url);
        Tools.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_b_privacy_web_act);
        final TextView title = (TextView) findViewById(R.id.privacy_web_title);
        findViewById(R.id.privacy_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.privacy_web_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this WebView rather
                // than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                // The header changes whenever a new title arrives, so it follows the page that is
                // currently loaded.
                title.setText(t);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url extra the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only when there is none left does the default
        // handling finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
