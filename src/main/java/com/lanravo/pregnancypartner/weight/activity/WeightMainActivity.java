/*
 * Hosts the pregnancy weight analysis screen: it fills the header from saved user preferences,
 * places four data fragments into their containers, and runs a "more" popup menu plus a one-time
 * health-label overlay and guidance dialog. The shared App.instance.isRefreshEvaluate flag is set
 * on creation and consumed on resume to make three of the fragments reload. Clicks from the
 * injected views and from the lazily built popup all go through one onClick, which tells popup
 * items apart by comparing view references. A shake listener runs only between onResume and
 * onPause and turns each shake into a broadcast.
 */
package com.lanravo.pregnancypartner.weight.activity;

import android.content.Context;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.utils.Tools;
import com.lanravo.mallLib.base.view.RoundImageView;
import com.lanravo.preg.weight.WeightGuidanceDialog;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.pregnancypartner.weight.WeightPreferenceKeys;
import com.lanravo.pregnancypartner.weight.fragment.WeightDataDietFragment;
import com.lanravo.pregnancypartner.weight.fragment.WeightDataEvaluateFragment;
import com.lanravo.pregnancypartner.weight.fragment.WeightDataExerciseFragment;
import com.lanravo.pregnancypartner.weight.fragment.WeightDataTopicFragment;
import com.prirerix.home.services.ShakeListener;
import com.lanravo.utils.AnalyticsEvent;

import java.util.HashMap;

@SuppressLint("InflateParams")
public class WeightMainActivity extends BaseActivity implements PopupWindow.OnDismissListener {

	@ViewInject(R.id.weight_main_title)
	private TextView mTitle = null;
	@ViewInject(R.id.weight_main_more)
	private ImageView mMore = null;
	@ViewInject(R.id.weight_main_face_iv)
	private RoundImageView mFace = null;
	@ViewInject(R.id.weight_main_week)
	private TextView mWeek = null;
	@ViewInject(R.id.popicon_in_rl)
	private RelativeLayout popicon_rl;
	@ViewInject(R.id.weight_main_auth_iv)
	private RoundImageView mLevel;
	@ViewInject(R.id.healthlabel_close_btn)
	private Button healthlabel_dialog_close_btn;

	@ViewInject(R.id.weight_main_activity_re_scroll)
	public ScrollView mNoDataScroll;
	@ViewInject(R.id.weight_main_activity_re_weight)
	private TextView mNoDataButton;

	private PopupWindow pw = null;
	private TextView history = null, weight = null, notic = null, buy = null;
	private WeightDataEvaluateFragment evaluateFragment = null;
	private WeightDataDietFragment dietFragment = null;
	private WeightDataExerciseFragment exerciseFragment = null;
	private WeightDataTopicFragment topicFragment = null;
	private WeightGuidanceDialog mDialog = null;
	/**
	 * Set true in onResume and false in onPause and onDestroy, so it tracks whether the screen is
	 * in the foreground.
	 */
	private boolean isWeightDetailVisible = true;
	ShakeListener shakeListener;
	/**
	 * Read once in onCreate from the saved preference; refreshHealthIcon uses it to show the
	 * health-label overlay at most once per install.
	 */
	private boolean isAlreadyPopHealthLabel = false;
	
	
	public static void startInstance(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, WeightMainActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_main_activity);
		ViewUtils.inject(this);
		
		String _title = preferenceUtil.getString("loginUser_nickname", "");
		// Nicknames longer than four characters are cut, e.g. "abcdefg" becomes "abcd...", before
		// the health-analysis suffix is appended.
		if (_title.length() > 4) {
			_title = _title.substring(0, 4) + "...";
		}
		mTitle.setText(_title+"的健康分析");
		String selfFace = preferenceUtil.getString("loginUser_face", "");
		// A non-empty face URL is loaded through bitmapUtils; otherwise the default face drawable
		// is used as the background.
		if (!"".equals(selfFace) && selfFace.length() > 0) {
			bitmapUtils.display(mFace, selfFace);
		} else {
			mFace.setBackgroundResource(R.drawable.default_face);
		}
		mFace.setOnClickListener(this);
		isAlreadyPopHealthLabel = preferenceUtil.getBoolean(WeightPreferenceKeys.Weight_Have_PopIcon, false);
		mWeek.setText(preferenceUtil.getString(WeightPreferenceKeys.Weight_Have_Baby_Week, ""));

		// All four fragments are created with null arguments and swapped into their containers in
		// one transaction; the fields keep references so onResume can call setReupload on them.
		evaluateFragment = WeightDataEvaluateFragment.instanceFragment(null);
		dietFragment = WeightDataDietFragment.instanceFragment(null);
		exerciseFragment = WeightDataExerciseFragment.instanceFragment(null);
		topicFragment = WeightDataTopicFragment.instanceFragment(null);
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.weight_main_container_evaluate, evaluateFragment);
		transaction.replace(R.id.weight_main_container_diet, dietFragment);
		transaction.replace(R.id.weight_main_container_exercise, exerciseFragment);
		transaction.replace(R.id.weight_main_container_topic, topicFragment);
		transaction.commit();

		boolean isFirst = preferenceUtil.getBoolean(WeightPreferenceKeys.Weight_Guidance_First, true);
		// The guidance dialog appears only while the first-guidance preference is still true and
		// the health-label overlay is not showing, so the two never overlap.
		if(isFirst && (popicon_rl==null||popicon_rl.getVisibility()!=View.VISIBLE)){
			mDialog = new WeightGuidanceDialog(this);
			mDialog.show();
		}
		
		// Forces the first onResume to make the evaluate, diet and exercise fragments reload.
		App.instance.isRefreshEvaluate = true;
		
		//摇一摇
		shakeListener = new ShakeListener(this);
		//监听
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			
			@Override
			public void onShake() {
				
				// Each shake only sends a broadcast with this action; whatever acts on it listens
				// elsewhere.
				Intent sendReceiveIntent = new Intent("com.prirerix.bluetooth.shaking");
				WeightMainActivity.this.sendBroadcast(sendReceiveIntent);
			}
		});
	}
	
	/**
	 * 隐藏营养和运动
	 */
	public void hideDietAndExercise(){
		findViewById(R.id.weight_main_container_diet).setVisibility(View.GONE);
		findViewById(R.id.weight_main_container_exercise).setVisibility(View.GONE);
		findViewById(R.id.weight_main_container_diet_chain).setVisibility(View.GONE);
		findViewById(R.id.weight_main_container_exercise_chain).setVisibility(View.GONE);
	}
	
	/**
	 * 显示营养和运动
	 */
	public void showDietAndExercise(){
		findViewById(R.id.weight_main_container_diet).setVisibility(View.VISIBLE);
		findViewById(R.id.weight_main_container_exercise).setVisibility(View.VISIBLE);
		findViewById(R.id.weight_main_container_diet_chain).setVisibility(View.VISIBLE);
		findViewById(R.id.weight_main_container_exercise_chain).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示文章部分
	 */
	public void showTopic(){
		findViewById(R.id.weight_main_container_topic).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏文章部分
	 */
	public void hidTopic(){
		findViewById(R.id.weight_main_container_topic).setVisibility(View.GONE);
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		App.instance.removeAllActivityExclude();
		// Only the evaluate, diet and exercise fragments reload; the topic fragment is left alone.
		// Clearing the flag means later resumes skip the reload until something sets it again.
		if (App.instance.isRefreshEvaluate) {
			evaluateFragment.setReupload();
			dietFragment.setReupload();
			exerciseFragment.setReupload();
			App.instance.isRefreshEvaluate=false;
		}
		isWeightDetailVisible = true;
		
		//摇
		if(shakeListener != null){
			// Shake sensing starts here and stops in onPause, so it runs only while this screen is
			// in the foreground.
			shakeListener.start();
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		isWeightDetailVisible = false;
		
		if (shakeListener != null) {
			shakeListener.stop();
		}
	}

	@OnClick({ R.id.weight_main_back, R.id.weight_main_more, R.id.weight_main_activity_re_weight, R.id.weight_main_face_iv, R.id.popicon_in_rl, R.id.healthlabel_close_btn})
	public void onClick(View v) {
		// Injected views are matched by id; popup items are matched by reference, since they are
		// created by createPopup and not by injection.
		if (v.getId() == R.id.weight_main_back) {
			//返回
			finish();
		} else if (v.getId() == R.id.weight_main_more) {
			//显示更多操作的弹出窗口
			if (pw == null) {
				createPopup();
			}
			
			// Converts 112 dp to pixels for the current density, e.g. 336 px at density 3.0, and
			// shifts the popup that far left of the "more" icon.
			int x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, getResources().getDisplayMetrics());
			pw.showAsDropDown(mMore, -x, 0);

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Dims the whole window while the popup is shown; onDismiss puts alpha back to 1.0
			// however the popup closes.
			lp.alpha = 0.3f;
			getWindow().setAttributes(lp);
		} else if (v ==history) {
			// Each popup action logs its own analytics code before navigating; notic and buy log
			// only when their web address is available.
			collectWeightData("1");
			
			//历史称重数据
			App.instance.addActivity(this);
			WeightAntenatalDataShowActivity.startInstance(this);
			pw.dismiss();
		} else if (v == notic) {
			if (App.instance.weightH5 != null && !TextUtils.isEmpty(App.instance.weightH5.smartscale_explain)) {
				collectWeightData("3");
				
				//称重说明
				WebViewAct.startInstance(this, "称重说明", App.instance.weightH5.smartscale_explain);
			} else {
				showShortToast("获取“称重说明”数据失败");
			}
			pw.dismiss();
		} else if (v == buy) {

			if (App.instance.weightH5 != null && !TextUtils.isEmpty(App.instance.weightH5.smartscale_buy)) {
				collectWeightData("2");
				
				//购买智能秤
				WebViewAct.startInstance(this, "母婴健康秤", App.instance.weightH5.smartscale_buy);
			} else {
				showShortToast("“购买智能秤”失败，请联系客服");
			}
			pw.dismiss();
		} else if (v == weight) {
			pw.dismiss();
			//添加数据
			WeightEnteringBluetoothActivity.startInstance(this, true);
		} else if(v.getId()==R.id.popicon_in_rl){
			// The overlay is hidden first, so the visibility test below always passes and the
			// guidance dialog shows whenever the first-guidance preference is still true.
			popicon_rl.setVisibility(View.GONE);
			boolean isFirst = preferenceUtil.getBoolean(WeightPreferenceKeys.Weight_Guidance_First, true);
			if(isFirst && (popicon_rl==null||popicon_rl.getVisibility()!=View.VISIBLE)){
				mDialog = new WeightGuidanceDialog(this);
				mDialog.show();
			}
		}else if (v.getId() == R.id.weight_main_face_iv) {
			WeightHealthIconActivity.startInstance(this);
		} else if (v == mNoDataButton) {
			WeightEnteringBluetoothActivity.startInstance(this, true);
		}else if(v.getId()==R.id.healthlabel_close_btn){
			popicon_rl.setVisibility(View.GONE);
			boolean isFirst = preferenceUtil.getBoolean(WeightPreferenceKeys.Weight_Guidance_First, true);
			if(isFirst && (popicon_rl==null||popicon_rl.getVisibility()!=View.VISIBLE)){
				mDialog = new WeightGuidanceDialog(this);
				mDialog.show();
			}
		}
	}

	/**
	 * Builds the popup once, on the first "more" click; later clicks reuse pw. Its four items send
	 * their clicks to this activity's onClick.
	 */
	private void createPopup() {
		LayoutInflater li = LayoutInflater.from(this);
		View view = li.inflate(R.layout.weight_data_more_popup, null);
		
		history = (TextView) view.findViewById(R.id.weight_data_more_popup_history);
		weight = (TextView) view.findViewById(R.id.weight_data_more_popup_weight);
		notic = (TextView) view.findViewById(R.id.weight_data_more_popup_notic);
		buy = (TextView) view.findViewById(R.id.weight_data_more_popup_buy);
		
		history.setOnClickListener(this);
		weight.setOnClickListener(this);
		notic.setOnClickListener(this);
		buy.setOnClickListener(this);
		
		pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setFocusable(true);
		// Focus plus outside touch lets a tap elsewhere close the popup; on older platform
		// versions PopupWindow also needs a background drawable for that, so a transparent one is
		// set.
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
		pw.setBackgroundDrawable(new ColorDrawable(0x0000));
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		isWeightDetailVisible = false;
	}

	
	 @SuppressLint("NewApi")
	public void refreshHealthIcon(String islight){
		
		// Only the value "1" lights the icon; any other value shows the unlit one.
		if(islight.equals("1")){
			mLevel.setBackground(getResources().getDrawable(R.drawable.healthicon_small_light));
			// The overlay appears only if it has never been shown and the "more" popup is not
			// open; saving the preference stops it from appearing on later creations of this
			// screen.
			if(!isAlreadyPopHealthLabel && !(pw != null && pw.isShowing())){
				popicon_rl.setVisibility(View.VISIBLE);
				preferenceUtil.saveBoolean(WeightPreferenceKeys.Weight_Have_PopIcon, true);
			}
		}else{
			mLevel.setBackground(getResources().getDrawable(R.drawable.healthicon_small_unlight));
		}
	}

	 /**
	  * 称重收集数据
	   * @param value 1历史称重数据，2购买智能秤，3称重说明
	   */
	  protected void collectWeightData(String value){
		  // Empty values are ignored; otherwise one event with a single key/value pair is sent
		  // under a fixed event id.
		  if(!Tools.isEmpty(value)){
			  HashMap<String, String> dataAnalyticMap = new HashMap<String, String>();
			  dataAnalyticMap.put("toJGFXCD", value);
			  AnalyticsEvent.collectWeightData(this, "YQ10097", dataAnalyticMap);
		  }
		  
	  }
	
	

	/** 体重管理：路由的启动方法 */
	public static void startWeightManagementActivity(Context context) {
		// Unlike startInstance, this accepts any Context and launches through Tools.startActivity
		// instead of calling startActivity directly.
		Intent intent = new Intent(context, WeightMainActivity.class);
		Tools.startActivity(context, intent);
	}
}
