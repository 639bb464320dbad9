/*
 * Shows the baby list through HomeListScreen, and a tapped item asks the server to switch to that
 * baby's bbid. Only a response whose ret is "0" leads to storing the baby locally, sending the
 * change broadcasts, refreshing the pregnancy home and closing. Any other outcome only shows a
 * toast. changedAction() picks the action of the local broadcast, and subclasses override it.
 */
package com.prirerix.home.main.baby.list;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.prirerix.home.base.HomeListScreen;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 宝宝列表：点一个宝宝即切换为当前宝宝，保存其资料并通知各页刷新。
 */
public class PPBabyListActivity extends HomeListScreen {

	public static final String ChangeBabyAction = "com.prirerix.home.change_baby";

	@Override
	protected String screenTitle() {
		return "切换宝宝";
	}

	@Override
	protected String requestPath() {
		return "/preg/baby/list";
	}

	/** 切换成功后发出的广播 */
	protected String changedAction() {
		return ChangeBabyAction;
	}

	@Override
	protected void onItemClick(final JSONObject item) {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("bbid", item.optString("bbid"));
		// The loading dialog is dismissed first thing in both onSuccess and onFault, so every
		// outcome clears it.
		showLoadingDialog();
		requestData(new LmbRequestRunabel(this, 1, PregDefine.host + "/preg/baby/change", LmbRequestRunabel.POST, params,
				new LmbRequestCallBack() {
					@Override
					public void onStart(int requestId) {
					}

					@Override
					public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
						dismissLoadingDialog();
						try {
							JSONObject json = new JSONObject(responseString);
							// Any ret other than "0", including a missing one, counts as a failure
							// and shows the server's msg.
							if (!"0".equals(json.optString("ret"))) {
								showShortToast(json.optString("msg"));
								return;
							}
						} catch (Exception e) {
							showShortToast("切换失败");
							return;
						}
						// The new bbid, birthday and type are written before any broadcast is
						// sent, so they are already stored when the broadcasts go out.
						saveBaby(item);
						LocalBroadcastManager.getInstance(PPBabyListActivity.this).sendBroadcast(new Intent(changedAction()));
						sendBroadcast(new Intent("baby_state_change"));
						AppManagerWrapper.getInstance().getAppManger().refreshPregHome(PPBabyListActivity.this);
						finish();
					}

					@Override
					public void onFault(int requestId, String requestUrl, String responseMsg) {
						dismissLoadingDialog();
						showShortToast(responseMsg);
					}
				}));
	}

	/** 服务器的 bbtype 由 PregHomeTools.setType 换成本地的编码 */
	private void saveBaby(JSONObject item) {
		PreferenceUtil pu = PreferenceUtil.getInstance(this);
		pu.saveString("loginUser_bbid", item.optString("bbid"));
		pu.saveString("loginUser_bbbirthday", item.optString("bbbirthday"));
		// setType must run before getType, because the theme is chosen from the converted local
		// code rather than from the raw server bbtype.
		PregHomeTools.setType(this, item.optString("bbtype"));
		String local = PregHomeTools.getType(this);
		// A local code other than "1" or "0" leaves themeStyle as it was.
		if ("1".equals(local)) {
			pu.saveString("themeStyle", "preg");
		} else if ("0".equals(local)) {
			pu.saveString("themeStyle", "baby");
		}
	}
}
