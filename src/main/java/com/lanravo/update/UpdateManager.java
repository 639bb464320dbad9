/*
 * Asks an update server whether a newer build exists and, if so, announces it with a
 * "show_update_dialog" broadcast. checkUpdateInfo posts the platform, a timestamp, a client flag
 * and Define.client_ver. The success callback parses the reply, fills updateMsg, apkUrl and
 * saveFileName, and uses isVersionLow to compare the server version with the appVersion the caller
 * passed. The callback writes those three fields and a Runnable on the UI thread reads them later,
 * so they carry the data between the two.
 */
package com.lanravo.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanravo.utils.Define;
import com.lanravo.utils.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
	private Context mContext;
	/* 更新进度条 */
	private ProgressBar mProgress;
	private Activity mActivity;
	/* 下载保存路径 */
	private static String savePath = "/sdcard/preg/";
	/* 记录进度条数量 */
	private int progress;
	
	private Thread downLoadThread;
	private String updateMsg = "";
	private String apkUrl = "";
	private String saveFileName = "";
	private boolean interceptFlag = false;
	
	public UpdateManager(Activity act,Context context) {
		this.mContext = context;
		this.mActivity =act;
		// The static save path is rebuilt from Define.SDCard here, again before each request and
		// again in onStart, so saveFileName uses the value current at that time.
		savePath = "/"+Define.SDCard+"/preg/";
	}

	public void checkUpdateInfo(final String appVersion){
		savePath = "/"+Define.SDCard+"/preg/";
		HttpUtils httpUtils = HttpHelper.getInstance();
		RequestParams params = new RequestParams("UTF-8");
    	params.addBodyParameter("os","android"); 
		params.addBodyParameter("timestamp",System.currentTimeMillis()+""); 
		params.addBodyParameter("client_flag", "preg"); 
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://open.updates.example/tool/version/preg", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				savePath = "/"+Define.SDCard+"/preg/";
			}
			// Network failures are ignored and no broadcast is sent.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					String result = response.result;
					JSONObject responseObj = new JSONObject(result);
					// Only a ret of "0" is handled, and optString gives "" when ret is missing, so
					// such replies are skipped as well.
					if(responseObj.optString("ret").equalsIgnoreCase("0")){
						JSONObject dataObj = responseObj.getJSONObject("data");
						String ver = dataObj.getString("ver");
						String size = "文件大小："+dataObj.getString("size");
						 updateMsg = size+"\n\n"+dataObj.getString("desc");
						 apkUrl = dataObj.getString("download");
						// Keeps the last path segment of the download URL, so a/b/app.apk is saved
						// as savePath followed by app.apk.
						saveFileName = savePath + apkUrl.split("/")[apkUrl.split("/").length - 1];  
						if(isVersionLow(appVersion,ver)){
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									Intent intent = new Intent("show_update_dialog");
									intent.putExtra("updateMsg", updateMsg);
									intent.putExtra("saveFileName", saveFileName);
									intent.putExtra("apkUrl", apkUrl);
									mContext.sendBroadcast(intent);
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	

	/**
	 * 检测软件是否需要更新
	 */
	public Boolean isVersionLow(String nowVer,String ServerVer){
		// Dots are removed and the rest is compared as integers, so 3.2.1 becomes 321 and 3.3.0
		// becomes 330, giving true. Text that is not all digits after the dots are removed makes
		// Integer.valueOf throw NumberFormatException.
		String nowVer_array = nowVer.replace(".", "");
		String ServerVer_array = ServerVer.replace(".", "");
		if(Integer.valueOf(nowVer_array)>=Integer.valueOf(ServerVer_array)){
			return false;
		}else{
			return true;
		}
	}

}
