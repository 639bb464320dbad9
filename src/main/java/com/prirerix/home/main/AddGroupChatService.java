/*
 * Sends a join-group request for the group id passed in the start intent, then shows the outcome
 * as a toast and stops the service. onStartCommand reads the stored login uid, builds the ordered
 * parameters uid, gid and mvc, and gives an LmbRequestRunabel to a five-thread pool with this
 * service as its callback. onSuccess and onFault then show either the server's msg or a fixed
 * failure text. onDestroy shuts the pool down, so it must not be handed work after the service is
 * destroyed.
 */
package com.prirerix.home.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.prirerix.home.base.PregDefine;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.gson.LmbRequestResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AddGroupChatService extends Service implements LmbRequestCallBack {
	
	public ExecutorService executorService;

	public AddGroupChatService() {
		executorService = Executors.newFixedThreadPool(5);
	}
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		executorService.shutdown();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without a gid extra no request is sent, and nothing on this path calls stopSelf.
		if (intent != null && intent.hasExtra("gid")) {
			// If no login uid is stored, the request carries an empty uid.
			String uid = PreferenceUtil.getInstance(this).getString("loginUser_uid", "");
			LinkedHashMap<String, String> mapParams = new LinkedHashMap<String, String>();
			mapParams.put("uid", uid);
			mapParams.put("gid", intent.getStringExtra("gid"));
			mapParams.put("mvc", "1");
			executorService.execute(new LmbRequestRunabel(this, 0, PregDefine.host + "/preg-joingroup/joingroup", mapParams, this));
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onStart(int requestId) {
	}

	@Override
	public void onSuccess(int requestId, String url, Map<String, String> reqParams, String result) {
		// A null reply is treated the same as a network fault.
		if (result == null) {
			Toast.makeText(AddGroupChatService.this, "申请加群失败，请重试！", Toast.LENGTH_SHORT).show();
			stopSelf();
			return;
		}
		// A parse error is reported in the catch block; the null check below covers an empty
		// parse.
		LmbRequestResult<JSONObject> response = null;

		try {
			response = BaseTools.getJsonResult(result, JSONObject.class);
		} catch (Exception e) {
			Toast.makeText(AddGroupChatService.this, "申请加群失败，请重试！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			stopSelf();
			return;
		}
		
		if (response == null) {
			Toast.makeText(AddGroupChatService.this, "申请加群失败，请重试！", Toast.LENGTH_SHORT).show();
			stopSelf();
			return;
		}
		// Only a parsed reply shows the server's msg.
		Toast.makeText(AddGroupChatService.this, response.msg, Toast.LENGTH_SHORT).show();
		
		// Every path through the two callbacks ends in stopSelf. With no start id, it stops the
		// service even if another start's request is still pending.
		stopSelf();
	}

	@Override
	public void onFault(int requestId, String url, String result) {
		Toast.makeText(AddGroupChatService.this, "申请加群失败，请重试！", Toast.LENGTH_SHORT).show();
		stopSelf();
	}
}
