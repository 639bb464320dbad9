/*
 * Lets the user set the expected delivery date, either by picking it directly or by working it out
 * from the last menstrual period and the cycle length, then posts it to the server and decides
 * where the app goes next from the "flag" intent extra. onCreate fills both date labels, and
 * onClick handles everything else: switching tabs, opening the date pickers and the cycle wheel,
 * and on confirm turning the active label's text into epoch seconds for updateUserInfo. The state
 * these steps share is curTab, the tian/cycle pair and the label texts, which confirm parses back
 * with the same format pattern the pickers write.
 */
package com.lanravo.pregnancypartner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.adapter.WheelAdapter;
import com.prirerix.home.main.common.CommonCache;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;
import com.widget.time.TosAdapterView;
import com.widget.time.WheelView;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.utils.Tools;
import com.widget.time.DateTimePickDialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <br/>类描述:
 *    设置预产期
 */
public class SelectEdoAct extends BaseActivity {

    private Button confirm_btn,input_btn,count_btn;
    private RelativeLayout select_edo_rl,last_time_rl,cycle_rl;
    private TextView input_edo_tv,count_edo_tv,count_days_tv;
    private LinearLayout progress_ll;
    private RelativeLayout select_date_rl;
    private TextView select_date_title_tv;
    private Button week_ok_btn,week_cancel_btn;
    private WheelView wheel_view;
    private String initDateTime = "";
    /**
     * Selects which label confirm reads: 1 means the date was entered directly, 2 means it is
     * computed from the last period; only input_btn and count_btn change it.
     */
    private int curTab = 1;
    /**
     * The pickers write this pattern into the labels and confirm parses it back, so any change
     * must keep both sides in agreement or confirm hits a ParseException and sends nothing.
     */
    private String format = "yyyy年MM月dd日";
    private App app;
    private String flag = "";
    WheelAdapter adapter;
    private ArrayList<String> mData;
    PreferenceUtil preferenceUtil;
    /**
     * Holds the day count last scrolled to on the wheel, as text; it reaches cycle only when
     * week_ok_btn is pressed, so scrolling and then cancelling leaves the cycle unchanged.
     */
    private String tian = "28";
    /**
     * Cycle length in days, used on confirm to shift the computed date away from the 28-day
     * baseline.
     */
    private int cycle = 28;
    /**
     * Initial values handed to the two date pickers, formatted with the format pattern.
     */
    private String str_yuchanqi_date = "",str_yuejingqi_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_edo_act);
        initView();
        preferenceUtil = PreferenceUtil.getInstance(this);//获取用户信息类实例
        app = (App) getApplication();
        flag = getIntent().getStringExtra("flag");
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The stored birthday is in epoch seconds, with "0" meaning none is set, which is why it
        // is multiplied by 1000 before formatting.
        String bbBirthdayStr = preferenceUtil.getString("loginUser_bbbirthday","0");
        // In pregnancy the direct-entry label starts at the saved date if one exists; otherwise
        // it, like the last-period label below, starts at today.
        if(PregHomeTools.isStateOfPregnancy(SelectEdoAct.this)){//如果是孕期
            if(!"0".equals(bbBirthdayStr) && bbBirthdayStr.length()>0){
                long bbBirthday = Long.parseLong(bbBirthdayStr);
                str_yuchanqi_date = sdf.format(bbBirthday*1000);
                input_edo_tv.setText(str_yuchanqi_date);
            }else{
                str_yuchanqi_date = sdf.format(System.currentTimeMillis());
                input_edo_tv.setText(str_yuchanqi_date);
            }
        }else{//备孕期
            try {
                str_yuchanqi_date = sdf.format(System.currentTimeMillis());
                input_edo_tv.setText(str_yuchanqi_date);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        
        // The last-period label always starts at today, whatever the pregnancy state.
        str_yuejingqi_date = sdf.format(System.currentTimeMillis());
        count_edo_tv.setText(str_yuejingqi_date);
    }
    
    
    private void initView(){
        // Looks up every view and registers this activity as the click handler for each
        // interactive one, which onClick then tells apart by reference.
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("设置预产期");
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        input_btn = (Button) findViewById(R.id.input_btn);
        count_btn = (Button) findViewById(R.id.count_btn);
        select_edo_rl = (RelativeLayout) findViewById(R.id.select_edo_rl);
        last_time_rl = (RelativeLayout) findViewById(R.id.last_time_rl);
        cycle_rl = (RelativeLayout) findViewById(R.id.cycle_rl);
        input_edo_tv = (TextView) findViewById(R.id.input_edo_tv);
        count_edo_tv = (TextView) findViewById(R.id.count_edo_tv);
        count_days_tv = (TextView) findViewById(R.id.count_days_tv);
        progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
        select_date_rl = (RelativeLayout) findViewById(R.id.select_date_rl);
        select_date_title_tv = (TextView) findViewById(R.id.select_date_title_tv);
        week_ok_btn = (Button) findViewById(R.id.week_ok_btn);
        week_cancel_btn = (Button) findViewById(R.id.week_cancel_btn);
        wheel_view = (WheelView) findViewById(R.id.wheel_view);
        
        confirm_btn.setOnClickListener(this);
        input_btn.setOnClickListener(this);
        count_btn.setOnClickListener(this);
        last_time_rl.setOnClickListener(this);
        select_edo_rl.setOnClickListener(this);
        cycle_rl.setOnClickListener(this);
        week_ok_btn.setOnClickListener(this);
        week_cancel_btn.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        if(v == confirm_btn){//确认按钮
            try{
                String str_date = "";
                // If curTab ever held another value, str_date would stay empty and the parse below
                // would throw ParseException, so nothing would be submitted.
                if(curTab == 1){//输入预产期
                    str_date = input_edo_tv.getText().toString();
                }else if(curTab == 2){//根据月经期计算
                    str_date = count_edo_tv.getText().toString();
                }
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                Date date = sdf.parse(str_date);
                String bbbirthday = "";
                if(curTab == 1){
                    // The server takes the date in whole seconds, so milliseconds are divided by
                    // 1000.
                    bbbirthday = date.getTime()/1000+"";//预产期
                }else if(curTab == 2){
                    // The computed date is last period plus 280 days (24192000 seconds), moved by
                    // one day for each day the cycle differs from 28. For example, a 30-day cycle
                    // adds 2*86400 = 172800 seconds, and a 25-day cycle subtracts 3*86400.
                    long yuejingjia = date.getTime()/1000+24192000;//末次月经后280天
                    if(cycle<28){//周期小于28天
                        yuejingjia -=(28-cycle)*24*3600;
                    }else{
                        yuejingjia +=(cycle-28)*24*3600;
                    }
                    bbbirthday = yuejingjia+"";//预产期
                }
                // A user already marked pregnant who is not new must first accept a warning that
                // earlier pregnancy records will be cleared; only the positive button submits, and
                // the negative one just closes the dialog.
                if(PregHomeTools.isStateOfPregnancy(SelectEdoAct.this) && !CommonCache.isNewUser){//如果是怀孕状态
                    // Copied into a final local so the anonymous dialog listener can capture it.
                    final String temp_bbbirthday = bbbirthday;
                    Tools.showConfirmDialog(SelectEdoAct.this, "温馨提示", "为了给您最精准的健康分析及内容推荐，" +
                            "修改预产期，之前所有记录的孕期健康数据将被清空，是否继续？", "继续", "取消", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateUserInfo(temp_bbbirthday);
                        }
                    }, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            
                        }
                    });
                }else{
                    updateUserInfo(bbbirthday);
                }
                
            }catch (ParseException e) {
                e.printStackTrace();
            }
        }else if(v == input_btn){//输入预产期按钮
            // Tab switching only swaps the button styles and shows either the direct-entry row or
            // the last-period and cycle rows; the labels keep their text, so switching back loses
            // nothing.
            curTab = 1;
            input_btn.setBackgroundResource(R.drawable.left_btn_select);
            count_btn.setBackgroundResource(R.drawable.right_btn_normal);
            input_btn.setTextColor(this.getResources().getColor(R.color.white));
            count_btn.setTextColor(this.getResources().getColor(R.color.text_color_mid));
            select_edo_rl.setVisibility(View.VISIBLE);
            last_time_rl.setVisibility(View.GONE);
            cycle_rl.setVisibility(View.GONE);
        }else if(v == count_btn){//根据最近月经期计算按钮
            curTab = 2;
            input_btn.setBackgroundResource(R.drawable.left_btn_normal);
            count_btn.setBackgroundResource(R.drawable.right_btn_select);
            input_btn.setTextColor(this.getResources().getColor(R.color.text_color_mid));
            count_btn.setTextColor(this.getResources().getColor(R.color.white));
            select_edo_rl.setVisibility(View.GONE);
            last_time_rl.setVisibility(View.VISIBLE);
            cycle_rl.setVisibility(View.VISIBLE);
        }else if(v == last_time_rl){//最近月经期
            Calendar currentTime = Calendar.getInstance();
            // Passes the current time and a time 280 days earlier to the picker; the chosen date
            // is written into count_edo_tv in the format pattern.
            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(SelectEdoAct.this, 
                    str_yuejingqi_date,currentTime.getTimeInMillis(),currentTime.getTimeInMillis()-280L*24*3600*1000,0,"末次月经时间");
            dateTimePicKDialog.dateTimePicKDialog(count_edo_tv, false, format);
        }else if(v == cycle_rl){//计算周期
            select_date_rl.setVisibility(View.VISIBLE);
            // The wheel is built again from scratch each time the cycle row is tapped.
            wheel_view.setScrollCycle(true);//可以循环滚动
            mData = initWheelData();
            adapter = new WheelAdapter(mData, this);//周期天数列表
            wheel_view.setAdapter(adapter);
            wheel_view.setUnselectedAlpha(0.5f);
            // With 26 entries (20 to 45) and cyclic scrolling, position 528 maps to index 528 % 26
            // = 8, which is "28". That start sits far from zero, so the wheel can be scrolled both
            // ways.
            wheel_view.setSelection(528,true);//默认选中28天
            wheel_view.setOnItemSelectedListener(new com.widget.time.TosAdapterView.OnItemSelectedListener() {
                
                public void onNothingSelected(TosAdapterView<?> parent) {
                }
                public void onItemSelected(TosAdapterView<?> parent, View view, int position,long id) {
                    // Positions on the cyclic wheel can go beyond the list size, so they are
                    // reduced modulo the size before indexing.
                    tian = mData.get(position%mData.size());
                } 
            });
        }else if(v == week_cancel_btn){//取消
            select_date_rl.setVisibility(View.GONE);
        }else if(v == week_ok_btn){//确定
            select_date_rl.setVisibility(View.GONE);
            // tian always holds one of the wheel's numeric strings, so parsing it yields a value
            // from 20 to 45.
            cycle = Integer.parseInt(tian);
            count_days_tv.setText(cycle+"天");
        }else if(v == select_edo_rl){//选择预产期
            Calendar currentTime = Calendar.getInstance();
            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(SelectEdoAct.this, 
                    str_yuchanqi_date,currentTime.getTimeInMillis()+279L*24*3600*1000,currentTime.getTimeInMillis(),0,"设置预产期");
            dateTimePicKDialog.dateTimePicKDialog(input_edo_tv, false, format);
        }
    }
    /**
          * 初始化滚轮数据
      *
     */
    private ArrayList<String> initWheelData() {
       
        // The values run from 20 to 45 inclusive, 26 entries in all, and the 528 selection offset
        // in onClick depends on that count.
        ArrayList<String> mData = new ArrayList<String>();
        
        for (int j = 20; j <= 45; j++) {
            mData.add("" + j);
        }
        return mData;
        }
    
    /**
           * 修改个人资料
     */
    private void updateUserInfo(final String new_bbbirthday){
        // Sends the new date as "edo" with fixed type, postype and ub values. The request runs on
        // executorService, and the callbacks update the progress view.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("type", "1");
        map.put("edo", new_bbbirthday);
        map.put("postype", "2");
        map.put("ub", "1");
        executorService.execute(new LmbRequestRunabel(this, 1, PregDefine.host + "/user/member/update", LmbRequestRunabel.POST, map, new LmbRequestCallBack() {
            public void onStart(int id) {
                progress_ll.setVisibility(View.VISIBLE);
            }
            public void onSuccess(int id, String url,Map<String, String> responseHeaders, String content) {
                try {
                    JSONObject dataJsonObj= new JSONObject(content);
                    String errCode = dataJsonObj.optString("ret");
                    String msg = dataJsonObj.optString("msg");
                    // The server reports success with ret equal to "0"; any other value shows the
                    // server's msg and leaves local data as it is.
                    if("0".equals(errCode)){
                        showShortToast("修改成功");
                        boolean sendChangeBroadcast = false;
                        // The old theme is read before it is overwritten with "preg", so the
                        // theme-change broadcast goes out only when the theme really switches.
                        String themeStyle = preferenceUtil.getString("themeStyle","");//皮肤类型
                        preferenceUtil.saveString("themeStyle","preg");
                        if(!"preg".equals(themeStyle)){//切换皮肤
                            sendChangeBroadcast = true;
                        }
                        if(sendChangeBroadcast){
                            SelectEdoAct.this.sendBroadcast(new Intent("baby_state_change"));
                        }
                        JSONObject data = dataJsonObj.optJSONObject("data");
                        // Saves the user fields the server returned and resets the hospital dialog
                        // timestamp to 0 before the local refresh broadcast, so listeners read
                        // updated values.
                        Tools.saveUserinfo(preferenceUtil, data);
                        preferenceUtil.saveLong("last_set_hospital_dialog_showtime", 0);
                        LocalBroadcastManager.getInstance(SelectEdoAct.this).sendBroadcast(new Intent("refresh_userinfo_detail"));
                        if("SettingAct".equals(flag)){//点击设置，进去
                            // When opened from settings, the refresh broadcasts and finish wait
                            // 500 ms; the other paths finish at once.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    SelectEdoAct.this.sendBroadcast(new Intent("refresh_gestationalage"));//刷新首页相关
                                    SelectEdoAct.this.sendBroadcast(new Intent("refresh_bang_list"));//刷新邦小组列表
                                    SelectEdoAct.this.finish();
                                }
                            }, 500);
                        }else if("check".equals(flag)){//当前页面跳转过去
                            Intent intent = new Intent();
                            intent.putExtra("change", true);
                            // When flag is "check", the caller gets result code 200 with
                            // change=true.
                            SelectEdoAct.this.setResult(200, intent);
                            SelectEdoAct.this.finish();
                        }else if("ChooseBabyStateAct".equals(flag)){//注册过程中设置宝宝信息
                            // For the registration path the new-user mark is cleared, so a later
                            // visit will show the confirmation dialog before changing the date.
                            CommonCache.isNewUser = false;
                            SelectEdoAct.this.sendBroadcast(new Intent("close_all_activity"));
                            Intent intent = new Intent();
                            // Other open screens are told to close, and the task is cleared so
                            // that MainAct becomes the only screen left.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//清空activity栈
                            intent.setClass(SelectEdoAct.this,MainAct.class);
                            SelectEdoAct.this.startActivity(intent);
                            SelectEdoAct.this.finish();
                        }else{
                            SelectEdoAct.this.sendBroadcast(new Intent("close_all_activity"));
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//清空activity栈
                            intent.setClass(SelectEdoAct.this,MainAct.class);
                            SelectEdoAct.this.startActivity(intent);
                            SelectEdoAct.this.finish();
                        }
                    }else{
                        showShortToast(msg);
                    }
                 } catch (Exception e) {
                        e.printStackTrace();
                 }finally{
                 // The progress view is hidden in finally, so it disappears even when parsing the
                 // response throws.
                 progress_ll.setVisibility(View.GONE);
                 }
            }
            
            public void onFault(int id, String url, String error) {
                // On a network failure nothing is saved and the user stays on this screen to try
                // again.
                showShortToast(R.string.request_failed);
                progress_ll.setVisibility(View.GONE);
            }
        }));
    }
}
