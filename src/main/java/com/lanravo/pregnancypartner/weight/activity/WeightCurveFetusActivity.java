/*
 * Draws a full-screen fetal weight curve from a parcelable passed in as "data". onCreate turns its
 * three series into point lists: upper and lower range lines, recorded weights and estimated
 * weights. Each point's time is in days since conception, and the lists are handed to the curve
 * view. Tapping a recorded point shows its weight in grams in a popup above the point.
 */
package com.lanravo.pregnancypartner.weight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.entity.WeightCurveData;
import com.lanravo.entity.WeightCurveFetus;
import com.lanravo.preg.weight.curve.BabyCurvePointBean;
import com.lanravo.preg.weight.curve.BabyCurveView;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：胎儿体重全屏曲线图
*/
public class WeightCurveFetusActivity extends BaseActivity implements BabyCurveView.OnPointClick {

    @ViewInject(R.id.weight_curve_full_baby_curve) private BabyCurveView mCurve;// 曲线图
    @ViewInject(R.id.weight_curve_full_mother_title) private TextView mTitle;// 标题

    private WeightCurveFetus mCurveData = null;

    private PopupWindow pw = null;
    private TextView tv = null;

	/**
	 * One day in seconds, so rtime and conceivedday are treated as timestamps in seconds.
	 */
	private long oneDay = 24 * 60 * 60;
	private long oneWeek = 7 * oneDay;

    /**
     * The upper and lower range lines are filled in pairs from the same rows, so both lists always
     * have the same size.
     */
    private List<BabyCurvePointBean> mDayTopList = new ArrayList<BabyCurvePointBean>();
	private List<BabyCurvePointBean> mDayBottomList = new ArrayList<BabyCurvePointBean>();
	private List<BabyCurvePointBean> mDayCurvePointList = new ArrayList<BabyCurvePointBean>();// 真实数据
	private List<BabyCurvePointBean> mDayCurveEffectList = new ArrayList<BabyCurvePointBean>();// 预计数据

    /**
     * 跳转
     *
     * @param context
     * @param curve
     */
    public static void startInstance(Activity context, WeightCurveFetus curve) {
        Intent intent = new Intent(context, WeightCurveFetusActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", curve);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weight_curve_full_baby);
        ViewUtils.inject(this);

        // Every compute method reads this object, so it must be set before they run.
        mCurveData = getIntent().getParcelableExtra("data");

        // The popup is built before the listener is set, because pointClick uses tv and pw.
        initPopup();
        computTopAndBottomLinePoint();
        computRealData();
        computEffectData();
        mCurve.setPointClickListener(this);

        // The flag is true only when is_expected_record is exactly "1".
        mCurve.setDatas("1".equals(mCurveData.is_expected_record), 4800, 0, mDayTopList, mDayBottomList, mDayCurvePointList, mDayCurveEffectList);
    }

    @SuppressLint("InflateParams") private void initPopup(){
        View v= LayoutInflater.from(this).inflate(R.layout.popup_curve_point_view, null);
        tv = (TextView) v.findViewById(R.id.popup_curve_point_text);
        pw = new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pw.setContentView(v);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
	public void pointClick(int index, int x, int y) {
    	// index points into the recorded list, which keeps the order of weightData.
    	tv.setText(mDayCurvePointList.get(index).weight + "g");
    	int height = tv.getMeasuredHeight();
        int width = tv.getMeasuredWidth();
        // Measured sizes are 0 until the text view has been measured, so minimums of 65 and 100
        // pixels keep the first popup in a sensible place.
        height = Math.max(height, 65);
        width = Math.max(width, 100);
        if (pw != null){
        	// Centres the popup on x with its bottom 20 pixels above y. With x 300, y 500, width
        	// 100 and height 65, the left edge is 251 and the top is 415.
        	pw.showAtLocation(mCurve, Gravity.NO_GRAVITY, x - width / 2 + 1, y - height - 20);
        }
	}

    @OnClick({
            R.id.weight_curve_full_back
    }) @Override public void onClick(View v) {
        finish();
    }

    /**
     * 计算真实数据
     */
    private void computRealData() {
		mDayCurvePointList.clear();
		List<WeightCurveData> date = mCurveData.weightData;
		for (int i = 0; i < date.size(); i++) {
			BabyCurvePointBean top = new BabyCurvePointBean();
			top.weight = (Float.valueOf(date.get(i).weight));
			// Days since conception by integer division: a gap of 864000 seconds gives day 10, and
			// part days are dropped.
			top.time = (int) ((Long.valueOf(date.get(i).rtime) - mCurveData.conceivedday)/oneDay);
			mDayCurvePointList.add(top);
		}
	}

    /**
     * 计算预期数据
     */
    private void computEffectData() {
    	mDayCurveEffectList.clear();
    	List<WeightCurveData> date = mCurveData.BabyEstimateWeightData;
		for (int i = 0; i < date.size(); i++) {
			BabyCurvePointBean top = new BabyCurvePointBean();
			top.weight = (Float.valueOf(date.get(i).weight));
			// Same day conversion as for the recorded points, so both curves share one time axis.
			top.time = (int) ((Long.valueOf(date.get(i).rtime) - mCurveData.conceivedday)/oneDay);
			mDayCurveEffectList.add(top);
		}
	}

    /**
     * 计算上下临界线point
     */
	private void computTopAndBottomLinePoint() {
		mDayTopList.clear();
		mDayBottomList.clear();
		// Each row holds the time at index 0, the upper weight at 1 and the lower weight at 2; the
		// time is used as it is, truncated to an int.
		List<List<Float>> rang = mCurveData.BMIEstimateWeightData;
		for (int i = 0; i < rang.size(); i++) {
			List<Float> list = rang.get(i);
			BabyCurvePointBean top = new BabyCurvePointBean();
			BabyCurvePointBean bottom = new BabyCurvePointBean();
			bottom.time = top.time = list.get(0).intValue();
			top.weight = (list.get(1));
			bottom.weight = (list.get(2));
			mDayTopList.add(top);
			mDayBottomList.add(bottom);
		}
	}
}
