/*
 * Screen for entering three fetal measurements (bpd, ac, fl) and a record date, then uploading
 * them. In add mode the date is picked from a dialog given the stored pregnancy start time, and
 * the server's range for that date is shown as field hints. In edit mode a passed record fills the
 * form and the date is fixed. A single text watcher keeps mBabyBean in step with the fields and
 * enables saving only when all three pass checkEdit. Both requests use this activity as callback
 * and are told apart by request type.
 */
package com.lanravo.pregnancypartner.weight.activity;

import android.content.Context;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.entity.WeightAntenatalBaby;
import com.lanravo.entity.WeightBDataBaby;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.Tools;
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

@SuppressLint("SimpleDateFormat")
public class WeightAntenatalDataEnteringBabyActivity extends BaseActivity
		implements SelectDateDialog.DateSelectListener, TextWatcher {
	/**
	 * Request types passed to doMd5Get and read back from HttpResponse.type in onSuccess to tell
	 * the range lookup from the upload.
	 */
	private final int REQUEST_DATA_GET = 0;
	private final int REQUEST_DATA_POST = 1;
	// 标题栏
	@ViewInject(R.id.weight_antenatal_data_entering_baby_back)
	private ImageView mBackBtn = null;
	@ViewInject(R.id.weight_antenatal_data_entering_baby_compute)
	private TextView mComputeBtn = null;
	@ViewInject(R.id.weight_antenatal_data_entering_baby_title)
	private TextView mtitle = null;

	@ViewInject(R.id.weight_antenatal_date_entering_baby_select_date)
	private RelativeLayout mSelectDate = null;
	// 选择框
	@ViewInject(R.id.weight_antenatal_data_entering_baby_week)
	private TextView mWeek = null;
	@ViewInject(R.id.weight_antenatal_data_entering_baby_date)
	private TextView mDate = null;

	// 录入
	@ViewInject(R.id.weight_antenatal_data_entering_baby_input_1)
	private EditText mInput_1 = null;
	@ViewInject(R.id.weight_antenatal_data_entering_baby_input_2)
	private EditText mInput_2 = null;
	@ViewInject(R.id.weight_antenatal_data_entering_baby_input_3)
	private EditText mInput_3 = null;
	// 数据
	private SelectDateDialog mDateDialog = null;// 选择时间框
	/**
	 * Values to upload; rtime holds the record day in seconds.
	 */
	private WeightAntenatalBaby mBabyBean = new WeightAntenatalBaby();
	/**
	 * Pregnancy start time read from preferences as a millisecond string; it stays empty in edit
	 * mode, where the date dialog that reads it is never shown.
	 */
	private String babyTime = "";

	/** 正在编辑的记录，新增时为空 */
	private WeightAntenatalBaby mEditorBaby = null;
	/**
	 * -1 when launched through startInstance(Activity, int), otherwise 0 from the getIntExtra
	 * default; only -1 makes a successful upload set a result.
	 */
	private int code = 0;//标识;
	/**
	 * 添加 拉起
	 * 
	 * @param context
	 */
	public static void startInstance(Activity context, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, WeightAntenatalDataEnteringBabyActivity.class);
		intent.putExtra("code", -1);
		context.startActivityForResult(intent,requestCode);
	}
	
	/**
	 * 追加拉起
	 * 
	 * @param context
	 */
	public static void startInstance(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, WeightAntenatalDataEnteringBabyActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 编辑拉起
	 * 
	 * @param context
	 * @param baby
	 */
	public static void startInstance(Activity context, WeightAntenatalBaby baby) {
		Intent intent = new Intent();
		intent.setClass(context, WeightAntenatalDataEnteringBabyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("baby", baby);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_antenatal_data_entering_baby_activity);
		ViewUtils.inject(this);
		// The watcher is attached before edit mode fills the fields, so those setText calls also
		// run afterTextChanged.
		mInput_1.addTextChangedListener(this);
		mInput_2.addTextChangedListener(this);
		mInput_3.addTextChangedListener(this);

		if (getIntent() != null) {
			Intent intent = getIntent();
			mEditorBaby = (WeightAntenatalBaby) intent
					.getParcelableExtra("baby");
			code = intent.getIntExtra("code",0);

		}

		// A record passed in the extras selects edit mode, and mDateDialog then stays null.
		if (mEditorBaby != null) {
			mtitle.setText("编辑胎儿体重记录");
			mBabyBean.rtime = mEditorBaby.rtime;
			mBabyBean.bpd = mEditorBaby.bpd;
			mBabyBean.ac = mEditorBaby.ac;
			mBabyBean.fl = mEditorBaby.fl;
			mDate.setText(mEditorBaby.rtime_format);
			mWeek.setText(mEditorBaby.pregWeekDayDesc);
			mDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			mInput_1.setText(mEditorBaby.bpd);
			mInput_2.setText(mEditorBaby.ac);
			mInput_3.setText(mEditorBaby.fl);
			// 设置按钮
			mComputeBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.weight_manual_btn_save_selector));
			mComputeBtn.setClickable(true);
		} else {
			mtitle.setText("新增胎儿体重记录");
			// 设置孕期
			babyTime = preferenceUtil.getString(
					WeightPreferenceKeys.Weight_Baby_Time, "0");
			// Drops the last three digits to turn milliseconds into seconds, so "1700000000000"
			// becomes "1700000000"; a value of three characters or fewer, such as the default "0",
			// is replaced by "0". The yyyyMMdd result is the start date handed to the dialog.
			String time = DateUtil.timeStampToString("yyyyMMdd",
					babyTime.length() > 3 ? babyTime.substring(0,
							babyTime.length() - 3) : "0");
			mDateDialog = new SelectDateDialog(this, time);
			mDateDialog.setListener(this);

			Date time2 = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
			String datetime = formatter.format(time2);
			mDate.setText(datetime);
			mWeek.setText(preferenceUtil.getString(
					WeightPreferenceKeys.Weight_Have_Baby_Week, "0周"));
			// The record day defaults to now, in seconds, until a date is picked.
			mBabyBean.rtime = String
					.valueOf(System.currentTimeMillis() / 1000);
			// 获取孕期内胎儿体重最值
			loadingDialog.show();
			Map<String, String> params = new HashMap<String, String>();
			// Asks for the server's value range for today; the reply sets the field hints in
			// onSuccess.
			params.put("recordday", String.valueOf(time2.getTime() / 1000));
			HttpCacheUtil
					.getInstance()
					.doMd5Get(
							REQUEST_DATA_GET,
							"https://open.pregapp.example/smartscale-user/getPcuRange",
							this, params);
		}
	}

	@OnClick({ R.id.weight_antenatal_data_entering_baby_back,
			R.id.weight_antenatal_date_entering_baby_select_date,
			R.id.weight_antenatal_data_entering_baby_compute })
	@Override
	public void onClick(View v) {
		if (v == mBackBtn) {
			onBackPressed();
		} else if (v == mSelectDate) {
			// mDateDialog exists only in add mode, so the date can't be changed while editing.
			if (mEditorBaby == null)
				mDateDialog.show();
		} else if (v == mComputeBtn) {
			// Uploads only when all three values pass checkEdit; recordday is sent as the seconds
			// value held in rtime.
			if (checkEdit(mBabyBean.bpd) && checkEdit(mBabyBean.ac)
					&& checkEdit(mBabyBean.fl)) {
				// 提交记录
				loadingDialog.show();
				Map<String, String> params = new HashMap<String, String>();
				params.put("bpd", mBabyBean.bpd);
				params.put("ac", mBabyBean.ac);
				params.put("fl", mBabyBean.fl);
				params.put("recordday", mBabyBean.rtime);
				HttpCacheUtil
						.getInstance()
						.doMd5Get(
								REQUEST_DATA_POST,
								"https://open.pregapp.example/smartscale-user/recordPcu",
								this, params);
			}
		}
	}

	/**
	 * 非空且已输入 检测
	 * 
	 * @param str
	 * @return
	 */
	private boolean checkEdit(String str) {
		// Rejects empty input and the "未输入" placeholder value.
		if (!Tools.isEmpty(str) && !"未输入".equals(str)) {
			return true;
		}
		return false;
	}

	/**
	 * 日期选择回调
	 */
	@Override
	public void dateSelectClick(String date) {
		// 计算孕周
		long[] weeks = DateUtil.computeWeek(date, "yyyy年MM月dd日",
				Long.valueOf(babyTime));
		// computeWeek marks a date before the pregnancy start with -1 and a date after today with
		// -2 in weeks[2]; otherwise weeks[0] and weeks[1] are weeks and days, and weeks[2] is a
		// time that is divided by 1000 to give rtime.
		if (weeks[2] == -1) {
			showShortToast("选择的时间不能小于怀孕日期");
		} else if (weeks[2] == -2) {
			showShortToast("选择的时间不能大于当前日期");
		} else if (weeks[0] >= 45) {
			showShortToast("请选择正确的预产期");
		} else {
			mDate.setText(date);
			// Builds the week label: 12 weeks and 3 days gives "孕12周+3天", 12 and 0 gives "孕12周",
			// and 0 and 5 gives "孕5天".
			StringBuilder str = new StringBuilder("孕");
			if (weeks[0] > 0) {
				str.append(weeks[0]).append("周");
			}
			if (weeks[1] > 0) {
				if (weeks[0] > 0) {
					str.append("+");
				}
				str.append(weeks[1]).append("天");
			}
			// With both parts zero the label would be just "孕", so "0天" is added.
			if (weeks[0] == 0 && weeks[1] == 0) {
				str.append("0").append("天");
			}
			mWeek.setText(str.toString());
			mBabyBean.rtime = String.valueOf(weeks[2] / 1000);
			// 获取所选日期的胎儿体重范围
			loadingDialog.show();
			Map<String, String> params = new HashMap<String, String>();
			// Range lookup for the picked day; the hints update when the reply arrives.
			params.put("recordday",
					DateUtil.stringToTimeStamp("yyyy年MM月dd日", date));
			HttpCacheUtil
					.getInstance()
					.doMd5Get(
							REQUEST_DATA_GET,
							"https://open.pregapp.example/smartscale-user/getPcuRange",
							this, params);
		}
	}

	@Override
	public void onBackPressed() {
		// Edit mode has no date dialog, so it finishes at once; in add mode an open dialog is
		// closed first.
		if (mEditorBaby != null) {
			this.finish();
		} else {
			if (mDateDialog.isShowing()) {
				mDateDialog.hideDialog();
			} else {
				this.finish();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// All three fields share this watcher, so every change reads all of them rather than only
		// the edited one.
		mBabyBean.bpd = mInput_1.getText().toString();
		mBabyBean.ac = mInput_2.getText().toString();
		mBabyBean.fl = mInput_3.getText().toString();

		if (checkEdit(mBabyBean.bpd) && checkEdit(mBabyBean.ac)
				&& checkEdit(mBabyBean.fl)) {
			// 设置按钮
			mComputeBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.weight_manual_btn_save_selector));
			mComputeBtn.setClickable(true);
		} else {
			mComputeBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.weight_manual_save_gray));
			mComputeBtn.setClickable(false);
		}

	}

	@Override
	public void onException(HttpResponse result) {
		// Both request types end here on failure, so a failed range lookup also shows the upload
		// message.
		showShortToast("呀！数据上传失败了！请检查网络连接^_^");
		loadingDialog.dismiss();
	}

	// 处理上传结果，或按体重范围设置提示文字
	@Override
	public void onSuccess(HttpResponse responseInfo) {
		loadingDialog.dismiss();
		if (responseInfo.type == REQUEST_DATA_POST) {
			LmbRequestResult<WeightAntenatalBaby> result = GsonDealWith
					.parseLmbResult(responseInfo.result,
							WeightAntenatalBaby.class);
			// "0" in ret marks success; any other value shows the server's msg.
			if ("0".equals(result.ret)) {
				showShortToast("恭喜你数据上传成功咯^_^");
				// Only the result-returning launch sets a result before closing.
				if (code == -1) {
					mBabyBean.id = result.data.id;
					mBabyBean.rtime = String.valueOf(System.currentTimeMillis()/1000);
					Intent intent = new Intent();
					this.setResult(0, intent);
				}
				App.instance.refreshAll();
				// After a successful upload this closes the screen, unless the add-mode date
				// dialog is open, in which case only the dialog is hidden.
				onBackPressed();
			} else {
				showShortToast(result.msg);
			}
		} else if (responseInfo.type == REQUEST_DATA_GET) {
			LmbRequestResult<WeightBDataBaby> result = GsonDealWith
					.parseLmbResult(responseInfo.result, WeightBDataBaby.class);
			if ("0".equals(result.ret)) {
				WeightBDataBaby bean = result.data;
				// The range values become hints, shown only while each field is empty.
				mInput_1.setHint(bean.bpd);
				mInput_2.setHint(bean.ac);
				mInput_3.setHint(bean.fl);
			} else {
				showShortToast(result.msg);
			}
		}
	}

	/** 孕期模块调用的启动方法（任意 Context） */
	public static void startInstance(Context context) {
		// Opens add mode like startInstance(Activity), without a result, from any Context.
		Intent intent = new Intent(context, WeightAntenatalDataEnteringBabyActivity.class);
		Tools.startActivity(context, intent);
	}
}
