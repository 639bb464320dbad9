/*
 * Shows the details of one reward task passed in as the "userTask" extra: its progress count,
 * reward, title, action button and numbered steps. initViews fills the views from the task and
 * turns the JSON step list in desc into rows through TaskStepAdapter. onClick picks the button's
 * action from but_goto: the API case posts to a server URL through getAPI, and the other cases
 * open another screen, most of them then finishing this one. The static context field points at
 * the latest instance, and onDestroy clears it only if it still points at this one.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirerix.home.base.BaseActivity;
import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.MaMaHelp.base.CrashHandler;
import com.prirerix.home.utils.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.SpicyBeanTask;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务详情
 */
public class GoldTaskDetailActivity extends BaseActivity {
    
    /**
     * Static and set in onCreate, so it holds the most recently created instance until that
     * instance is destroyed.
     */
    static Context context;
    private LinearLayout progress_ll;
    private ListView task_desc;
    
    private Button goldTaskBtn;
    private TextView goldRewardContentTV;// 奖励内容
    private TextView goldNumTV;// 赠送几宠币
    private TextView goldTaskStateTV;// 一共做几次，做了几次
    private RelativeLayout goldTaskDescRL;
    private PreferenceUtil preferenceUtil;
    
    private SpicyBeanTask userTask;
    private String tag = "GoldMyActivity";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gold_task_detail);
        context = this;
        preferenceUtil = PreferenceUtil.getInstance(this);
        // If the extra is missing, userTask is null; the try block in initViews then stops at the
        // first use and only logs the exception.
        userTask = (SpicyBeanTask) getIntent().getSerializableExtra("userTask");
        initViews();
    }

    @Override
    protected void initViews() {
        progress_ll = (LinearLayout)this.findViewById(R.id.progress_ll);
        progress_ll.setVisibility(View.GONE);
        // Returning true consumes every touch, so while the panel is visible nothing underneath
        // can be tapped.
        progress_ll.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        
        goldTaskBtn = (Button) findViewById(R.id.gold_task_btn);
        goldTaskBtn.setOnClickListener(this);
        
        goldRewardContentTV = (TextView) findViewById(R.id.gold_reward_content_tv);
        goldRewardContentTV.setOnClickListener(this);
        
        goldNumTV = (TextView) findViewById(R.id.gold_num_tv);
        goldNumTV.setOnClickListener(this);
        
        goldTaskStateTV = (TextView) findViewById(R.id.gold_task_state_tv);
        goldTaskStateTV.setOnClickListener(this);
        task_desc = (ListView) this.findViewById(R.id.task_desc);
        
        goldTaskDescRL = (RelativeLayout) findViewById(R.id.gold_task_desc_rl);
        
        try {
            // For example, done_num 2 and limit_num 5 show "2/5".
            goldTaskStateTV.setText(userTask.getDone_num() + "/" + userTask.getLimit_num());// 做了几次/一共做几次
            goldNumTV.setText(userTask.getAddcoin());// 加多少宠币
            getTitleHeaderBar().setVisibility(View.VISIBLE);
            getTitleHeaderBar().setTitle(userTask.getTask_title());// 任务标题
            
            // Only "1" disables the button and greys it; any other value, including null, leaves
            // it enabled.
            if ("1".equals(userTask.getBut_disabled())) {// 是否可用、0表示可以，1表示灰色
                goldTaskBtn.setBackgroundResource(R.drawable.grey_unselected_shape);
                goldTaskBtn.setEnabled(false);
            } else {
                goldTaskBtn.setBackgroundResource(R.drawable.pp_fetus_diet_food_item_option_selected_shape);
                goldTaskBtn.setEnabled(true);
            }
            
            goldTaskBtn.setText(Html.fromHtml(userTask.getBut_text()));// 按钮上面需要显示的文字
            
            String desc = userTask.getDesc();
            // A null or empty desc hides the whole step section; otherwise desc must be a JSON
            // array, and each element becomes one row.
            if (desc!= null && !"".equals(desc)) {
                // Malformed JSON throws here, and the catch below skips the rest, so the adapter
                // is never set.
                JSONArray array = new JSONArray(desc);
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    String steps = array.optString(i);
                    list.add(steps);
                }
                task_desc.setAdapter(new TaskStepAdapter(this,list));
                task_desc.setVisibility(View.VISIBLE);
            } else {
                goldTaskDescRL.setVisibility(View.GONE);
            }
                
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == goldTaskBtn) {
            if ("LMBEC".equals(userTask.getBut_goto())) {// 跳转类型：LMBEC
                List<String> param = Tools.getTypeAndId(userTask.getBut_param());
                if (param != null && !param.isEmpty()) {
                    String type = "";
                    String id = "";
                    String key = "";
                    type = param.get(0);
                    int size = param.size();
                    if (size > 1) {
                        id = param.get(1);
                    }
                    if (size > 2) {
                        key = param.get(2);
                    }
                }

            } else if ("API".equals(userTask.getBut_goto())) {// API:需要调用服务器接口
                // getAPI itself hands the request to executorService; this thread only makes that
                // call.
                new Thread() {
                    @Override
                    public void run() {
                        // but_param is used as the complete request URL.
                        getAPI(userTask.getBut_param());
                    }
                }.start();
            } else if ("FRIENDS_INVITE".equals(userTask.getBut_goto())) {// 邀请好友：不做处理
            } else if ("MY_PROFILE".equals(userTask.getBut_goto())) {// 编辑个人资料跳转
                // 跳到编辑个人信息页面
                if (preferenceUtil.getString("loginUser_uid", "") != null && preferenceUtil.getString("loginUser_uid", "").length() > 0) {// 已登录
                    // A non-empty stored loginUser_uid counts as logged in, and that uid is passed
                    // on to the profile editor.
                    Intent infoIntent = new Intent(GoldTaskDetailActivity.this, UpdatePersonDataAct.class);
                    infoIntent.putExtra("uid", preferenceUtil.getString("loginUser_uid", ""));
                    startActivity(infoIntent);
                    finish();
                } else {
                    Toast.makeText(GoldTaskDetailActivity.this, "您还没有登录，或者登录超时", Toast.LENGTH_LONG).show();
                    // Without a uid, the close_all_activity broadcast is sent before the login
                    // screen opens and this one finishes.
                    sendBroadcast(new Intent("close_all_activity"));
                    startActivity(new Intent(GoldTaskDetailActivity.this, LoginAct2.class));
                    finish();
                }
            } else if ("URL".equals(userTask.getBut_goto())) {// 跳转类型：URL:打开签到网页
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("signin", "3");
                    // Records the sign-in page opening with a signin value of "3" before the
                    // sign-in web page is started.
                    MobclickAgent.onEvent(GoldTaskDetailActivity.this, "YQ10036", eventMap);// 统计签到页面打开量
                    AppManagerWrapper.getInstance().getAppManger().startSignInWebActivity(GoldTaskDetailActivity.this);
                    finish();
            } else if ("MY_MEDAL".equals(userTask.getBut_goto())){
                try {
                    // skey stays empty when no t_skey cookie exists; if several cookies match, the
                    // last one wins. Tools.getCookie is called again on each pass.
                    String skey = "";
                    for (int j = 0; j < Tools.getCookie(getApplicationContext())
                            .getCookies().size(); j++) {
                        if ("t_skey".equals(Tools
                                .getCookie(getApplicationContext())
                                .getCookies().get(j).getName())) {
                            skey = Tools.getCookie(getApplicationContext())
                                    .getCookies().get(j).getValue();
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(GoldTaskDetailActivity.this, WebViewAct.class);// 跳转页面
                    // The skey value is appended unencoded as the t_skey query parameter.
                    intent.putExtra("url", "https://m.app.example/doyen/?t_skey="
                            + skey);
                    intent.putExtra("title", "我的达人勋章");
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("HOME_PAGE".equals(userTask.getBut_goto())){
                AppManagerWrapper.getInstance().getAppManger().startAllBangTabAct(this,true, 0); // 跳转到首页
                finish();
            } else if ("TOPIC_DETAIL".equals(userTask.getBut_goto())){// 话题详情页
                // but_param carries the topic id, which is passed with 21 to the topic screen.
                AppManagerWrapper.getInstance().getAppManger().startTopicDetail(this,userTask.getBut_param(),21);  // 跳转话题详情
                finish();
            } else if ("MY_DIARY".equals(userTask.getBut_goto())){
            } else {
                // In this fallback, but_goto is appended to the package prefix with no separator,
                // so ".Foo" would give "com.lanravo.MaMaHelp.Foo"; this branch does not finish the
                // screen. FRIENDS_INVITE and MY_DIARY fall into the empty branches above and do
                // nothing.
                String data = "com.lanravo.MaMaHelp" + userTask.getBut_goto();
                try {
                    Class<?> className = Class.forName(data);
                    Intent i = new Intent(GoldTaskDetailActivity.this, className);
                    i.putExtra("but_param", userTask.getBut_param());
                    startActivity(i);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                
            }
            
        } else {
            // Clicks on any other view, including the three text views wired in initViews, go to
            // the base class.
            super.onClick(v);
        }
    }

    /**
     * 关闭进度条
     */
    private void hideProgress() {
        // Hides the panel after a 500 ms delay, posted through the Handler x that was created with
        // the activity.
        x.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                progress_ll.destroyDrawingCache();
                progress_ll.setVisibility(View.GONE);
            }
        }, 500);
        
    }
    // 处理消息
    Handler x=new Handler();
    // api请求接口
    private void getAPI(String url) {
        // Posts with an empty parameter map, so every parameter must already be in url.
        BaseTools.hideInputBoard(this);
        Map<String, String> map = new LinkedHashMap<String, String>();
        executorService.execute(new LmbRequestRunabel(this, 1, url, LmbRequestRunabel.POST, map, new LmbRequestCallBack() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSuccess(int what, String url, Map<String, String> headers, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.optString("ret");
                    String msg = jsonObject.optString("msg");
                    // ret is compared ignoring case. Success shows a toast and closes the screen,
                    // while any other ret shows the server's msg.
                    if ("0".equalsIgnoreCase(ret)) {
                        Toast.makeText(GoldTaskDetailActivity.this, "领取辣豆成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that is not valid JSON is reported as a failed request.
                    showShortToast(R.string.request_failed);
                }
            }

            @Override
            public void onFault(int what, String url, String error) {
                showShortToast(R.string.request_failed);
            }
            

        }));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Writes tag into CrashHandler.current_classname each time the screen returns to the
        // foreground.
        CrashHandler.current_classname=tag;
    }

    @Override
    protected void onDestroy() {
        // A later instance may already own context, so it is cleared only when it still refers to
        // this one.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }
    
    /**
     * Adapter over the step strings; each row's position doubles as its item id.
     */
    class TaskStepAdapter extends BaseAdapter {
        ArrayList<String> list = null;
        
        private Context context;

        public TaskStepAdapter(Context context,ArrayList<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row is inflated once and then reused; the ViewHolder kept in the tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gold_task_detail_item, null);
                holder = new ViewHolder();
                holder.head = (ImageView) convertView.findViewById(R.id.gold_task_desc_iv);
                holder.desc = (TextView) convertView.findViewById(R.id.gold_task_desc_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String date = list.get(position);
            // Steps may contain HTML markup, which is rendered rather than shown as text.
            holder.desc.setText(Html.fromHtml(date));
            // Steps 0 to 8 get their numbered icon, and position 9 and beyond keep this default,
            // so the tenth step shows top_10.
            int resid = R.drawable.top_10;
            // 按步骤序号选图标
            switch (position){
                case 0:
                    resid = R.drawable.task_desc1;
                    break;
                case 1:
                    resid = R.drawable.task_desc2;
                    break;
                case 2:
                    resid = R.drawable.task_desc3;
                    break;
                case 3:
                    resid = R.drawable.task_desc_four;
                    break;
                case 4:
                    resid = R.drawable.task_desc_five;
                    break;
                case 5:
                    resid = R.drawable.task_desc_six;
                    break;
                case 6:
                    resid = R.drawable.task_desc_seven;
                    break;
                case 7:
                    resid = R.drawable.task_desc_eight;
                    break;
                case 8:
                    resid = R.drawable.task_desc_nine;
                    break;
            }
            holder.head.setImageResource(resid);
            return convertView;
        }

        class ViewHolder {
            TextView desc;
            ImageView head;
        }
    }
}
