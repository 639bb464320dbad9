/*
 * Hosts a Youzan SDK browser that loads the URL passed in the "Url" extra, with a title bar that
 * follows the page title and a share button shown only on some goods and showcase pages. After
 * loading the URL, onCreate syncs a token obtained through YouZanHelper into both the SDK and the
 * browser, and an auth event from the page repeats that sync with refresh set to true. Share
 * events from the page fill the ShareCommonMenu fields and open its dialog, and chooser events
 * start an activity whose result goes back to the browser through receiveFile. Links that
 * YouZanHelper.isLmbPage accepts open in the app's own web view instead, and onDestroy logs the
 * user out of the SDK and the helper.
 */
package com.prirerix.home.youzan;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;

import com.prirerix.home.R;
import com.tencent.tauth.Tencent;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.lib_share.utils.ShareCommonMenu;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.skin.SkinUtil;
import com.lanravo.widget.TitleHeaderBar;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.basic.web.plugin.WebClientWrapper;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

public class YouZanWebActivity extends LmbBaseActivity implements View.OnClickListener {

    private Tencent mTencent;
    public ShareCommonMenu shareBase;
    YouzanBrowser wbYouZan;
    TitleHeaderBar titleHeaderBar;
    private ImageView mTitleMoreImg;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youzan_activity);
        YouzanSDK.isDebug(true);
        wbYouZan = (YouzanBrowser) findViewById(R.id.wb_youzan);
        titleHeaderBar = getTitleHeaderBar();
        titleHeaderBar.setVisibility(View.VISIBLE);
        mTitleMoreImg = titleHeaderBar.setRightImage(R.drawable.btn_tzxq_more);
        SkinUtil.setImageSrc(mTitleMoreImg, "btn_tzxq_more");

        // The Tencent instance goes to the share menu; its results come back through
        // onActivityResult.
        mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", getApplicationContext());
        shareBase = new ShareCommonMenu(this, mTencent, -1);

        initEvent();
        // If the extra is missing or empty nothing is loaded, but the token is still synced.
        url = getIntent().getStringExtra("Url");
        if (!StringUtils.isEmpty(url)) {
            wbYouZan.loadUrl(url);
        }
        syncToken(false);
    }

    private void syncToken(boolean refresh) {
        // Only success is handled: the access token and cookie pair are copied into a YouzanToken,
        // which is synced into the SDK and into this browser.
        YouZanHelper.getYouZanToke(new YouZanHelper.ResultCallbackAdapter<YouZanAuthBean>() {
            @Override
            public void onSuccess(YouZanAuthBean youZanAuthBean) {
                YouzanToken youzanToken = new YouzanToken();
                youzanToken.setAccessToken(youZanAuthBean.access_token);
                youzanToken.setCookieKey(youZanAuthBean.cookie_key);
                youzanToken.setCookieValue(youZanAuthBean.cookie_value);
                YouzanSDK.sync(getApplicationContext(), youzanToken);
                wbYouZan.sync(youzanToken);
            }
        }, refresh);
    }

    private void shareData(GoodsShareModel goodsShareModel) {
        // Fills every field the share menu needs from the goods model before showDialog; the link
        // serves as both id values.
        shareBase.extendShareId = "" + goodsShareModel.getLink();
        shareBase.extendShareType = "61";
        shareBase.shareId = "" + goodsShareModel.getLink();
        shareBase.shareLink = goodsShareModel.getLink();
        shareBase.shareThumb = goodsShareModel.getImgUrl();
        shareBase.shareTitle = goodsShareModel.getTitle();
        shareBase.shareContent = goodsShareModel.getDesc();
        shareBase.showDialog();
    }

    public static void startActivity(Context context, String url) {
        // Tourists get the login dialog instead of the page, and only when the context is an
        // LmbBaseActivity; otherwise nothing is started.
        if (AppManagerWrapper.getInstance().getAppManger()
                .isTouristLogin(context)) {
            if (context instanceof LmbBaseActivity) {
                ((LmbBaseActivity) context).mLoginDialog.setType(66).showDialog();
            }
        } else {
            Intent intent = new Intent(context, YouZanWebActivity.class);
            intent.putExtra("Url", url);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTitleMoreImg) {
            // Asks the page to share; it answers with an AbsShareEvent, which ends in shareData.
            wbYouZan.sharePage();
        }
    }

    private void initEvent() {
        titleHeaderBar.getmLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        wbYouZan.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                // Runs on page state changes, so the title and the share button track the current
                // page.
                titleHeaderBar.setTitle(wbYouZan.getTitle());
                isShowShare(wbYouZan.getUrl());
            }
        });
        wbYouZan.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int i) throws ActivityNotFoundException {
                // The browser's request code is passed through so receiveFile can match the
                // result.
                startActivityForResult(intent, i);
            }
        });
        wbYouZan.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                Log.d("YouZanWebActivity", goodsShareModel.toJson());
                shareData(goodsShareModel);
            }
        });
        wbYouZan.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean b) {
                // The page asked for login, so a fresh token is fetched with refresh set to true.
                syncToken(true);
            }
        });
        mTitleMoreImg.setOnClickListener(this);
        wbYouZan.setWebViewClient(new WebClientWrapper(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean intercepted = false;
                // App pages open in startBaseWebView, and returning true stops this browser from
                // loading them.
                if (YouZanHelper.isLmbPage(url)) {
                    AppManagerWrapper.getInstance().getAppManger().startBaseWebView(YouZanWebActivity.this, url);
                    intercepted = true;
                } else {
                    intercepted = super.shouldOverrideUrlLoading(view, url);
                }
                return intercepted;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean intercepted = false;
                // Overload used from API 24 on; it routes links the same way as the String
                // version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.getUrl() != null & YouZanHelper.isLmbPage(request.getUrl().toString())) {
                    AppManagerWrapper.getInstance().getAppManger().startBaseWebView(YouZanWebActivity.this, request.getUrl().toString());
                    intercepted = true;
                } else {
                    intercepted = super.shouldOverrideUrlLoading(view, request);
                }
                return intercepted;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen file reaches the browser only on RESULT_OK; the Tencent SDK still sees every
        // result, and its exceptions are caught and printed.
        if (resultCode == RESULT_OK) {
            wbYouZan.receiveFile(requestCode, data);
        }
        try {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first and leaves the activity only when no page is
        // left to go back to.
        if (wbYouZan.pageCanGoBack()) {
            wbYouZan.pageGoBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK user is logged out and the helper is logged out with no callback each time this
        // screen is destroyed.
        YouzanSDK.userLogout(this);
        YouZanHelper.logout(null);
    }

    private void isShowShare(String url) {
        if (TextUtils.isEmpty(url)) {
            mTitleMoreImg.setVisibility(View.GONE);
        } else {
            // Share shows only when the URL contains one of three path fragments:
            // ".../youzan.com/v2/goods/x" shows it, while any other page hides it.
            if (!url.contains("youzan.com/v2/goods") && !url.contains("youzan.com/v2/showcase/homepage") && !url.contains("youzan.com/v2/showcase/goods")) {
                mTitleMoreImg.setVisibility(View.GONE);
            } else {
                mTitleMoreImg.setVisibility(View.VISIBLE);
            }
        }
    }

}
