/*
 * Shows the details of one prenatal check item. It reads an item id from the launching intent and
 * POSTs it to a detail endpoint. The JSON reply is parsed into five title/content pairs and a list
 * of related topics held in member fields, and then message 0 goes to a handler. The handler
 * inflates one row per pair and one clickable row per topic. A request or parse failure shows an
 * error page whose retry button sends the same request again with the stored id.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.Emoji;
import com.lanravo.widget.ErrorPagerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产检项目详情
 */
public class PregCheckProjectDetailAct extends BaseActivity {

    /**
     * These views are null until ViewUtils.inject runs in onCreate, so nothing may touch them
     * before that call.
     */
    @ViewInject(R.id.back)
    private Button backBtn;//返回按钮
    @ViewInject(R.id.content_ll)
    private LinearLayout content_ll;// 内容容器
    @ViewInject(R.id.progress_ll)
    private LinearLayout progress_ll;//圆形进度条
    @ViewInject(R.id.error_page_ll)
    private ErrorPagerView error_page_ll;//没网络加载的错误页面
    @ViewInject(R.id.about_topic_title_rl)
    private RelativeLayout about_topic_title_rl;//相关话题的标题部分
    @ViewInject(R.id.about_topic_ll)
    private LinearLayout about_topic_ll;// 相关话题
    @ViewInject(R.id.title_text_tv)
    private TextView title_text_tv;//标题

    /**
     * Filled by the network callback and read by the handler to set the page title.
     */
    String pname = "";// 产检项目名称
    private LayoutInflater mInflater;// 获取layout

    /**
     * Kept parallel with content_list, so index i of each belongs to the same row; the handler
     * loops over this list's size and reads content_list at the same index.
     */
    private ArrayList<String> title_list = new ArrayList<String>();// 子条目
    private ArrayList<String> content_list = new ArrayList<String>();// 子条目的内容
    //  相关话题list
    private ArrayList<HashMap<String, String>> topic_list = new ArrayList<HashMap<String, String>>();
    /**
     * Stays the empty string when the intent has no "pid" extra, and is still sent as the request
     * id in that case.
     */
    private String pid = "";// 产检项目id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, and injection must run before initView, because
        // initView attaches listeners to progress_ll and error_page_ll.
        setContentView(R.layout.preg_check_project_detail_act);
        ViewUtils.inject(this);// 注解绑定控件
        initView();// 活动初始化
        // Assigned before the request is sent, so it is ready when the handler inflates rows.
        mInflater = LayoutInflater.from(this);// 获取layout

        if (getIntent().hasExtra("pid")) {
            pid = getIntent().getStringExtra("pid");
        }
        // The request goes out once on creation; the error page's retry calls the same method with
        // the same field.
        getPregCheckDetail(pid);
    }

    @Override
    @OnClick({R.id.back})
    public void onClick(View v) {
        // Only the back button is bound to this handler through the annotation, so any other view
        // is ignored.
        if (v == backBtn) {
            finish();
        }
    }


    /**
     * 请求网络,获取产检项目详情
     *
     * @param pid 产检项目id
     */
    private void getPregCheckDetail(String pid) {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("id", pid);
        params.addBodyParameter("os", "android");
        // The current time in milliseconds is sent as a decimal string.
        params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
        params.addBodyParameter("client_flag", "preg");
        params.addBodyParameter("client_ver", Define.client_ver);
        // The cookie store is set on every request, so a retry uses the cookies current at that
        // moment.
        httpUtils.configCookieStore(Tools.getCookie(this));
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/check/detailProject", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Clears any earlier error state and shows the progress overlay, which
                        // swallows touches while loading.
                        error_page_ll.hideErrorPage();
                        progress_ll.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(result);
                            String ret = jsonObject.optString("ret");
                            String msg = jsonObject.optString("msg");
                            // Only "0" counts as success; any other code shows the server's msg
                            // and leaves the lists and views unchanged, with no error page.
                            if ("0".equals(ret)) {
                                // If "data" is missing this is null, and the next line throws; the
                                // catch below then shows the error page.
                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                String id = dataObject.optString("id");
                                pname = dataObject.optString("pname");
                                String preg_aim = dataObject.optString("preg_aim");
                                String content = dataObject.optString("content");
                                String preg_ready = dataObject.optString("preg_ready");
                                String safyty_index = dataObject.optString("safyty_index");
                                String result11 = dataObject.optString("result");

                                // 下面部分是给内容条目添加内容
                                content_list.add(preg_aim);
                                content_list.add(content);
                                content_list.add(preg_ready);
                                content_list.add(safyty_index);
                                content_list.add(result11);

                                // 下面部分给产检项目添加子标题
                                title_list.add("产检目的");
                                title_list.add("产检内容");
                                title_list.add("产检准备");
                                title_list.add("安全指数");
                                title_list.add("产检结果查看");

                                // 解析话题数据
                                JSONArray topicArr = dataObject.optJSONArray("topic");
                                // The null test in the loop condition makes a missing "topic"
                                // array yield zero topics rather than an exception.
                                for (int i =0;topicArr != null && i<topicArr.length();i++){
                                    String tid = topicArr.optJSONObject(i).optString("id");
                                    String t_title = topicArr.optJSONObject(i).optString("title");
                                    HashMap<String,String> map = new HashMap<String,String>();
                                    map.put("t_id",tid);
                                    map.put("t_title",t_title);
                                    topic_list.add(map);
                                }

                                // The views are built in the handler from the filled lists, not in
                                // this callback.
                                Message message = handler.obtainMessage();
                                message.what = 0;
                                handler.sendMessage(message);
                            } else {
                                showShortToast(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Clearing all three lists means a retry from the error page starts
                            // from empty lists instead of appending to a partial parse.
                            title_list.clear();
                            content_list.clear();
                            topic_list.clear();
                            showShortToast(Integer.valueOf(R.string.request_failed));
                            error_page_ll.showNotNetWorkError();
                        }
                        // Reached after both the success path and the caught exception, so the
                        // overlay is hidden either way.
                        progress_ll.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progress_ll.setVisibility(View.GONE);
                        showShortToast(Integer.valueOf(R.string.request_failed));
                        error_page_ll.showNotNetWorkError();
                    }
                });
    }

    /**
     * Created when the activity is constructed, so it is bound to that thread's looper; only what
     * == 0 does any work.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            error_page_ll.hideErrorPage();// 隐藏没有网络页面
            switch (msg.what) {
                case 0:
                    try {
                        title_text_tv.setText(pname);// 显示产检项目名称
                        // 动态添加布局
                        for (int i = 0; i < title_list.size(); i++) {
                            // Each row is inflated with no parent and then added to content_ll at
                            // the end of the iteration.
                            RelativeLayout itemView = (RelativeLayout) mInflater.inflate(R.layout.preg_check_project_detail_item, null);
                            RelativeLayout item_rl = (RelativeLayout) itemView.findViewById(R.id.preg_check_project_detail_item_title_rl);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item_rl.getLayoutParams();
                            // The first row gets a 10dp top margin and every later row 35dp; the
                            // params object is changed in place and takes effect when the row is
                            // laid out.
                            if (i == 0) {
                                params.topMargin = Tools.dip2px(PregCheckProjectDetailAct.this, 10.0F);
                            } else {
                                params.topMargin = Tools.dip2px(PregCheckProjectDetailAct.this, 35.0F);
                            }
                            TextView title_tv = (TextView) itemView.findViewById(R.id.title_tv);
                            TextView content_tv = (TextView) itemView.findViewById(R.id.content_tv);

                            title_tv.setText(title_list.get(i));
                            content_tv.setText(content_list.get(i));
                            content_ll.addView(itemView);
                        }
                        content_ll.setVisibility(View.VISIBLE);// 主内容面板可见

                        // 相关话题处理
                        if (topic_list.size() > 0) {
                            about_topic_title_rl.setVisibility(View.VISIBLE);
                            about_topic_ll.setVisibility(View.VISIBLE);
                            for (int j = 0; j < topic_list.size(); j++) {
                                View topicView = mInflater.inflate(R.layout.preg_hot_topic_list_item, null);
                                Emoji topic_title_tv = (Emoji) topicView.findViewById(R.id.topid_title_tv);
                                topic_title_tv.setEmojiText(topic_list.get(j).get("t_title"));
                                // Copied into a final local so each row's listener keeps its own
                                // topic id.
                                final String tid = topic_list.get(j).get("t_id");
                                topicView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 友盟--统计话题
                                        HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(PregCheckProjectDetailAct.this);
                                        hashMapForUM.remove("login");
                                        hashMapForUM.remove("nick");
                                        hashMapForUM.remove("head");
                                        hashMapForUM.remove("city");
                                        hashMapForUM.put("toTopic", "6");
                                        MobclickAgent.onEvent(PregCheckProjectDetailAct.this, "YQ10005", hashMapForUM);
                                        Intent intent = new Intent();
                                        intent.setClass(PregCheckProjectDetailAct.this, TopicDetailActivity.class);
                                        // TopicDetailActivity receives the topic id under the
                                        // "tid" extra.
                                        intent.putExtra("tid", tid);
                                        startActivity(intent);
                                    }
                                });
                                about_topic_ll.addView(topicView);
                            }
                        }
                    } catch (Exception e) {
                        // An exception here is only printed; rows already added stay on screen.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * ==========以下是初始化活动==========
     */
    private void initView() {

        // 加载中拦截触摸事件
        progress_ll.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes every touch on the overlay, so views beneath cannot be
            // tapped while a request runs.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

            @Override
            public void onButtonClickListener() {
                // Retry reuses the pid field read in onCreate.
                getPregCheckDetail(pid);
            }
        });
    }


    /** 孕期模块调用的启动方法 */
    public static void startInstance(Context context, String pid) {
        // Puts the id under the "pid" extra, the key onCreate reads.
        Intent intent = new Intent(context, PregCheckProjectDetailAct.class);
        intent.putExtra("pid", pid);
        Tools.startActivity(context, intent);
    }
}
