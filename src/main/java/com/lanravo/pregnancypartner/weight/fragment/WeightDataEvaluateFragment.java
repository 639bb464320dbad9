/*
 * Loads and shows a pregnant mother's weight evaluation, her weight-gain curve and the fetus
 * weight-estimate curve, all through one fragment. Each request goes through
 * HttpCacheUtil.doMd5Get with this fragment as callback and an int tag, and onSuccess and
 * onException dispatch on that tag. The evaluation response sets mEvaluating and picks between a
 * BMI-warning layout and the normal mother and expert cards. The two curve panels load lazily when
 * expanded and cache their data until the next reload. The isReupload and isRequestCurve flags
 * decide when onResume and the expand buttons go back to the network.
 */
package com.lanravo.pregnancypartner.weight.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.entity.WeightCurveData;
import com.lanravo.entity.WeightCurveFetus;
import com.lanravo.entity.WeightCurveMother;
import com.lanravo.entity.WeightCurveMotherInfo;
import com.lanravo.entity.WeightEvaluating;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.prirerix.home.widget.view.GifView;
import com.lanravo.preg.weight.SelectWeightDialog;
import com.lanravo.preg.weight.curve.CurveViewPointBean;
import com.lanravo.preg.weight.curve.StationaryChartView;
import com.lanravo.preg.weight.others.EmojiProgress;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.weight.WeightMainLoadingPlugin;
import com.lanravo.pregnancypartner.weight.WeightPromptViewPlugin;
import com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringBabyActivity;
import com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity;
import com.lanravo.pregnancypartner.weight.activity.WeightCurveFetusActivity;
import com.lanravo.pregnancypartner.weight.activity.WeightCurveMotherActivity;
import com.lanravo.pregnancypartner.weight.activity.WeightEnteringBluetoothActivity;
import com.lanravo.pregnancypartner.weight.activity.WeightMainActivity;
import com.lanravo.utils.Define;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives the choice from the add-weight dialog through onWeightDialogItemClick. onSuccess
 * and onException appear to be overrides called by the HTTP layer.
 */
public class WeightDataEvaluateFragment extends WeightDataCollectBaseFragment implements SelectWeightDialog.WeightDialogItemClickListener {
    @ViewInject(R.id.weight_data_evaluate_bmi_error_bmi)
    private TextView mMotherBmi;
    @ViewInject(R.id.weight_data_evaluate_bmi_error_description)
    private TextView mMotherBmiDescription;
    @ViewInject(R.id.weight_data_fragment_bmi_mother)
    private LinearLayout mMotherBmiLayout;
    @ViewInject(R.id.weight_data_fragment_baby_open)
    private FrameLayout mBabyOpen;
    @ViewInject(R.id.weight_data_fragment_mother_open_text)
    private TextView mMotherOpenText;
    @ViewInject(R.id.weight_data_fragment_baby_open_layout)
    private FrameLayout mBabyOpenLayout;
    @ViewInject(R.id.weight_data_fragment_baby_open_text)
    private TextView mBabyOpenText;
    @ViewInject(R.id.weight_data_evaluate_bmi_error_record_weight)
    private TextView mMotherBmiRecord;
    @ViewInject(R.id.weight_data_evaluate_bmi_error_weight)
    private TextView mMotherBmiWeight;
    /**
     * 体重评估数据
     */
    private final int type_weight_data = 1001;
    /**
     * 妈妈体重曲线数据
     */
    private final int type_curve_mother_data = 1002;
    /**
     * 宝宝预估体重曲线数据
     */
    private final int type_curve_baby_data = 1003;
    /**
     * One loading plugin per card (mother, baby, expert). reloadData starts all three, and the
     * evaluation response stops all three together, with success or with error.
     */
    private WeightMainLoadingPlugin mMotherLoad = null;
    private WeightMainLoadingPlugin mBabyLoad = null;
    private WeightMainLoadingPlugin mExpertLoad = null;
    /**
     * 获取到的基本体重数据
     */
    private WeightEvaluating mEvaluating = null;
    // 妈妈体重数据曲线
    @ViewInject(R.id.weight_data_fragment_curve_mother)
    private StationaryChartView mCurveMother;
    // 宝宝预测曲线
    @ViewInject(R.id.weight_data_fragment_curve_baby)
    private StationaryChartView mCurveBaby;
    /**
     * Cached curve responses, set only when their request returns ret "0". They are passed to the
     * full-screen curve activities on click, so they may still be null if the panel was never
     * expanded.
     */
    private WeightCurveMother mCurveMotherData = null;
    private WeightCurveFetus mCurveBabyData = null;

    /**
     * Both lengths are in seconds (604800 and 86400). They are added directly to conceivedday and
     * rtime, so those values must use the same unit.
     */
    private long oneWeek = 7 * 24 * 60 * 60;
    private long oneDay = 24 * 60 * 60;

    // 是否需要重新加载并显示数据
    private boolean isReupload = true;

    /**
     * Hold the mother chart's week span and segment count between calls to setCurveMother. When a
     * curve arrives with no weight points, the values from the last call are reused (initially 4
     * weeks in 1 segment).
     */
    private int motherMaxWeek = 4;
    private int motherContainNum = 1;
    /**
     * True after each reloadData until the matching curve response succeeds. While true, expanding
     * a panel fetches again instead of showing the cached curve.
     */
    private boolean isRequestCurveMother = false;
    private boolean isRequestCurveBaby = false;
    // 选择添加体重方式的对话框
    private SelectWeightDialog mSelectWeight = null;


    /**
     * 妈妈体重状况数据
     */

    @ViewInject(R.id.weight_data_fragment_mother_content)
    private LinearLayout mContentMother;
    @ViewInject(R.id.weight_data_fragment_mother_weight)
    private TextView mMotherWeight;
    @ViewInject(R.id.weight_data_fragment_mother_unit)
    private TextView mMotherUnit;
    @ViewInject(R.id.weight_data_fragment_mother_weight_range)
    private TextView mMotherRange;
    @ViewInject(R.id.weight_data_fragment_mother_state)
    private TextView mMotherState;
    @ViewInject(R.id.weight_data_fragment_mother_open)
    private FrameLayout mMotherOpen;
    @ViewInject(R.id.weight_data_fragment_mother_add)
    private TextView mMotherAdd;
    @ViewInject(R.id.weight_data_fragment_mother_description)
    private TextView mMotherDescription;
    @ViewInject(R.id.weight_data_fragment_total_gain)
    private EmojiProgress mTotalGain;
    @ViewInject(R.id.weight_data_fragment_week_gain)
    private EmojiProgress mWeekGain;
    /**
     * 宝宝反馈数据
     */
    @ViewInject(R.id.weight_data_fragment_baby_content)
    private LinearLayout mContentBaby;
    @ViewInject(R.id.weight_data_fragment_baby_description)
    private TextView mBabyDescription;
    @ViewInject(R.id.weight_data_fragment_baby_add)
    private TextView mBabyAdd;
    @ViewInject(R.id.weight_data_evaluate_baby_image)
    private ImageView mBabyImage;
    @ViewInject(R.id.weight_data_evaluate_baby_weight)
    private TextView mBabyWeight;
    @ViewInject(R.id.weight_data_evaluate_baby_weight_unit)
    private TextView mBabyWeightUnit;
    @ViewInject(R.id.weight_data_evaluate_baby_date)
    private TextView mBabyDate;

    // 专家建议列表
    @ViewInject(R.id.weight_data_fragment_expert_suggest)
    private LinearLayout mContentExpert;

    @ViewInject(R.id.weight_data_evaluate_baby_weight_title)
    private TextView mBabyWeightTitle;


    // 展开后的体重分析内容
    @ViewInject(R.id.weight_data_evaluate_open_mother_bmi)
    private TextView mOpenMotherBMI;
    @ViewInject(R.id.weight_data_evaluate_open_mother_state)
    private TextView mOpenMotherState;
    @ViewInject(R.id.weight_data_evaluate_open_mother_info)
    private TextView mOpenMotherInfo;
    @ViewInject(R.id.weight_data_evaluate_open_mother_icon)
    private ImageView mOpenMotherIcon;
    @ViewInject(R.id.weight_data_evaluate_open_total_state)
    private TextView mOpenMotherTotalState;
    @ViewInject(R.id.weight_data_evaluate_open_week_state)
    private TextView mOpenMotherWeekState;
    @ViewInject(R.id.weight_data_evaluate_open_baby_layout)
    private LinearLayout mOpenBabyLayout;
    @ViewInject(R.id.weight_data_fragment_baby_open_loading)
    private GifView mLoadingOpenBaby;
    @ViewInject(R.id.weight_data_fragment_mother_open_loading)
    private GifView mLoadingOpenMother;
    @ViewInject(R.id.weight_data_evaluate_open_baby_full_screen)
    private TextView mOpenBabyFullScreen;
    @ViewInject(R.id.weight_data_evaluate_open_mother_full_screen)
    private TextView mOpenMotherFullScreen;
    @ViewInject(R.id.weight_data_evaluate_open_mother_layout)
    private LinearLayout mOpenMotherLayout;

    private WeightMainActivity mContainerActivity = null;

    /**
     * A null bundle leaves the fragment's arguments unset rather than setting an empty Bundle.
     */
    public static WeightDataEvaluateFragment instanceFragment(Bundle bundle) {
        WeightDataEvaluateFragment datasFrag = new WeightDataEvaluateFragment();
        if (null != bundle) {
            datasFrag.setArguments(bundle);
        }

        return datasFrag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a WeightMainActivity; any other activity makes this cast throw.
        // reloadData and onSuccess use its no-data view and its diet-and-exercise toggles.
        mContainerActivity = (WeightMainActivity) activity;
    }

    private WeightPromptViewPlugin mPromptExpert = null;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // xUtils injection must run before any @ViewInject field is touched. The plugins and
        // typefaces below rely on the fields filled here.
        View view = inflater.inflate(R.layout.weight_data_evaluate_fragment, null);
        ViewUtils.inject(this, view);
        // Each plugin wraps a loading area of this layout. Its mLoadingReLoad view is compared in
        // onClick, so tapping reload there calls reloadData.
        mMotherLoad = new WeightMainLoadingPlugin(getActivity(), this, view.findViewById(R.id.weight_data_fragment_loading_mother));
        mBabyLoad = new WeightMainLoadingPlugin(getActivity(), this, view.findViewById(R.id.weight_data_fragment_loading_baby));
        mExpertLoad = new WeightMainLoadingPlugin(getActivity(), this, view.findViewById(R.id.weight_data_fragment_loading_expert));
        mPromptExpert = new WeightPromptViewPlugin(mActivity, view.findViewById(R.id.weight_data_expert_prompt));
        mActivity = getActivity();
        mSelectWeight = new SelectWeightDialog(mActivity);
        mSelectWeight.setClickListener(this);
        mMotherWeight.setTypeface(Define.WeightTypeface);
        mMotherUnit.setTypeface(Define.WeightTypeface);
        mBabyWeight.setTypeface(Define.WeightTypeface);
        mBabyDate.setTypeface(Define.WeightTypeface);
        mBabyWeightTitle.setTypeface(Define.WeightTypeface);
        mMotherBmiWeight.setTypeface(Define.WeightTypeface);
        // Zeroed progress bars until openMotherData supplies real status, gain and bounds, or
        // setContentNull resets them.
        mTotalGain.setData("0", "0", "0", "0");
        mWeekGain.setData("0", "0", "0", "0");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isReupload starts true, so the first resume always loads. reloadData clears it, and
        // later resumes reload only after setReupload has been called.
        if (isReupload) {
            reloadData();
            // A curve panel left expanded is refreshed too. Its toggle button is hidden behind the
            // small loading animation until the curve response or its failure restores it.
            if (View.VISIBLE == mOpenMotherLayout.getVisibility()) {
                mLoadingOpenMother.setVisibility(View.VISIBLE);
                mMotherOpen.setVisibility(View.INVISIBLE);
                mLoadingOpenMother.setMovieResource(R.drawable.weight_load_small);
                Map<String, String> map = new HashMap<String, String>();
                HttpCacheUtil.getInstance().doMd5Get(type_curve_mother_data, "https://open.scaleapp.example/smartscale-statistics/weightData", this, map);
            }
            if (View.VISIBLE == mOpenBabyLayout.getVisibility()) {
                mLoadingOpenBaby.setVisibility(View.VISIBLE);
                mBabyOpen.setVisibility(View.INVISIBLE);
                mLoadingOpenBaby.setMovieResource(R.drawable.weight_load_small);
                Map<String, String> map = new HashMap<String, String>();
                HttpCacheUtil.getInstance().doMd5Get(type_curve_baby_data, "https://open.scaleapp.example/smartscale-statistics/fetusWeightData", this, map);
            }
        }
    }


    /**
     * 重新加载本页面的数据
     */
    private void reloadData() {
        //设置并且隐藏没有数据页面
        mContainerActivity.mNoDataScroll.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<String, String>();
        // The response comes back tagged type_weight_data and is handled in onSuccess. An empty
        // parameter map is sent.
        HttpCacheUtil.getInstance().doMd5Get(type_weight_data, "https://open.scaleapp.example/smartscale-user/getUserInfo", this, map);
        // Clearing isReupload stops the next onResume from reloading again. Marking both curves
        // stale makes the next expand fetch fresh curve data.
        isReupload = false;
        isRequestCurveMother = true;
        isRequestCurveBaby = true;
        // 在没有获取到数据之前,先把所有的数据隐藏掉
        mContentMother.setVisibility(View.GONE);
        mContentBaby.setVisibility(View.GONE);
        mContentExpert.setVisibility(View.GONE);
        // 加载的时候先显示加载中
        mMotherLoad.start();
        mBabyLoad.start();
        mExpertLoad.start();
    }

    /**
     * 点击事件处理
     */

    @OnClick({R.id.weight_data_fragment_mother_add, R.id.weight_data_fragment_baby_add,
            R.id.weight_data_fragment_curve_mother, R.id.weight_data_fragment_mother_open, R.id.weight_data_fragment_baby_open,
            R.id.weight_data_fragment_curve_baby, R.id.weight_data_evaluate_open_baby_full_screen, R.id.weight_data_evaluate_open_mother_full_screen})
    @Override
    public void onClick(View v) {
        // Views are matched by identity against the injected fields. Every branch except the
        // dialog and reload ones first reports a fixed code through collectWeightData, then starts
        // an activity or toggles a panel.
        if (v == mMotherAdd) {
            // 妈妈添加体重数据信息
            mSelectWeight.show();
        } else if (v == mBabyAdd) {
            // 宝宝体重更新按钮
            collectWeightData("6");
            // Opens the fetus data entry screen with no result handling here. Fresh data shows
            // only if something later calls setReupload before onResume.
            WeightAntenatalDataEnteringBabyActivity.startInstance(mActivity);
        } else if (v == mCurveMother || v == mOpenMotherFullScreen) {
            collectWeightData("4");
            // 妈妈当前的曲线
            WeightCurveMotherActivity.startInstance(mActivity, mCurveMotherData);
        } else if (v == mCurveBaby || v == mOpenBabyFullScreen) {
            collectWeightData("8");
            // 宝宝当前曲线
            WeightCurveFetusActivity.startInstance(mActivity, mCurveBabyData);
        } else if (v == mMotherOpen) {
            // 展开或收起妈妈曲线数据
            if (View.VISIBLE == mOpenMotherLayout.getVisibility()) {
                // 隐藏
                mOpenMotherLayout.setVisibility(View.GONE);
                mMotherOpenText.setText("体重分析");
                collectWeightData("3");

            } else {
                // 请求曲线数据并且显示
                collectWeightData("5");
                // Network is skipped only when a curve from the current load cycle is cached. In
                // that case the panel opens at once without redrawing the chart.
                if (isRequestCurveMother || null == mCurveMotherData) {
                    mLoadingOpenMother.setVisibility(View.VISIBLE);
                    mLoadingOpenMother.setMovieResource(R.drawable.weight_load_small);
                    mMotherOpen.setVisibility(View.INVISIBLE);
                    Map<String, String> map = new HashMap<String, String>();
                    HttpCacheUtil.getInstance().doMd5Get(type_curve_mother_data, "https://open.scaleapp.example/smartscale-statistics/weightData", this, map);
                } else {
                    // 直接显示数据
                    mOpenMotherLayout.setVisibility(View.VISIBLE);
                    mMotherOpenText.setText("收起");
                }
            }
        } else if (v == mBabyOpen) {
            // 展开或收起宝宝曲线数据
            if (View.VISIBLE == mOpenBabyLayout.getVisibility()) {
                // 隐藏
                collectWeightData("9");
                mOpenBabyLayout.setVisibility(View.GONE);
                mBabyOpenText.setText("估重分析");
            } else {
                collectWeightData("7");
                // 请求曲线数据并且显示
                if (isRequestCurveBaby || null == mCurveBabyData) {
                    // Same lazy pattern as the mother panel. The loading animation replaces the
                    // toggle, and the panel becomes visible only when the curve response succeeds.
                    mLoadingOpenBaby.setVisibility(View.VISIBLE);
                    mBabyOpen.setVisibility(View.INVISIBLE);
                    mLoadingOpenBaby.setMovieResource(R.drawable.weight_load_small);
                    Map<String, String> map = new HashMap<String, String>();
                    HttpCacheUtil.getInstance().doMd5Get(type_curve_baby_data, "https://open.scaleapp.example/smartscale-statistics/fetusWeightData", this, map);
                } else {
                    // 直接使用数据
                    mBabyOpenText.setText("收起");
                    mOpenBabyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == mMotherLoad.mLoadingReLoad || v == mBabyLoad.mLoadingReLoad || v == mExpertLoad.mLoadingReLoad) {
            // 加载失败后重新加载本页面的数据
            reloadData();
        }
    }

    @Override
    public void onWeightDialogItemClick(int index) {
        App.instance.addActivity(getActivity());
        // Index 0 is the Bluetooth scale entry. Every other index falls through to manual
        // mother-weight entry.
        if (index == 0) {
            // 通过蓝牙连接秤
            collectWeightData("1");
            WeightEnteringBluetoothActivity.startInstance(getActivity(), true);
        } else {
            // 手动输入妈妈数据
            collectWeightData("2");
            WeightAntenatalDataEnteringMotherActivity.startInstance(mActivity);
        }
    }

    /**
     * Only raises the flag; the reload itself happens on the next onResume.
     */
    public void setReupload() {
        isReupload = true;
    }


    @Override
    public void onException(HttpResponse result) {
        showShortToast(R.string.request_failed);
        // A failed evaluation stops all three loaders in their error state, which exposes their
        // reload views, and hides the expert prompt. A failed curve only brings back the panel's
        // toggle button, leaving the panel collapsed.
        if (result.type == type_weight_data) {
            mMotherLoad.stopForError();
            mBabyLoad.stopForError();
            mExpertLoad.stopForError();
            mPromptExpert.gone();
        } else if (result.type == type_curve_mother_data) {
            mLoadingOpenMother.setVisibility(View.GONE);
            mMotherOpen.setVisibility(View.VISIBLE);
        } else if (result.type == type_curve_baby_data) {
            mLoadingOpenBaby.setVisibility(View.GONE);
            mBabyOpen.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onSuccess(HttpResponse responseInfo) {
        super.onSuccess(responseInfo);
        // Any exception while parsing or binding is reported as a failed request, and views
        // changed before the throw keep their new state.
        try {
            // Loaders stop and the cards become visible before the body is parsed. A parse failure
            // therefore still leaves the cards shown, and the catch below then switches the
            // loaders to their error state.
            if (responseInfo.type == type_weight_data) {
                // 显示所有的数据
                mContentMother.setVisibility(View.VISIBLE);
                mContentBaby.setVisibility(View.VISIBLE);
                mContentExpert.setVisibility(View.VISIBLE);
                mMotherLoad.stopForSuccess();
                mBabyLoad.stopForSuccess();
                mExpertLoad.stopForSuccess();
                LmbRequestResult<WeightEvaluating> result = GsonDealWith.parseLmbResult(
                        responseInfo.result, WeightEvaluating.class);
                // ret "0" carries data, "-4" means the user has no records yet, and any other
                // value shows the server's msg with the cards left as they are.
                if ("0".equals(result.ret)) {
                    // 有数据,根据BMI类型决定显示内容
                    mEvaluating = result.data;
                    ((WeightMainActivity) getActivity()).refreshHealthIcon(mEvaluating.haveHealthIconLable);
                    // bmiBodyType "-1" or "3" replaces the mother and expert cards with the BMI
                    // warning layout and hides diet and exercise. Every other value, including
                    // null, takes the normal branch. The baby card is filled in both cases.
                    if ("-1".equals(mEvaluating.bmiBodyType) || "3".equals(mEvaluating.bmiBodyType)) {
                        // 1.显示BMI有一定的问题
                        mContainerActivity.hideDietAndExercise();
                        setBmiError();
                        mMotherBmiLayout.setVisibility(View.VISIBLE);
                        mContentMother.setVisibility(View.GONE);
                        mContentExpert.setVisibility(View.GONE);
                    } else {
                        mContainerActivity.showDietAndExercise();
                        // 2.BMI正常,显示下面的曲线以及数据
                        mContentMother.setVisibility(View.VISIBLE);
                        mContentExpert.setVisibility(View.VISIBLE);
                        mMotherBmiLayout.setVisibility(View.GONE);
                        mPromptExpert.gone();
                        // 设置母亲以及专家的具体数据
                        setMotherAndExpertData();
                    }
                    // 设置腹中胎儿数据
                    setBabyData();
                    // Hidden here again because reloadData hid it only before the request; the
                    // "-4" branch below is what shows it.
                    mContainerActivity.mNoDataScroll.setVisibility(View.GONE);
                } else if ("-4".equals(result.ret)) {
                    // Puts placeholder values in the mother card and zeroed progress bars, then
                    // shows the activity's no-data view over the page.
                    setContentNull();
                    //没有数据,设置各个界面显示的体重为0
                    mContainerActivity.mNoDataScroll.setVisibility(View.VISIBLE);
                } else {
                    showShortToast(result.msg);
                }
            } else if (responseInfo.type == type_curve_mother_data) {
                // 加载完毕
                mLoadingOpenMother.setVisibility(View.GONE);
                mMotherOpen.setVisibility(View.VISIBLE);

                // The mother curve response: on ret "0" the panel opens, the data is cached and
                // the stale flag is cleared before the chart is drawn.
                LmbRequestResult<WeightCurveMother> curveMother = GsonDealWith.parseLmbResult(responseInfo.result, WeightCurveMother.class);
                if ("0".equals(curveMother.ret)) {
                    mOpenMotherLayout.setVisibility(View.VISIBLE);
                    // Cleared only on success, so a failed or non-zero response keeps the next
                    // expand fetching again.
                    isRequestCurveMother = false;
                    mCurveMotherData = curveMother.data;
                    mMotherOpenText.setText("收起");
                    // 根据时间节点进行排序
                    Collections.sort(mCurveMotherData.weightData, new Comparator<WeightCurveData>() {
                        @Override
                        public int compare(WeightCurveData lhs, WeightCurveData rhs) {
                            // Sorts by rtime as strings, ascending. setCurveMother takes the last
                            // element as the latest point, which holds as long as all rtime
                            // strings have the same number of digits.
                            return lhs.rtime.compareTo(rhs.rtime);
                        }
                    });
                    // 使用延迟加载视图
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs about 200 ms later on the looper of the thread that received
                            // the response, after the expanded layout was made visible.
                            // openMotherData also reads mEvaluating, so it is skipped until the
                            // evaluation has loaded.
                            if (null != mEvaluating) {
                                openMotherData();
                            }
                            // Runs after the panel became visible in this same response branch.
                            // The chart is drawn even when openMotherData was skipped.
                            setCurveMother(mCurveMotherData);
                        }
                    }, 200);
                } else {
                    showShortToast(curveMother.msg);
                }
            } else if (responseInfo.type == type_curve_baby_data) {
                mLoadingOpenBaby.setVisibility(View.GONE);
                mBabyOpen.setVisibility(View.VISIBLE);
                // Mirrors the mother branch for the fetus curve; there is no text panel to fill,
                // only the chart.
                LmbRequestResult<WeightCurveFetus> curveBaby = GsonDealWith.parseLmbResult(responseInfo.result, WeightCurveFetus.class);
                if ("0".equals(curveBaby.ret)) {
                    mBabyOpenText.setText("收起");
                    mOpenBabyLayout.setVisibility(View.VISIBLE);
                    isRequestCurveBaby = false;
                    mCurveBabyData = curveBaby.data;
                    // 根据时间节点进行排序
                    Collections.sort(mCurveBabyData.weightData, new Comparator<WeightCurveData>() {
                        @Override
                        public int compare(WeightCurveData lhs, WeightCurveData rhs) {
                            // Same string ordering of rtime as the mother curve, so setCurveBaby's
                            // last point is the latest one.
                            return lhs.rtime.compareTo(rhs.rtime);
                        }
                    });
                    // 设置界面显示
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Drawn through the same delayed post as the mother chart, about 200
                            // ms after the panel is shown.
                            setCurveBaby(mCurveBabyData);
                        }
                    }, 200);
                } else {
                    showShortToast(curveBaby.msg);
                }

            }
        } catch (Exception e) {
            onException(responseInfo);
        }
    }

    @SuppressLint("InflateParams")
    private void setMotherAndExpertData() {
        //设置接口里面返回的体重以及体重状态
        mMotherWeight.setText(mEvaluating.lastWeight);
        // The unit label may have been hidden by setContentNull on an earlier empty result, so it
        // is shown again.
        mMotherUnit.setVisibility(View.VISIBLE);
        mMotherRange.setText(mEvaluating.theoryMmWeightRange);
        mMotherDescription.setText(Html.fromHtml(mEvaluating.motherAdviceDesc));
        String totalState = mEvaluating.totalGainStatus;
        // totalGainStatus "-1", "0" and "1" map to the labels shown. Any other value leaves the
        // previous label and background in place.
        if ("-1".equals(totalState)) {
            mMotherState.setBackgroundResource(R.drawable.weight_state_lower);
            mMotherState.setText("偏低");
        } else if ("0".equals(totalState)) {
            mMotherState.setBackgroundResource(R.drawable.weight_state_normal);
            mMotherState.setText("正常");
        } else if ("1".equals(totalState)) {
            mMotherState.setBackgroundResource(R.drawable.weight_state_lower);
            mMotherState.setText("偏高");
        }

        // 当前显示专家建议
        if (!TextUtils.isEmpty(mEvaluating.pregEarly) && "1".equals(mEvaluating.pregEarly)) {
            // pregEarly "1" shows only the first expert advice line in the prompt view. An empty
            // expertAdviceDesc list throws there, and onSuccess's catch then reports the
            // evaluation as failed.
            mContentExpert.setVisibility(View.GONE);
            mPromptExpert.show();
            mPromptExpert.setImage(R.drawable.weight_expert_prompt_defualt);
            mPromptExpert.setTitle("今日专家建议");
            mPromptExpert.setDescribe(mEvaluating.expertAdviceDesc.get(0));
        } else {
            mPromptExpert.gone();
            mContentExpert.setVisibility(View.VISIBLE);
            // Rebuilt from scratch on each evaluation load so repeated loads do not stack items.
            // Items are numbered from 1, padded with spaces: " 1 ", " 2 ", and so on.
            mContentExpert.removeAllViews();
            for (int i = 0; i < mEvaluating.expertAdviceDesc.size(); i++) {
                View itemView = LayoutInflater.from(mActivity).inflate(R.layout.weight_data_evaluate_expert_suggest_item, null);
                TextView num = (TextView) itemView.findViewById(R.id.weight_expert_suggest_item_num);
                TextView content = (TextView) itemView.findViewById(R.id.weight_expert_suggest_item_content);
                num.setText(" " + String.valueOf(i + 1) + " ");
                content.setText(mEvaluating.expertAdviceDesc.get(i));
                mContentExpert.addView(itemView);
            }
        }
    }

    private void setBabyData() {
        // 设置当前宝宝的体重
        mBabyWeight.setText(mEvaluating.fetusWeight);
        // A first character in '0'..'9' is treated as a numeric weight (24sp, no padding, unit
        // shown). Otherwise the value is shown as 15sp text with an 8dp top offset and no unit,
        // e.g. "123" versus a wording. An empty fetusWeight makes charAt(0) throw, which onSuccess
        // reports as a failed load.
        if ((mEvaluating.fetusWeight.charAt(0) >= '0') && mEvaluating.fetusWeight.charAt(0) <= '9') {
            mBabyWeight.setTextSize(24);
            mBabyWeight.setPadding(0, 0, 0, 0);
            mBabyWeightUnit.setVisibility(View.VISIBLE);
        } else {
            mBabyWeight.setTextSize(15);
            // Converts 8dp to pixels with the current display density before using it as top
            // padding.
            mBabyWeight.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()), 0, 0);
            mBabyWeightUnit.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mEvaluating.babyAdviceDesc)) {
            mBabyDescription.setText(Html.fromHtml(mEvaluating.babyAdviceDesc));
        }
        if (!TextUtils.isEmpty(mEvaluating.fetusWeightTip)) {
            mBabyWeightTitle.setText(mEvaluating.fetusWeightTip);
        }
        if (!TextUtils.isEmpty(mEvaluating.babyIcon)) {
            imageLoader.displayImage(mEvaluating.babyIcon, mBabyImage);
        }
        if (!TextUtils.isEmpty(mEvaluating.babyExpectedDays)) {
            mBabyDate.setText(mEvaluating.babyExpectedDays);
        }
        // fetusLineDisplay "1" is the only value that shows the fetus curve toggle; null or
        // anything else hides it.
        if ("1".equals(mEvaluating.fetusLineDisplay)) {
            mBabyOpenLayout.setVisibility(View.VISIBLE);
        } else {
            mBabyOpenLayout.setVisibility(View.GONE);
        }
    }

    private void setBmiError() {
        // Each text field is updated only when the server sent a value, so empty fields keep
        // whatever was shown before.
        if (!TextUtils.isEmpty(mEvaluating.lastWeight)) {
            mMotherBmiWeight.setText(mEvaluating.lastWeight);
        }
        if (!TextUtils.isEmpty(mEvaluating.antenatalWeight)) {
            StringBuilder sb = new StringBuilder("孕前体重：");
            sb.append(mEvaluating.antenatalWeight).append("kg");
            mMotherBmiRecord.setText(sb.toString());
        }
        if (!TextUtils.isEmpty(mEvaluating.bmi)) {
            String bmi = mEvaluating.bmi;
            mMotherBmi.setText("孕前BMI：" + bmi);
        }
        if (!TextUtils.isEmpty(mEvaluating.motherAdviceDesc)) {
            mMotherBmiDescription.setText(Html.fromHtml(mEvaluating.motherAdviceDesc));
        }
        // The warning prompt is shown even when abnormalAdviceDesc is empty, with the caution
        // image.
        mPromptExpert.show();
        mPromptExpert.setImage(R.drawable.weight_caution);
        mPromptExpert.setDescribe(mEvaluating.abnormalAdviceDesc);
    }


    /**
     * 妈妈曲线界面显示
     */
    private void openMotherData() {
        // Requires mCurveMotherData from the curve response and mEvaluating from the evaluation
        // response. The mother curve runnable calls this only when mEvaluating is set.
        WeightCurveMotherInfo info = mCurveMotherData.motherInfo;
        if (!TextUtils.isEmpty(info.face)) {
            imageLoader.displayImage(info.face, mOpenMotherIcon);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(info.age).append(" | ").append(info.height).append("cm | 孕前体重：").append(info.weight).append("kg");
        mOpenMotherInfo.setText(sb.toString());
        mOpenMotherBMI.setText("孕前BMI: " + info.bmi);
        mOpenMotherState.setText(info.bmi_status);

        // Total and weekly status use the same "-1"/"0"/"1" codes. Weekly states read as slow,
        // normal and fast; unknown codes leave the previous text and colour.
        String totalState = mEvaluating.totalGainStatus;
        if ("-1".equals(totalState)) {
            mOpenMotherTotalState.setTextColor(getResources().getColor(R.color.weight_text_oringe));
            mOpenMotherTotalState.setText("偏低");
        } else if ("0".equals(totalState)) {
            mOpenMotherTotalState.setTextColor(getResources().getColor(R.color.weight_text_color));
            mOpenMotherTotalState.setText("正常");
        } else if ("1".equals(totalState)) {
            mOpenMotherTotalState.setTextColor(getResources().getColor(R.color.weight_text_oringe));
            mOpenMotherTotalState.setText("偏高");
        }

        String weekState = mEvaluating.weekGainStatus;
        if ("-1".equals(weekState)) {
            mOpenMotherWeekState.setTextColor(getResources().getColor(R.color.weight_text_oringe));
            mOpenMotherWeekState.setText("过缓");
        } else if ("0".equals(weekState)) {
            mOpenMotherWeekState.setTextColor(getResources().getColor(R.color.weight_text_color));
            mOpenMotherWeekState.setText("正常");
        } else if ("1".equals(weekState)) {
            mOpenMotherWeekState.setTextColor(getResources().getColor(R.color.weight_text_oringe));
            mOpenMotherWeekState.setText("过快");
        }
        // Each bar gets its status code, the actual gain and the lower and upper bounds from the
        // evaluation. These replace the zero placeholders set in onCreateView or setContentNull.
        mTotalGain.setData(totalState, mEvaluating.totalGain, mEvaluating.pregLowerGainWeight, mEvaluating.pregUpperGainWeight);
        mWeekGain.setData(weekState, mEvaluating.weekGainWeight, mEvaluating.weekLowerGainWeight, mEvaluating.weekUpperGainWeight);
    }

    /**
     * 没有数据时显示的默认内容
     */
    private void setContentNull() {
        // Only the mother weight and the two progress bars are reset; the baby and expert views
        // keep earlier content.
        mMotherWeight.setText("无");
        mMotherUnit.setVisibility(View.GONE);
        mTotalGain.setData("0", "0", "0", "0");
        mWeekGain.setData("0", "0", "0", "0");
    }


    /**
     * @param curve 妈妈的体重曲线数据
     */
    private void setCurveMother(WeightCurveMother curve) {
        // The week span comes from the time between conception and the last sorted record, padded
        // and rounded by computeWeekAndContainNum. Both the recorded points and the estimate band
        // are laid out over that span.
        long startTime = curve.conceivedday;
        if ((curve != null && curve.weightData != null) && curve.weightData.size() > 0) {
            // 最后一个记录点与起始时间的时间差
            long deltTime = Long.valueOf(curve.weightData.get(curve.weightData.size() - 1).rtime) - startTime;
            // The result is stored in the fields so the no-data branch below can reuse the latest
            // span.
            int[] result = computeWeekAndContainNum(startTime, deltTime);
            motherMaxWeek = result[0];
            motherContainNum = result[1];
            // 各个点的体重数据
            List<CurveViewPointBean> data = computeData(motherMaxWeek, startTime, curve.weightData);
            // 预估的体重范围数据
            Object[] computeNormal = computeNormal(motherMaxWeek, startTime, curve.BMIEstimateWeightData);
            @SuppressWarnings("unchecked")
            List<CurveViewPointBean> estimateTop = (List<CurveViewPointBean>) computeNormal[0];
            @SuppressWarnings("unchecked")
            List<CurveViewPointBean> estimateBottom = (List<CurveViewPointBean>) computeNormal[1];
            // The first argument false selects the mother chart mode; setCurveBaby passes true
            // with the same argument order.
            mCurveMother.setDatas(false, curve.maxGain, curve.minGain, motherContainNum, data, estimateTop, estimateBottom);
        } else {
            // 没有体重记录时只显示预估范围
            Object[] computeNormal = computeNormal(motherMaxWeek, startTime, curve.BMIEstimateWeightData);
            @SuppressWarnings("unchecked")
            List<CurveViewPointBean> estimateTop = (List<CurveViewPointBean>) computeNormal[0];
            @SuppressWarnings("unchecked")
            List<CurveViewPointBean> estimateBottom = (List<CurveViewPointBean>) computeNormal[1];
            // Draws only the estimate band with null data points, over the week span from the
            // previous call (initially 4 weeks, 1 segment).
            mCurveMother.setDatas(false, curve.maxGain, curve.minGain, motherContainNum, null, estimateTop, estimateBottom);
        }

    }

    private void setCurveBaby(WeightCurveFetus curve) {

        /**
         * 宝宝的曲线数据
         */
        long startTime = curve.conceivedday;
        // Default span when there are no fetus points: 44 weeks in 11 segments, the same cap
        // computeWeekAndContainNum applies above 40 weeks.
        int maxWeek = 44;
        if ((curve != null && curve.weightData != null) && curve.weightData.size() > 0) {
            // 最后一个记录点与起始时间的时间差
            long deltTime = Long.valueOf(curve.weightData.get(curve.weightData.size() - 1).rtime) - startTime;
            // The segment count stays local here, unlike the mother chart, so nothing carries over
            // between fetus curve loads.
            int[] result = computeWeekAndContainNum(startTime, deltTime);
            maxWeek = result[0];
            int containNum = result[1];
            // 各个点的体重数据
            List<CurveViewPointBean> data = computeData(maxWeek, startTime, curve.weightData);
            // 预估的体重范围数据
            Object[] computeNormal = computeNormal(maxWeek, startTime, curve.BMIEstimateWeightData);
            @SuppressWarnings("unchecked")
            List<CurveViewPointBean> estimateTop = (List<CurveViewPointBean>) computeNormal[0];
            @SuppressWarnings("unchecked")
            List<CurveViewPointBean> estimateBottom = (List<CurveViewPointBean>) computeNormal[1];
            mCurveBaby.setDatas(true, curve.maxGain, curve.minGain, containNum, data, estimateTop, estimateBottom);
        } else {
            // 如果所有的为空,则默认取最大的周数以及最大的段数
            Object[] computeNormal = computeNormal(maxWeek, startTime, curve.BMIEstimateWeightData);
            @SuppressWarnings("unchecked")
            List<CurveViewPointBean> estimateTop = (List<CurveViewPointBean>) computeNormal[0];
            @SuppressWarnings("unchecked")
            List<CurveViewPointBean> estimateBottom = (List<CurveViewPointBean>) computeNormal[1];
            // 11 segments of 4 weeks matches the 44-week default span.
            mCurveBaby.setDatas(true, curve.maxGain, curve.minGain, 11, null, estimateTop, estimateBottom);
        }
    }

    /***
     *
     * @param startTime 开始时间
     * @param deltTime  时间差
     * @return 最大周数以及需要显示的段数
     */
    private int[] computeWeekAndContainNum(long startTime, long deltTime) {
        // 时间差换算为周数,不足一周按一周计算
        int maxWeek = (int) (deltTime / oneWeek);
        // Any leftover seconds count as a full week. Example: 10 weeks plus 1 day gives 10, then
        // 11.
        if (deltTime % oneWeek != 0) {
            maxWeek++;
        }
        // Spans under 4 weeks, including a zero or negative deltTime, are widened to one 4-week
        // segment.
        if (maxWeek < 4) {
            maxWeek = 4;
        }
        int containNum = maxWeek / 4;
        // Rounds the week count up to a multiple of 4. Example: 11 weeks gives containNum 2, then
        // 3, and maxWeek 12, so the result is {12, 3}; exactly 8 weeks gives {8, 2}.
        if (maxWeek % 4 != 0) {
            containNum++;
            maxWeek = containNum * 4;
        }
        // 周数大于40周的时候
        if (maxWeek > 40) {
            // Any rounded span above 40 weeks (44, 48, ...) is capped at 44 weeks in 11 segments.
            maxWeek = 44;
            containNum = 11;
        }

        return new int[]{maxWeek, containNum};
    }

    /**
     * @param maxWeek     最大的周数
     * @param startTime   开始的当前的时间点
     * @param weightData  体重曲线数据
     * @return 返回值的CurveViewPointBean的List类型
     */
    private List<CurveViewPointBean> computeData(int maxWeek, long startTime, List<WeightCurveData> weightData) {
        // The returned list has maxWeek * 7 + 1 entries: one leading default bean, then one point
        // per day. Example: 4 weeks gives 29 entries.
        List<CurveViewPointBean> data = new ArrayList<CurveViewPointBean>();
        data.add(new CurveViewPointBean());
        for (int i = 0; i < maxWeek * 7; i++) {
            CurveViewPointBean chart = new CurveViewPointBean();
            // -10000 marks a day with no record. Every day starts with it and keeps it unless a
            // record matches.
            chart.weight = "-10000";
            chart.time = (i + 1) * oneDay + startTime;
            for (WeightCurveData weight : weightData) {
                // A record is placed only when its rtime equals exactly startTime plus a whole
                // number of days, counted from day 1. Records between those instants are not
                // drawn, and when two records share a time the later one in the list wins. The
                // gain string is parsed as a float and written back as text.
                if (Long.valueOf(weight.rtime) == chart.time) {
                    chart.weight = String.valueOf(Float.valueOf(weight.gain));
                }
            }
            data.add(chart);
        }
        return data;
    }

    /**
     *
     * @param maxWeek 最大周数
     * @param startTime 起始时间
     * @param estimateWeightData  预估体重曲线数据
     * @return  返回预估体重的上下边距
     */
    private Object[] computeNormal(int maxWeek, long startTime, List<List<Float>> estimateWeightData) {

        //  返回的预估的上边值
        List<CurveViewPointBean> estimateTop = new ArrayList<CurveViewPointBean>();
        //  返回的预估的下边值
        List<CurveViewPointBean> estimateBottom = new ArrayList<CurveViewPointBean>();
        // Both band lists start with the same leading default bean, keeping them index-aligned
        // with the list from computeData.
        estimateTop.add(new CurveViewPointBean());
        estimateBottom.add(new CurveViewPointBean());
        // Each day point gets its bound only if some estimate row lands exactly on that day's
        // time. All other days keep the -10000 no-value marker.
        for (int i = 0; i < maxWeek * 7; i++) {
            CurveViewPointBean pointTop = new CurveViewPointBean();
            CurveViewPointBean pointBottom = new CurveViewPointBean();
            pointBottom.weight = "-10000";
            pointTop.weight = "-10000";
            pointTop.time = pointBottom.time = (i + 1) * oneDay + startTime;
            for (List<Float> estimate : estimateWeightData) {
                // Each row is read as [week, lower, upper]. The week is converted to seconds after
                // startTime, so week w matches day index 7w - 1. Example: week 4 is 28 days after
                // start, which is i = 27.
                long da = (long) (estimate.get(0) * (double) oneWeek + startTime);
                if (da == pointTop.time) {
                    // Index 2 is the upper bound and index 1 the lower; a later matching row
                    // overwrites an earlier one for the same day.
                    pointTop.weight = String.valueOf(estimate.get(2));
                    pointBottom.weight = String.valueOf(estimate.get(1));
                }
            }
            estimateTop.add(pointTop);
            estimateBottom.add(pointBottom);
        }
        // 按第一个预估点的周数补充空白点
        int STEPS = 6;
        // Appends 7 (STEPS + 1) blank beans to the end of both lists for each whole week before
        // the first row's week. Example: a first row at week 13 gives 12 × 7 = 84 extra points. An
        // empty estimate list makes get(0) throw, and this code runs inside the delayed Runnable,
        // outside onSuccess's try block.
        for (int i = 1; i < estimateWeightData.get(0).get(0); i++) {
            for (int j = 0; j <= STEPS; j++) {
                CurveViewPointBean beanTop = new CurveViewPointBean();
                beanTop.weight = "-10000";
                estimateTop.add(beanTop);
                // The same bean object is added to both lists, so the padding beans are shared
                // between the top and bottom band.
                estimateBottom.add(beanTop);
            }
        }
        return new Object[]{estimateTop, estimateBottom};
    }
}
