/*
 * Shows one week's pregnancy task list, split into unfinished and finished tasks, above a rotating
 * banner of ads. onCreate starts two independent POST requests. getAdDate fills adLists and builds
 * the banner through initBanner. getWeeklyTask fills undo and do_task from the server and sorts
 * the response's ad tasks into unDoAdList and doAdList using a per-id flag kept on the device.
 * Each successful task response posts to handler, which rebuilds both sections from those four
 * lists. The shared field week names the week being viewed; the week picker, the add-task result,
 * the refresh broadcast and every task response can change it.
 */
package com.lanravo.pregnancypartner;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.GestationalageWeekAdapter;
import com.lanravo.adapter.LoadingAdapter;
import com.lanravo.entity.ADTaskDetailItem;
import com.lanravo.entity.AdInfo;
import com.lanravo.entity.AnalyzeAdJson;
import com.lanravo.entity.WeeklyTask;
import com.lanravo.utils.Common;
import com.lanravo.utils.Define;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.base.db.SharePersistent;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The receiver, the banner auto-advance handler and the list-rebuild handler all belong to this
 * Activity. The receiver is registered in onCreate and unregistered in onDestroy.
 */
public class WeeklyTaskAct extends BaseActivity {

    /**
     * Request code for AddTaskAct; onActivityResult reloads the list only for this code.
     */
    private final static int ADD_TASK_SUCCES = 100;

    /**
     * Listens for the "refresh_week_task" action for as long as the Activity exists.
     */
    RefreshWeekTaskt mReceiver01;
    /**
     * 完成本周任务
     */
    @ViewInject(R.id.complete_rl)
    private RelativeLayout complete_rl;

    /**
     * 未完成本周任务
     */
    @ViewInject(R.id.no_complete_rl)
    private RelativeLayout no_complete_rl;

    /**
     * 已完成的任务列表
     */
    @ViewInject(R.id.complete_ll)
    private LinearLayout complete_ll;

    /**
     * 完成的任务条数
     */
    @ViewInject(R.id.complete_num_tv)
    private TextView complete_num_tv;

    /**
     * 孕什么周的准妈妈任务
     */
    @ViewInject(R.id.no_complete_num_tv)
    private TextView no_complete_num_tv;

    /**
     * 未完成的任务列表
     */
    @ViewInject(R.id.no_complete_ll)
    private LinearLayout no_complete_ll;

    @ViewInject(R.id.viewpager_rl)
    private RelativeLayout viewpager_rl;

    @ViewInject(R.id.back)
    private Button backBtn;

    @ViewInject(R.id.weekly_task_add_iv)
    private ImageView weekly_task_add_iv;

    @ViewInject(R.id.week_iv)
    private ImageView week_iv;

    @ViewInject(R.id.week_rl)
    private RelativeLayout week_rl;

    @ViewInject(R.id.week_gridview)
    private GridView week_gridview;

    @ViewInject(R.id.progress_ll)
    private LinearLayout progress_ll;


    @ViewInject(R.id.back_current_week_btn)
    private Button back_current_week_btn;


    /**
     * Holds the response's do_num text; it starts at "0" until a task response arrives.
     */
    String do_num = "0";

    /**
     * Empty means the current week; after each successful task response it holds the week value
     * the server returned.
     */
    String week = "";


    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;

    /**
     * 准妈妈的新手指南
     */
    @ViewInject(R.id.guide_rl)
    private RelativeLayout guide_rl;

    /**
     * 用来存放准妈妈广告
     */
    @ViewInject(R.id.img_iv)
    private MyViewPager img_iv;
    /**
     * One dot per ad, in the same order as imageViewList; initBanner rebuilds it on every call.
     */
    private List<ImageView> dotList;

    /**
     * Screen width in pixels, used to scale the banner height to an ad image's aspect ratio.
     */
    private int mScreenWidth;

    /**
     * 用来存放控制广告位的点
     */
    @ViewInject(R.id.dot_ll)
    private LinearLayout dot_ll;
    /**
     * Adapter over imageViewList; a new one replaces it each time initBanner runs.
     */
    private PagerAdapter adapter2;


    @ViewInject(R.id.error_page_ll)
    private ErrorPagerView error_page_ll;

    String picture = "";
    String ad_id = "";
    String url = "";
    String typeid = "";
    String tid = "";
    String text = "";
    private LayoutInflater mInflater;
    /**
     * Recreated empty in the onStart of every task request, so each response fills a fresh list.
     */
    private ArrayList<WeeklyTask> do_task;
    private ArrayList<WeeklyTask> undo;
    private Context mContext;
    private GestationalageWeekAdapter weekAdapter;

    private PreferenceUtil preferenceUtil;

    /**
     * Computed once in initData from the stored birthday; the back-to-current-week button restores
     * select_week to this value.
     */
    private int true_week = 0;//当前实际的周
    /**
     * Starts equal to true_week and becomes the grid position when the user picks a week.
     */
    private int select_week = 0;//用户选择的周

    /**
     * Replaced by the map from AnalyzeAdJson on each successful ad response; only its "adLists"
     * entry is read.
     */
    HashMap<String, Object> hashMapAd = new HashMap<String, Object>();
    ArrayList<AdInfo> adLists = new ArrayList<AdInfo>();
    /**
     * Pages of the banner; cleared and refilled by initBanner so a repeat ad fetch does not stack
     * duplicates.
     */
    ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekly_task_act);

        // Binds the @ViewInject fields and the @OnClick handler; every view field is null until
        // this runs.
        ViewUtils.inject(this);

        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        // mScreenWidth must be set before any banner image finishes loading, because the load
        // callback divides by the bitmap width and scales by it.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        mContext = this;

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("refresh_week_task");
        mReceiver01 = new RefreshWeekTaskt();
        // Registered before any request so a refresh broadcast is never missed while the Activity
        // is alive.
        registerReceiver(mReceiver01, mFilter);


        // initData must run before initView, because initView reads preferenceUtil, true_week and
        // select_week.
        initData();

        initView();
        // Set before the first response can arrive; setUnCompleteTask and setCompletedTask inflate
        // rows with it.
        mInflater = LayoutInflater.from(this);
        // Uses the "week" extra if one was passed, otherwise "", which asks for the current week.
        getWeeklyTask(week);
        getAdDate();

        // Sends a statistics event only when the launching Intent carries a non-empty "type"
        // extra.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            Common.statistics(getIntent().getStringExtra("type"), "0");
        }
    }


    /**
     * 获取广告的数据
     */
    private void getAdDate() {
        // Builds the ad request. The timestamp is the current time in milliseconds, and the login
        // cookie is attached just before sending.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("pid", "28");
        params.addBodyParameter("os", "android");
        params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
        params.addBodyParameter("client_flag", "preg");
        params.addBodyParameter("client_ver", Define.client_ver);
        httpUtils.configCookieStore(Tools.getCookie(this));
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/ad/adshow", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                progress_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
                error_page_ll.showNotNetWorkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.optString("ret");
                    String msg = jsonObject.optString("msg");
                    // The ret comparison ignores case; any other ret value shows the server's msg
                    // as a toast and leaves the banner unchanged.
                    if ("0".equalsIgnoreCase(ret)) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        AnalyzeAdJson analyzeJson = new AnalyzeAdJson(dataObject);
                        // The cast assumes AnalyzeAdJson stored an ArrayList of AdInfo under
                        // "adLists". clear() before addAll makes the new response replace the old
                        // ads rather than add to them.
                        hashMapAd = analyzeJson.analyze();
                        adLists.clear();
                        adLists.addAll((ArrayList<AdInfo>) hashMapAd.get("adLists"));
                        // With no ads the whole banner area is hidden, and initBanner is not
                        // called, so no auto-advance starts.
                        if (adLists.size() < 1) {
                            viewpager_rl.setVisibility(View.GONE);
                        } else {
                            viewpager_rl.setVisibility(View.VISIBLE);
                            initBanner();
                        }
                    } else {
                        showShortToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 初始化banner
     */
    protected void initBanner() {
        // This guard repeats the caller's empty check, so calling initBanner directly with no ads
        // only hides the banner.
        if (adLists == null || adLists.size() < 1) {
            viewpager_rl.setVisibility(View.GONE);
            return;
        }

        // The dots are 5 dp square with a 5 dp left margin, converted to pixels for this screen.
        int dotWidth = Tools.dip2px(WeeklyTaskAct.this, 5);
        // The dot row and page list are reset so rebuilding after a refetch shows exactly one dot
        // and one page per ad.
        dot_ll.removeAllViews();
        dotList = new ArrayList<ImageView>();
        imageViewList.clear();
        for (int i = 0; i < adLists.size(); i++) {
            ImageView dotIv = new ImageView(this);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotWidth, dotWidth);
            dotParams.leftMargin = dotWidth;
            dotIv.setLayoutParams(dotParams);
            // The first dot starts selected to match the pager's initial page 0; onPageSelected
            // moves the highlight afterwards.
            if (i == 0) {
                dotIv.setBackgroundResource(R.drawable.dot_select);
            } else {
                dotIv.setBackgroundResource(R.drawable.dot_normal);
            }
            dotList.add(dotIv);
            dot_ll.addView(dotIv);

            ImageView imageView = new ImageView(this);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // A missing ad id becomes "" so the tag string below never contains "null".
            String id = adLists.get(i).getAd_id();
            if (TextUtils.isEmpty(id)) id = "";
            String pic_url = adLists.get(i).getPic();
            // The image is skipped when the URL is null, empty or exactly the bare API host; such
            // a page stays blank but still counts as a page and a dot.
            if (pic_url != null && !"".equals(pic_url) && !pic_url.equals("http://api.example")) {
                bitmapUtils.display(imageView, adLists.get(i).getPic(), new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View arg0, String arg1,
                                                Bitmap arg2, BitmapDisplayConfig arg3,
                                                BitmapLoadFrom arg4) {
                        if (arg2 != null) {
                            int bitmapHeight = arg2.getHeight();
                            int bitmapWidth = arg2.getWidth();
                            // Height follows the image's aspect ratio at full screen width. For
                            // example, a 1080 px screen and a 750×300 bitmap give 1080*300/750 =
                            // 432. The arithmetic is done in int before it becomes a float.
                            float viewHeight = mScreenWidth * bitmapHeight / bitmapWidth;
                            // The cast requires viewpager_rl's parent to be a LinearLayout. The
                            // height is written into the existing params object in place.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewpager_rl.getLayoutParams();
                            params.height = (int) viewHeight;
                            // The loaded bitmap is set as the page's background drawable.
                            arg0.setBackgroundDrawable(new BitmapDrawable(arg2));
                        }
                    }

                    @Override
                    public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
                    }
                });
            }
            // The tag keeps the AdInfo under "0" and "id|index" under "1". For example, ad id "57"
            // at index 2 gives "57|2", which the click handler sends as "3|57|2|1" and "4|57|2|1".
            HashMap hashMap = new HashMap();
            hashMap.put("0", adLists.get(i));
            hashMap.put("1", id + "|" + i);

            imageView.setTag(hashMap);
            imageViewList.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HashMap hashMap = (HashMap) v.getTag();
                    AdInfo info = (AdInfo) hashMap.get("0");
                    // Failures while collecting statistics are swallowed so the click still
                    // navigates.
                    try {
                        com.lanravo.utils.Tools.collectStringData(WeeklyTaskAct.this, "20011", "3|" + hashMap.get("1") + "|" + 1);
                        com.lanravo.utils.Tools.collectStringData(WeeklyTaskAct.this, "20003", "4|" + hashMap.get("1") + "|" + 1);
                    } catch (Exception e) {
                    }

                    // Navigation depends only on the ad's typeid and typevalue; Common.JumpFromAD
                    // decides the destination from them.
                    Bundle bundle = new Bundle();
                    bundle.putString("typeId", info.getTypeid());
                    bundle.putString("typeValue", info.getTypevalue());
                    Common.JumpFromAD(WeeklyTaskAct.this, bundle);
                }
            });
        }
        adapter2 = new LoadingAdapter(imageViewList);
        img_iv.setAdapter(adapter2);

        // Starts the auto-advance loop. mhandler only moves the page; the next 5 s message is
        // queued by onPageSelected. The loop keeps itself going while page changes happen and
        // stops when there is one page or none.
        mhandler.sendEmptyMessageDelayed(1, 5000);
        img_iv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the previously selected page so its dot can be reset to normal.
            int oldPosition = 0;

            @Override
            public void onPageSelected(int position) {
                if (dotList == null && dotList.size() == 0) return;
                // Any page change, manual or automatic, cancels the pending advance and restarts
                // the 5 s wait, so a swipe never leads to an immediate jump.
                mhandler.removeMessages(1);
                mhandler.sendEmptyMessageDelayed(1, 5000);
                try {
                    // Positions are taken modulo the dot count before indexing, so only positions
                    // that map onto an existing dot change the highlight.
                    if (dotList.size() > position % dotList.size()) {
                        currentItem = position;
                        dotList.get(position % dotList.size()).setBackgroundResource(R.drawable.dot_select);
                        dotList.get(oldPosition % dotList.size()).setBackgroundResource(R.drawable.dot_normal);
                        oldPosition = position;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Updated by onPageSelected with the latest selected page.
     */
    private int currentItem = 0;


    /**
     * 初始化数据
     */
    private void initData() {
        // An incoming "week" extra sets which week the first request asks for; without it the
        // server chooses the current week.
        if (getIntent().hasExtra("week")) {
            week = getIntent().getStringExtra("week");
        }

        preferenceUtil = PreferenceUtil.getInstance(this);
        // The birthday is read from preferences with "0" as the default. initView treats a
        // negative result as a week with no add button.
        true_week = Tools.calculateCurWeekCanNegative(preferenceUtil.getString("loginUser_bbbirthday", "0"));
        select_week = true_week;
    }


    /**
     * 初始化控件
     */
    private void initView() {
        // This check runs once at startup. The add button stays hidden for the two named states,
        // for week 40, or for a negative select_week, and picking another week later does not
        // re-evaluate it.
        String bbtype = Tools.calculatePregWeek(preferenceUtil.getString("loginUser_bbbirthday", "0"));
        if ("备孕中".equals(bbtype) || "宝宝已出生".equals(bbtype)) {
            weekly_task_add_iv.setVisibility(View.GONE);
        } else if (true_week == 40) {
            weekly_task_add_iv.setVisibility(View.GONE);
        } else if (select_week < 0) {
            weekly_task_add_iv.setVisibility(View.GONE);
        }

        // The loading overlay consumes every touch, so the list underneath cannot be tapped while
        // a request is running.
        progress_ll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Touching anywhere on the week picker's background closes it without changing the week.
        week_rl.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                week_rl.setVisibility(View.GONE);
                return true;
            }
        });

        // The grid position is used directly as the week number, so the first cell asks for week
        // "0".
        week_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                week_rl.setVisibility(View.GONE);
                week = position + "";
                select_week = position;
                getWeeklyTask(week);
            }
        });


        // Retry reloads both the tasks and the banner, because either failure shows this same
        // error page.
        error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
            @Override
            public void onButtonClickListener() {
                getWeeklyTask(week);
                getAdDate();
            }
        });

        // The guide closes on its first touch, and the saved flag stops handler from showing it
        // again on later renders.
        guide_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                guide_rl.setVisibility(View.GONE);
                preferenceUtil.saveBoolean("sp_guide_task", true);
                return true;
            }

        });
    }


    /**
     * Moves the banner forward one page and wraps to 0 at the end. For example, with count 3 and
     * index 2, the increment gives 3 >= 3, so page 0 is shown.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (img_iv != null) {
                int index = img_iv.getCurrentItem();
                // Nothing changes when there is only one page, so the auto-advance loop stops
                // there.
                int count = img_iv.getAdapter().getCount();
                if (count > 1) {
                    index = ++index >= count ? 0 : index;
                    img_iv.setCurrentItem(index);
                }
            }
        }
    };


    /**
     * Dispatches by comparing the clicked view with the injected fields; an id with no matching
     * branch does nothing.
     */
    @Override
    @OnClick({R.id.back, R.id.weekly_task_add_iv, R.id.week_iv, R.id.back_current_week_btn, R.id.complete_btn})
    public void onClick(View v) {
        if (v == backBtn) {
            this.finish();
        } else if (v == weekly_task_add_iv) {
            Intent intent = new Intent();
            // The add screen receives the week being viewed; onActivityResult reloads when it
            // returns RESULT_OK.
            intent.putExtra("week", week);
            intent.setClass(this, AddTaskAct.class);
            this.startActivityForResult(intent, ADD_TASK_SUCCES);
        } else if (v == week_iv) {
            // The week icon toggles the picker: if the picker is open this click closes it.
            if (week_rl.getVisibility() == View.VISIBLE) {
                week_rl.setVisibility(View.GONE);
            } else {
                week_rl.setVisibility(View.VISIBLE);

                int count;
                // Pregnant users get 41 cells, weeks 0 through 40; others get 52.
                if (Tools.isStateOfPregnancy(this)) {
                    count = 41;
                } else {
                    count = 52;
                }
                // The adapter is built once with the count chosen at that moment; later opens only
                // update the highlighted week and refresh.
                if (weekAdapter == null) {
                    weekAdapter = new GestationalageWeekAdapter(this, "WeeklyTaskAct", count);
                    weekAdapter.setOldWeek(week);
                    week_gridview.setAdapter(weekAdapter);
                } else {
                    weekAdapter.setOldWeek(week);
                    weekAdapter.notifyDataSetChanged();
                }
            }
        } else if (v == back_current_week_btn) {
            // An empty week asks the server for the current week, and select_week returns to
            // true_week to match.
            week_rl.setVisibility(View.GONE);
            week = "";
            select_week = true_week;
            getWeeklyTask(week);
        }

    }

    /**
     * 拿到本周任务
     *
     * @param pre_week 要查询的周，为空时取当前周
     */
    private void getWeeklyTask(String pre_week) {
        // The cookie is configured on the shared httpUtils right before each send, so every
        // request carries the current login.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("week", pre_week);
        params.addBodyParameter("os", "android");
        params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
        params.addBodyParameter("client_flag", "preg");
        params.addBodyParameter("client_ver", Define.client_ver);
        httpUtils.configCookieStore(Tools.getCookie(this));
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/task/index", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                error_page_ll.hideErrorPage();
                progress_ll.setVisibility(View.VISIBLE);
                // Both lists are replaced at request start, so rows from an older response never
                // mix with the new ones.
                do_task = new ArrayList<WeeklyTask>();
                undo = new ArrayList<WeeklyTask>();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.optString("ret");
                    String msg = jsonObject.optString("msg");
                    String timestamp = jsonObject.optString("timestamp");
                    // Only ret "0" is treated as success; any other value shows msg and leaves the
                    // screen as it was.
                    if ("0".equals(ret)) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        do_num = dataObject.optString("do_num");
                        // The server's week replaces the local one, so later refreshes, such as
                        // after finishing a task, ask for that explicit week instead of "".
                        week = dataObject.optString("week");
                        String bweek = dataObject.optString("bweek");

                        // A missing "undo" or "do" array leaves the matching list empty. Missing
                        // fields inside an entry become "" through optString.
                        JSONArray undoArr = dataObject.optJSONArray("undo");
                        if (undoArr != null) {
                            for (int i = 0; i < undoArr.length(); i++) {
                                JSONObject undoObject = undoArr.optJSONObject(i);
                                String id = undoObject.optString("id");
                                String title = undoObject.optString("title");
                                String joins = undoObject.optString("joins");
                                String derection = undoObject.optString("derection");
                                String is_do = undoObject.optString("is_do");
                                String type = undoObject.optString("type");
                                String task_id = undoObject.optString("task_id");
                                WeeklyTask weeklyTask = new WeeklyTask(id, title, task_id, type, joins, is_do);
                                undo.add(weeklyTask);
                            }
                        }
                        JSONArray doArr = dataObject.optJSONArray("do");
                        if (doArr != null) {
                            int size = doArr.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject doObject = doArr.optJSONObject(i);
                                String id = doObject.optString("id");
                                String title = doObject.optString("title");
                                String joins = doObject.optString("joins");
                                String derection = doObject.optString("derection");
                                String is_do = doObject.optString("is_do");
                                String type = doObject.optString("type");
                                String task_id = doObject.optString("task_id");
                                WeeklyTask weeklyTask = new WeeklyTask(id, title, task_id, type, joins, is_do);
                                do_task.add(weeklyTask);
                            }
                        }
                        // When "adlist" is absent, splitUndoOrDoAd is not called and both ad lists
                        // keep the previous response's contents.
                        JSONArray adListArr = dataObject.optJSONArray("adlist");
                        if (adListArr != null) {
                            List<ADTaskDetailItem> adList = new ArrayList<>();
                            for (int i = 0; i < adListArr.length(); i++) {
                                ADTaskDetailItem adTaskItem = new ADTaskDetailItem();
                                JSONObject adListobj = adListArr.optJSONObject(i);
                                adTaskItem.id = adListobj.optString("id");
                                adTaskItem.title = adListobj.optString("title");
                                adTaskItem.desc = adListobj.optString("desc");
                                adTaskItem.url = adListobj.optString("url");
                                adList.add(adTaskItem);
                            }
                            splitUndoOrDoAd(adList);
                        }

                        try {
                            com.lanravo.utils.Tools.collectStringData(WeeklyTaskAct.this, "20003", "4|" + ad_id + "|0|" + 0);
                        } catch (Exception e) {
                        }

                        // The rebuild goes through handler; it ignores msg.what and always redraws
                        // both sections.
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        handler.sendMessage(message);

                    } else {
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progress_ll.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the error page covers the list, while undo and do_task stay as the
                // empty lists created in onStart.
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
                error_page_ll.showNotNetWorkError();
            }
        });
    }


    /**
     * 处理广告任务数据，分类已做和未做的任务
     *
     * @param adList
     */
    private void splitUndoOrDoAd(List<ADTaskDetailItem> adList) {
        // Both ad lists are cleared first, so each call reflects only the given adList. An ad
        // counts as done when its id has a flag saved by showTaskDialog.
        doAdList.clear();
        unDoAdList.clear();
        for (ADTaskDetailItem adTaskDetailItem : adList) {
            if (SharePersistent.getInstance().getAdTaskPerference(mContext, adTaskDetailItem.id)) {
                doAdList.add(adTaskDetailItem);
            } else {
                unDoAdList.add(adTaskDetailItem);
            }
        }
    }


    private List<ADTaskDetailItem> unDoAdList = new ArrayList<>();
    private List<ADTaskDetailItem> doAdList = new ArrayList<>();

    /**
     * 未完成任务
     */
    private void setUnCompleteTask() {
        // Ad tasks are listed before the server's tasks. Their rows hide the participant count and
        // open the ad detail screen.
        for (int i = 0; i < unDoAdList.size(); i++) {
            final ADTaskDetailItem adItem = unDoAdList.get(i);
            RelativeLayout item_rl = (RelativeLayout) mInflater.inflate(R.layout.weekly_task_item, null);
            TextView content_tv = (TextView) item_rl.findViewById(R.id.content_tv);
            TextView join_num_tv = (TextView) item_rl.findViewById(R.id.join_num_tv);
            join_num_tv.setVisibility(View.GONE);
            final ImageView round_tick_iv = (ImageView) item_rl.findViewById(R.id.round_tick_iv);

            content_tv.setText(adItem.title);
            final String adId = adItem.id;
            item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertisementTaskDetailAct.startInstance(mContext, adId);
                }
            });

            // The index into unDoAdList is captured for the dialog, which removes that entry on
            // confirm. This only works because every change rebuilds the rows, which keeps indexes
            // aligned with the list.
            final int position = i;
            round_tick_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tick shows as selected at once; the dialog's exit button turns it back
                    // to normal.
                    round_tick_iv.setBackgroundResource(R.drawable.round_tick_select);
                    showTaskDialog(position, "", "adComplete", round_tick_iv);

                }
            });
            no_complete_ll.addView(item_rl);
        }
        for (int i = 0; i < undo.size(); i++) {
            RelativeLayout item_rl = (RelativeLayout) mInflater.inflate(R.layout.weekly_task_item, null);
            TextView content_tv = (TextView) item_rl.findViewById(R.id.content_tv);
            TextView join_num_tv = (TextView) item_rl.findViewById(R.id.join_num_tv);
            final ImageView round_tick_iv = (ImageView) item_rl.findViewById(R.id.round_tick_iv);
            View slip_view = item_rl.findViewById(R.id.slip_view);

            content_tv.setText(undo.get(i).getTitle());
            join_num_tv.setText(undo.get(i).getJoins() + "人");
            // The divider is hidden under the last server task only.
            if (i == (undo.size() - 1)) {
                slip_view.setVisibility(View.GONE);
            }


            // These values are captured when the row is built; the detail screen receives them as
            // Intent extras.
            final String task_id = undo.get(i).getTask_id();
            final String type = undo.get(i).getType();
            final String is_do = undo.get(i).getIs_do();
            item_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Profile keys are removed from the user info map before it is sent with the
                    // analytics event.
                    HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(WeeklyTaskAct.this);
                    hashMapForUM.remove("login");
                    hashMapForUM.remove("nick");
                    hashMapForUM.remove("head");
                    hashMapForUM.remove("city");
                    hashMapForUM.remove("fans");
                    hashMapForUM.remove("follow");
                    hashMapForUM.put("toTask", "2");
                    MobclickAgent.onEvent(WeeklyTaskAct.this, "YQ10029", hashMapForUM);
                    Intent intent = new Intent();
                    intent.setClass(WeeklyTaskAct.this, TaskDetailAct.class);
                    intent.putExtra("task_id", task_id);
                    intent.putExtra("type", type);
                    intent.putExtra("is_do", is_do);
                    WeeklyTaskAct.this.startActivity(intent);
                }
            });

            final int position = i;

            round_tick_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    round_tick_iv.setBackgroundResource(R.drawable.round_tick_select);
                    // Opening the dialog after a 200 ms delay lets the selected tick draw before
                    // the dialog covers it.
                    Handler xHandler = new Handler();
                    xHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Tasks of type "week" complete through the system endpoint; all other
                            // types go to the self-added-task endpoint.
                            if ("week".equals(undo.get(position).getType())) {
                                showTaskDialog(position, undo.get(position).getTask_id(), "system", round_tick_iv);
                            } else {
                                showTaskDialog(position, undo.get(position).getTask_id(), "myself", round_tick_iv);
                            }
                        }
                    }, 200);

                }
            });

            no_complete_ll.addView(item_rl);
        }

    }

    /**
     * Rebuilds both sections from the current lists on the main thread. Every task response, and
     * every locally completed ad task, triggers it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            error_page_ll.hideErrorPage();
            no_complete_ll.removeAllViews();
            // If both unfinished lists are empty, a centred 16 sp message with 20 dp vertical
            // padding replaces the rows.
            if (unDoAdList.size() > 0 || undo.size() > 0) {
                setUnCompleteTask();
            } else {
                TextView textView = new TextView(WeeklyTaskAct.this);
                textView.setText("好厉害，本周任务妥妥的完成啦");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                textView.setPadding(0, Tools.dip2px(WeeklyTaskAct.this, 20), 0, Tools.dip2px(WeeklyTaskAct.this, 20));
                textView.setTextColor(getResources().getColor(R.color.text_color_mid));
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER);
                no_complete_ll.addView(textView);
            }

            complete_ll.removeAllViews();
            if (doAdList.size() > 0 || do_task.size() > 0) {
                setCompletedTask();
            } else {
                TextView textView = new TextView(WeeklyTaskAct.this);
                textView.setText("您还没有已完成的任务哦，加油哦");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                textView.setPadding(0, Tools.dip2px(WeeklyTaskAct.this, 20), 0, Tools.dip2px(WeeklyTaskAct.this, 20));
                textView.setTextColor(getResources().getColor(R.color.text_color_mid));
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER);
                complete_ll.addView(textView);
            }
            // Pregnant users see the week in the heading; for example, week "12" gives
            // "孕12周准妈妈任务".
            if (Tools.isStateOfPregnancy(WeeklyTaskAct.this)) {
                no_complete_num_tv.setText("孕" + week + "周准妈妈任务");
            } else {
                no_complete_num_tv.setText("辣妈本周待完成");
            }
            // The count adds server and ad tasks. For example, 3 finished tasks and 1 finished ad
            // task show 4.
            complete_num_tv.setText("赞，本周完成了" + (do_task.size() + doAdList.size()) + "个任务");
            boolean isGuide = preferenceUtil.getBoolean("sp_guide_task", false);
            if (!isGuide) { // 表示还没引导过
                guide_rl.setVisibility(View.VISIBLE);
            } else {
                guide_rl.setVisibility(View.GONE);
            }
            // The scroll view becomes visible only after the first successful rebuild, so a failed
            // first load never shows it.
            scrollView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 已经完成的任务
     */
    protected void setCompletedTask() {
        // Finished ad rows hide both the tick and the participant count, and still open the ad
        // detail screen.
        for (int i = 0; i < doAdList.size(); i++) {
            final ADTaskDetailItem adItem = doAdList.get(i);

            RelativeLayout item_rl = (RelativeLayout) mInflater.inflate(R.layout.weekly_task_item, null);
            TextView title_tv = (TextView) item_rl.findViewById(R.id.title_tv);
            TextView join_num_tv = (TextView) item_rl.findViewById(R.id.join_num_tv);
            join_num_tv.setVisibility(View.GONE);
            ImageView do_round_tick_iv = (ImageView) item_rl.findViewById(R.id.round_tick_iv);
            do_round_tick_iv.setVisibility(View.GONE);

            title_tv.setText(adItem.title);
            final String adId = adItem.id;
            item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertisementTaskDetailAct.startInstance(mContext, adId);
                }
            });
            complete_ll.addView(item_rl);
        }
        // Finished server tasks have no tick; only the last one hides its divider.
        for (int i = 0; i < do_task.size(); i++) {
            RelativeLayout item_rl = (RelativeLayout) mInflater.inflate(R.layout.weekly_task_item, null);
            TextView title_tv = (TextView) item_rl.findViewById(R.id.title_tv);
            TextView join_num_tv = (TextView) item_rl.findViewById(R.id.join_num_tv);
            ImageView do_round_tick_iv = (ImageView) item_rl.findViewById(R.id.round_tick_iv);
            View slip_view = item_rl.findViewById(R.id.slip_view);
            do_round_tick_iv.setVisibility(View.GONE);
            if (i == (do_task.size() - 1)) {
                slip_view.setVisibility(View.GONE);
            }
            title_tv.setText(do_task.get(i).getTitle());
            join_num_tv.setText(do_task.get(i).getJoins() + "人");

            final String task_id = do_task.get(i).getTask_id();
            final String type = do_task.get(i).getType();
            final String is_do = do_task.get(i).getIs_do();
            item_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(WeeklyTaskAct.this);
                    hashMapForUM.remove("login");
                    hashMapForUM.remove("nick");
                    hashMapForUM.remove("head");
                    hashMapForUM.remove("city");
                    hashMapForUM.remove("fans");
                    hashMapForUM.remove("follow");
                    hashMapForUM.put("toTask", "2");
                    MobclickAgent.onEvent(WeeklyTaskAct.this, "YQ10029", hashMapForUM);
                    Intent intent = new Intent();
                    intent.setClass(WeeklyTaskAct.this, TaskDetailAct.class);
                    intent.putExtra("task_id", task_id);
                    intent.putExtra("type", type);
                    intent.putExtra("is_do", is_do);
                    WeeklyTaskAct.this.startActivity(intent);
                }
            });
            complete_ll.addView(item_rl);
        }
    }


    /**
     * 弹出对话框
     */
    private void showTaskDialog(final int position, final String task_id, final String flag, final ImageView imageView) {
        // AlertDialog installs its own content when first shown, so the custom layout is set on
        // the window after show() to avoid being replaced.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        // Touches outside the dialog do not close it, so only the two buttons dismiss it.
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.task_dialog);
        Button exitBtn = (Button) window.findViewById(R.id.exit_btn);
        Button continue_btn = (Button) window.findViewById(R.id.continue_btn);
        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exiting undoes the optimistic tick and leaves the task unfinished.
                imageView.setBackgroundResource(R.drawable.round_tick_normal);
                dlg.cancel();
            }
        });

        continue_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
                // Ad tasks finish entirely on the device. The entry moves from unDoAdList to the
                // front of doAdList, its id is saved as done, and the screen is redrawn without a
                // request.
                if ("adComplete".equals(flag)) {
                    final ADTaskDetailItem adTaskItem = unDoAdList.remove(position);
                    SharePersistent.getInstance().saveAdTaskPerference(mContext, adTaskItem.id);
                    doAdList.add(0, adTaskItem);
                    handler.sendEmptyMessage(0);
                } else {
                    // Server tasks are sent to the matching endpoint, and the list reloads from
                    // the server only after it answers.
                    if ("myself".equals(flag)) {
                        completeMySelfTask(task_id, position);
                    } else {
                        completeSystemTask(task_id, position);
                    }
                }
            }
        });
    }

    /**
     * 完成自己添加的任务
     *
     * @param task_id
     * @param position
     */
    private void completeMySelfTask(String task_id, final int position) {
        // Reports a self-added task as done; the position argument does not affect the request.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("task_id", task_id);
        params.addBodyParameter("os", "android");
        params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
        params.addBodyParameter("client_flag", "preg");
        params.addBodyParameter("client_ver", Define.client_ver);
        httpUtils.configCookieStore(Tools.getCookie(this));
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/task/doSelf", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                progress_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progress_ll.setVisibility(View.GONE);
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.optString("ret");
                    String msg = jsonObject.optString("msg");
                    if ("0".equals(ret)) {
                        // Success reloads the current week and broadcasts "refresh_gestationalage"
                        // so other screens can refresh. Parse errors are ignored silently.
                        getWeeklyTask(week);
                        Intent intent = new Intent("refresh_gestationalage");
                        WeeklyTaskAct.this.sendBroadcast(intent);
                    } else {
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On network failure the list is not rebuilt, so the tick stays selected until the
                // next reload.
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
            }
        });
    }

    /**
     * 完成系统的任务
     *
     * @param task_id
     * @param position
     */
    private void completeSystemTask(String task_id, final int position) {
        // Reports a system weekly task as done.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("task_id", task_id);
        params.addBodyParameter("os", "android");
        params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
        params.addBodyParameter("client_flag", "preg");
        params.addBodyParameter("client_ver", Define.client_ver);
        httpUtils.configCookieStore(Tools.getCookie(this));
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/task/doWeek", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                progress_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progress_ll.setVisibility(View.GONE);
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.optString("ret");
                    String msg = jsonObject.optString("msg");
                    // The list is reloaded whether or not the server accepts the completion, so
                    // the tick always ends up matching the server's state.
                    if ("0".equals(ret)) {
                        getWeeklyTask(week);
                    } else {
                        showShortToast(msg);
                        getWeeklyTask(week);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the add screen being backed out of, leave the list
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_TASK_SUCCES:
                    // When data is present its "week" extra replaces week, even if that extra is
                    // missing.
                    if (data != null) {
                        week = data.getStringExtra("week");
                    }
                    getWeeklyTask(week);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending banner messages so the pager is not advanced after the Activity is gone.
        mhandler.removeCallbacksAndMessages(null);
        // Must pair with the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver01);
    }

    //自己的广播(刷新)
    class RefreshWeekTaskt extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The broadcast may carry a "week" extra to switch weeks; without one it just reloads
            // the week already shown.
            if (bundle != null && bundle.containsKey("week")) {
                week = bundle.getString("week");
            }
            getWeeklyTask(week);
        }
    }

}
