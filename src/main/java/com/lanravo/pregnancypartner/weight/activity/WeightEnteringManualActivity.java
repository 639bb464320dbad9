/*
 * Lets the user pick a weight by rotating a dial plate and then save it, in one of two modes
 * chosen by isRecordData. When not recording, saving stores the weight and upload type in
 * preferences and opens WeightRecordActivity. When recording, saving uploads the weight, and
 * onSuccess stores the date and entry type, refreshes App and opens WeightMainActivity. The save
 * button stays unclickable until the first onRotate call sets mWeight. The more button either
 * finishes the screen or shows a lazily built popup whose two entries route back through onClick,
 * and each path logs an analytics click point through collectManualData.
 */
package com.lanravo.pregnancypartner.weight.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.preg.weight.plate.ManualDialPlateView;
import com.lanravo.preg.weight.plate.TouchDialPlateView;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.weight.WeightPreferenceKeys;
import com.lanravo.utils.AnalyticsEvent;
import com.lanravo.utils.DateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 手动输入重量
 */
public class WeightEnteringManualActivity extends BaseActivity implements TouchDialPlateView.OnRotateListener, PopupWindow.OnDismissListener {
    /**
     * Sent as the "type" request parameter and stored as the measure type, so both save paths tag
     * the weight the same way.
     */
    public static final String UPLOAD_TYPE = "1";
    @ViewInject(R.id.weight_manual_entering_back)
    private ImageView mBackBtn;
    @ViewInject(R.id.weight_manual_entering_buy)
    private TextView mMore;
    @ViewInject(R.id.weight_manual_entering_plate)
    private ManualDialPlateView mPlate;
    @ViewInject(R.id.weight_manual_entering_save_text)
    private TextView mPointerText;
    @ViewInject(R.id.weight_manual_entering_save_btn)
    private TextView mSaveBtn;
    /**
     * Last value reported by the dial; it stays 0 until onRotate runs, which is why saving starts
     * disabled.
     */
    private float mWeight = 0;
    /**
     * Picks between the local save-then-record flow and a direct upload; it comes from the launch
     * extra and onResume can only turn it on, never off.
     */
    private boolean isRecordData = false;

    /**
     * Built by createPopup on the first tap of the more button and reused afterwards; manual and
     * history are its two entries and stay null until then.
     */
    private PopupWindow pw = null;
    private TextView manual = null;
    private TextView history = null;

    /**
     * 启动该activity
     *
     * @param context      上下文
     * @param isRecordData 是否在记录数据
     */
    public static void startInstance(Activity context, boolean isRecordData) {
        Intent localIntent = new Intent();
        localIntent.setClass(context, WeightEnteringManualActivity.class);
        // The extra key must match the one read back in onCreate.
        localIntent.putExtra("isRecordData", isRecordData);
        context.startActivity(localIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weight_manual_entering_act);
        ViewUtils.inject(this);
        // Blocks saving until the dial has reported a value, so the initial 0 cannot be stored or
        // uploaded.
        mSaveBtn.setClickable(false);
        mPlate.setRotateListener(this);
        if (getIntent() != null) {
            // A missing extra defaults to false, which selects the preference-based flow.
            isRecordData = getIntent().getBooleanExtra("isRecordData", false);
        }
        if (isRecordData) {
            mMore.setText("更多");
        } else {
            mMore.setText("智能称重");
        }
    }

    @Override
    public void onRotate(float value) {
        // Every rotation overwrites the weight, so the last position before save wins.
        mWeight = value;
        mSaveBtn.setClickable(true);
        mSaveBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.weight_manual_btn_save_selector));
        if (!isRecordData) {
            mSaveBtn.setText("保存并设置孕前信息");
            mPointerText.setVisibility(View.INVISIBLE);
        } else {
            mSaveBtn.setText("保存录入");
            mPointerText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only upgrades false to true: once preferences show a recorded weight, for example after
        // returning from WeightRecordActivity, saving switches to the upload path.
        if (!isRecordData)
            isRecordData = preferenceUtil.getBoolean(WeightPreferenceKeys.WeightHaveRecord, false);
        // Labels are refreshed only after the dial has been turned; before that the button keeps
        // its layout text and stays disabled.
        if (mSaveBtn.isClickable()) {
            if (!isRecordData) {
                mSaveBtn.setText("保存并设置孕前信息");
                mPointerText.setVisibility(View.INVISIBLE);
            } else {
                mSaveBtn.setText("保存录入");
                mPointerText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    @OnClick({R.id.weight_manual_entering_back, R.id.weight_manual_entering_buy, R.id.weight_manual_entering_save_btn})
    public void onClick(View v) {
        // Compares view identity; manual and history are null before the popup exists, so those
        // branches can only match taps inside the popup.
        if (v == mBackBtn) {
            finish();
        } else if (v == mMore) {
            if (isRecordData) {
                if (pw == null) {
                    createPopup();
                }
                // Converts 100dp to pixels; the negative x offset moves the popup that far left of
                // the more button.
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
                pw.showAsDropDown(mMore, -width, 0);

                // Dims the whole window to 0.3 while the popup shows; onDismiss, registered in
                // createPopup, sets it back to 1.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.3f; // 设置透明度
                getWindow().setAttributes(params);
            } else {
                finish();
                collectManualData("2");
            }
        } else if (v == manual) {
            // The popup must be dismissed so onDismiss restores the window alpha before this
            // screen closes.
            pw.dismiss();
            collectManualData("3");
            finish();
        } else if (v == history) {
            // Registers this activity with App before opening the history screen, and leaves it
            // open underneath.
            App.instance.addActivity(this);
            pw.dismiss();
            collectManualData("2");
            WeightAntenatalDataShowActivity.startInstance(this);
        } else if (v == mSaveBtn) {
            if (!isRecordData) {
                // The weight is stored as text, so 55.5f is saved as "55.5".
                preferenceUtil.saveString(WeightPreferenceKeys.Weight_Measure_Data, String.valueOf(mWeight));
                preferenceUtil.saveString(WeightPreferenceKeys.Weight_Measure_Type, UPLOAD_TYPE);
                App.instance.addActivity(this);
                WeightRecordActivity.startInstance(this);
            } else {
                loadingDialog.show();
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", UPLOAD_TYPE);
                params.put("weight", String.valueOf(mWeight));
                // The reply arrives in onSuccess or onException; the loading dialog shown above is
                // dismissed in both.
                HttpCacheUtil.getInstance().doMd5Get(0, "https://open.api.example/smartscale-user/recordWeight", this, params);// 上传测量数据
            }
            // Logged as click point 1 in both modes as soon as save is tapped, before any upload
            // result is known.
            collectManualData("1");
        }
    }

    private void createPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.weight_bluetooth_more_popup, null);
        manual = (TextView) popupView.findViewById(R.id.weight_bluetooth_more_popup_manual);
        history = (TextView) popupView.findViewById(R.id.weight_bluetooth_more_popup_history);
        manual.setText("智能称重");
        manual.setOnClickListener(this);
        history.setOnClickListener(this);
        pw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and given a background drawable, so taps outside close the
        // popup and fire onDismiss.
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(this);
        pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    @Override
    public void onException(HttpResponse result) {
        showShortToast("呀！数据上传失败了！请检查网络连接^_^");
        loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(HttpResponse responseInfo) {
        loadingDialog.dismiss();
        LmbRequestResult<String> jsonBean = GsonDealWith.parseLmbResult(responseInfo.result);
        // Only ret "0" counts as success; any other value shows the server message and keeps the
        // user on this screen so they can save again.
        if ("0".equals(jsonBean.ret)) {
            showShortToast("恭喜你数据上传成功咯^_^");
            // Stores today's date as a yyyyMMdd string and marks the entry type as "1".
            preferenceUtil.saveString(WeightPreferenceKeys.WeightDay, DateUtil.getStringDate("yyyyMMdd"));
            preferenceUtil.saveString(WeightPreferenceKeys.WeightEnteringtype, "1");
            App.instance.refreshAll();
            App.instance.addActivity(this);
            WeightMainActivity.startInstance(this);
            finish();
        } else {
            showShortToast(jsonBean.msg);
        }
    }

    /**
     * The mode picks the event: YQ10091 with key toYYQSD when recording, YQ10090 with key toWYQSD
     * otherwise; the value is the click point passed in.
     */
    private void collectManualData(String clickPoint) {// 1.保存 2.点击更多里面的智能称重体重历史 3.点击更多里面的智能称重
        HashMap<String, String> dataAnalyticMap = new HashMap<String, String>();

        if (isRecordData) {
            dataAnalyticMap.put("toYYQSD", clickPoint);//1.保存 2.点击更多里面的智能称重体重历史 3.点击更多里面的智能称重
            AnalyticsEvent.collectWeightData(this, "YQ10091", dataAnalyticMap);
        } else {
            dataAnalyticMap.put("toWYQSD", clickPoint);//1.保存 2.点击更多里面的智能称重体重历史 3.点击更多里面的智能称重
            AnalyticsEvent.collectWeightData(this, "YQ10090", dataAnalyticMap);
        }
    }
}
