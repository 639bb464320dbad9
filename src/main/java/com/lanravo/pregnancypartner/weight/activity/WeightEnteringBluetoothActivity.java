/*
 * Reads body weight from a Bluetooth LE scale and lets the user keep the result, either stored in
 * preferences for the record screen or uploaded over HTTP. onCreate starts a thread that polls the
 * adapter every 400 ms until mIsDestroyed is set, and startScan runs a second loop that re-arms
 * scanning until mIsEnd or mIsSave becomes true. Scan results arrive in bluetoothCallBack, which
 * filters devices by name, parses a BluetoothData and moves to the UI thread to update the dial. A
 * locked reading that differs from the previous one switches the screen into its save state. The
 * mIsEnd and mIsSave flags are shared between these threads and the lifecycle methods: onPause
 * ends scanning, and onResume or "measure again" restarts it.
 */
package com.lanravo.pregnancypartner.weight.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.Tools;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.preg.weight.plate.StationaryDialPlateView;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.pregnancypartner.weight.WeightPreferenceKeys;
import com.lanravo.pregnancypartner.weight.bluetooth.BluetoothData;
import com.lanravo.pregnancypartner.weight.bluetooth.BluetoothUtils;
import com.lanravo.pregnancypartner.weight.bluetooth.ByteConvertUtil;
import com.lanravo.pregnancypartner.weight.bluetooth.ScanObserver;
import com.lanravo.utils.AnalyticsEvent;
import com.lanravo.utils.DateUtil;
import com.lanravo.utils.Define;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives scan results as the ScanObserver and is told when the "more" popup closes so the window
 * dimming can be undone.
 */
public class WeightEnteringBluetoothActivity extends BaseActivity implements
		ScanObserver, OnDismissListener {

	@ViewInject(R.id.weigh_bluetooth_entering_back)
	private ImageView mBack;
	@ViewInject(R.id.weigh_bluetooth_entering_title)
	private TextView mTitle;
	@ViewInject(R.id.weigh_bluetooth_entering_plate)
	private StationaryDialPlateView mPlate;
	@ViewInject(R.id.weigh_bluetooth_entering_button_2)
	private TextView mBtn2;
	@ViewInject(R.id.weigh_bluetooth_entering_button_1)
	private TextView mBtn1;
	@ViewInject(R.id.weigh_bluetooth_entering_notice)
	private TextView mNotice;
	@ViewInject(R.id.weigh_bluetooth_entering_buy)
	private TextView mMore;
	@ViewInject(R.id.weigh_bluetooth_entering_current_value_unit)
	private TextView mCurrentValueUnit;
	@ViewInject(R.id.weigh_bluetooth_entering_current_value)
	private TextView mCurrentValue;
	@ViewInject(R.id.weigh_bluetooth_entering_connect)
	private TextView mConnect;
	/**
	 * Set once a locked reading is captured; it ends the startScan loop, makes bluetoothCallBack
	 * drop further results and enables saving through mBtn1.
	 */
	private boolean mIsSave = false;
	/**
	 * Set in onPause, and in onResume while a reading waits to be saved; like mIsSave it stops
	 * both the scan loop and the callback.
	 */
	private boolean mIsEnd = false;
	/**
	 * Last accepted reading, used as the comparison base; while it is null, checkConnectState
	 * prompts the user to step on the scale.
	 */
	private BluetoothData mTempData = null;
	private BluetoothUtils mBlueUtils = null;
	/**
	 * Adapter state last seen by the polling thread, so that only changes update the status text.
	 */
	private boolean isBlutoothEnable = false;
	public static final String UPLOAD_TYPE = "2";
	public static String TYPE_NULL = "0";
	public static String TYPE_MANUAL = "1";
	/**
	 * Chooses between uploading the weight (true) and storing it locally for the record screen
	 * (false); onResume may turn it on from a preference but never turns it off.
	 */
	private boolean isRecordData = false;
	private PopupWindow pw = null;
	private TextView manual = null;
	private TextView history = null;
	private BluetoothData mSaveData = null;
	/**
	 * Volatile because the polling thread reads it; onDestroy sets it to end that loop.
	 */
	private volatile boolean mIsDestroyed = false;
	/**
	 * Shows a toast instead of opening the screen on devices without BLE; SINGLE_TOP reuses an
	 * instance already on top of the stack.
	 */
	public static void startInstance(Activity cn,boolean isRecordData) {
		if (!cn.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(cn, "亲！您当前的手机不支持蓝牙4.0，请升级您手机的系统到4.3及以上哦^_^", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent();
			intent.setClass(cn, WeightEnteringBluetoothActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("isRecordData",isRecordData);
			cn.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_bluetooth_entering);
		ViewUtils.inject(this);
		MainAct.isBlueToothActivityVisible = true;
		mCurrentValue.setTypeface(Define.WeightTypeface);
		mCurrentValueUnit.setTypeface(Define.WeightTypeface);
		String titleStr = preferenceUtil.getString(WeightPreferenceKeys.Weight_Have_Baby_Week, "0周");
		if (!Tools.isEmpty(titleStr)) {
			mTitle.setText(titleStr);
		}
		mTitle.setText("智能称重");
		if (mBlueUtils == null) {
			mBlueUtils = BluetoothUtils.getInstance(this);
			if (mBlueUtils != null) {
				mBlueUtils.enableAdapter();
			}
		} else {
			mBlueUtils.enableAdapter();
		}
		// Seeds the polling thread's comparison with the current adapter state.
		isBlutoothEnable = mBlueUtils.isEnable();
		
		if (mBlueUtils.isEnable()) {
			mConnect.setText("正在搜索健康秤");	
		}else {
			mConnect.setText("请打开手机蓝牙");
		}
		setBtnsNormal();
		if (getIntent() != null) {
			isRecordData = getIntent().getBooleanExtra("isRecordData",false);
		}
		// Poll the adapter state and update the status text when it changes
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!mIsDestroyed) {
					final boolean enable = mBlueUtils.isEnable();
					// The comparison runs on the UI thread, so isBlutoothEnable and the views are
					// only touched there, even though a runnable is posted every 400 ms.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isBlutoothEnable != enable) {
								isBlutoothEnable = enable;
								if (isBlutoothEnable) {
									mConnect.setText("正在搜索健康秤");	
									// When the adapter comes on, schedules the delayed "stand on
									// the scale" prompt.
									checkConnectState();
								} else {
									mConnect.setText("请打开手机蓝牙");
								}
							}
						}
					});
					try {
						Thread.sleep(400);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}
	
	/**
	 * Calls setObserver and startScan again every 400 ms until mIsEnd or mIsSave is set; it is
	 * started from onResume and from "measure again".
	 */
	private void startScan() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (mIsEnd == false && mIsSave == false) {
					mBlueUtils.setObserver(WeightEnteringBluetoothActivity.this).startScan();
					try {
						Thread.sleep(400);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Builds the popup once, on first use. Being focusable, touchable outside and given a
	 * background lets an outside tap dismiss it, which calls onDismiss.
	 */
	private void createPopup(){
		final LayoutInflater from = LayoutInflater.from(this);
		final View view = from.inflate(R.layout.weight_bluetooth_more_popup, null);
		manual = (TextView) view.findViewById(R.id.weight_bluetooth_more_popup_manual);
		history = (TextView) view.findViewById(R.id.weight_bluetooth_more_popup_history);
		manual.setOnClickListener(this);
		history.setOnClickListener(this);
		pw = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
		pw.setBackgroundDrawable(new ColorDrawable(0));
	}
	@Override
	public void onDismiss() {
		// Restores the full window alpha that onClick lowered to 0.3 when it showed the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}
	/**
	 * Clearing both flags lets the scan loop and the callback accept readings again; the display
	 * shows zero and the dial is set to 50.
	 */
	private void setBtnsNormal() {
		mIsEnd = false;
		mIsSave = false;
		mNotice.setVisibility(View.VISIBLE);
		mBtn1.setVisibility(View.INVISIBLE);
		mBtn2.setText("购买健康秤");
		mCurrentValue.setText("00.0");
		mPlate.setCurrentValue(50.0f);
		mBtn1.setBackgroundResource(R.drawable.weight_btn_normal_selector);
	}

	/**
	 * Setting mIsSave ends the scan loop at its next check and makes the callback ignore further
	 * readings until setBtnsNormal runs.
	 */
	private void setBtnsSave() {
		mIsSave = true;
		mNotice.setVisibility(View.GONE);
		mBtn1.setVisibility(View.VISIBLE);
		if (!isRecordData) {
			mBtn1.setText("保存并设置孕前信息");
		}else{
			mBtn1.setText("保存体重");
		}
		mBtn2.setText("再测一次");
		mBtn1.setBackgroundResource(R.drawable.weight_btn_save_selector);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// With the adapter on, scanning restarts unless a captured reading still awaits saving.
		// Otherwise the check is retried once after 1 s, and later changes are left to the polling
		// thread.
		if (mBlueUtils.isEnable()) {
			if (mIsSave == false) {
				mIsEnd = false;
				startScan();
			} else {
				mIsEnd = true;
			}
			checkConnectState();
			mConnect.setText("正在搜索健康秤");
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mBlueUtils.isEnable()) {
						if (mIsSave == false) {
							mIsEnd = false;
							startScan();
						} else {
							mIsEnd = true;
						}
						checkConnectState();
						mConnect.setText("正在搜索健康秤");
					} else {
						mConnect.setText("请打开手机蓝牙");
					}
				}
			}, 1000);
		}
		if (!isRecordData) {
			isRecordData = preferenceUtil.getBoolean(WeightPreferenceKeys.WeightHaveRecord, false);
		}
		// Updates the save-button label to match isRecordData.
		if (!mBtn1.getText().toString().equals("手动录入")) {
			if (!isRecordData) {
				mBtn1.setText("保存并设置孕前信息");
			}else{
				mBtn1.setText("保存录入");
			}
		}
		// With records present, "more" opens the popup; otherwise it goes straight to manual
		// entry, as onClick does.
		if (isRecordData) {
			mMore.setText("更多");
		}else{
			mMore.setText("手动录入");
		}
	}
	
	private void checkConnectState() {
		// After 10 s, prompts the user to step on the scale if no reading has been accepted yet.
		// Each call posts its own runnable, so several can be pending at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mTempData == null) {
					mConnect.setText("请站上健康秤");
				}		
			}
		}, 10000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the scan and setting mIsEnd ends the scan loop and makes the callback ignore
		// results while the screen is paused.
		mBlueUtils.stopScan();
		mIsEnd = true;
	}

	@Override
	protected void onDestroy() {
		// Set before super so the polling thread exits within about one 400 ms sleep.
		mIsDestroyed = true;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		setBtnsNormal();
		checkConnectState();
		// Clears the flag that onCreate set on MainAct.
		MainAct.isBlueToothActivityVisible = false;
		finish();
	}

	@OnClick({ R.id.weigh_bluetooth_entering_button_1,R.id.weigh_bluetooth_entering_button_2,R.id.weigh_bluetooth_entering_buy,R.id.weigh_bluetooth_entering_back })
	@Override
	public void onClick(View v) {
		// One handler serves the injected views and the popup's two items registered in
		// createPopup, matched by reference.
		if (v == mBack) {
			MainAct.isBlueToothActivityVisible = false;
			finish();
		} else if (v == manual){
			App.instance.addActivity(this);
			pw.dismiss();
			WeightEnteringManualActivity.startInstance(WeightEnteringBluetoothActivity.this, isRecordData);
			collectBluetoothData(isRecordData? "2":"1");
		}else if (v == history) {
			App.instance.addActivity(this);
			pw.dismiss();
			WeightAntenatalDataShowActivity.startInstance(WeightEnteringBluetoothActivity.this);
			collectBluetoothData("1");
		}
		else if (v == mMore) {
			if (isRecordData) {
				if (pw == null) {
					createPopup();
				}
				// 100 dp converted to pixels, e.g. 300 px at density 3.0, shifts the popup left of
				// the "more" view.
				int pw_size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().getDisplayMetrics());
				pw.showAsDropDown(mMore,-pw_size,0);       
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.3f;
				getWindow().setAttributes(lp);
			}else{
				App.instance.addActivity(this);
				WeightEnteringManualActivity.startInstance(WeightEnteringBluetoothActivity.this, isRecordData);
			}
		}else if (v == mBtn1) {
			// Acts only in the save state, where mSaveData holds the locked reading. The raw
			// weight is divided by 100, e.g. 5230 becomes "52.3". Without records it is stored
			// with UPLOAD_TYPE and the record screen opens; otherwise it is sent with the device's
			// MAC, name and UUID, and the response arrives in onSuccess or onException.
			if (mIsSave) {
				if (!isRecordData) {
					preferenceUtil.saveString(WeightPreferenceKeys.Weight_Measure_Data,mSaveData.mOriginalWeight/100f+"");
					preferenceUtil.saveString(WeightPreferenceKeys.Weight_Measure_Type, UPLOAD_TYPE);
					App.instance.addActivity(this);
					WeightRecordActivity.startInstance(this);
					collectBluetoothData("2");
				}else{
					loadingDialog.show();
					Map<String, String> requestParams = new HashMap<String, String>();
					requestParams.put("type", UPLOAD_TYPE);
					requestParams.put("weight", mSaveData.mOriginalWeight/100f+"");
					requestParams.put("bt_mac", mSaveData.mMac);
					requestParams.put("bt_device_id", mSaveData.mName);
					requestParams.put("bt_uuid", mSaveData.mUUID);
					HttpCacheUtil.getInstance().doMd5Get(0, "https://open.scale-api.example/smartscale-user/recordWeight", WeightEnteringBluetoothActivity.this, requestParams);
					collectBluetoothData("3");
				}
			}
		}else if (v == mBtn2) {
			// In the save state this is "measure again": it resets the flags and restarts
			// scanning. Otherwise it opens the purchase page.
			if (mIsSave) {
				mCurrentValue.setText("00.0");
				setBtnsNormal();
				startScan();
				checkConnectState();
				collectBluetoothData(isRecordData ? "4" : "3");
			}else {
				// The purchase link comes from App.instance.weightH5; if it is absent, an error
				// toast is shown instead.
				if (App.instance.weightH5!=null&&!TextUtils.isEmpty(App.instance.weightH5.smartscale_buy)) {
					WebViewAct.startInstance(WeightEnteringBluetoothActivity.this, "母婴健康秤", App.instance.weightH5.smartscale_buy);
				}else {
					showShortToast("“购买健康秤”失败，请联系客服");
				}
				collectBluetoothData(isRecordData ? "5" : "4");
			}
		}
	}

	@Override
	public void onException(HttpResponse result) {
		showShortToast("呀！数据上传失败了！请检查网络连接^_^");
		loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(HttpResponse responseInfo) {
		loadingDialog.dismiss();
		LmbRequestResult<String> result = GsonDealWith.parseLmbResult(responseInfo.result);
		// A ret of "0" counts as success: today's date (yyyyMMdd) and the entering type are saved,
		// the app is refreshed and the main weight screen opens. Any other ret shows the server's
		// msg.
		if ("0".equals(result.ret)) {
			showShortToast("恭喜你数据上传成功咯^_^");
			preferenceUtil.saveString(WeightPreferenceKeys.WeightDay, DateUtil.getStringDate("yyyyMMdd"));
			preferenceUtil.saveString(WeightPreferenceKeys.WeightEnteringtype, UPLOAD_TYPE);
			App.instance.refreshAll();
			App.instance.addActivity(this);
			WeightMainActivity.startInstance(WeightEnteringBluetoothActivity.this);
		}else {
			showShortToast(result.msg);
		}
		
	}
	
	/**
	 * Synchronized so that overlapping scan callbacks are handled one at a time. Results with an
	 * empty record, no device, no name or a name outside the three accepted ones are dropped.
	 */
	@Override
	public synchronized void bluetoothCallBack(BluetoothDevice device, final int rssi,
			byte[] scanRecord) {
		String str = ByteConvertUtil.bytesToHexString(scanRecord);
		if (TextUtils.isEmpty(str) || device == null || device.getName() == null) {
			return;
		}
		if (!"Audiowin" .equals(device.getName())&&!"LMBYQBL" .equals(device.getName())&& !device.getName().startsWith("PPHB16")) {
			return;
		}
		Log.e("name", "********1*******"+mIsEnd+"***********"+mIsSave);
		// Hex characters 10 to 50, i.e. 20 bytes of the scan record, are what BluetoothData is
		// built from.
		final String substring = str.substring(10, 50);
		if(!mIsEnd&&!mIsSave){
			final BluetoothData data = new BluetoothData(device.getName(), substring);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.e("name", "********2***mCheckout****"+data.mCheckout+"*****mIsOverload******"+data.mIsOverload);
					// Only readings that pass mCheckout and are not mIsOverload are used.
					if (data.mCheckout&&!data.mIsOverload) {
						final boolean isEnd = data.mIsEnd;
						// With no previous reading or an end frame: a first unlocked reading is
						// shown and becomes mTempData, while a first locked one is only logged. An
						// end frame resets the buttons unless a save is pending.
						if (mTempData == null || isEnd) {
							if (!isEnd) {
								if (data.mIsLock) {
									Log.e("name", "****3*******isLock****");
								}else{
									mCurrentValue.setText(data.mWeigh);
									
									mTempData = data;
									mConnect.setText("已经连接到健康秤");
									//弓形同步开始
									mPlate.setCurrentValue(Float.valueOf(data.mWeigh));
								}
							}else {
								if (mIsSave == false) {
									setBtnsNormal();
								}
								mConnect.setText("请站上健康秤");
							}
						}else{
							// A locked reading that differs from mTempData enters the save state,
							// keeps the data in mSaveData and broadcasts the weight. An identical
							// locked repeat is ignored, so each new locked value is captured once.
							// Unlocked readings show live values, or "00.0" when the raw weight is
							// zero or less.
							if (data.mIsLock) {
								if (!mTempData.equals(data)) {
									setBtnsSave();
									mCurrentValue.setText(data.mWeigh);
									mPlate.setCurrentValue(Float.valueOf(data.mWeigh));
									mSaveData = data;
									Intent getValidIntent = new Intent("com.prirerix.checkdata_limited");
									getValidIntent.putExtra("valid_weight", data.mWeigh);
									sendBroadcast(getValidIntent);
								}else{
									Log.e("name", "******4*****isLock****");
								}
							}else {
								mCurrentValue.setText(data.mOriginalWeight <= 0 ?"00.0" : data.mWeigh);
								mPlate.setCurrentValue(Float.valueOf(data.mWeigh));
							}
							mTempData = data;
							mConnect.setText("已经连接到健康秤");
						}
					}
				}
			});
	}
}
	/**
	 * Sends the caller's click-point code under a different event id and key depending on
	 * isRecordData.
	 */
	private void collectBluetoothData(String clickPoint){
		HashMap<String, String> dataAnalyticMap = new HashMap<String, String>();
		if (isRecordData) {
			dataAnalyticMap.put("toYYQCZ", clickPoint);
			AnalyticsEvent.collectWeightData(this, "YQ10093", dataAnalyticMap);
		}else{
			dataAnalyticMap.put("toWYQCZ", clickPoint);
			AnalyticsEvent.collectWeightData(this, "YQ10092", dataAnalyticMap);
		}
	}
}
