/*
 * Shows full-screen pregnancy weight-gain curves, with a bottom radio group switching between a
 * week curve and a day curve. onCreate reads the WeightCurveMother passed by startInstance and
 * expands its weekly BMI range rows into daily upper and lower bands. It then builds 294 daily
 * points labelled by date and filled from recorded gains, splits them into runs of recorded and
 * missing days, and fills missing days between two records linearly. Both curve views receive the
 * same three lists after a 100 ms delay, and tapping a point opens a popup with its value in kg.
 */
package com.lanravo.pregnancypartner.weight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.lanravo.entity.WeightCurveData;
import com.lanravo.entity.WeightCurveMother;
import com.lanravo.utils.Tools;
import com.lanravo.preg.weight.MathUtil;
import com.lanravo.preg.weight.curve.BaseCurveView;
import com.lanravo.preg.weight.curve.CurveViewDay;
import com.lanravo.preg.weight.curve.CurveViewPointBean;
import com.lanravo.preg.weight.curve.CurveViewWeek;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.AnalyticsEvent;
import com.lanravo.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全新妈妈的体重管理全屏状态下界面
 */
public class WeightCurveMotherActivity extends BaseActivity implements BaseCurveView.PointClickListener, RadioGroup.OnCheckedChangeListener{
		
	/** 存放curve图上所需要的数据 */
	private WeightCurveMother mCurveData = null;
	
	/** 底部的RadioGroup的控件 */
	@ViewInject(R.id.weight_curve_full_mother_radio_group)
	private RadioGroup mRadioGroup = null;
	@ViewInject(R.id.weight_curve_full_mother_radio_1)
	private RadioButton mRadioButton1 = null;
	@ViewInject(R.id.weight_curve_full_mother_radio_2)
	private RadioButton mRadioButton2 = null;
	
	/** 下面两个是曲线图的 */
	@ViewInject(R.id.weight_curve_full_mother_week)
	private CurveViewWeek mWeekCurve = null;
	@ViewInject(R.id.weight_curve_full_mother_day)
	private CurveViewDay mDayCurve = null;
	
	/** 浮层显示 */
	private PopupWindow pw = null;
	private TextView tv = null;
	
	/** 一星期的秒数  */
	private long oneWeek = 604800;
	/**
	 * Length of one day in seconds; conceivedday and each record's rtime are in the same unit, so
	 * day i sits at conceivedday + (i-1)*86400.
	 */
	private long oneDay = 86400;
	
	/** 曲线所需要的数据 */
	private List<CurveViewPointBean> mDayTopList = new ArrayList<CurveViewPointBean>();
	/**
	 * mDayTopList and mDayBottomList hold the upper and lower band points built by
	 * computDayTopAndBottomLinePoint, one per day.
	 */
	private List<CurveViewPointBean> mDayBottomList = new ArrayList<CurveViewPointBean>();
	/**
	 * One point per day for 294 days; weight is the string "-10000" for days with neither a record
	 * nor an interpolated value.
	 */
	private List<CurveViewPointBean> mDayCurvePointList = new ArrayList<CurveViewPointBean>();
	
	/** 求空标志 */
	private List<List<Integer>> sub = new ArrayList<List<Integer>>();
	
	/** 去显示的静态方法 */
	public static void startInstance(final Activity context,WeightCurveMother curve){
		// The curve travels as a Parcelable under the key "data", the same key onCreate reads
		// back.
		Intent intent = new Intent(context,WeightCurveMotherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", curve);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_curve_full_mother);
		ViewUtils.inject(this);
		mRadioGroup.setVisibility(View.VISIBLE);
		
		/** 初始化一些参数 */
		mCurveData = getIntent().getParcelableExtra("data");
		mDayCurve.setPointClickListener(this);
		mWeekCurve.setPointClickListener(this);
		initPopup();
		
		/** 开始计算对应的Day and Week的曲线数据 */
		computDayTopAndBottomLinePoint();
		// Order matters: showDayCurve fills mDayCurvePointList, dividePointIndex reads it into
		// sub, and computeNoWeightPoint uses sub to fill gaps. Only the week curve is fed here;
		// the day curve gets its data when the day button is chosen.
		showDayCurve();
		dividePointIndex();
		computeNoWeightPoint();
		showWeekData();
	}
	
	/** 显示日曲线数据 */
	private void showDayData(){
		// The update is posted 100 ms later on a Handler of the calling UI thread, so setDatas
		// runs after the current callback returns; the day and week views receive identical lists.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mDayCurve.setDatas(mCurveData.maxGain, mCurveData.minGain, mDayCurvePointList,
						mDayTopList, mDayBottomList);
			}
		}, 100);
	}
	
	/** 显示周数据 */
	private void showWeekData(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mWeekCurve.setDatas(mCurveData.maxGain, mCurveData.minGain, mDayCurvePointList,
						mDayTopList, mDayBottomList);
			}
		}, 100);
	}
	
	/** 设置浮层显示图 */
	@SuppressLint("InflateParams")
	private void initPopup(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.popup_curve_point_view, null);
		tv = (TextView) v.findViewById(R.id.popup_curve_point_text);
		tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscreen_mother));
		// A non-null background is set below because PopupWindow on older Android releases only
		// dismisses on outside touches when it has one.
		pw = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
		pw.setFocusable(true);//设置pw可以获得焦点
        pw.setOutsideTouchable(true);//设置点击pw外部区域，pw消失
        //设置pw的透明度  
        pw.setBackgroundDrawable(new BitmapDrawable());  
	}
	
	/** 回调函数 */
	@Override
	public void pointClick(int index, String value, int x, int y) {
		tv.setText(value+"kg");
		// The measured size can still be 0 before the popup has been laid out, so it is floored at
		// 95 by 65 px. The popup is then centred on x with its bottom 20 px above y. For x=300,
		// y=400 with both floors, it lands at (253, 315).
		int height = tv.getMeasuredHeight();
		int width = tv.getMeasuredWidth();
		height = Math.max(height, 65);
		width = Math.max(width, 95);
		if (pw != null) {
			// mDayCurve only supplies the window for showAtLocation; with NO_GRAVITY the offsets
			// are window coordinates, so week-curve taps are placed the same way.
			pw.showAtLocation(mDayCurve, Gravity.NO_GRAVITY, x - width / 2,
					y - height - 20);
		}
	}
	
	/** 底边的RadioGroup的点击事件 */
	@Override
	@OnRadioGroupCheckedChange(R.id.weight_curve_full_mother_radio_group)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Radio 2 selects the day curve and reports "1"; any other id selects the week curve and
		// reports "2". Each branch resets the checked state, background and text colour of both
		// buttons and re-posts the data.
		if(checkedId == R.id.weight_curve_full_mother_radio_2){
			mRadioButton1.setChecked(false);
			mRadioButton2.setChecked(true);
     		mRadioButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscreen_normal));
     		mRadioButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscreen_selected));
     		mRadioButton1.setTextColor(getResources().getColor(R.color.black));
     		mRadioButton2.setTextColor(getResources().getColor(R.color.white));
     		mDayCurve.setVisibility(View.VISIBLE);
     		mWeekCurve.setVisibility(View.GONE);
     		showDayData();
     		collectWeightCurveData("1");
		}else{
			mRadioButton1.setChecked(true);
     		mRadioButton2.setChecked(false);
			mRadioButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscreen_selected));
     		mRadioButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscreen_normal));
     		mRadioButton1.setTextColor(getResources().getColor(R.color.white));
     		mRadioButton2.setTextColor(getResources().getColor(R.color.black));
     		mDayCurve.setVisibility(View.GONE);
			mWeekCurve.setVisibility(View.VISIBLE);
     		showWeekData();
     		collectWeightCurveData("2");
		}
	}
	
	/** 进行点击事件的统计 */
	protected void collectWeightCurveData(String value) {
		// Empty values send no event.
		if(Tools.isEmpty(value)){
			return;
		}
		HashMap<String, String> dataAnalyticMap = new HashMap<String, String>();
		dataAnalyticMap.put("toZZDT", value);
		AnalyticsEvent.collectWeightData(this, "YQ10098", dataAnalyticMap);
	}

	/** 按钮的点击事件 */
	@Override
	@OnClick({R.id.weight_curve_full_mother_back})
	public void onClick(View v) {
		finish();
	}
	
	/**
	 *  生成Day数据 
	 */
	private void showDayCurve(){
		// Cleared first so the list holds exactly the 294 entries added below.
		mDayCurvePointList.clear();
		
		String dateYear = DateUtil.timeStampToString("yyyy", String.valueOf(mCurveData.conceivedday));//第一个点的年
		String dateMonth = DateUtil.timeStampToString("MM", String.valueOf(mCurveData.conceivedday));//第一个点的月
		
		// Labels: a day in the same month as the previous one gets "MM-dd", the first day of a new
		// month gets "MM-01", and the first day of a new year gets "yyyy-1-1" and resets the
		// tracked month. Because the loop steps one day at a time, a change of month or year
		// always lands on its first day.
		for(int i=1;i<=294;i++){
			CurveViewPointBean temp = new CurveViewPointBean();
			temp.dateIndex = String.valueOf(i);
			String year = DateUtil.timeStampToString("yyyy", String.valueOf(mCurveData.conceivedday+(i-1)*oneDay));
			if(dateYear.equals(year)){
				String month = DateUtil.timeStampToString("MM", String.valueOf(mCurveData.conceivedday+(i-1)*oneDay));
				if(dateMonth.equals(month)){
					String day = DateUtil.timeStampToString("dd", String.valueOf(mCurveData.conceivedday+(i-1)*oneDay));
					temp.date = month + "-" +day;
				}else{
					temp.date = month+"-01";
					dateMonth = month;
				}
			}else{
				temp.date = year+"-1-1";
				dateMonth = "01";
				dateYear = year;
			}
			// 第一个点带上年份
			if(i==1){
				// Only the first label gets a two-digit year prefix, turning "MM-dd" into
				// "yy-MM-dd".
				temp.date = year.substring(2,4) +"-"+ temp.date;
			}
			temp.time = mCurveData.conceivedday + (i-1)*oneDay;
			// Sentinel for no record. A record matches only when its rtime equals this day's
			// timestamp exactly, and a later matching record overwrites an earlier one.
			temp.weight = "-10000";
			/** 匹配当天的体重记录 */
			for(WeightCurveData item:mCurveData.weightData){
				if(temp.time == Long.valueOf(item.rtime)){
					temp.weight = item.gain;
				}
			}
			
			mDayCurvePointList.add(temp);
		}
	}
	
	/**
	 * 将mDayCurvePointList按是否为-10000划分成连续的下标区段
	 */
	private void dividePointIndex(){
		// Each run in sub is a list of consecutive indices whose points are either all missing or
		// all recorded, so the runs alternate between the two kinds. Example: weights [5, -10000,
		// -10000, 6] give sub [[0], [1, 2], [3]]. sub is only ever appended to.
		List<Integer> tempIndex= new ArrayList<Integer>();
		String temp = mDayCurvePointList.get(0).weight;
		tempIndex.add(0);
		// The loop stops before the last index. That index then joins the current run when its
		// kind matches, or gets a run of its own.
		for(int i = 1;i<mDayCurvePointList.size()-1;i++){
			if(("-10000".equals(temp)) != ("-10000".equals(mDayCurvePointList.get(i).weight))){//异或运算
				sub.add(tempIndex);
				tempIndex = new ArrayList<Integer>();
			}
			tempIndex.add(i);
			temp = mDayCurvePointList.get(i).weight;
		}
		
		if(("-10000".equals(temp))==("-10000".equals(mDayCurvePointList.get(mDayCurvePointList.size()-1).weight))){
			tempIndex.add(mDayCurvePointList.size()-1);
			sub.add(tempIndex);
		}else{
			sub.add(tempIndex);
			List<Integer> tempIndex1 = new ArrayList<Integer>();
			tempIndex1.add(mDayCurvePointList.size()-1);
			sub.add(tempIndex1);
		}
	}
	
	/**
	 * 计算未跟新的点的数据
	 */
	private void computeNoWeightPoint(){
		// A single run covering every point means all days are recorded or all are missing, so
		// there is nothing to interpolate.
		if(sub.get(0).size() >= mDayCurvePointList.size()){
			return;
		}
		
		// When day 0 is recorded, the missing runs sit at odd positions in sub. Otherwise they sit
		// at even positions, and run 0 (the leading missing days) is skipped because no earlier
		// record exists, so those days stay at -10000.
		boolean isEmptyOfItem = "-10000".equals(mDayCurvePointList.get(0).weight);
		if(!isEmptyOfItem){
			
			/** 对空缺的点做线性插值 */
			for(int i = 1;i<sub.size(); i=i+2){
				int startIndex = sub.get(i).get(0) - 1;
				int endIndex = sub.get(i).get(sub.get(i).size()-1) + 1;
				float startWeight = 0;
				if(startIndex < mDayCurvePointList.size()){
					startWeight = Float.valueOf(mDayCurvePointList.get(startIndex).weight);
				}
				// A gap reaching the last day has no record after it, so it stays at the sentinel
				// and the method returns; such a gap is always the final run.
				if(endIndex >= mDayCurvePointList.size()){
					return;
				}
				float endWeight = Float.valueOf(mDayCurvePointList.get(endIndex).weight);
				// containNum equals endIndex - startIndex, the number of one-day steps between the
				// two records. Example: 2.0 at index 3 and 4.0 at index 7 give unit 0.5, so
				// indices 4, 5 and 6 become 2.5, 3.0 and 3.5, each tagged -1 as interpolated.
				int containNum = endIndex - startIndex + 1 - 1;
				float unit = (Float.valueOf(endWeight) - Float.valueOf(startWeight))/containNum;
				for(int j = startIndex+1;j<endIndex;j++){
					mDayCurvePointList.get(j).weight = String.valueOf(MathUtil.getDecimal((j-startIndex)*unit+startWeight,2));
					mDayCurvePointList.get(j).tag = -1;
				}
			}
			
		}else{
			
			// Same interpolation as the branch above; only the choice of runs treated as gaps
			// differs.
			for(int i=0;i<sub.size();i=i+2){
				if(i == 0){ 
					continue;
				}
				int startIndex = sub.get(i).get(0) - 1;
				int endIndex = sub.get(i).get(sub.get(i).size()-1) + 1;
				float startWeight = 0;
				if(startIndex < mDayCurvePointList.size()){
					startWeight = Float.valueOf(mDayCurvePointList.get(startIndex).weight);
				}
				if(endIndex >= mDayCurvePointList.size()){
					return;
				}
				float endWeight = Float.valueOf(mDayCurvePointList.get(endIndex).weight);
				int containNum = endIndex - startIndex + 1 - 1;
				float unit = (Float.valueOf(endWeight) - Float.valueOf(startWeight))/containNum;
				for(int j = startIndex+1;j<endIndex;j++){
					mDayCurvePointList.get(j).weight = String.valueOf(MathUtil.getDecimal((j-startIndex)*unit+startWeight,2));
					mDayCurvePointList.get(j).tag = -1;
				}
			}
		}
	}
	
	/**
	 *  计算生成Day数据 
	 */
	private void computDayTopAndBottomLinePoint(){
		mDayTopList.clear();
		mDayBottomList.clear();
		
		/** 原始的左右两条点链  */
		List<List<Float>> rang = mCurveData.BMIEstimateWeightData;
		
		int STEPS = 6;//插值的点为6个

		// Each row of BMIEstimateWeightData holds the lower bound at index 1 and the upper bound
		// at index 2. Every adjacent pair adds six evenly spaced points, each a seventh of the
		// difference apart, then the second row's value. So n rows yield 7*(n-1) points, the first
		// row's own values are never added, and fewer than two rows yield none.
		for(int i = 0;i<rang.size()-1;i++){
			List<Float> l1 = rang.get(i);//第一个点
			List<Float> l2 = rang.get(i+1);//第二个点
			
			/** 计算两点间的差值 */
			float kTop = (l2.get(2) - l1.get(2))/7;
			float kBotoom = (l2.get(1) - l1.get(1))/7;
			
			/** 插入int STEPS个点 */
			for(int j = 1;j<=STEPS;j++){
				// Example: upper bounds 1.0 and 2.4 give kTop 0.2 and the points 1.2, 1.4, 1.6,
				// 1.8, 2.0 and 2.2, followed by 2.4.
				float yT = kTop * j + l1.get(2);
				CurveViewPointBean beanTop = new CurveViewPointBean();
				beanTop.weight = String.valueOf(yT);
				mDayTopList.add(beanTop);
				
				float yB = kBotoom * j + l1.get(1);
				CurveViewPointBean beanBottom = new CurveViewPointBean();
				beanBottom.weight = String.valueOf(yB);
				mDayBottomList.add(beanBottom);
			}
			CurveViewPointBean beanTop = new CurveViewPointBean();
			beanTop.weight = String.valueOf(l2.get(2));
			mDayTopList.add(beanTop);
			
			CurveViewPointBean beanBottom = new CurveViewPointBean();
			beanBottom.weight = String.valueOf(l2.get(1));
			mDayBottomList.add(beanBottom);
		}
		
	}
}
