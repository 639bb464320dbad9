/*
 * Shows the user's orders as a tabbed pager. onCreate builds the views and requests the first
 * page. The response supplies a customer-service phone number, a member banner and a list of tab
 * buttons, and each button becomes a tab TextView plus a YouZanOrderListFragment in listFragment,
 * which the FragmentPagerAdapter serves. Tab clicks and page swipes both go through
 * selectCurrentTable, which slides the indicator by the offset and dx set in initTabIndicator and
 * recolors the tabs. The activity also observes DataObservable to show, hide or refill the banner,
 * and when destroyed it unregisters and broadcasts a user-info refresh.
 */
package com.prirerix.home.youzan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.prirerix.home.R;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.LocalDisplay;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.base.utils.DataObservable;
import com.lanravo.base.widget.ClickScreenToReload;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolOthers;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的订单
 */
public class YouZanOrderListActivity extends LmbBaseActivity implements View.OnClickListener, Observer {
    /**
     * URL behind the member banner, set by setMemberData. Banner clicks do nothing while it is
     * empty.
     */
    private String urlReceive;
    /**
     * Index of the selected tab. selectCurrentTable animates away from this position and then
     * overwrites it.
     */
    private int currIndex = 0;//当前页卡的位置
    /**
     * Width in pixels of one tab slot, the screen width divided by the tab count. The indicator
     * moves in whole multiples of it.
     */
    private int offset = 0;//标线图片的偏移量
    /**
     * Left margin that centers the indicator within a slot.
     */
    private int dx = 0;//标尺偏移量

    /**
     * Page number sent by getData, both at start and from the reload button.
     */
    private int page = 1;
    /**
     * Taken from the latest response. The header's right text opens the SMS screen only when it is
     * non-empty.
     */
    private String phoneNum;//客服电话号码^
    private String userId; //我的订单
    private ClickScreenToReload screenToReload;
    private RelativeLayout mRl_member_layout;
    private TextView mTxt_member_text;
    private TextView mTxt_receive;
    private LinearLayout mLl_tab_title;
    private ImageView mTab_indicator;
    private ViewPager mVp_layout;
    private ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
    private YouZanOrderPagerViewAdapter mPagerViewAdapter;
    /**
     * True when the response held at least one order. It is handed to each tab fragment when the
     * tabs are built.
     */
    private boolean  isAllOrder =  false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUnAutoShowReload();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youzan_order_list_activity);
        initView();
        getData(page);
    }

    private void initView() {
        // Paired with deleteObserver in onDestroy.
        DataObservable.getInstance().addObserver(this);
        // Without an "id" extra, userId stays null and is sent as the request's id parameter.
        if (getIntent() != null && getIntent().hasExtra("id")){
            userId = getIntent().getStringExtra("id");
        }
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("我的订单");
        getTitleHeaderBar().showRightText("客服").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phoneNum)){
                    AppManagerWrapper.getInstance().getAppManger().startSendSecretSmsNew(YouZanOrderListActivity.this, phoneNum, "", "");
                }
            }
        });
        // The reload overlay starts visible in the loading state and stays up until the first
        // response arrives.
        screenToReload = getClickToReload();
        screenToReload.setVisibility(View.VISIBLE);
        screenToReload.setLoading();
        mRl_member_layout = (RelativeLayout) findViewById(R.id.rl_member_layout);
        mTxt_member_text = (TextView) findViewById(R.id.txt_member_text);
        mTxt_receive = (TextView) findViewById(R.id.txt_receive);
        mLl_tab_title = (LinearLayout) findViewById(R.id.ll_tab_title);
        mTab_indicator = (ImageView) findViewById(R.id.tab_indicator);
        mVp_layout = (ViewPager) findViewById(R.id.vp_layout);
        mRl_member_layout.setOnClickListener(this);
        mPagerViewAdapter = new YouZanOrderPagerViewAdapter(getSupportFragmentManager());
        mVp_layout.setAdapter(mPagerViewAdapter);
        // Keeps up to five pages on each side of the current one alive, so switching among that
        // many tabs does not rebuild their views.
        mVp_layout.setOffscreenPageLimit(5);
        mVp_layout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes call selectCurrentTable with collection on, so a swipe records the newly
                // selected tab.
                selectCurrentTable(position,true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        screenToReload.setReloadClick(new ClickScreenToReload.Reload() {
            @Override
            public void OnReloadClick(View view) {
                getData(page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only banner clicks open the web page, and only once setMemberData has stored a URL.
        if (v == mRl_member_layout && !TextUtils.isEmpty(urlReceive)){
            ToolCollecteData.collectStringData(this, "21538");
            AppManagerWrapper.getInstance().getAppManger().startYouzanWebActivity(this, urlReceive);
        }
    }
    public static void startYouZanOrderListActivity(Context context, String id){
        Intent intent = new Intent(context,YouZanOrderListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    /**
     * On success the overlay is hidden first, then shown again in the fail state if ret is not "0"
     * or the data does not parse into a bean. A network error shows the same fail state.
     */
    public void getData(int page) {
        String url = BaseDefine.host + "/youzan-order/getOrderListByUserId";
        OkGo.get(url)
                .params("mvc", "1")
                .params("id", userId)
                .params("order_status", "")
                .params("page", String.valueOf(page))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        screenToReload.setVisibility(View.GONE);
                        LmbRequestResult<JSONObject> resultData = ToolOthers.getJsonResult(s, JSONObject.class);
                        if ("0".equals(resultData.ret)) {
                            YouZanOrderListBean bean = YouZanOrderListBean.paseJsonData(resultData.data);
                            if (bean != null ){
                                phoneNum = bean.phone_num;
                                // isAllOrder must be set before initTabFragment, since each
                                // fragment receives the value when it is created.
                                if (bean.order != null && bean.order.size() > 0){
                                    isAllOrder = true;
                                }else{
                                    isAllOrder = false;
                                }
                                if (bean.button_list != null && bean.button_list.size() > 0){
                                    initTabFragment(bean.button_list);
                                }
                                // A missing member_advertisement hides the banner; a present one
                                // shows it and fills its text and URL.
                                if (bean.member_advertisement != null) {
                                    mRl_member_layout.setVisibility(View.VISIBLE);
                                    setMemberData(bean.member_advertisement);
                                } else {
                                    mRl_member_layout.setVisibility(View.GONE);
                                }
                            } else {
                                screenToReload.setVisibility(View.VISIBLE);
                                screenToReload.setloadfail();
                            }
                        } else {
                            screenToReload.setVisibility(View.VISIBLE);
                            screenToReload.setloadfail();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        screenToReload.setVisibility(View.VISIBLE);
                        screenToReload.setloadfail();
                    }
                });
    }

    private void setMemberData(YouZanOrderListBean.MemberAdvertisement beanAdvertisement) {
        ToolCollecteData.collectStringData(this, "21537");
        mTxt_member_text.setText(beanAdvertisement.title);
        mTxt_receive.setText(beanAdvertisement.button);
        urlReceive = beanAdvertisement.url;
    }

    /**
     * Precondition: button_list is non-empty, as getData checks, because initTabIndicator divides
     * by its size. Each button yields one fragment and one tab in the same order, so tab i matches
     * page i.
     */
    private void initTabFragment(List<YouZanOrderListBean.ButtonList> button_list) {
        mLl_tab_title.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 on the shared params gives every tab an equal share of the row width.
        lp.weight = 1.0f;
        int len = button_list.size();
        for (int i = 0; i < len; i++) {
            YouZanOrderListBean.ButtonList btn = button_list.get(i);
            listFragment.add(YouZanOrderListFragment.newInstance(btn.state_code,userId,btn.id,isAllOrder));
            TextView tab = new TextView(this);
            tab.setTextSize(16.0f);
            tab.setGravity(Gravity.CENTER);
            tab.setLayoutParams(lp);
            tab.setText(btn.button);
            // The tag keeps the button id, which selectCurrentTable reads back when it records the
            // selected tab.
            tab.setTag(Integer.valueOf(btn.id));
            // Final copy of the loop index so each listener selects its own tab.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already current does nothing. This explicit
                    // selectCurrentTable call passes false, so it sends no collection string
                    // itself.
                    if (listFragment.size() > 0 && mVp_layout.getCurrentItem() != index){
                        mVp_layout.setCurrentItem(index);
                        selectCurrentTable(index,false);
                    }
                }
            });
            mLl_tab_title.addView(tab);
        }
        // Tells the pager that listFragment grew, so it creates the new pages.
        mPagerViewAdapter.notifyDataSetChanged();
        initTabIndicator(button_list.size());
        // Selects the first tab when the tabs are built, with collection on.
        selectCurrentTable(0,true);
    }

    private void selectCurrentTable(int index,boolean isCollect) {
        // Both branches reduce to a target of offset*index + dx, so the indicator animates from
        // the old slot to the new one. Example: 1080px wide, 3 tabs, dx 120: going from tab 0 to
        // tab 2 animates x from 120 to 840.
        int fromXDelta = offset * Math.abs(currIndex) + (dx);
        int two = fromXDelta;
        if(currIndex>index){//滑回左边
            two = two - offset*(currIndex-index);
        }else{//滑向右边
            two = two + offset*(index-currIndex);
        }
        currIndex = index;
        Animation animation = new TranslateAnimation(fromXDelta,two, 0, 0);
        // Fill-after leaves the indicator at the end position, which is where the next call's
        // fromXDelta starts.
        animation.setFillAfter(true);
        animation.setDuration(200);
        mTab_indicator.startAnimation(animation);
        // Recoloring is skipped when index is outside the tab row, though currIndex and the
        // indicator have already moved.
        if (mLl_tab_title.getChildCount() > 0 && index < mLl_tab_title.getChildCount()){
            int len = mLl_tab_title.getChildCount();
            for (int i=0;i<len;i++){
                TextView tab = (TextView) mLl_tab_title.getChildAt(i);
                if (index == i){
                    tab.setTextColor(getResources().getColor(R.color.red_1));
                    if (tab.getTag() != null && isCollect) {
                        ToolCollecteData.collectStringData(this, "21539", tab.getTag() + "| | | | ");
                    }
                }else{
                    // Unselected tabs get a fixed grey. Only the selected tab uses red_1, and it
                    // sends a collection string only when collection is on and it has a tag.
                    tab.setTextColor(0xff555555);
                }
            }
        }
    }

    private void initTabIndicator(int tabCount) {
        int screenW =  LocalDisplay.SCREEN_WIDTH_PIXELS;
        // With 4 tabs on a 1080px screen, offset is 270. If 40dp is 120px, dx is (270-120)/2 = 75,
        // which centers a 40dp span in each slot.
        offset = screenW / tabCount;
        Matrix matrix = new Matrix();
        float sW  =  (float) (screenW/tabCount);
        dx = (int)(sW -LocalDisplay.dp2px(40))/2;
        matrix.postTranslate(dx, 0);
        mTab_indicator.setImageMatrix(matrix);// 设置动画初始位置
        // A 1ms fill-after animation puts the indicator at dx at once, giving selectCurrentTable a
        // known starting point.
        Animation animation = new TranslateAnimation(dx, dx, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(1);
        mTab_indicator.startAnimation(animation);
    }
    @Override
    public void update(Observable observable, Object data) {
        // A null notification hides the banner. Any non-null value shows it, but only a
        // MemberAdvertisement replaces its text and URL.
        if(data == null){
            mRl_member_layout.setVisibility(View.GONE);
        }else{
            mRl_member_layout.setVisibility(View.VISIBLE);
            if (data instanceof YouZanOrderListBean.MemberAdvertisement){
                YouZanOrderListBean.MemberAdvertisement  msg = (YouZanOrderListBean.MemberAdvertisement) data;
                setMemberData(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, so any local receiver for this action can refresh.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_userinfo_detail"));
        DataObservable.getInstance().deleteObserver(this);
    }

    /**
     * Pages come straight from listFragment, so its order and size define the pager, and
     * notifyDataSetChanged must follow any change to it.
     */
    private class YouZanOrderPagerViewAdapter extends FragmentPagerAdapter {
        public YouZanOrderPagerViewAdapter (FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }
        @Override
        public int getCount() {
            return listFragment.size();
        }

    }
}
