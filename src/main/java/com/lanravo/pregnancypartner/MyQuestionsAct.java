/*
 * Shows the signed-in user's own questions as a paged list loaded from the server, with
 * pull-to-refresh and load-more. The `page` field is the shared cursor: refresh and the local
 * broadcast reset it to 1, load-more increments it, and a failed later page steps it back. Each
 * response goes through `analysisMyQuestion`, which uses `analysisList` to build rows. The first
 * page replaces the adapter and later pages append to it. An empty or failed first page shows an
 * empty-state view whose button opens the expert list.
 */
package com.lanravo.pregnancypartner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.prirerix.home.base.BaseActivity;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.MaMaHelp.base.tryout.TryoutTools;
import com.lanravo.adapter.MyQuestionAdapter;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.entity.QuestionList;
import com.lanravo.library.pulltorefresh.LMBPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyQuestionsAct extends BaseActivity{

    /**
     * Action of the local broadcast that makes an open instance reload from page 1; it is public
     * so other screens can send it.
     */
    public static final String refresh_MyQuestions_List = "refresh_MyQuestions_List" ;//刷新我的提问列表的广播
    private LMBPullToRefreshListView mList_pull_listview;
    private MyQuestionAdapter myQuestionAdapter;
    private ErrorPagerView mError_page_ll;
    /**
     * Page of the latest request, starting at 1. Request callbacks compare against it, so it must
     * always name the page the list expects next.
     */
    private int page = 1;
    private RefreshMyQuestionsReceiver refreshMyQuestionsReceiver;
    private IntentFilter intentRefreshFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_question_act);
        initView();
        // With no network no request is sent; the error page's button retries the current page
        // instead.
        if(BaseTools.isNetworkAvailable(this)){
            showLoadingDialog();
            getMyQuestion(page);
        }else {
            mError_page_ll.setVisibility(View.VISIBLE);
            mError_page_ll.showNotNetWorkError();
            mError_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
                @Override
                public void onButtonClickListener() {
                    showLoadingDialog();
                    getMyQuestion(page);
                }
            });
        }
    }

    /**
     * `page` is captured as final so the callback can tell a stale reply. For example, load-more
     * asks for page 3, then pull-to-refresh sets the field to 1. When the page-3 reply arrives, 3
     * != 1 and it is ignored.
     */
    private void getMyQuestion(final int page) {
        OkGo.get(BaseDefine.host + "/user/topic/myQuestion")
                .params("p",page+"")
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A response for a page that is no longer the current one is dropped.
                        if (page != MyQuestionsAct.this.page) {
                            return;
                        }
                        mError_page_ll.setVisibility(View.GONE);
                        // `analysisMyQuestion` reads the field, not this parameter; the check
                        // above guarantees the two are equal here.
                        analysisMyQuestion(s);
                        dismissLoadingDialog();
                        mList_pull_listview.onRefreshComplete();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mList_pull_listview.onRefreshComplete();
                        // Only a failed first page shows the empty page; a failed later page
                        // leaves the loaded rows as they are, steps the page back and marks the
                        // footer failed, so a tap on it loads that page again.
                        if (page == 1){
                            emptyPage("向专家提问","专业解答，拒绝谣言，百名专家等你提问");
                        } else if (page == MyQuestionsAct.this.page) {
                            // For example, the page-2 request fails while the field is still 2, so
                            // the field goes back to 1. The next load-more then increments it to 2
                            // again.
                            MyQuestionsAct.this.page = page - 1;
                            mList_pull_listview.setOnLoadingMoreCompelete(false, true);
                        }
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Returns a list, possibly empty, when `question_list` is a JSON array. It returns null when
     * that key is missing or not an array, when `data` is not JSON, or when an element is not an
     * object, because the resulting exception is caught. Missing fields become "" or 0.
     */
    private List<QuestionList> analysisList(String data){
        try{
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("question_list") && jsonObject.get("question_list") instanceof JSONArray){
                JSONArray array = jsonObject.optJSONArray("question_list");
                List<QuestionList> list = new ArrayList<>();
                if (array.length() > 0){
                    for (int i = 0; i < array.length(); i++){
                        JSONObject object = array.optJSONObject(i);
                        QuestionList questionList = new QuestionList();
                        questionList.id = object.optString("id");
                        questionList.title = object.optString("title");
                        questionList.comments = object.optString("comments");
                        questionList.have_looked = object.optInt("have_looked");
                        questionList.have_answer = object.optInt("have_answer");
                        questionList.format_time = object.optString("format_time");
                        list.add(questionList);
                    }
                }
                return list;
            }
        }catch (Exception e){
            return null;
        }
        return null;
    }

    /**
     * Only ret "0" with non-empty data changes the list; any other ret leaves the screen as it
     * was. An empty first page takes its button and message text from `title` and `notice` in
     * `data`. An empty later page marks the list as finished. Any exception shows the default
     * empty page.
     */
    private void analysisMyQuestion(String result){
        try{
            JSONObject jsonObject = TryoutTools.parseJSONObject(result);
            String ret = jsonObject.optString("ret");
            String data = jsonObject.optString("data");
            if ("0".equals(ret) && !TextUtils.isEmpty(data)) {
                List<QuestionList> list = analysisList(data);
                if (list != null && list.size()>0){
                    // Page 1 builds a new adapter, so a refresh drops every previously loaded row.
                    if (page == 1){
                        myQuestionAdapter = new MyQuestionAdapter(this,list);
                        mList_pull_listview.setAdapter(myQuestionAdapter);
                    }else {
                        myQuestionAdapter.addMoreData(list);
                        mList_pull_listview.setOnLoadingMoreCompelete(false);
                    }
                }else {
                    if (page == 1){
                        // `data` is parsed again here only to read `title` and `notice`, which the
                        // server sends alongside an empty list.
                        JSONObject object = new JSONObject(data);
                        String notice = object.optString("notice");
                        String title = object.optString("title");
                        emptyPage(title,notice);
                    }else {
                        mList_pull_listview.setOnLoadingMoreCompelete(true);
                    }
                }
            }
        }catch (Exception e){
            emptyPage("向专家提问","专业解答，拒绝谣言，百名专家等你提问");
        }
    }

    /**
     * `buttonValue` becomes the button text and `textValue` the message. The button is resized to
     * 150x36 dp with an 18 dp top margin, each converted to pixels for this device.
     */
    private void emptyPage(String buttonValue,String textValue){
        mError_page_ll.setVisibility(View.VISIBLE);
        mError_page_ll.setTextViewText(textValue);
        mError_page_ll.getmTextView().setTextSize(15);
        mError_page_ll.setButtonText(buttonValue);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                BaseTools.dip2px(this,150), BaseTools.dip2px(this, 36));
        layoutParams.setMargins(0, BaseTools.dip2px(this, 18), 0, 0);
        mError_page_ll.getmButton().setLayoutParams(layoutParams);
        mError_page_ll.getmButton().setTextSize(16);
        mError_page_ll.setImageResource(R.drawable.error_collect_null);
        mError_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
            @Override
            public void onButtonClickListener() {
                BaseTools.collectStringData(MyQuestionsAct.this, "21207", " | | | | ");
                AppManagerWrapper.getInstance().getAppManger()
                        .startExpertList(MyQuestionsAct.this, -1, "", "54");
            }
        });
    }

    /**
     * Starts this screen from any context.
     */
    public static void startMyQuestionsAct(Context context) {
        context.startActivity(new Intent(context, MyQuestionsAct.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered in `initView`; unregistering it here ends its life with the
        // activity.
        if (refreshMyQuestionsReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshMyQuestionsReceiver);
        }
        // Sent on every close, so listeners of `refresh_userinfo_detail` can reload.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_userinfo_detail"));
    }

    private void initView() {
        // The receiver is registered before the views are found; it stays registered until
        // `onDestroy`.
        intentRefreshFilter = new IntentFilter();
        intentRefreshFilter.addAction(refresh_MyQuestions_List);
        refreshMyQuestionsReceiver = new RefreshMyQuestionsReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(
                refreshMyQuestionsReceiver, intentRefreshFilter);
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("我的提问");
        mList_pull_listview = (LMBPullToRefreshListView) findViewById(R.id.list_pull_listview);
        mError_page_ll = (ErrorPagerView) findViewById(R.id.error_page_ll);
        mList_pull_listview.setonRefreshListener(new LMBPullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 also makes any in-flight later-page reply stale, so it is
                // dropped.
                page = 1;
                getMyQuestion(page);
            }
        });
        mList_pull_listview.setLoadingMoreEnable(new LMBPullToRefreshListView.OnLoadingMoreListener() {
            @Override
            public void onLoadingMore(AbsListView view, int firstVisibleItem) {
                // Incremented before the request; `onError` decrements it again if this page
                // fails.
                page++;
                getMyQuestion(page);
            }
        });
    }


    /**
     * Reloads from page 1 when the refresh action arrives.
     */
    private class RefreshMyQuestionsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(refresh_MyQuestions_List)){
                page = 1;
                getMyQuestion(page);
            }
        }
    }

}
