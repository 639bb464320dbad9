/*
 * Shows the user's notification switches and saves each change to the server. On creation it POSTs
 * a list request; `onSuccess` parses it into `mMode`, and `initView` draws the switches. Two
 * switch views change meaning with `isStateOfPregnancy`, for example inspection versus vaccine
 * reminders. A tap stores the key and its flipped value in `ckey`/`cvalue` and POSTs an update.
 * Only a successful reply writes that value into `mMode` and redraws the switch, so the screen
 * never shows an unsaved state.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.gson.ResponseResult;
import com.prirerix.home.quickening.FetalMovementRemindAct;
import com.prirerix.home.weight.manager.SetWeightNoticeActivity;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.utils.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

public class NotifycationSetting extends BaseActivity implements ErrorPagerView.OnButtonClickListener, View.OnClickListener {
    private static final String TAG = "NotifycationSetting";
    /**
     * Request kinds passed to `LmbRequestRunabel`; the callbacks branch on them to tell a list
     * load from an update.
     */
    private static final int TYPE_LIST = 0;
    private static final int TYPE_UPATE = 1;
    private ImageView chanjianBtn, tiandongBtn,ivWeekTaskRemind, zhuanjiaBtn, yingyangBtn;
    private TextView chanjianTV, tiandongTV,tvWeekTaskTitle;
    private ImageView ivFetusData, ivPostpartumRecord;
    private RelativeLayout rlFetusDataParent, rlPostpartumRecordParent;
    private LinearLayout progress_ll;
    private ErrorPagerView error_page_ll;
    protected View contentView;
    protected LinearLayout llContentView;
    /**
     * Server state of each switch as strings, "0" meaning off. It is null until the list loads.
     */
    private NotifyMode mMode;
    private TextView mFetalMovementRemind = null;
    private TextView txt_preg_weight_notice;
    /**
     * Decides which keys and labels the inspection and quickening switches stand for, and which
     * rows are shown.
     */
    private boolean isStateOfPregnancy;
    private LinearLayout llRemindLayoutParent;
    // 当前切换的提醒开关及其新值
    String ckey = null;
    String cvalue = null;

    public static void startNotifycationSetting(Context context) {
        Intent intent = new Intent(context, NotifycationSetting.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_notify_act);
        llContentView = (LinearLayout) findViewById(R.id.llContentView);
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("通知");
        // Views must be found before the error page's listener is set just below.
        viewUtils();

        error_page_ll.setOnButtonClickListener(this);
        requestData(TYPE_LIST);
        isStateOfPregnancy = Tools.isStateOfPregnancy(this);
    }

    private void viewUtils() {
        llRemindLayoutParent = (LinearLayout) findViewById(R.id.ll_remind_layout_parent);
        progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
        error_page_ll = (ErrorPagerView) findViewById(R.id.error_page_ll);
        chanjianBtn = (ImageView) findViewById(R.id.chanjianBtn);
        tiandongBtn = (ImageView) findViewById(R.id.tiandongBtn);
        ivWeekTaskRemind = (ImageView) findViewById(R.id.renwuBtn);
        tvWeekTaskTitle = (TextView) findViewById(R.id.tv_week_task_title);
        zhuanjiaBtn = (ImageView) findViewById(R.id.zhuanjiaBtn);
        yingyangBtn = (ImageView) findViewById(R.id.yingyangBtn);
        ivFetusData = (ImageView) findViewById(R.id.iv_fetus_data_switch);
        rlFetusDataParent = (RelativeLayout) findViewById(R.id.rl_fetus_data_parent);
        ivPostpartumRecord = (ImageView) findViewById(R.id.iv_record_postpartum_switch);
        rlPostpartumRecordParent = (RelativeLayout) findViewById(R.id.rl_record_postpartum_parent);
        chanjianTV = (TextView) findViewById(R.id.chanjianTV);
        tiandongTV = (TextView) findViewById(R.id.tiandongTV);
        mFetalMovementRemind = (TextView) findViewById(R.id.ll_remind_fetal_movement_for_28_week);
        txt_preg_weight_notice = (TextView) findViewById(R.id.txt_preg_weight_notice);
        chanjianBtn.setOnClickListener(this);
        tiandongBtn.setOnClickListener(this);
        ivWeekTaskRemind.setOnClickListener(this);
        zhuanjiaBtn.setOnClickListener(this);
        yingyangBtn.setOnClickListener(this);
        ivPostpartumRecord.setOnClickListener(this);
        ivFetusData.setOnClickListener(this);
        mFetalMovementRemind.setOnClickListener(this);
        txt_preg_weight_notice.setOnClickListener(this);
    }


    private void requestData(int type) {
        requestData(type, null, null);
    }

    /**
     * A list request sends no parameters. An update sends exactly one pair, the switch key mapped
     * to its new value. Both are POSTs to `PregDefine.host`.
     */
    private void requestData(int type, String ckey2, String cvalue2) {
        LinkedHashMap<String, String> para = new LinkedHashMap<String, String>();
        String reqUrl = null;
        if (type == TYPE_LIST) {
            reqUrl = PregDefine.host + "/preg/usersettings/list";
        } else if (type == TYPE_UPATE) {
            reqUrl = PregDefine.host + "/preg/usersettings/update";
            para.put(ckey2, cvalue2);
        }
        LmbRequestRunabel request = new LmbRequestRunabel(this, type, reqUrl, LmbRequestRunabel.POST, para, this);
        requestData(request);
    }

    public void onClick(View v) {
        // Taps before the list has loaded are ignored, since the current value to flip is unknown.
        if (mMode == null) {
            return;
        }
        if (v == ivPostpartumRecord) {// 产后
            ckey = "mother_weight_remind";
            // "0" becomes "1", and any other value, null included, becomes "0". For example,
            // `mother_weight_remind` "1" is sent as "0".
            cvalue = "0".equals(mMode.mother_weight_remind) ? "1" : "0";
        } else if (v == ivFetusData) {// 胎儿数据
            ckey = "fetus_weight_remind";
            cvalue = "0".equals(mMode.fetus_weight_remind) ? "1" : "0";
        } else if (v == chanjianBtn) {// 产检
            // The same view toggles `inspection_remind` during pregnancy and `vaccine_remind`
            // otherwise.
            if (isStateOfPregnancy) {
                ckey = "inspection_remind";
                cvalue = "0".equals(mMode.inspection_remind) ? "1" : "0";
            } else {
                ckey = "vaccine_remind";
                cvalue = "0".equals(mMode.vaccine_remind) ? "1" : "0";
            }
        } else if (v == tiandongBtn) {// 胎动
            if (isStateOfPregnancy) {
                ckey = "quickening_remind";
                cvalue = "0".equals(mMode.quickening_remind) ? "1" : "0";
            } else {
                ckey = "babyevaluation_remind";
                cvalue = "0".equals(mMode.babyevaluation_remind) ? "1" : "0";
            }
        } else if (v == ivWeekTaskRemind) {// 每周任务推送
            ckey = "week_task_remind";
            cvalue = "0".equals(mMode.week_task_remind) ? "1" : "0";
        } else if (v == zhuanjiaBtn) {// 专家文章
            ckey = "export_read_remind";
            cvalue = "0".equals(mMode.export_read_remind) ? "1" : "0";
        } else if (v == yingyangBtn) {// 营养周
            ckey = "nutrition_week_remind";
            cvalue = "0".equals(mMode.nutrition_week_remind) ? "1" : "0";
        } else if (v == mFetalMovementRemind) {
            // 胎动提醒设置
            FetalMovementRemindAct.startInstance(this);
            // These two entries open other screens and return before any update is sent.
            return;
        } else if (v == txt_preg_weight_notice) { // 孕期记录 体重
            SetWeightNoticeActivity.startSetWeightNoticeActivity(this);
            return;
        }
        // `ckey`/`cvalue` stay in fields so `updateRemindSwitchView` knows what to apply once the
        // server confirms. A second tap before the reply overwrites them.
        requestData(TYPE_UPATE, ckey, cvalue);
    }

    /**
     * Requires `mMode`, so it runs only after a successful list load. During pregnancy it shows
     * the task layout and the fetus data row, and shows the fetal movement entry only if
     * `show_quickening_setting` is "1". Otherwise it hides the task layout, the fetus row and the
     * fetal movement entry. The week task switch and the whole switch area are shown either way.
     */
    private void initView() {
        if (isStateOfPregnancy) {
            setSlidImage(chanjianBtn, mMode.inspection_remind);
            setSlidImage(tiandongBtn, mMode.quickening_remind);
            chanjianTV.setText("产检日前一天提醒");
            tiandongTV.setText("28周后每周数胎动提醒");

            findViewById(R.id.setting_notify_act_task_layout).setVisibility(View.VISIBLE);
            tvWeekTaskTitle.setText("孕期每周任务推送");

            rlFetusDataParent.setVisibility(View.VISIBLE);
            rlPostpartumRecordParent.setVisibility(View.GONE);
            setSlidImage(ivFetusData, mMode.fetus_weight_remind);
            if ("1".equals(mMode.show_quickening_setting)) {
                mFetalMovementRemind.setVisibility(View.VISIBLE);
            } else {
                mFetalMovementRemind.setVisibility(View.GONE);
            }
        } else {
            mFetalMovementRemind.setVisibility(View.GONE);
            setSlidImage(chanjianBtn, mMode.vaccine_remind);
            setSlidImage(tiandongBtn, mMode.babyevaluation_remind);
            chanjianTV.setText("疫苗接种日前一天提醒");
            tiandongTV.setText("记录宝宝成长数据提醒");
            findViewById(R.id.setting_notify_act_task_layout).setVisibility(View.GONE);

            tvWeekTaskTitle.setText("辣妈每周任务推送");
            rlFetusDataParent.setVisibility(View.GONE);

            rlPostpartumRecordParent.setVisibility(View.GONE);
            setSlidImage(ivPostpartumRecord, mMode.mother_weight_remind);
        }
        setSlidImage(ivWeekTaskRemind, mMode.week_task_remind);
        llRemindLayoutParent.setVisibility(View.VISIBLE);
    }

    /**
     * Only "0" draws the off image; "1", null or any other value draws it on. This matches
     * `onClick`, where a null value shown as on is sent as "0".
     */
    private void setSlidImage(ImageView view, String showVal) {
        if ("0".equals(showVal)) {
            view.setBackgroundResource(R.drawable.switch_off);
        } else {
            view.setBackgroundResource(R.drawable.switch_on);
        }
    }

    /**
     * Retry from the error page hides it and reloads the list.
     */
    public void onButtonClickListener() {
        error_page_ll.setVisibility(View.GONE);
        requestData(TYPE_LIST);
    }

    public void onStart(int type) {
        progress_ll.setVisibility(View.VISIBLE);
    }

    /**
     * A failed update only hides the progress view, and `mMode` is untouched, so the switch keeps
     * its old image. A failed list load shows the no-network page.
     */
    public void onFault(int type, String url, String error) {
        progress_ll.setVisibility(View.GONE);
        if (type == TYPE_UPATE) {
            return;
        }
        error_page_ll.showNotNetWorkError();
    }

    /**
     * Every reply is parsed as `ResponseResult<NotifyMode>`. An update reply only has `ret` and
     * `msg` read. A null parse result does nothing beyond hiding the progress view.
     */
    public void onSuccess(int type, String url, Map<String, String> headers, String response) {
        progress_ll.setVisibility(View.GONE);
        ResponseResult result = new Gson().fromJson(response, new TypeToken<ResponseResult<NotifyMode>>() {}.getType());
        if (result != null) {
            if (type == TYPE_LIST) {
                if ("0".equals(result.ret)) {
                    mMode = (NotifyMode) result.data;
                    initView();
                } else {
                    Toast.makeText(this, result.msg, Toast.LENGTH_SHORT).show();
                }
            } else if (TYPE_UPATE == type) {
                if ("0".equals(result.ret)) {//若为0,则更新本地数据
                    updateRemindSwitchView();
                } else {
                    Toast.makeText(this, result.msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, result.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新提醒开关状态
     */
    private void updateRemindSwitchView() {
        // Applies the value stored by the last tap. `mother_weight_remind` is redrawn only outside
        // pregnancy, the only state where `initView` draws that switch.
        if ("vaccine_remind".equals(ckey)) {//疫苗接种日前一天提醒
            mMode.vaccine_remind = cvalue;
            setSlidImage(chanjianBtn, mMode.vaccine_remind);
        } else if ("quickening_remind".equals(ckey)) {//数胎动提醒
            mMode.quickening_remind = cvalue;
            setSlidImage(tiandongBtn, mMode.quickening_remind);
        } else if ("week_task_remind".equals(ckey)) {//每周任务推送
            mMode.week_task_remind = cvalue;
            setSlidImage(ivWeekTaskRemind, mMode.week_task_remind);
        } else if ("export_read_remind".equals(ckey)) {//专家文章
            mMode.export_read_remind = cvalue;
            setSlidImage(zhuanjiaBtn, mMode.export_read_remind);
        } else if ("nutrition_week_remind".equals(ckey)) {//每周营养提醒
            mMode.nutrition_week_remind = cvalue;
            setSlidImage(yingyangBtn, mMode.nutrition_week_remind);
        } else if ("inspection_remind".equals(ckey)) {//产检提醒
            mMode.inspection_remind = cvalue;
            setSlidImage(chanjianBtn, mMode.inspection_remind);
        } else if ("babyevaluation_remind".equals(ckey)) {//记录宝宝成长数据提醒
            mMode.babyevaluation_remind = cvalue;
            setSlidImage(tiandongBtn, mMode.babyevaluation_remind);
        } else if ("fetus_weight_remind".equals(ckey)) {//胎儿数据记录提醒
            mMode.fetus_weight_remind = cvalue;
            setSlidImage(ivFetusData, mMode.fetus_weight_remind);
        } else if ("mother_weight_remind".equals(ckey)) {//产后体重记录提醒
            mMode.mother_weight_remind = cvalue;
            if (!isStateOfPregnancy) {
                setSlidImage(ivPostpartumRecord, mMode.mother_weight_remind);
            }
        }
    }

    /**
     * Gson target for the list reply's `data`. Each field is a switch value where "0" means off.
     */
    private class NotifyMode {
        public String daily_task_remind;
        public String week_task_remind;
        public String babyevaluation_remind;
        public String fetus_weight_remind;
        public String mother_weight_remind;
        public String nutrition_week_remind;
        public String export_read_remind;
        public String quickening_remind;
        public String inspection_remind;
        public String vaccine_remind;
        public String show_quickening_setting;
    }


}
