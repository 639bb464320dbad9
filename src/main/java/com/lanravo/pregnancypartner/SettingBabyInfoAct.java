/*
 * Lets the user pick a baby's birthday and sex, and saves both through /user/member/update. The
 * birthday Calendar starts at the current time, or at the stored birthday when the app is not in
 * pregnancy state, and a date picker capped at today changes it. Confirm sends that day's local
 * midnight as Unix seconds, with gender 1 or 2. When ret is "0", the reply is stored and refresh
 * broadcasts go out; flag then decides between restarting at MainAct with a cleared task and
 * returning result 200 with change=true.
 */
package com.lanravo.pregnancypartner;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.main.common.CommonCache;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <br/>类描述:
 *    设置宝宝信息（宝宝已出生：生日、性别）
 *    flag: "ChooseBabyStateAct" 注册过程中设置，成功后进入首页；"vaccine" 疫苗页修改，成功后返回 200/change
 */
public class SettingBabyInfoAct extends BaseActivity implements View.OnClickListener {

    private TextView birthday_tv;
    private RadioButton boy_rb;
    private Button confirm_btn;
    private LinearLayout progress_ll;
    private PreferenceUtil preferenceUtil;
    /**
     * Stays empty unless the launching intent carries flag; any value other than
     * ChooseBabyStateAct takes the result-returning path.
     */
    private String flag = "";
    private String format = "yyyy年MM月dd日";
    /** 宝宝生日，毫秒 */
    private Calendar birthday = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_b_setting_baby_info_act);
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("设置宝宝信息");
        preferenceUtil = PreferenceUtil.getInstance(this);
        if (getIntent().getStringExtra("flag") != null) {
            flag = getIntent().getStringExtra("flag");
        }
        birthday_tv = (TextView) findViewById(R.id.setting_baby_birthday_tv);
        boy_rb = (RadioButton) findViewById(R.id.setting_baby_boy_rb);
        RadioButton girl_rb = (RadioButton) findViewById(R.id.setting_baby_girl_rb);
        confirm_btn = (Button) findViewById(R.id.setting_baby_confirm_btn);
        progress_ll = (LinearLayout) findViewById(R.id.setting_baby_progress_ll);
        findViewById(R.id.setting_baby_birthday_rl).setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        // 已出生状态下带出已保存的生日和性别（生日以秒保存）
        if (!Tools.isStateOfPregnancy(this)) {
            try {
                // The stored value is in seconds; "0", a missing value or a non-number leaves the
                // birthday at the current time.
                long bb = Long.parseLong(preferenceUtil.getString("loginUser_bbbirthday", "0"));
                if (bb > 0) {
                    // Seconds become milliseconds, for example 1500000000 becomes 1500000000000.
                    birthday.setTimeInMillis(bb * 1000);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // "2" means girl; any other value leaves the radio buttons as the layout sets them.
            if ("2".equals(preferenceUtil.getString("sp_bbgender", ""))) {
                girl_rb.setChecked(true);
            }
        }
        showBirthday();
    }

    private void showBirthday() {
        birthday_tv.setText(new SimpleDateFormat(format).format(birthday.getTime()));
    }

    @Override
    public void onClick(View v) {
        if (v == confirm_btn) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(birthday.getTimeInMillis());
            // Copies the birthday and zeroes the time, so each calendar day always sends the same
            // value, its device-local midnight.
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            // Divided by 1000 for seconds; the boy button picks "1", otherwise "2".
            updateUserInfo(day.getTimeInMillis() / 1000 + "", boy_rb.isChecked() ? "1" : "2");
        } else if (v.getId() == R.id.setting_baby_birthday_rl) {
            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Only the date fields change; the time kept from before is zeroed when
                    // Confirm is pressed.
                    birthday.set(year, month, dayOfMonth);
                    showBirthday();
                }
            }, birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
            // 宝宝生日不能晚于今天
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            dialog.show();
        }
    }

    /**
     * 修改宝宝信息
     */
    private void updateUserInfo(String bbbirthday, String bbgender) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // type, postype and ub are fixed values sent with every update.
        map.put("type", "2");
        map.put("bbbirthday", bbbirthday);
        map.put("bbgender", bbgender);
        map.put("postype", "2");
        map.put("ub", "1");
        executorService.execute(new LmbRequestRunabel(this, 1, PregDefine.host + "/user/member/update", LmbRequestRunabel.POST, map, new LmbRequestCallBack() {
            public void onStart(int id) {
                progress_ll.setVisibility(View.VISIBLE);
            }

            public void onSuccess(int id, String url, Map<String, String> responseHeaders, String content) {
                try {
                    JSONObject dataJsonObj = new JSONObject(content);
                    String errCode = dataJsonObj.optString("ret");
                    String msg = dataJsonObj.optString("msg");
                    if ("0".equals(errCode)) {
                        showShortToast("修改成功");
                        // Local user data is updated before the refresh broadcasts are sent.
                        Tools.saveUserinfo(preferenceUtil, dataJsonObj.optJSONObject("data"));
                        LocalBroadcastManager.getInstance(SettingBabyInfoAct.this).sendBroadcast(new Intent("refresh_userinfo_detail"));
                        sendBroadcast(new Intent("baby_state_change"));
                        // Registration path: clears the new-user flag and tells other screens to
                        // close before the main screen opens.
                        if ("ChooseBabyStateAct".equals(flag)) {//注册过程中设置宝宝信息
                            CommonCache.isNewUser = false;
                            sendBroadcast(new Intent("close_all_activity"));
                            Intent intent = new Intent();
                            // NEW_TASK together with CLEAR_TASK replaces the whole back stack, so
                            // Back from MainAct cannot return to the registration screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//清空activity栈
                            intent.setClass(SettingBabyInfoAct.this, MainAct.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("change", true);
                            // Any other flag, including none, returns 200 with change=true to the
                            // caller.
                            setResult(200, intent);
                        }
                        finish();
                    } else {
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Hides the progress row after success, an error ret or a parse failure alike;
                    // on success finish has already been called.
                    progress_ll.setVisibility(View.GONE);
                }
            }

            public void onFault(int id, String url, String error) {
                // The screen stays open, so the user can press Confirm again.
                showShortToast(R.string.request_failed);
                progress_ll.setVisibility(View.GONE);
            }
        }));
    }
}
