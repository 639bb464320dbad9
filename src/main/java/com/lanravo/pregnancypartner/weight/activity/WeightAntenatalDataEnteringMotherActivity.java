/*
 * Lets the mother add or edit one weight record from an antenatal visit and upload it. onCreate
 * enters edit mode when a "mother" record is passed in, filling the fields and locking the date.
 * Otherwise it enters new mode, showing today's date, the saved week and weight, and a date dialog
 * that starts from the stored pregnancy start. The weight comes back from the dial screen through
 * onActivityResult and a new date through dateSelectClick; these set mWeightValue and recordTime,
 * which the save click sends as a GET request. onSuccess then stores the weight, refreshes the app
 * and decides which screen to return to.
 */
package com.lanravo.pregnancypartner.weight.activity;

import com.lanravo.utils.Tools;
import android.content.Context;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.entity.WeightAntenatalMother;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.preg.weight.SelectDateDialog;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.weight.WeightPreferenceKeys;
import com.lanravo.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
	 * 类描述： 产检记录--添加体重数据
	 */
	@SuppressLint("SimpleDateFormat") public class WeightAntenatalDataEnteringMotherActivity extends BaseActivity implements SelectDateDialog.DateSelectListener {
		/**
		 * Request code for the dial screen; onActivityResult only accepts results that carry this
		 * value.
		 */
		private final int REQUEST_CODE = 1000;

		@ViewInject(R.id.weight_antenatal_data_entering_mother_back) private ImageView mBackBtn;//返回按钮
		@ViewInject(R.id.weight_antenatal_data_entering_mother_save) private TextView mSave;//保存按钮

		@ViewInject(R.id.weight_antenatal_date_entering_mother_select_date) private RelativeLayout mSelectDate;//日期选择
		@ViewInject(R.id.weight_antenatal_date_entering_mother_weight_layout) private RelativeLayout mAddWeight;//体重添加
		@ViewInject(R.id.weight_antenatal_data_entering_add_pic) private Button mAddPic;//上传图片
		@ViewInject(R.id.weight_antenatal_data_entering_mother_title) private TextView mtitle; //标题

		@ViewInject(R.id.weight_antenatal_data_entering_mother_date) private TextView mDate;//日期
		@ViewInject(R.id.weight_antenatal_data_entering_mother_week) private TextView mWeek;//孕周
		@ViewInject(R.id.weight_antenatal_data_entering_mother_weight) private TextView mWeight;//体重

		/**
		 * Created only in new mode and left null in edit mode, which is why onClick and
		 * onBackPressed check mEditorMother before using it.
		 */
		private SelectDateDialog mDateDialog = null;//选择日期弹框
		private WeightAntenatalMother mMotherBean = null;//数据bean
		/**
		 * Weight chosen on the dial screen. It stays 0 until a result arrives, and save does
		 * nothing while it is not above 0, even in edit mode, where the prefilled text is never
		 * copied here.
		 */
		private float mWeightValue = 0.0f;
		/**
		 * Pregnancy start time read from preferences in new mode. onCreate drops its last three
		 * digits before formatting it, while dateSelectClick parses the whole string as a long.
		 */
		private String babyTime = "";
		private WeightAntenatalMother mEditorMother = null;
		/**
		 * Seconds since the epoch as text, taken from the edited record, the current time or the
		 * picked date.
		 */
		private String recordTime = "";// 上传的时间戳
		/**
		 * -1 when started through the requestCode overload and 0 otherwise; onSuccess sets a
		 * result only when it is -1.
		 */
		private int code = 0;

		/**
		 * @Description: 新增页面（带返回结果）
		 */
		public static void startInstance(Activity context, int requestCode) {
			Intent intent = new Intent();
			intent.setClass(context, WeightAntenatalDataEnteringMotherActivity.class);
			// Tells onSuccess to return a result; the caller's requestCode comes back to its own
			// onActivityResult.
			intent.putExtra("code", -1);
			context.startActivityForResult(intent, requestCode);
		}

		/**
		 * @Description: 新增页面
		 * @param context
		 */
		public static void startInstance(Activity context) {
			Intent intent = new Intent();
			intent.setClass(context, WeightAntenatalDataEnteringMotherActivity.class);
			context.startActivity(intent);
		}

		/**
		 * @Description: 编辑页面
		 * @param context
		 * @param mother
		 *            要编辑的体重记录
		 */
		public static void startInstance(Activity context, WeightAntenatalMother mother) {
			Intent intent = new Intent();
			intent.setClass(context, WeightAntenatalDataEnteringMotherActivity.class);
			Bundle bundle = new Bundle();
			// The record to edit travels as a parcelable under "mother"; onCreate reads it to
			// switch into edit mode.
			bundle.putParcelable("mother", mother);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}

		@Override protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.weight_antenatal_data_entering_mother_activity);
			ViewUtils.inject(this);

			mMotherBean = new WeightAntenatalMother();
			if (getIntent() != null){
				Intent intent = getIntent();
				// Null when there is no "mother" extra, so the screen falls into new mode.
				mEditorMother = intent.getParcelableExtra("mother");
				code = intent.getIntExtra("code", 0);
			}

			if (mEditorMother != null){// 编辑
				mtitle.setText("编辑妈妈体重记录");
				recordTime = mEditorMother.rtime;
				mDate.setText(mEditorMother.rtime_format);
				mWeek.setText(mEditorMother.pregWeekDayDesc);
				mWeight.setText(mEditorMother.weight + "kg");
				// Removes the date field's drawables, because the date cannot be changed in edit
				// mode.
				mDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);// 恢复初始
			} else {// 新增
				mtitle.setText("新增妈妈体重记录");
				babyTime = preferenceUtil.getString(WeightPreferenceKeys.Weight_Baby_Time, "0");
				// Drops the last three characters to turn a millisecond string into seconds, so
				// "1500000000000" becomes "1500000000". A string of three characters or fewer
				// becomes "0". The result is the start date given to the dialog.
				String time = DateUtil.timeStampToString("yyyyMMdd", babyTime.length() > 3 ? babyTime.substring(0,babyTime.length() - 3) : "0");
				mDateDialog = new SelectDateDialog(this,time);
				mDateDialog.setListener(WeightAntenatalDataEnteringMotherActivity.this);
				// 设置日期
				Date d = new Date();
				SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
				String date = format.format(d);
				mDate.setText(date);
				mWeek.setText(preferenceUtil.getString(WeightPreferenceKeys.Weight_Have_Baby_Week, "0周"));
				String weight = preferenceUtil.getString(WeightPreferenceKeys.Weight_Mother, "50kg");
				mWeight.setText(weight);
				// The default record time is now, in whole seconds; picking a date replaces it.
				recordTime = (System.currentTimeMillis()/1000)+"";
			}
		}

		@OnClick({
				R.id.weight_antenatal_data_entering_mother_back,
				R.id.weight_antenatal_date_entering_mother_select_date,
				R.id.weight_antenatal_date_entering_mother_weight_layout,
				R.id.weight_antenatal_data_entering_add_pic,
				R.id.weight_antenatal_data_entering_mother_save
		}) @Override public void onClick(View v) {
			if (v == mBackBtn) {
				onBackPressed();
			} else if (v == mSelectDate) {
				// Date picking is only offered for new records; in edit mode the click is ignored.
				if (mEditorMother == null) {
					mDateDialog.show();
				}
			} else if (v == mAddWeight) {
				WeightAntenatalDataEnteringMotherWeightActivity.startInstanceForResult(this, REQUEST_CODE);
			} else if (v == mAddPic) {
				// 上传图片不做处理
			} else if (v == mSave) {
				// Nothing is sent until a weight has come back from the dial screen.
				if (mWeightValue > 0){
					loadingDialog.show();
					Map<String,String> map = new HashMap<String,String>();
					map.put("type", "1");
					map.put("weight", String.valueOf(mWeightValue));
					// The record day is sent in seconds; the response arrives in onSuccess or
					// onException.
					map.put("recordday", recordTime);
					HttpCacheUtil.getInstance().doMd5Get(0,"http://open.pregnancy.example/smartscale-user/recordWeight", this, map);
				}
			}
		}

		@Override public void dateSelectClick(String date) {
			// computeWeek returns weeks in [0], days in [1] and, in [2], either an error flag or
			// the picked time in milliseconds. -1 means the date is before the pregnancy start and
			// -2 means it is after today.
			long[] num = DateUtil.computeWeek(date, "yyyy年MM月dd日", Long.valueOf(babyTime));
			if (num[2] == -1){
				showShortToast("选择的时间不能小于怀孕日期");
			} else if (num[2] == -2){
				showShortToast("选择的时间不能大于当前日期");
			} else if (num[0] >= 45){
				showShortToast("请选择正确的预产期");
			} else {
				mDate.setText(date);
				// Builds the week label: 12 weeks 3 days gives "孕12周+3天", 0 weeks 5 days gives
				// "孕5天", 12 weeks 0 days gives "孕12周", and 0 and 0 gives "孕0天".
				StringBuilder sb = new StringBuilder();
				sb.append("孕");
				if (num[0] > 0){
					sb.append(num[0] + "周");
				}
				if (num[1] > 0){
					if (num[0] > 0){
						sb.append("+");
					}
					sb.append(num[1] + "天");
				}
				if (num[0] == 0 && num[1] == 0){
					sb.append("0" + "天");
				}

				mWeek.setText(sb.toString());
				// Converts milliseconds to seconds for the upload, so 1500000000000 becomes
				// "1500000000".
				recordTime = num[2]/1000+"";
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// resultCode is not checked. The dial screen attaches data only on confirm, so going
			// back from it returns null data and the weight stays unchanged.
			if (requestCode == REQUEST_CODE && data != null){
				mWeightValue = data.getFloatExtra("weight", 0.0f);
				mWeight.setText(String.valueOf(mWeightValue) + "kg");
				// Gives the save button its enabled look once a weight exists.
				mSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.weight_manual_btn_save_selector));
				mSave.setClickable(true);
				mMotherBean.weight = String.valueOf(mWeightValue);
			}
		}

		@Override public void onBackPressed() {
			if (mEditorMother != null) {
				finish();
			} else {
				// In new mode, back first closes an open date dialog, and does nothing while the
				// upload dialog is showing.
				if (mDateDialog.isShowing()) {
					mDateDialog.hideDialog();
				} else {
					if (!loadingDialog.isShowing()) {
						finish();
					}
				}
			}
		}

		/**
		 * 数据上传的回调
		 */

		@Override public void onException(HttpResponse error) {
			showShortToast("呀！数据上传失败了！请检查网络连接^_^");
			// Closing the loading dialog lets back leave the screen again after a failure.
			loadingDialog.dismiss();
		}

		@Override public void onSuccess(HttpResponse response) {
			loadingDialog.dismiss();
			LmbRequestResult<WeightAntenatalMother> result = GsonDealWith.parseLmbResult(response.result, WeightAntenatalMother.class);
			// ret "0" means success; any other value shows the server's message and keeps the
			// screen open.
			if ("0".equals(result.ret)) {
				showShortToast("恭喜你数据上传成功咯^_^");
				// Saves the displayed text, including "kg", as the weight that new mode will
				// prefill next time.
				preferenceUtil.saveString(WeightPreferenceKeys.Weight_Mother, mWeight.getText().toString());
				if (code == -1){
					mMotherBean.id = result.data.id;
					mMotherBean.rtime = String.valueOf(System.currentTimeMillis()/1000);
					Intent intent = new Intent();
					// Returns result code 0 to the caller that launched this screen with a
					// requestCode.
					setResult(0, intent);
				}

				App.instance.refreshAll();

				//返回前判断
				SimpleDateFormat   formatter = new SimpleDateFormat ("yyyy年MM月dd日");
				Date   curDate  =   new Date(System.currentTimeMillis());//获取当前时间
				String str   =  formatter.format(curDate);
				// For a record dated today, the user goes to WeightMainActivity. If it is still in
				// the app's activity list, back is used; otherwise every tracked activity is
				// removed and WeightMainActivity is started again. Records for any other day
				// simply go back.
				if (str.equals(mDate.getText().toString())) {
					boolean isContain = false;
					for (Activity aty : App.instance.getAllActivities()) {
						if (aty instanceof WeightMainActivity) {
							isContain = true;
						}
					}
					if (isContain) {
						onBackPressed();
					} else {
						App.instance.removeAllActivity();
						WeightMainActivity.startInstance(this);
						finish();
					}
				} else {
					onBackPressed();
				}
			}else{
				showShortToast(result.msg);
			}
		}

		/** 孕期模块调用的启动方法（任意 Context） */
		public static void startInstance(Context context) {
			// Starts from any Context through Tools.startActivity, with no code or record, so the
			// screen opens in new mode.
			Intent intent = new Intent(context, WeightAntenatalDataEnteringMotherActivity.class);
			Tools.startActivity(context, intent);
		}
	}
