/*
 * Checks a server endpoint for a newer APK, prompts the user, downloads the package to external
 * storage and hands it to the system package installer. checkUpdateInfo queues a POST on a
 * short-lived executor, and its callback fills shared fields (version, size, message, URL, file
 * name, force flag, reminder interval); the dialogs, the download runnable and installApk read
 * those fields later, so they only make sense after a successful response. What happens next
 * depends on the caller: an upgrade screen gets AlertDialogs with a ProgressBar, MainAct only
 * receives the force flag through its listener, and any other activity gets a ForceUpgradeDialog.
 * The background download reports to mHandler, which moves the progress bar and, once the download
 * finishes, starts the install check. Reminder throttling uses a timestamp kept in the default
 * SharedPreferences.
 */
package com.lanravo.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.prirerix.home.base.PregDefine;
import com.lanravo.preg.weight.ForceUpgradeDialog;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.utils.Logcat;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级update
 * 
 */
public class UpdateManager_manual_preg {
	/** Downloading progress */
	private static final int DOWN_UPDATE = 1;
	/** Download completed */
	private static final int DOWN_OVER = 2;
	/**
	 * Used for preferences, dialogs, toasts and inflating layouts.
	 */
	private Context mContext;
	/**
	 * Used for UI-thread posting, the calling package and startActivityForResult; the network
	 * request is skipped when this is null.
	 */
	private Activity mActivity;
	private String updateMsg = "";
	private String apkVersion;
	private String apkSize;
	// The URL of the APK to be downloaded
	private String apkUrl = "";
	// Directory the downloaded APK is saved in
	private static String savePath = "/sdcard/preg/";
	/**
	 * Built from savePath plus the last segment of the download URL, then read by both the
	 * download runnable and installApk.
	 */
	private String saveFileName = "";
	// The progress bar
	private ProgressBar mProgress;
	private Dialog noticeDialog;
	private Dialog downloadDialog;

	private Thread downLoadThread;
	/**
	 * Set to true when the user cancels or dismisses; the download loop checks it after each chunk
	 * it writes and stops, leaving a partial file behind.
	 */
	public boolean interceptFlag = false;
	/**
	 * Written by the download thread and read on the handler's thread.
	 */
	private int progress;
	/**
	 * A value of 1 shows the ForceUpgradeDialog without a close option and without checking the
	 * reminder interval.
	 */
	private int forceUpdate;
	public static int INSTALL_GRANTED_REQ_CODE = 250;
	private ForceUpgradeDialog upgradeDialog;
	/**
	 * Reminder interval in days, taken from the server; it stays 0 until a response arrives, so
	 * any elapsed time triggers a reminder.
	 */
	private double upgradeDayCount;
	
	/** Handles download progress and completion messages */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// The upgrade-screen path drives mProgress from showDownloadDialog; other paths
				// use the ForceUpgradeDialog's own bar.
				if (isFromUpgradeAct) {
					mProgress.setProgress(progress);
				} else {
					upgradeDialog.setProgress(progress);
				}
				break;
			case DOWN_OVER:
				// The upgrade-screen path never creates upgradeDialog, hence the null check.
				if (upgradeDialog != null) {
					upgradeDialog.hiddenProgressView();
					upgradeDialog.showUpdataInstallView();
				}
				checkInstallApk();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Set through the three-argument constructor; it selects the AlertDialog path and enables the
	 * "no update" toasts.
	 */
	private boolean isFromUpgradeAct = false;
	/** 设置页的手动检查：没有新版本时也告诉用户 */
	private boolean manualCheck = false;

	public UpdateManager_manual_preg(Activity activity, Context context) {
		mContext = context;
		mActivity = activity;
		// savePath is static, so this overwrites the default directory for every instance.
		savePath = "/"+PregDefine.SDCard+"/preg/";
	}
	
	
	public UpdateManager_manual_preg(Activity activity, Context context,boolean is) {
		this(activity,context);
		isFromUpgradeAct = is;
	}

	public void checkUpgradeApk() {
		if(mActivity != null) {
			// The check runs only when a cookie exists; exceptions from the version or IMEI lookup
			// are swallowed.
			if (Tools.getCookie(mContext) != null) {
				try {
					checkUpdateInfo(Tools.getAppVersionName(mContext), BaseTools.getIMEI(mContext));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	// 是否提示更新
	public boolean isRemindUpgrade() {

		boolean tips = true;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		Long checkVersionTime = sp.getLong("checkVersionTime", 0); // 上次检查版本时间
		
		// A stored value of 0 means no time was ever recorded, so the reminder is shown.
		if(0 != checkVersionTime) {
			
			long time = System.currentTimeMillis() - checkVersionTime; // 当前时间与上次检查版本时间之间相差的时间（将要做判断的依据）
			
			Logcat.dLog("time = "+time);
			
			// Example: a check 36 hours ago gives 129,600,000 ms / 86,400,000 = 1.5 days, which is
			// true when upgrade_tip_days is 1 and false when it is 2.
			double dayCount = time / (1000.0 * 60 * 60 * 24); // 将时间转换为天，跟服务器返回的提醒间隔天数做对比
			
			Logcat.dLog("dayCount = "+dayCount);
			Logcat.dLog("true? = "+(dayCount > upgradeDayCount));
			tips=dayCount > upgradeDayCount;
		}
		return tips;
	}
	


	/**
	 * Invoked only when mActivity is a MainAct, so it must be set before checking from that
	 * activity.
	 */
	updateForceListener haveforceversion;
	public interface updateForceListener{
		public void haveforce(int force);
	}

	public void setHaveForceVersionListener(updateForceListener haveforceversion) {
		this.haveforceversion = haveforceversion;
	}

	public void checkUpdateInfo(String appVersion,String device_id) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("from", "public");
		params.put("mvc", "1");
		// A new pool is created per call; shutdown after execute still lets the queued request
		// finish.
		ExecutorService executorService = Executors.newFixedThreadPool(5);
		executorService.execute(new LmbRequestRunabel(mActivity, 1, PregDefine.host+"/bang-index/upgrade", LmbRequestRunabel.POST, params, new LmbRequestCallBack() {
			
			@Override
			public void onStart(int requestId) {
				// Rebuilds the directory before onSuccess derives saveFileName from it.
				savePath = "/"+PregDefine.SDCard+"/preg/";
			}

			@Override
			public void onSuccess(int requestId, String url, Map<String, String> params, String result) {

				try {
					JSONObject obj = new JSONObject(result);
					String ret =  obj.optString("ret");
					
					// "0" means an update record is present; any other ret is treated as already
					// up to date.
					if("0".equals(ret)) {
						JSONObject data = obj.getJSONObject("data");
						apkVersion = data.optString("ver");
						apkSize = "更新包大小："+data.optString("size");
						updateMsg = apkSize+"\n\n"+data.optString("desc");
						apkUrl = data.optString("download");
						// 是否是强制更新
						forceUpdate = data.optInt("force_update");
						// 每多少天提醒一次
						upgradeDayCount = data.optInt("upgrade_tip_days"); 
						
						Logcat.dLog("upgradeDayCount = "+upgradeDayCount);
						
						// Example: a download URL ending in "/a/app.apk" gives savePath +
						// "app.apk".
						saveFileName = savePath + apkUrl.split("/")[apkUrl.split("/").length - 1];
						if(!com.lanravo.utils.Tools.isEmpty(apkUrl)){
							// The callback may run off the main thread, so dialogs and listener
							// calls are posted to the UI thread.
							mActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(isFromUpgradeAct){
										showNoticeDialog();
									}else{
										if (mActivity != null && mActivity instanceof MainAct) {
											haveforceversion.haveforce(forceUpdate);
										} else {
											showForceUpgradeDialog();
										}
									}
								}
							});
						}else{
							// The toast appears only for the upgrade screen or a manual check from
							// settings.
							if(isFromUpgradeAct || manualCheck)
							Toast.makeText(mContext, "当前版本是最新版，无需更新", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(isFromUpgradeAct || manualCheck)
							Toast.makeText(mContext, "当前版本是最新版，无需更新", Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Runs on every outcome, including JSON errors, so MainAct always receives
					// haveforce(0) in addition to any value posted above.
					if (mActivity != null && mActivity instanceof MainAct) {
						haveforceversion.haveforce(0);
					} 
				}
			
			}

			@Override
			public void onFault(int requestId, String url, String errMsg) {
				
				// A failed request is reported to MainAct as not forced.
				if (mActivity != null && mActivity instanceof MainAct) {
					haveforceversion.haveforce(0);
				} 
					
			}
		}));
		executorService.shutdown();
	}

	
	/**
	 * Removes the dots and compares the results as integers: "1.2.3" against "1.2.4" gives 123 <
	 * 124, so it returns true; a non-numeric part throws NumberFormatException.
	 */
	public Boolean isVersionLow(String nowVer, String ServerVer) {

		String nowVer_array = nowVer.replace(".", "");
		String ServerVer_array = ServerVer.replace(".", "");

		if (Integer.valueOf(nowVer_array) >= Integer.valueOf(ServerVer_array)) {
			return false;
		} else {
			return true;
		}

	}

	
	
		// 集中强制升级
		public void showForceUpgradeDialog() { 
			// Does nothing until a successful response has filled the version and URL.
			if(!Tools.isEmpty(apkVersion) && !Tools.isEmpty(apkUrl)) {
				
				// Prevents a second dialog from stacking on one that is already visible.
				if(upgradeDialog != null && upgradeDialog.isShowing()) {
					Logcat.dLog("isShowing===");
				} else  {
					Logcat.dLog("showForceUpgradeDialog===");
					
					upgradeDialog = new ForceUpgradeDialog(mActivity);
					upgradeDialog.setApkSizeText(apkSize);
					upgradeDialog.setVersionText(apkVersion);
					upgradeDialog.setMessage(updateMsg);
					upgradeDialog.setDownLoadApkLister(new ForceUpgradeDialog.DownLoadApkLister() {
						
						@Override
						public void clickDownLoadApk() {
							// Swaps the button area for the progress view before the download
							// starts, so the handler's setProgress calls are visible.
							upgradeDialog.hiddenNowUpdateView();
							upgradeDialog.showProgressView();
							downloadApk();
						}
					});
					upgradeDialog.setDismissDownLoadApkLister(new ForceUpgradeDialog.DismissDownLoadApkLister() {
						
						@Override
						public void dismissDownLoadApk() {
							// Records the time so the next optional reminder waits a full
							// interval, and stops any running download.
							writeCheckVersionTime();
							interceptFlag = true;
						}
					});
					
					upgradeDialog.setInstallApkLister(new ForceUpgradeDialog.InstallApkLister() {
						
						@Override
						public void installApk() {
							checkInstallApk();
						}
					});
					
					if (forceUpdate == 1) {
						upgradeDialog.show();
					} else {
						// 提醒更新是否到了允许的更新时间
			
						if (isRemindUpgrade()) {
							upgradeDialog.showCloseDialogView();
							upgradeDialog.setCloseDialogLister(new ForceUpgradeDialog.CloseDialogLister() {
								
								@Override
								public void closeDialog() {
									// Closing also records the time, then notifies the caller's
									// listener if one was set.
									writeCheckVersionTime();
									
									if(closeUpgradeDialogLister != null) {
										closeUpgradeDialogLister.closeDialog();
									}
								}
							});
							
							upgradeDialog.show();
						}
						
					}
				}
			}
		}
		
		private CloseUpgradeDialogLister closeUpgradeDialogLister;
		public void setCloseUpgradeDialogLister(CloseUpgradeDialogLister closeUpgradeDialogLister) {
			this.closeUpgradeDialogLister = closeUpgradeDialogLister;
		}


	/**
	 * Display update notification dialog
	 */
	private void showNoticeDialog() {
		// This is the upgrade-screen path; choosing "升级" opens the progress dialog, which starts
		// the download.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("发现新版本，是否要升级？");
		builder.setMessage(updateMsg);
		builder.setPositiveButton("升级",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				});
		builder.setNegativeButton("以后再说",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		noticeDialog = builder.create();
		noticeDialog.show();
	}
	
	// 记录检查版本的时间
		public void writeCheckVersionTime() {
			// commit writes synchronously, so the next isRemindUpgrade call reads the new time.
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("checkVersionTime", System.currentTimeMillis());// store
																			// the
																			// current
																			// system
																			// time
			editor.commit();
		}

	/**
	 * Display download dialog
	 */
	private void showDownloadDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.check_version_progress, null);
		// The ProgressBar id comes from the com.prirerix.home R class, not from the layout's own
		// package.
		mProgress = (ProgressBar) v.findViewById(com.prirerix.home.R.id.progress);
		builder.setView(v);
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						interceptFlag = true;
					} 
				});
		downloadDialog = builder.create();
		downloadDialog.show();
		// The download starts as soon as the dialog appears, with no further confirmation.
		downloadApk();
	}

	/**
	 * Start downloading the APK file in a background thread
	 */
	public void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * Opens the security settings if installing from unknown sources is not
	 * allowed, otherwise installs the downloaded APK
	 */
	public void checkInstallApk() {
			// isGrantedInstall returns true when the unknown-sources setting is 0, so that branch
			// sends the user to security settings; the result comes back with
			// INSTALL_GRANTED_REQ_CODE.
			if (isGrantedInstall()) {
				 startGrantedInstaller();
			} else {
				installApk();
			}
	}

	/**
	 * Returns false only when a caller package exists, the intent sets EXTRA_NOT_UNKNOWN_SOURCE,
	 * and the caller is a system app; a lookup failure counts as an unknown source.
	 */
	private boolean isInstallRequestFromUnknownSource(Intent intent) {
		String callerPackage = mActivity.getCallingPackage();
		if (callerPackage == null
				|| !intent.getBooleanExtra(
						Intent.EXTRA_NOT_UNKNOWN_SOURCE, false)) {
			return true;
		}
		try {
			ApplicationInfo mSourceInfo = mActivity.getPackageManager()
					.getApplicationInfo(callerPackage, 0);
			if (mSourceInfo != null
					&& (mSourceInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
		return true;
	}

	// 返回 true 表示未允许安装非系统应用（“未知来源”未开启）
	private boolean isGrantedInstall() {
		boolean allow = false;
		// Reads 0 when the setting is absent, which is treated the same as disabled.
		int result = Settings.Secure.getInt(mContext.getContentResolver(),
				Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
		Logcat.dLog("result == 0 ? " + (result == 0));
		if (result == 0)
			allow = true;
		return allow;
	}

	private void startGrantedInstaller() {
			Toast.makeText(mActivity,"安装应用请授予“未知来源”权限", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();  
			intent.setAction("android.settings.SECURITY_SETTINGS");
			mActivity.startActivityForResult(intent, INSTALL_GRANTED_REQ_CODE);  
	}

	private void installApk() {
		// The dialog is dismissed before the file check, so it closes even when no APK exists.
		if (upgradeDialog != null) {
			upgradeDialog.dismiss();
		}
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent();
		i.setClassName("com.android.packageinstaller",
				"com.android.packageinstaller.PackageInstallerActivity");
				i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
						"application/vnd.android.package-archive");
				mContext.startActivity(i);
	}

	/**
	 * The download APK file
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// getContentLength returns -1 when the server sends no length.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File file = new File(savePath);
				if (!file.exists()) {
					// mkdir creates only the last directory, so the parent path must already
					// exist.
					file.mkdir();
				}
				String apkFile = saveFileName;
				File ApkFile = new File(apkFile);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				while (true) {
					int numread = is.read(buf);
					// At end of stream read returns -1, and max keeps count from decreasing; for a
					// 512,000-byte file, 256,000 bytes read gives progress 50.
					count += Math.max(numread, 0);
					progress = (int) (((float) count / length) * 100);
					// Update the progress
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// DOWN_OVER is sent only at end of stream; a cancel breaks out without it, so
					// no install starts.
					if (numread <= 0) {
						// Down to finish
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);

					if (interceptFlag) {
						break;

					}
				}
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	};
	
	/**
	 * Called when the user closes an optional upgrade dialog.
	 */
	public interface CloseUpgradeDialogLister {
		public void closeDialog();
	}

	/** 设置页的"检查更新"：只有一个 Activity 时 */
	public UpdateManager_manual_preg(Activity activity) {
		// The activity serves as both the activity and the context.
		this(activity, activity);
	}

	public interface UpdateManagerControllerCallBack {
		void onStart();

		void onSuccess(int err, String msg, String onlineVersion, String link, String md5, double size);

		void onFail(String error);
	}

	/**
	 * 设置页的"检查更新"：检查开始时通知调用方，检查与升级提示沿用 checkUpdateInfo(String, String)。
	 * @param manual 用户手动检查
	 * @param extra  附加参数（未用）
	 */
	public void checkUpdateInfo(boolean manual, Object extra, UpdateManagerControllerCallBack callBack) {
		// manualCheck stays set on this instance, so later "no update" results also show the
		// toast; onFail covers only exceptions thrown before the request is queued, while network
		// results go through the inner callback.
		manualCheck = manual;
		if (callBack != null) {
			callBack.onStart();
		}
		try {
			checkUpdateInfo(Tools.getAppVersionName(mActivity), BaseTools.getIMEI(mActivity));
		} catch (Exception e) {
			if (callBack != null) {
				callBack.onFail(e.getMessage());
			}
		}
	}
}
