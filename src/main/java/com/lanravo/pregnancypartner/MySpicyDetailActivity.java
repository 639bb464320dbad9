/*
 * Shows the user's spicy-bean balance screen and refreshes it from the server on every resume.
 * loadUserTask sends v=2, plus the t_skey cookie value when one exists, to /task/profile/newindex.
 * From the reply it fills the total, an expiry notice, the active and paid balances, and the
 * help-page url used by the helper icon and the right title text. A reload overlay covers the
 * content while loading; it is hidden on success and switched to a failure state on a network
 * error, a non-zero ret or a parse error. The custom title bar fades from transparent to opaque as
 * the AppBarLayout collapses, and a ViewPager holds a single ExpiredSpicyFragment.
 */
package com.lanravo.pregnancypartner;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.prirerix.home.base.PregDefine;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.lib_topic.hot.TabHTopicFragAdapter;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.base.widget.ClickScreenToReload;
import com.lanravo.fragment.ExpiredSpicyFragment;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolWidget;
import com.lanravo.widget.TitleHeaderBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class MySpicyDetailActivity extends LmbBaseActivity implements View.OnClickListener {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android requires a
     * new task when starting an activity from such a context.
     */
    public static void startMySpicyDetailActivity(android.content.Context context) {
        android.content.Intent intent = new android.content.Intent(context, MySpicyDetailActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    private ViewPager vpFragmentsContainer;
    private Button btnExpert;
    private TextView mySpicyNum;
    private TextView tvActionSpicyNum;
    private TextView tvRechargeSpicyNum;
    /**
     * Help-page address taken from coin_desc.url; it stays null until a successful load, and help
     * clicks do nothing meanwhile.
     */
    private String url;
    private TextView barRightText;
    private ClickScreenToReload clickScreenToReload;
    private LinearLayout llSpicyBalance;
    private TextView tvExpiration;
    private AppBarLayout appBarLayout;
    private TitleHeaderBar titleHeaderBar;
    private ImageView ivHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUnAutoShowReload();
        setContentView(R.layout.spicy_my);
        initViews();
        // These two events are recorded once per creation, not on every resume.
        ToolCollecteData.collectStringData(this,"21100");
        ToolCollecteData.collectStringData(this,"21102");
    }

    @Override
    protected void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        llSpicyBalance = (LinearLayout) findViewById(R.id.ll_spicy_balance);
        titleHeaderBar = (TitleHeaderBar) findViewById(R.id.thb_title_bar);
        tvExpiration = (TextView) findViewById(R.id.tv_expiration);
        btnExpert = (Button) findViewById(R.id.btn_expert);
        mySpicyNum = (TextView) findViewById(R.id.my_spicy_num);
        tvActionSpicyNum = (TextView) findViewById(R.id.tv_action_spicy_num);
        tvRechargeSpicyNum = (TextView) findViewById(R.id.tv_recharge_spicy_num);
        vpFragmentsContainer = (ViewPager) findViewById(R.id.vp_fragments_container);
        ivHelper = (ImageView) findViewById(R.id.iv_helper);
        // Tapping the overlay after a failure repeats the same request.
        clickScreenToReload = getClickToReload();
        clickScreenToReload.setReloadClick(new ClickScreenToReload.Reload() {
            @Override
            public void OnReloadClick(View v) {
                loadUserTask();
            }
        });
        btnExpert.setOnClickListener(this);
        ivHelper.setOnClickListener(this);
        initTitleBar();
        initViewPager();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than only in onCreate refreshes the balances whenever the user
        // returns to this screen.
        loadUserTask();
    }

    private void initViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(ExpiredSpicyFragment.newInstance(1));
        FragmentManager fm = getSupportFragmentManager();
        TabHTopicFragAdapter tfa = new TabHTopicFragAdapter(fm,fragments);
        vpFragmentsContainer.setAdapter(tfa);
    }

    private void initTitleBar() {
        // Hides the base activity's header, because the layout supplies its own titleHeaderBar
        // that sits over the collapsing app bar.
        getTitleHeaderBar().setVisibility(View.GONE);

        titleHeaderBar.setTitle("我的辣豆");
        titleHeaderBar.getmLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right text shares onClick with the helper icon; both open the help url.
        barRightText = titleHeaderBar.showRightText("使用说明");

        barRightText.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // 上下移动的最大距离
                float alphaLine = appBarLayout.getHeight() - titleHeaderBar.getHeight();
                //小于1.0 视为无滑动
                if (alphaLine < 1.0) return;

                // Fraction of the collapse range scrolled. For example, with an app bar of 600 and
                // a title bar of 150, the range is 450; an offset of -225 gives 0.5, so alpha is
                // 127.
                float percent = Math.abs(i) / alphaLine;
                int alpha = (int)(255 * percent);

                // Clamped to 255 so an offset beyond the range cannot push alpha out of the
                // drawable's 0 to 255 range.
                titleHeaderBar.getBackground().setAlpha(alpha > 255 ? 255 : alpha);

                // Only full collapse switches to the dark, opaque style; any partial scroll keeps
                // the white, transparent style.
                if (alpha >= 255) {
                    setNoTransparentTitleBar();
                } else {
                    setTransparentTitleBar();
                }
            }
        });
    }

    /**
     * White title, white back icon and no divider, for reading over the app bar's content while
     * the bar is see-through.
     */
    private void setTransparentTitleBar(){
        titleHeaderBar.getTitleTextView().setTextColor(Color.WHITE);
        titleHeaderBar.setLeftImage(R.drawable.back);
        titleHeaderBar.getRightText().setTextColor(Color.WHITE);
        titleHeaderBar.setDividerVisibility(View.GONE);
    }

    /**
     * Uses bar_title_color, the highlighted back icon and a visible divider once the bar
     * background is fully opaque.
     */
    private void setNoTransparentTitleBar(){
        int color = ContextCompat.getColor(this,R.color.bar_title_color);
        titleHeaderBar.getTitleTextView().setTextColor(color);
        titleHeaderBar.setLeftImage(R.drawable.button_back_hig);
        titleHeaderBar.getRightText().setTextColor(color);
        titleHeaderBar.setDividerVisibility(View.VISIBLE);
    }

    public void loadUserTask() {
        // Shows the overlay in its loading state; only the success path hides it again.
        clickScreenToReload.setVisibility(View.VISIBLE);
        clickScreenToReload.setLoading();
        String t_skey = "";
        CookieStore cs = BaseTools.getCookie(this);
        if (cs != null) {
            List<Cookie> list = cs.getCookies();
            if (list != null) {
                // If several cookies are named t_skey, the last one in the list wins.
                for (Cookie cookie : list) {
                    String name = cookie.getName();
                    if ("t_skey".equals(name)) {
                        t_skey = cookie.getValue();
                    }
                }
            }
        }
        LinkedHashMap<String, String> headmap = new LinkedHashMap<>();
        headmap.put("v", "2");
        // The t_skey parameter is left out when no cookie supplied it, so only v=2 is sent.
        if (!TextUtils.isEmpty(t_skey)) {
            headmap.put("t_skey", t_skey);
        }
        OkGo.get(PregDefine.host + "/task/profile/newindex").params(headmap,false).execute(new StringCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                LmbRequestResult<JsonObject> resultData = GsonDealWith.parseLmbResult(s,JsonObject.class);
                if (resultData != null){
                    // A ret other than "0" shows a toast with the server's ret and msg, then falls
                    // through to the failure state.
                    if ("0".equals(resultData.ret)){
                        if (resultData.data != null){
                            try {
                                // getAsJsonObject and getAsString throw when the JSON has an
                                // unexpected shape; the catch below swallows this and the overlay
                                // ends in the failure state. Fields set before the throw stay set.
                                JsonObject userInfo = resultData.data.getAsJsonObject("userinfo");
                                if (userInfo != null) {
                                    JsonElement goldcoin = userInfo.get("goldcoin");
                                    if (goldcoin != null) {
                                        mySpicyNum.setText(goldcoin.getAsString());
                                    }
                                }
                                JsonElement ladouGoingToExpire = resultData.data.get("ladou_going_to_expire");
                                // The expiry notice is shown only when the field is present and
                                // non-empty; otherwise it is hidden, which also clears an earlier
                                // notice on reload.
                                if (ladouGoingToExpire != null && !TextUtils.isEmpty(ladouGoingToExpire.getAsString())) {
                                    tvExpiration.setVisibility(View.VISIBLE);
                                    tvExpiration.setText(ladouGoingToExpire.getAsString());
                                }else{
                                    tvExpiration.setVisibility(View.GONE);
                                }
                                JsonObject laDouBalance = resultData.data.getAsJsonObject("ladou_balance");
                                // A missing ladou_balance object hides the whole active/paid row.
                                if (laDouBalance != null){
                                    llSpicyBalance.setVisibility(View.VISIBLE);
                                    JsonElement activeBalanceJsonElement = laDouBalance.get("active_balance");
                                    if (activeBalanceJsonElement != null){
                                        tvActionSpicyNum.setText(activeBalanceJsonElement.getAsString());
                                    }
                                    JsonElement payBalanceJsonElement = laDouBalance.get("pay_balance");
                                    if (payBalanceJsonElement != null){
                                        tvRechargeSpicyNum.setText(payBalanceJsonElement.getAsString());
                                    }
                                }else{
                                    llSpicyBalance.setVisibility(View.GONE);
                                }
                                JsonObject coinDesc = resultData.data.getAsJsonObject("coin_desc");
                                if (coinDesc != null){
                                    JsonElement urlJsonElement = coinDesc.get("url");
                                    if (urlJsonElement != null){
                                        url = urlJsonElement.getAsString();
                                    }
                                }
                                clickScreenToReload.setVisibility(View.GONE);
                                // Returning here skips the setloadfail call below, which every
                                // other path reaches.
                                return;
                            }catch (Exception e){

                            }
                        }
                    }else{
                        ToolWidget.showShortToast(MySpicyDetailActivity.this,resultData.ret,resultData.msg);
                    }
                }
                // Reached for an unparseable result, a non-zero ret, null data or a caught parse
                // exception.
                clickScreenToReload.setloadfail();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showShortToast(R.string.request_failed);
                // Network or HTTP errors show a generic failure toast and leave the overlay ready
                // for a tap-to-retry.
                clickScreenToReload.setloadfail();
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnExpert) {
            AppManagerWrapper.getInstance().getAppManger().startExpertList(this,-1,"","15");
        }else if (v == ivHelper || v == barRightText){
            // Nothing opens until a load has supplied the help url.
            if (!StringUtils.isEmpty(url)){
                AppManagerWrapper.getInstance().getAppManger().startBaseWebView(this,url);
            }
        }
    }
}
