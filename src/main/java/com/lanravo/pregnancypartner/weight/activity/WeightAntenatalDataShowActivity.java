package com.lanravo.pregnancypartner.weight.activity;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.lanravo.utils.Tools;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.weight.FragmentController;
import com.lanravo.pregnancypartner.weight.fragment.WeightAntenatalDataShowBabyFragment;
import com.lanravo.pregnancypartner.weight.fragment.WeightAntenatalDataShowMotherFragment;
import com.lanravo.utils.AnalyticsEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the mother's and the baby's weight history as two fragments, switched by a radio group.
 * The add button opens the entry screen for the current tab. mIndex tracks the selected tab and
 * also serves as the request code passed to the entry screens, so onActivityResult can send each
 * result to the fragment of the same tab. Tab changes and add clicks also send an analytics event.
 */
public class WeightAntenatalDataShowActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final String KEY_BABY = "baby";
    public static final String KEY_MOTHER = "mother";

    @ViewInject(R.id.weight_antenatal_data_show_back)
    private ImageView mBackBtn;// 返回按钮
    @ViewInject(R.id.weight_antenatal_data_show_add)
    private ImageView mAddBtn;// 添加按钮

    /**
     * These values serve both as fragment positions in mList and as request codes.
     */
    private final int TYPE_MOTHER = 0;
    private final int TYPE_BABY = 1;
    private int mIndex = 0;

    /**
     * Order matters: mother at 0 and baby at 1 must match TYPE_MOTHER and TYPE_BABY, because
     * changeFragment receives mIndex.
     */
    private List<Fragment> mList = new ArrayList<Fragment>();
    private FragmentController mController = null;
    private WeightAntenatalDataShowMotherFragment mMotherFragment = null;
    private WeightAntenatalDataShowBabyFragment mBabyFragment = null;

    public static void startInstance(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, WeightAntenatalDataShowActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weight_antenatal_data_act);
        ViewUtils.inject(this);

        mMotherFragment = new WeightAntenatalDataShowMotherFragment();
        mBabyFragment = new WeightAntenatalDataShowBabyFragment();
        mList.add(mMotherFragment);
        mList.add(mBabyFragment);
        mController = new FragmentController(this, mList, R.id.weight_antenatal_data_show_content, false);
    }

    @OnRadioGroupCheckedChange(R.id.weight_antenatal_data_show_radioGroup)
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The left button selects the mother tab and logs "1"; any other id selects the baby tab
        // and logs "2".
        if (checkedId == R.id.weight_antenatal_data_show_btn_left){
            collectHistoryWeightData("1");
            mIndex = TYPE_MOTHER;
        }else {
            collectHistoryWeightData("2");
            mIndex = TYPE_BABY;
        }

        mController.changeFragment(mIndex);
    }

    /**
     * 体重记录页面数据收集
     */
    protected void collectHistoryWeightData(String tab){
        // The event is sent only when Tools.isEmpty rejects the tab; every caller here passes "1",
        // "2" or "3".
        if (!Tools.isEmpty(tab)) {
            HashMap<String, String> dataAnalyticMap = new HashMap<String, String>();
            dataAnalyticMap.put("toLSJL", tab);
            AnalyticsEvent.collectWeightData(WeightAntenatalDataShowActivity.this, "YQ10099", dataAnalyticMap);
        }
    }

    @OnClick({
            R.id.weight_antenatal_data_show_back,
            R.id.weight_antenatal_data_show_add
    })
    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            onBackPressed();
        } else if (v == mAddBtn) {
            collectHistoryWeightData("3");
            if (mIndex == TYPE_MOTHER) {
                // Adds this screen to the app's activity list, so the entry screen's onSuccess can
                // find it and remove it along with the rest when needed.
                App.instance.addActivity(this);
                // With mIndex 0 this calls the requestCode overload, which makes the entry screen
                // return a result; that result comes back with request code 0.
                WeightAntenatalDataEnteringMotherActivity.startInstance(this,mIndex);
            } else {
                WeightAntenatalDataEnteringBabyActivity.startInstance(this,mIndex);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 goes to the mother fragment and any other code to the baby fragment.
        if (requestCode == TYPE_MOTHER){
            mMotherFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            mBabyFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 宝宝体重历史：任意 Context 可启动 */
    public static void startInstance(Context context) {
        // Launches through Tools.startActivity for callers that hold only a Context.
        Intent intent = new Intent(context, WeightAntenatalDataShowActivity.class);
        Tools.startActivity(context, intent);
    }
}
