/*
 * Downloads a named 3D model data file and renders it with MySurfaceView, showing a horizontal
 * progress dialog while the transfer runs. onCreate registers a connectivity receiver, reads the
 * model name from the Intent, and builds both the remote URL and the local path from that name
 * before starting the download. On success the downloaded file is loaded. On failure, any file
 * already stored at the local path is loaded instead. The dialog's cancel button and onDestroy
 * both cancel the kept HttpHandler, and onDestroy also unregisters the receiver. If the network is
 * lost, the screen closes.
 */
package com.lanravo.pregnancypartner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lanravo.threed.MySurfaceView;
import com.lanravo.utils.HttpHelper;
import com.lanravo.utils.Tools;

import java.io.File;

/**
 * @description 3D模型
 */
public class ModelViewerActivity extends BaseActivity {
	
	/**
	 * Intent extra key written by viewModel and read back in onCreate.
	 */
	private static final String EXTRA_NAME_INDEX = "name_index";
	
	/** 是否从服务器上下载数据 */
	public static final boolean DOWNLOAD_FROM_SERVER = true;
	public static final String DOWNLOAD_URL = "http://cdn.example/preg";
	public static final String STORE_DIR_NAME = "preg";
	public static int DRAWABLE_ID = R.drawable.pifusmall;
	
	/** GL */
	private MySurfaceView mGLSurfaceView;
	/** 加载GL视图 */
	private RelativeLayout container;
	/** 显示下载进度 */
	private ProgressDialog mProgressDialog;
	/** 3D图标识 */
	private String down_3d = "";
	/** 下载监听 */
	private HttpHandler downloadHandler;

	/**
	 * 查看模型
	 */
	public static boolean viewModel (Context context, String down_3d) {
		// Returns false only when context is null. Otherwise it starts the activity with the model
		// name attached and returns true.
		boolean result = false;
		if (context != null) {
			Intent intent = new Intent(context, ModelViewerActivity.class);
			intent.putExtra(EXTRA_NAME_INDEX, down_3d);
			context.startActivity(intent);
			result = true;
		}
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_model);
		container = (RelativeLayout) findViewById(R.id.model);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//注册接收网络链接状态监听
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy; the receiver closes this screen when
        // connectivity drops.
        ModelViewerActivity.this.registerReceiver(mReceiver, mFilter);
        //3D模型
        Intent intent = getIntent();
        if (intent != null) {
        	// The same name builds the remote URL and the local file, e.g. "abc" gives
        	// DOWNLOAD_URL + "/abc.data" and <SD>/preg/model/abc.data.
        	down_3d = intent.getStringExtra(EXTRA_NAME_INDEX);
        }
        // 远端文件
        String downloadUrl = DOWNLOAD_URL + "/" + down_3d + ".data";
        // 本地路径
        String fileName = getFileName() + "/" + down_3d + ".data";
        download3DModel(downloadUrl, fileName);
	}
	
	/**
	 * 执行下载
	 * @param downloadPath
	 * @param storePath
	 */
	private void download3DModel (String downloadPath, final String storePath) {
		HttpUtils httpUtils = HttpHelper.getInstance();
		// The returned handler is kept in a field so the dialog's cancel button and onDestroy can
		// stop this transfer.
		downloadHandler = httpUtils.download(downloadPath,
				storePath, true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
				false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> fileResponseInfo) {
						// The dialog exists only if onStart has run and created it, hence the null
						// check.
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						
						// Loads whatever path the library reports for the finished file.
						String result = fileResponseInfo.result.getPath();
						load3DModel(result);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						mProgressDialog.dismiss();
						// Falls back to a file already stored at the local path, for example from
						// an earlier run. The toast is shown only when nothing is stored there.
						File file = new File(storePath);
						if (file.exists()) {
							load3DModel(storePath);
						} else {
							showShortToast(R.string.request_failed);
						}
					}
					
					@Override
					public void onStart() {
						super.onStart();
						// The dialog is created here at download start, and onLoading and
						// onFailure use it afterwards.
						mProgressDialog = createDialog();
						mProgressDialog.show(); // 下载开始时启动对话框
					}
					
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// The fraction is turned into a percent; for example, 512 of 2048 bytes
						// gives 0.25, which becomes progress 25.
						float per = current * 1.0f / (total * 1.0f);
						mProgressDialog.setProgress((int) (per * 100)); // 更新进度条
					}
					
					@Override
					public void onCancelled() {
						super.onCancelled();
						Log.e("tag", "取消");
					}
					
				});
	}
	
	/**
	 * 加载3D模型
	 * @param datapath 模型文件路径
	 */
	private void load3DModel (String datapath) {
		// Clears any earlier surface so that a second load replaces the model rather than stacking
		// another view.
		container.removeAllViews();
		mGLSurfaceView = new MySurfaceView(ModelViewerActivity.this, datapath);
		// The GL view fills the whole container.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mGLSurfaceView.setLayoutParams(params);
		mGLSurfaceView.setFocusableInTouchMode(true); // 设置视图可以接收焦点
		container.addView(mGLSurfaceView);
	}
	
	/**
	 * 显示二次确认对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param msg 内容
	 * @param postBtnRes 确定按钮文字
	 * @param okListener 确定
	 */
	public static void showConfirmDialog(Context context, String title,
			String msg, int postBtnRes, DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// TextUtils.isEmpty also covers null, so a null or empty title leaves the dialog without a
		// title bar.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		// The positive button runs the caller's listener, while the negative button only
		// dismisses.
		builder.setMessage(msg)
				.setPositiveButton(postBtnRes,okListener)
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						}).show();
	}
	
	/**
	 * 新建下载进度对话框
	 */
	private ProgressDialog createDialog () {
		// Also assigns the field, so callers that only use the return value still leave
		// mProgressDialog set.
		mProgressDialog = new ProgressDialog(ModelViewerActivity.this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage("3D模型正在下载中...");
		mProgressDialog.setProgress(0); // 设置进度条的初始值
		mProgressDialog.setIndeterminate(false);
		// Because back cannot dismiss the dialog, its "取消" button is the only way out during a
		// download; it cancels the transfer and closes the screen.
		mProgressDialog.setCancelable(false); // 返回键不可取消
		mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE,"取消",new 
				DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 取消下载
				if (downloadHandler != null) {
					downloadHandler.cancel();
				}
				finish();
			}
		});
		return mProgressDialog;
	}
	
	/**
	 * 获取目标文件存放目录路径
	 * @return 目录路径
	 */
	private String getFileName() {
		// Builds <SD>/preg/model. File.mkdir creates only the last directory, so it succeeds only
		// when <SD>/preg already exists.
		String filename = getSDPath() + "/" + STORE_DIR_NAME + "/model";
		File file = new File(filename);
		if (!file.exists()) {
			file.mkdir();
		}
		return filename;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the transfer started in onCreate when the screen goes away.
		if (downloadHandler != null) {
			downloadHandler.cancel();
		}
		// Matches the registerReceiver call in onCreate.
		ModelViewerActivity.this.unregisterReceiver(mReceiver);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				Log.d("mark", "网络状态已经改变");
				
				if (context != null) {
					boolean networkAvailable = Tools.isNetworkAvailable(context);
					// 是否有网
					if (!networkAvailable) {
						Toast.makeText(context, "无可用网络，请检查网络设置。", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			}
		}
	};
}
