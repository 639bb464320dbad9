/*
 * Shows the user's reserved live broadcasts as a paged pull-to-refresh list, 10 items per page.
 * onResume, pull-to-refresh and load-more all set the shared page field and call getMyAppointment.
 * That method sends the GET request, and its callback hands the reply to analysisMyAppointment.
 * analysisMyAppointment either builds a new adapter for page 1 or appends later pages. When
 * nothing can be listed, emptyPage turns the error view into a prompt that opens the live list.
 * The see-more footer view must exist before results arrive.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.prirerix.home.base.BaseActivity;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.adapter.MyAppointmentAdapter;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.lib_live.entity.LiveData;
import com.lanravo.library.pulltorefresh.LMBPullToRefreshListView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description : 我预约的直播
 */
public class MyAppointmentLiveAct extends BaseActivity{
    /**
     * Current 1-based page. Load-more raises it before the request is sent, and a failed later
     * page lowers it again.
     */
    private int page = 1;
    private LMBPullToRefreshListView mList_pull_listview;
    private ErrorPagerView mError_page_ll;
    /**
     * Footer holding the see-more link. It is hidden until the last page is known, and it is also
     * shown when the first page is short.
     */
    private View mFootView;
    private TextView txtMore;
    private MyAppointmentAdapter myAppointmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_appointment_live_act);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseTools.isNetworkAvailable(this)){
            showLoadingDialog();
            // Runs on every resume and reloads the list from the first page.
            page = 1;
            getMyAppointment(page);
        }else{
            // Offline: the retry button reuses the current page value without resetting it to 1.
            mError_page_ll.setVisibility(View.VISIBLE);
            mError_page_ll.showNotNetWorkError();
            mError_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
                @Override
                public void onButtonClickListener() {
                    showLoadingDialog();
                    getMyAppointment(page);
                }
            });

        }
    }

    /**
     * The page argument is captured per request, so the callbacks can compare it with the field
     * and spot replies that are out of date.
     */
    private void getMyAppointment(final int page) {
        // The ps value of 10 matches the short-page threshold that analysisMyAppointment checks
        // against.
        GetRequest request=  OkGo.get(BaseDefine.host+"/live-index/reservationList").params( "mvc", "1", new boolean[0]).params("page", page+"", new boolean[0]).params("ps",  "10", new boolean[0]);
        request.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                mError_page_ll.setVisibility(View.GONE);
                // Drops stale replies. For example, a page 2 request is in flight and a refresh
                // sets page to 1; the page 2 reply then fails 2 == 1 and is ignored. The dialog
                // and refresh state are still cleared.
                if (page == MyAppointmentLiveAct.this.page) {
                    analysisMyAppointment(s);
                }
                dismissLoadingDialog();
                mList_pull_listview.onRefreshComplete();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mList_pull_listview.onRefreshComplete();
                // Here page is the argument captured for this request, so only a failed first page
                // shows the empty view. Later pages end the refresh, step the page back and mark the
                // footer failed, so a tap on it loads that page again.
                if (page == 1){
                    emptyPage("查看更多直播", "没有预约的直播");
                } else if (page == MyAppointmentLiveAct.this.page) {
                    MyAppointmentLiveAct.this.page--;
                    mList_pull_listview.setOnLoadingMoreCompelete(false, true);
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Reads the page field, which equals the request's page because onSuccess calls this only when
     * they match. A non-"0" ret or null data empties only page 1.
     */
    private void analysisMyAppointment(String s) {
        LmbRequestResult<LiveData> result = GsonDealWith.parseLmbResult(s, LiveData.class);
        if ("0".equals(result.ret) && result.data != null){
            if (page == 1){
                if (result.data.list != null && result.data.list.size() > 0){
                    // Reports code 21206 with a leading 0 when page 1 has items; emptyPage reports
                    // the same code with a 1.
                    BaseTools.collectStringData(this, "21206","0| | | | ");
                    myAppointmentAdapter = new MyAppointmentAdapter(this, result.data.list);
                    mList_pull_listview.setAdapter(myAppointmentAdapter);
                    // A short first page means no more data. With 7 items, loading more is marked
                    // finished, the loading footer is hidden and see-more appears. With exactly
                    // 10, see-more stays hidden and the next scroll asks for page 2.
                    if (result.data.list.size() < 10){
                        mList_pull_listview.setOnLoadingMoreCompelete(true);
                        mList_pull_listview.hiddenFootView();
                        mFootView.setVisibility(View.VISIBLE);
                    }else{
                        mFootView.setVisibility(View.GONE);
                    }
                }else{
                    emptyPage("查看更多直播", "没有预约的直播");
                }
            }else{
                if (result.data.list != null && result.data.list.size() > 0){
                    // Appends to the adapter created for page 1. A later page can only be reached
                    // after page 1 built that adapter.
                    myAppointmentAdapter.addMoreData(result.data.list);
                    mList_pull_listview.setOnLoadingMoreCompelete(false);
                }else{
                    // An empty later page marks the end of the data and reveals see-more.
                    mList_pull_listview.setOnLoadingMoreCompelete(true);
                    mList_pull_listview.hiddenFootView();
                    mFootView.setVisibility(View.VISIBLE);
                }
            }
        }else{
            if (page == 1){
                emptyPage("查看更多直播", "没有预约的直播");
            }
        }
    }

    /**
     * s is the button label and s2 is the message. The click listener set here replaces the
     * offline retry listener, so the button then opens the live list instead of reloading.
     */
    private void emptyPage(String s, String s2) {
        BaseTools.collectStringData(this, "21206","1| | | | ");
        mError_page_ll.setVisibility(View.VISIBLE);
        mError_page_ll.setTextViewText(s2);
        mError_page_ll.getmTextView().setTextSize(15);
        mError_page_ll.setButtonText(s);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(BaseTools.dip2px(MyAppointmentLiveAct.this, 150), BaseTools.dip2px(this, 36));
        mParams.setMargins(0, BaseTools.dip2px(this, 18), 0, 0);
        mError_page_ll.getmButton().setLayoutParams(mParams);
        mError_page_ll.getmButton().setTextSize(16);
        mError_page_ll.setImageResource(R.drawable.error_collect_null);
        mError_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
            @Override
            public void onButtonClickListener() {
                AppManagerWrapper.getInstance().getAppManger().startLiveMainListActivity(MyAppointmentLiveAct.this , "0");
            }
        });
    }

    /**
     * Static launcher that needs only a Context.
     */
    public static void startMyAppointmentLiveAct(Context context) {
        context.startActivity(new Intent(context, MyAppointmentLiveAct.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies any local receiver registered for this action when the screen closes.
        LocalBroadcastManager.getInstance(MyAppointmentLiveAct.this).sendBroadcast(new Intent("refresh_userinfo_detail"));
    }
    /**
     * @Description : 添加查看更多的按钮，点击进入直播列表页面
     */

    private void addFootButtonView() {
        // Must run after mList_pull_listview is assigned in initView. The footer is added before
        // any setAdapter call, which older ListView versions require.
        mFootView = getLayoutInflater().inflate(R.layout.see_more_live_button, null);
        txtMore = (TextView) mFootView.findViewById(R.id.txt_see_more);
        mList_pull_listview.addFooterView(mFootView);
        mFootView.setVisibility(View.GONE);
        txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManagerWrapper.getInstance().getAppManger().startLiveMainListActivity(MyAppointmentLiveAct.this , "0");
            }
        });

        }
        /**
         * @Description : 初始化view
         */
    private void initView() {
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("我预约的直播");
        mList_pull_listview = (LMBPullToRefreshListView) findViewById(R.id.list_pull_listview);
        mError_page_ll = (ErrorPagerView) findViewById(R.id.error_page_ll);
        addFootButtonView();
        // Pull-to-refresh restarts at page 1. The page check in onSuccess then discards replies
        // still pending for earlier pages.
        mList_pull_listview.setonRefreshListener(new LMBPullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getMyAppointment(page);
            }
        });
        mList_pull_listview.setLoadingMoreEnable(new LMBPullToRefreshListView.OnLoadingMoreListener() {
            @Override
            public void onLoadingMore(AbsListView view, int scrollState) {
                page++;
                getMyAppointment(page);
            }
        });
    }
}
