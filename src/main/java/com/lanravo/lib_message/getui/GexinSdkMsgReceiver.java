/*
 * Receives push-service broadcasts and acts on the int extra "action": 10001 carries a byte
 * payload that is parsed and shown as a system notification, and 10002 carries a client id that is
 * stored in default shared preferences and reported to the server on background threads. The
 * payload is an ampersand-separated list of key=value pairs. Its "type" value, together with the
 * client flag ("lmbang" or "preg"), chooses the screen opened on tap. Sound, vibration, night mode
 * and aggregation come from the same preferences as the stored token. Tracking pairs (p_id,
 * p_msg_id and so on) travel on the target intent as a HashMap under PUSH_COLLECT_KEY, and
 * collectPushStringData later reads them back and reports them.
 */
package com.lanravo.lib_message.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lanravo.MaMaHelp.lib_web.WebActivity;
import com.lanravo.MaMaMall.GoodsListActivity;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallOrderCommentList;
import com.lanravo.MaMaMall.MallOrderDetailActivity;
import com.lanravo.MaMaMall.MallSpecialStore;
import com.lanravo.MaMaMall.SecKillListActivity;
import com.lanravo.MaMaMall.ShoppingCarActivity;
import com.lanravo.MaMaMall.SpecialListActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.domain.DynamicBean;
import com.lanravo.getui.PushParser;
import com.lanravo.datapacket.LanravoDataCaller;
import com.lanravo.pregnancypartner.BangDetailAct;
import com.lanravo.groupchat.GroupChatActivity;
import com.lanravo.groupchat.GroupDetailAct;
import com.lanravo.lib_message.MaMaHelp.InvisibleActivity;
import com.lanravo.groupchat.SendSecretSmsNew;
import com.lanravo.lib_message.R;
import com.lanravo.mallLib.MaMaHelp.Mall.MallCouponActivity;
import com.lanravo.net.HttpRequest;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.NotificationShower;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.mallLib.MaMaMall.mine.GoldMyActivity;
import com.lanravo.mallLib.MaMaMall.mine.MallOrderList;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A manifest-style broadcast receiver. onReceive refreshes the shared context and notification
 * manager first, so every later helper depends on onReceive having run in the same process.
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {

	/**
	 * Fixed notification id for the level-upgrade push (type "30"); the same literal is passed to
	 * notify below, so each new upgrade notification replaces the previous one instead of
	 * stacking.
	 */
	public static final int	NOTIFITION_ID_USER_LV	= 90005678;
	/**
	 * Static, so it is shared by every instance of the receiver; onReceive overwrites it on each
	 * broadcast, and setPushSoundAndVibrate, showNotification and the 10002 worker thread all read
	 * it.
	 */
	private static Context mContext;
	/**
	 * Filled while parsing the payload; only written when an "id=" pair is present, otherwise it
	 * keeps whatever value this instance already held.
	 */
	private String id = null;
	/**
	 * Assigned only when the payload contains a "type=" pair, so a payload without one leaves it
	 * at its previous value (null on a new instance), which drops into the default branch of the
	 * type chain.
	 */
	private String type = null;
	/**
	 * Target of the notification tap; each type branch may assign it, and branches that do nothing
	 * for the current client leave the earlier value in place.
	 */
	private Intent intent = null;
	private NotificationManager mNotifMan;

	/**
	 * Extra name for the tracking map on the target intent; collectPushStringData checks the
	 * literal "pushCollect" and then reads by this constant, so the two must stay equal.
	 */
	public static final String PUSH_COLLECT_KEY = "pushCollect";
	/**
	 * Keys of the tracking map; collectPushStringData joins them in the order p_id, p_msg_id,
	 * p_time, p_type, p_content_type, so the order of these five fields forms part of the reported
	 * format.
	 */
	public static final String PUSH_ID_KEY = "p_id";
	public static final String PUSH_MSG_ID_KEY = "p_msg_id";
	public static final String PUSH_TIME_KEY = "p_time";
	public static final String PUSH_TYPE_KEY = "p_type";
	public static final String PUSH_CONTENT_TYPE_KEY = "p_content_type";
	
	/**
	 * Chooses the notification title from the client flag, checking "lmbang" before "preg"; any
	 * other client gets an empty title.
	 */
	private String getNotifTitle(){
		return BaseDefine.isClientFlag("lmbang")?"辣妈帮":BaseDefine.isClientFlag("preg")?"孕期伴侣":"";
	}

	/**
	 * Reads the action and the notification service before branching, because showNotification and
	 * setPushSoundAndVibrate rely on mContext and mNotifMan being set for this broadcast.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every failure in either action, including parsing errors thrown deep inside
		// showNotification, is caught here and only printed, so a bad payload shows no
		// notification and does not crash the receiver.
		try {
			Bundle bundle = intent.getExtras();
			mContext = context;
			Logcat.d("GexinSdkDemo", "onReceive() action=" + bundle.getInt("action"));
			mNotifMan = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			if (bundle != null) {
				Logcat.dLog("bundle = " + bundle.toString());
			}

			// Only the two action codes below are handled; any other value is ignored after
			// logging.
			switch (bundle.getInt("action")) {
				case 10001:
					// 获取透传数据
					byte[] payload = bundle.getByteArray("payload");
					// new String(byte[]) decodes with the platform default charset, so the payload
					// must be in that charset for the URL-decoded values to come out right.
					if (payload != null) {
						String data = new String(payload);
						// The notification is built before the payload is logged, so a payload
						// that throws while parsing is never logged here.
						showNotification(context, data);
						Logcat.d("GexinSdkDemo", "Got Payload:" + data);
					}
					break;
				case 10002:
					// 获取ClientID(CID)
					String cid = bundle.getString("clientid");
					// The stored token defaults to "", so the first non-null client id always
					// counts as new and triggers an upload.
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);					
					String oldToken = sp.getString("geTuiPushToken", "");
					// A null cid skips the token branch, but the device-upload branch below still
					// runs with that null value.
					if(cid != null && !oldToken.equals(cid)){
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("geTuiPushToken", cid);
						// Marks the new token as not yet posted; update_user_info flips this back
						// to true only when the server answers ret "0".
						editor.putBoolean("isPostPushToken",false);
						editor.commit();
						// OkGo's execute() is a blocking call, so both uploads run on a new thread
						// instead of the receiver's main thread, where Android disallows network
						// access.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// update_user_info reads the token back from preferences rather
								// than taking cid, which is why the commit above must finish
								// before this thread starts.
								update_user_info(mContext);
								pushClientId(mContext, cid);
							}
						}).start();
					}
					// Checked on every client-id broadcast, even when the id has not changed, so
					// the device upload keeps being retried until one attempt succeeds and sets
					// the flag.
					Boolean is_upload_device = sp.getBoolean("is_upload_device",false);
					if(!is_upload_device){
						new Thread(new Runnable() {
							@Override
							public void run() {
								upload_device(context,cid);
							}
						}).start();
					}
					break;
			}
		} catch (Exception e) {
            e.printStackTrace();
        }

	}

	/**
	 * Posts the client id as "token" to /common/device/new when a network is available. A body
	 * that is not JSON ends the call early; ret "0" records is_upload_device=true so onReceive
	 * stops retrying; timeouts and other exceptions are only printed. The returned boolean does
	 * not carry the outcome; the preference flag does.
	 */
	private boolean upload_device(Context context,String cid) {
		if(BaseTools.isNetworkAvailable(context)){
			try {
				PostRequest request = OkGo.post(BaseDefine.host + "/common/device/new");
				request.params("token", cid, new boolean[0]);
				String strResult =request.execute().body().string();
				JSONObject object = null;
				try {
					// The whole response body must be a JSON object; a server error page or an
					// empty body lands in the catch and leaves the flag unset.
					object = new JSONObject(strResult);
				} catch (JSONException e) {
					return false;
				}
				String ret = object.optString("ret");
				// ret is compared as a string, so a numeric 0 in the JSON also matches, because
				// optString turns it into "0".
				if ("0" .equals(ret)) {//成功
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("is_upload_device",true);
					editor.commit();
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Sends the token last stored in preferences (possibly "") as "pushtoken" to
	 * /user/member/update and, on ret "0", records isPostPushToken=true. Public and static so it
	 * can run without a receiver instance, but it performs blocking network I/O and must be called
	 * off the main thread.
	 */
	public static void update_user_info(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String pushtoken = sp.getString("geTuiPushToken", "");
		// With no network nothing is sent and isPostPushToken stays false from onReceive, so the
		// token counts as unposted.
		if (BaseTools.isNetworkAvailable(context)) {
			try {
				PostRequest request = OkGo.post(BaseDefine.host + "/user/member/update");
				request.params("pushtoken", pushtoken, new boolean[0]);
				String strResult = request.execute().body().string();
				JSONObject object = null;
				try {
					object = new JSONObject(strResult);
				} catch (JSONException e) {
					return;
				}
				String ret = object.optString("ret");
				if ("0" .equals(ret)) {//成功
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isPostPushToken",true);
					editor.commit();
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds sound and vibration to the notification according to user settings. Assigning
	 * n.defaults replaces any earlier defaults rather than OR-ing, and leaving both fields
	 * untouched makes the notification silent.
	 */
	private void setPushSoundAndVibrate(Notification n){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean push_night_mode = sp.getBoolean("push_night_mode", false);
		boolean off_sound = sp.getBoolean("off_sound", true);
		boolean off_vibrate = sp.getBoolean("off_vibrate", true);
		boolean group_voice =  sp.getBoolean("group_voice", false);
		boolean isLmbClient =  BaseDefine.isClientFlag("lmbang");
		// The two settings are read again here with a default that depends on the client: for
		// lmbang, sound and vibration count as switched off unless stored otherwise, for other
		// clients as switched on.
		if(isLmbClient){
			off_sound = sp.getBoolean("off_sound", true);
			off_vibrate = sp.getBoolean("off_vibrate", true);
		}else{
			off_sound = sp.getBoolean("off_sound", false);
			off_vibrate = sp.getBoolean("off_vibrate", false);
		}

		// In night mode, sound and vibration are applied only while the local hour is from 10 up
		// to and including 22; e.g. hour 23 or hour 9 gives a silent notification, hour 10 or 22
		// gives the normal behaviour.
		if(push_night_mode){
			Date date = new Date();
			// "HH" yields a two-digit 24-hour value in the device time zone, e.g. "09", which
			// parseInt turns into 9.
			SimpleDateFormat dateformat =new SimpleDateFormat("HH");
			String sHour = dateformat.format(date);
			int hour = Integer.parseInt(sHour);
			if(hour >= 10 && hour < 23 ){
				if(BaseDefine.isClientFlag("lmbang")){
					// For lmbang, sound plays unless both off_sound and group_voice are true; e.g.
					// off_sound=true with group_voice=false still plays sound.
					if(!off_sound || !group_voice){
						n.defaults = Notification.DEFAULT_SOUND;
					}					
				}
				else if(!off_sound){
					n.defaults = Notification.DEFAULT_SOUND;
				}
				if(!off_vibrate)
				{
					// Android vibration patterns alternate off and on starting with off: no delay,
					// buzz 100 ms, pause 200 ms, buzz 300 ms.
					long[] vibrate = new long[]{0, 100, 200, 300}; 
					n.vibrate = vibrate;
				}
			}
		}else{
			// Same sound and vibration rules as the night-mode branch, applied at any hour.
			if(BaseDefine.isClientFlag("lmbang")){
				if(!off_sound || !group_voice){
					n.defaults = Notification.DEFAULT_SOUND;
				}					
			}
			else if(!off_sound){
				n.defaults = Notification.DEFAULT_SOUND;
			}
			if(!off_vibrate)
			{
				long[] vibrate = new long[]{0, 100, 200, 300}; 
				n.vibrate = vibrate;
			}			
		}
	}

	/**
	 * Parses the payload, picks a tap target from type and client flag, and posts or suppresses a
	 * notification. Returns early without a notification for the bind-reminder types, for lmbang
	 * group chat with group_txt off, when no target intent exists, and for rich pushes, which
	 * NotificationShower displays instead.
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(Context context, String text) {
		Notification n = new Notification();
		// FLAG_AUTO_CANCEL removes the notification once the user taps it; FLAG_SHOW_LIGHTS asks
		// for the LED.
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		// Sound and vibration go on before the content, and the two are independent, so the order
		// between them does not affect the result.
		setPushSoundAndVibrate(n);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// When true, repeated pushes are merged: the text becomes a running count and the
		// previously shown notification is cancelled further down.
		boolean off_msg_ggregation = sp.getBoolean("off_msg_ggregation",
				false);
		// Defaults to true; only lmbang with this set to false suppresses group-chat (type "51")
		// pushes.
		boolean group_txt = sp.getBoolean("group_txt", true);

		Logcat.dLog("msgContent = " + text);
		String show_text = null;
		String raw_text = text;
		String f = "0";
		String grade_img = "";
		String lv = "";
		String h5Url = "";
		String p_time ="";
		// The text is split on "&" before any URL decoding, so an encoded %26 inside a value stays
		// part of that value. Example: "type=14&id=123&msg=Hi%20there&f=5" gives type "14", id
		// "123", show_text "Hi there", f "5". Pairs with unknown keys are ignored.
		String[] text_array = raw_text.split("&");
		HashMap<String,String> colleactDataMap = new HashMap<String,String>();
		for (int i = 0; i < text_array.length; i++) {
			if (text_array[i].startsWith("type=")) {
				// String.replace strips every occurrence of "type=", not only the leading one;
				// type is kept raw and not URL-decoded.
				type = (text_array[i].replace("type=", ""));
			}
			try {
				// Only id, msg and grade image values are URL-decoded; lv, url, f, p_time and all
				// p_* values are stored exactly as received.
				if (text_array[i].startsWith("id=")) {
					id = URLDecoder.decode(
							text_array[i].replace("id=", ""), "UTF-8");
				}
				if (text_array[i].startsWith("msg=")) {
					show_text = URLDecoder.decode(text_array[i].replace(
							"msg=", ""), "UTF-8");
				}
				// When both grade_img and preg_grade_img appear, whichever pair comes later in the
				// text wins, since each one overwrites the same variable.
				if(text_array[i].startsWith("grade_img=")){
					grade_img = URLDecoder.decode(
							text_array[i].replace("grade_img=", ""),"UTF-8");

				}else if(text_array[i].startsWith("preg_grade_img=")){
					grade_img = URLDecoder.decode(
							text_array[i].replace("preg_grade_img=", ""),"UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(text_array[i].startsWith("lv=")){
				lv = text_array[i].replace("lv=", "");
			}else if(text_array[i].startsWith("url=")){
				h5Url = text_array[i].replace("url=", "");
			}
			if (text_array[i].startsWith("f=")) {
				f = text_array[i].replace("f=", "");
			}
			// p_time is kept both as a local (passed on for types 400 and 401) and in the tracking
			// map below.
			if (text_array[i].startsWith("p_time=")) {
				p_time = text_array[i].replace("p_time=", "");
			}

			// Only keys present in the payload go into the map, so it may hold any subset of the
			// five fields or be empty.
			if (text_array[i].startsWith("p_id=")) {
				colleactDataMap.put(PUSH_ID_KEY, text_array[i].replace("p_id=", ""));
			} else if (text_array[i].startsWith("p_msg_id=")) {
				colleactDataMap.put(PUSH_MSG_ID_KEY, text_array[i].replace("p_msg_id=", ""));
			} else if (text_array[i].startsWith("p_time=")) {
				colleactDataMap.put(PUSH_TIME_KEY, text_array[i].replace("p_time=", ""));
			} else if (text_array[i].startsWith("p_type=")) {
				colleactDataMap.put(PUSH_TYPE_KEY, text_array[i].replace("p_type=", ""));
			} else if (text_array[i].startsWith("p_content_type=")) {
				colleactDataMap.put(PUSH_CONTENT_TYPE_KEY, text_array[i].replace("p_content_type=", ""));
			}
		}

		// One timestamp drives the notification's display time, the PendingIntent request code,
		// the stored notification id and the posted id, so they all agree for one push.
		long curTime = System.currentTimeMillis();

		// Clients that are neither lmbang nor preg get no icon set here.
		if (BaseDefine.isClientFlag("lmbang")) {
			n.icon = R.drawable.icon;
		}else if (BaseDefine.isClientFlag("preg")) {
		    n.icon = R.drawable.preg_icon;
		}
		n.when = curTime;

		// When the DACHU_OPEN switch is on, reports the push receipt through LanravoDataCaller
		// with device, network and app details; an empty IP is sent as "" rather than passed
		// through.
		if(BaseDefine.DACHU_OPEN){
			String ip = BaseTools.getLocalIpAddress(context);
			LanravoDataCaller.getInstance().sendNumberDataToServer(context,
					"10001", "20", TextUtils.isEmpty(ip) ? "" : ip,
				AppManagerWrapper.getInstance().getAppManger().getUid(context),
				BaseTools.getPhoneType(), BaseTools.getDeviceID(context),"preg", BaseTools.getAppVersionName(context), "android",
				BaseTools.getPhoneOSVersion(), BaseDefine.getMarket());
		}

		// Type "101" is settled before the main chain: lmbang only broadcasts the bind reminder
		// and returns before pushSum is incremented, while preg builds a goods-detail intent here
		// that the empty "101" branch below keeps.
		if(type != null && type.equals("101") ){
            if(BaseDefine.isClientFlag("lmbang")){
                showMobileBindRemind(context);
                return;
            }else if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.putExtra("goodsId",id);
				intent.setClass(context, GoodsDetailActivity.class);
			}
		}

		//判断聚合变量赋值
		AppManagerWrapper.getInstance().getmApplication().pushSum ++;
		String push_text;
		// The first push always shows its own text; from the second one on, with aggregation
		// enabled, the text is a count message built from pushSum, e.g. pushSum 3 embeds 3.
		if (AppManagerWrapper.getInstance().getmApplication().pushSum != 1
				&& off_msg_ggregation) {
			push_text = "您收到" + AppManagerWrapper.getInstance().getmApplication().pushSum + "条新消息";
		} else {
			push_text = show_text;
		}

		// Each branch below builds the tap target for one type value and, usually, the current
		// client flag. When a branch has nothing for the current client, intent keeps its earlier
		// value, which is null on a new instance and then stops the method at the null check.
		if ("14".equals(type) ||"15".equals(type)) { // 话题id
			intent = new Intent();
			intent.setComponent(new ComponentName(mContext,
					"com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity"));
			// The floor is f as an int, with fallbacks: an empty f becomes "0", and a non-numeric
			// f such as "abc" fails parseInt and leaves floor at 0.
			if (BaseTools.isEmpty(f)) {
				f = "0";
			}
			int floor = 0;
			try {
				floor = Integer.parseInt(f);
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("floorNum", floor);
			intent.putExtra("tid", id);
			intent.putExtra("ref", "push");
			intent.putExtra("source_from", "12_26");
		} else if ("16".equals(type)) { // 签到积分

			intent = new Intent();
			intent.setComponent(new ComponentName(mContext,
					"com.lanravo.mallLib.MaMaHelp.SignInWebActivity"));
			intent.putExtra("ref", "push");

		} else if ("2".equals(type)) { // 消息的回复页

			intent = new Intent();
			if (BaseDefine.isClientFlag("lmbang")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.MainTab"));
			}
			else if (BaseDefine.isClientFlag("preg")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.pregnancypartner.MainAct"));
				// For preg, the main activity receives a tab index instead of a dedicated screen;
				// 3 is the value this code uses for message-related pushes.
				intent.putExtra("selectTab", 3);
			}
			intent.putExtra("pushtype", type);
			intent.putExtra("ref", "push");

		} else if ("4".equals(type)) {

			// Sets the application-level isToNotice flag before the target screen opens,
			// presumably for that screen to read; types "4" and "13" both set it.
			AppManagerWrapper.getInstance().getmApplication().isToNotice = true;
			intent = new Intent();
			if (BaseDefine.isClientFlag("lmbang")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.lib_message.MaMaHelp.NewsNoticeFansActivity"));
			} else if (BaseDefine.isClientFlag("preg")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.pregnancypartner.MainAct"));
			}

			intent.putExtra("pushtype", type);
			intent.putExtra("ref", "push");

		} else if ("5".equals(type)) {

			intent = new Intent();
			if (BaseDefine.isClientFlag("lmbang")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.MainTab"));

			} else if (BaseDefine.isClientFlag("preg")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.pregnancypartner.MainAct"));
				intent.putExtra("selectTab", 3);
			}

			intent.putExtra("pushtype", type);
			intent.putExtra("ref", "push");

		} else if ("10".equals(type)) {

			intent = new Intent();
			if (BaseDefine.isClientFlag("lmbang")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.MainTab"));
			} else if (BaseDefine.isClientFlag("preg")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.pregnancypartner.MainAct"));
			}

			intent.putExtra("pushtype", type);
			intent.putExtra("ref", "push");

		} else if ("13".equals(type)) {

			AppManagerWrapper.getInstance().getmApplication().isToNotice = true;
			intent = new Intent();
			if (BaseDefine.isClientFlag("lmbang")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.MainTab"));
			} else if (BaseDefine.isClientFlag("preg")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.pregnancypartner.MainAct"));
			}
			intent.putExtra("pushtype", type);
			intent.putExtra("ref", "push");

		} else if ("18".equals(type)) {

			intent = new Intent();
			if (BaseDefine.isClientFlag("lmbang")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.MessageBoardActivity"));
			}
			else if (BaseDefine.isClientFlag("preg")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.pregnancypartner.MainAct"));
				intent.putExtra("selectTab", 3);
			}
			intent.putExtra("ref", "push");

		} else if ("30".equals(type)) {// 等级升级

			// Both clients announce the upgrade via sendUserUpgradeAction, but the third argument
			// differs: lmbang passes lv, preg passes the decoded h5Url.
			if (BaseDefine.isClientFlag("lmbang")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.MainTab"));
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("grade_img", grade_img);
				intent.putExtra("lv", lv);
				AppManagerWrapper.getInstance().getAppManger().sendUserUpgradeAction(mContext,grade_img,lv);
			}else if(BaseDefine.isClientFlag("preg")){
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,"com.lanravo.pregnancypartner.MainAct"));
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("selectTab", 0);
				// The one-argument URLDecoder.decode is deprecated and uses the platform default
				// encoding, unlike the explicit UTF-8 decoding used during parsing.
				h5Url =	URLDecoder.decode(h5Url);
				Logcat.dLog("grade_img " + grade_img + " h5Url = " + h5Url);
				intent.putExtra("grade_img", grade_img);
				intent.putExtra("h5Url",h5Url);
				AppManagerWrapper.getInstance().getAppManger().sendUserUpgradeAction(mContext,grade_img,h5Url);
			}

		} else if ("31".equals(type)) {// 发表喜欢，跳转到其他用户中心：他人主页or我的主页

			intent = new Intent();
			if (BaseDefine.isClientFlag("lmbang")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.MineActivity"));
			} else if (BaseDefine.isClientFlag("preg")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.pregnancypartner.UserDetailAct"));
			}
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
			intent.putExtra("uid", id);

		} else if ("50".equals(type)) { // 私信
			// Types "50" and "51" target fixed classes for both clients and put "chat" as "2" for
			// private messages and "1" for group chat.
			intent = new Intent(mContext,SendSecretSmsNew.class);
			intent.putExtra("uid", id);
			intent.putExtra("ref", "push");
			intent.putExtra("chat", "2");
		} else if ("51".equals(type)) { // 群聊
			// Returning here happens after pushSum has been incremented, so a suppressed group
			// message still counts toward the aggregated total.
			if(BaseDefine.isClientFlag("lmbang") && !group_txt){
				return;
			}
			intent = new Intent(mContext, GroupChatActivity.class);
			intent.putExtra("gid", id);
			intent.putExtra("ref", "push");
			intent.putExtra("chat", "1");
		} else if ("52".equals(type)) { // 群通知
			intent = new Intent();
            if (BaseDefine.isClientFlag("lmbang")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.lib_message.MaMaHelp.NewsNoticeGroupActivity"));
			}
            else if (BaseDefine.isClientFlag("preg")) {
		     intent.setComponent(new ComponentName(mContext,
				"com.lanravo.pregnancypartner.MainAct"));
			}
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
		} else if ("53".equals(type)) { // 官方通知
			intent = new Intent();
			if (BaseDefine.isClientFlag("lmbang")) {
				intent.setComponent(new ComponentName(mContext, "com.lanravo.lib_message.MaMaHelp.NewsNoticeGroupActivity"));
			}
			else if (BaseDefine.isClientFlag("preg")) {
				intent.setComponent(new ComponentName(mContext, "com.lanravo.pregnancypartner.MainAct"));
			}
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
		}
		//数字型推送
		else if ("60".equals(type)){//辣妈商城 首页 push 跳转
			intent = new Intent(mContext, MallMainActivity.class);
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
			intent.putExtra("pushid", id);
		}else if ("61".equals(type)){//商品分类 
			intent = new Intent(mContext, GoodsListActivity.class);
			// The goods list gets an Action holding the id, plus a title taken from the keyword
			// prompt string resource, under the intent's "android.intent.extra.*" extra names.
			Action action = new Action();
			action.put("id", id);
			intent.putExtra("android.intent.extra.TITLE_NAME", context.getResources().getString(R.string.goodslist_please_input_keyword));
			intent.putExtra("android.intent.extra.ACTION", action);
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
		}else if ("62".equals(type)){//商城 mallSpecialStore
			intent = new Intent(mContext, MallSpecialStore.class);
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
			intent.putExtra("special_id", id);
		}else if ("63".equals(type)){//商品详情页
			intent = new Intent(mContext, GoodsDetailActivity.class);
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
			intent.putExtra("pushid", id);
		}else if ("64".equals(type)){//商城 专场
			intent = new Intent(mContext, SpecialListActivity.class);
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
			intent.putExtra("id", id);
		}else if ("65".equals(type)){//商城秒杀
			intent = new Intent(mContext, SecKillListActivity.class);
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
			intent.putExtra("id", id);
		}else if ("66".equals(type)){//订单详情
			intent = new Intent(mContext, MallOrderDetailActivity.class);
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
			intent.putExtra("order_sn", id);
		}else if ("67".equals(type)){//订单列表
			intent = new Intent(mContext, MallOrderList.class);
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
			intent.putExtra("id", id);
		}else if ("68".equals(type)){//试用详情页面
			// Types "68", "69", "120", "121", "123", "130", "131", "132" and "205" have no preg
			// target, so for preg the earlier intent value is kept.
			if(BaseDefine.isClientFlag("lmbang")){
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext, "com.lanravo.MaMaHelp.tryout.TryOutGoodsDetailActivity"));
				intent.putExtra("ref", "push");
				intent.putExtra("tid", id);
			}else if(BaseDefine.isClientFlag("preg")){

			}
		}else if ("69".equals(type)){//试用中心
			if(BaseDefine.isClientFlag("lmbang")){
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext, "com.lanravo.MaMaHelp.tryout.TryoutIndexActivity"));
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("pushid", id);
			}else if(BaseDefine.isClientFlag("preg")){

			}
		}else if ("70".equals(type)) {//购物车
			if(BaseDefine.isClientFlag("lmbang")){
				intent = new Intent(mContext, ShoppingCarActivity.class);
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("pushid", id);
			}else if(BaseDefine.isClientFlag("preg")){ //每周任务页
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.WeeklyTaskAct"));
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("week", id);
			}
		}else if ("71".equals(type)){
			if(BaseDefine.isClientFlag("lmbang")){
				intent = new Intent(mContext, MallOrderCommentList.class);
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
			intent.putExtra("order_sn", id);
			}else if(BaseDefine.isClientFlag("preg")){//任务详情页
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.TaskDetailAct"));
				intent.putExtra("task_id", id);
				intent.putExtra("type", "self");

			}
		}else if ("72".equals(type)){
			if(BaseDefine.isClientFlag("lmbang")){
				intent = new Intent(mContext, MallOrderCommentList.class);
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
			intent.putExtra("order_sn", id);
			}else{//   相册详情
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.PregAlbumDetailAct"));
				intent.putExtra("wid", id);
				intent.putExtra("uid", AppManagerWrapper.getInstance().getAppManger().getUid(mContext));
			}
		}else if ("73".equals(type)){//  订单详情（辣妈）  专题详情（推送）
			if(BaseDefine.isClientFlag("lmbang")){
				//加载购物订单详情
			intent = new Intent(mContext, MallOrderDetailActivity.class);
				intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
				intent.putExtra("order_sn", id);
			}else if(BaseDefine.isClientFlag("preg")){// 专题详情（推送）
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.PregHotDetailAct"));
				intent.putExtra("tagid", id);
			}
		}else if ("74".equals(type)){//  优惠券列表（辣妈）  食物详情页（推送）
			if(BaseDefine.isClientFlag("lmbang")){
				intent = new Intent(mContext, MallCouponActivity.class);
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("order_sn", id);
			}else if(BaseDefine.isClientFlag("preg")){// 食物详情页（推送）
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.FoodDetailAct"));
				intent.putExtra("fid", id);
			}
		}else if ("75".equals(type)){//  收藏（辣妈）  话题详情（孕期）
			if(BaseDefine.isClientFlag("lmbang")){
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.ShouCang"));
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("uid", AppManagerWrapper.getInstance().getAppManger().getUid(mContext));
			}else if(BaseDefine.isClientFlag("preg")){
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity"));
				if (BaseTools.isEmpty(f)) {
					f = "0";
				}
				int floor = 0;
				try {
					floor = Integer.parseInt(f);
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtra("floorNum", floor);
				intent.putExtra("tid", id);
				intent.putExtra("ref", "push");
			}
		}else if ("100".equals(type)){
			if(BaseDefine.isClientFlag("lmbang")){

			intent = new Intent();
			intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.DressUpActivity"));
				intent.putExtra("ref", "push");
					intent.putExtra("pushtype", type);
				intent.putExtra("dressUpBeanid", id);
			intent.putExtra("from", "secretmsg");
			}else if(BaseDefine.isClientFlag("preg")){
				intent = new Intent();
				intent.setClass(context, GoodsListActivity.class);
				Action action = new Action();
				action.put("id", id);
				intent.putExtra("android.intent.extra.TITLE_NAME", context.getResources().getString(R.string.goodslist_please_input_keyword));
				intent.putExtra("android.intent.extra.ACTION", action);
						}
		}else if ("102".equals(type)){
			if(BaseDefine.isClientFlag("lmbang")){

			intent = new Intent(mContext, GroupDetailAct.class);
				intent.putExtra("ref", "push");
					intent.putExtra("pushtype", type);
			intent.putExtra("gid", id);
			}else if(BaseDefine.isClientFlag("preg")){
				intent = new Intent();
				intent.setClass(context, SpecialListActivity.class);
				intent.putExtra("id", id);
			}
		}else if ("103".equals(type)){//微日记
			if(BaseDefine.isClientFlag("lmbang")){

			intent = new Intent();
			intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.MicroDiaryDetailsActivity"));
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("diary_id", id);
			}else if(BaseDefine.isClientFlag("preg")){
				intent = new Intent();
				intent.setClass(context, SecKillListActivity.class);
				intent.putExtra("id", id);
			}
		}else if ("104".equals(type)){
			if(BaseDefine.isClientFlag("lmbang")){
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity"));
				intent.putExtra("source_from", "12_26");
				if(!TextUtils.isEmpty(id)){
					// id 形如 "话题id:楼层"
					if(id.indexOf(":") > 0){
						String _tid = id.subSequence(0, id.indexOf(":")).toString();
						String _floor = id.substring(id.indexOf(":") + 1).toString();
						intent.putExtra("tid", _tid);
						if(BaseTools.isEmpty(_floor)){
							_floor = "0";
						}
						// parseSimpleObject receives Integer 0 as its default argument, and the
						// result is cast to Integer for the floorNum extra.
						intent.putExtra("floorNum", (Integer)BaseTools.parseSimpleObject(_floor,Integer.valueOf(0)));
					}
					else{
						intent.putExtra("tid", id);
					}
				}
			}else if(BaseDefine.isClientFlag("preg")){
				intent = new Intent();
				intent.setClass(context, ShoppingCarActivity.class);
			}
		}else if ("105".equals(type)){ //返回我的金币页面
			if(BaseDefine.isClientFlag("lmbang")) {
				intent = new Intent(mContext, GoldMyActivity.class);
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
			}else if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.putExtra("order_sn", id);
				intent.setClass(context, MallOrderDetailActivity.class);
			}
		}else if ("106".equals(type)){
			if(BaseDefine.isClientFlag("lmbang")) {
				intent = new Intent(mContext, GoldMyActivity.class);
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("taskid", id);
			}else if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setClass(context, MallOrderList.class);
			}
		}else if ("107".equals(type)){ //返回到帮详情页
			if(BaseDefine.isClientFlag("lmbang")) {
				intent = new Intent(mContext, BangDetailAct.class);
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("bid", id);
			}else if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setClass(context, MallOrderCommentList.class);
				intent.putExtra("order_sn", id);
			}
		}else if ("108".equals(type)){//首页广告推送
			if(BaseDefine.isClientFlag("lmbang")) {
				intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("type", "广告");

				intent.putExtra("url", id);
			}else if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setClass(context, MallCouponActivity.class);
			}
		}else if ("120".equals(type)){//加载试用商品列表
			if(BaseDefine.isClientFlag("lmbang")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.tryout.lib_trycenter.TryoutIndexActivity"));
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("bid", id);
			}else if(BaseDefine.isClientFlag("preg")) {

			}

		}else if ("121".equals(type)){ //抢试用
			if(BaseDefine.isClientFlag("lmbang")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.tryout.lib_trycenter.TryoutSecGrabActivity"));
				intent.putExtra("index", id);
			}else if(BaseDefine.isClientFlag("preg")) {
			}

		}else if ("123".equals(type)){ // 跳转新鲜事动态详情
			if(BaseDefine.isClientFlag("lmbang")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.FreshDetailActivity"));
				DynamicBean dynamicBean = new DynamicBean();
				// An empty id leaves the intent without the bean. A non-numeric id makes parseLong
				// throw NumberFormatException, which onReceive catches, so nothing is shown.
				if(!TextUtils.isEmpty(id)) {
					dynamicBean.likenum = "0";
					dynamicBean.id = Long.parseLong(id);
					intent.putExtra("freshDetailVO",dynamicBean);
				}
			}else if(BaseDefine.isClientFlag("preg")) {
			}

		}else if ("130".equals(type)){ //试用广告
			if(BaseDefine.isClientFlag("lmbang")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.tryout.lib_trycenter.TryoutApplyListActivity"));
			}else if(BaseDefine.isClientFlag("preg")) {
			}

		}else if ("131".equals(type)){ //获取申请试用资格成功
			if(BaseDefine.isClientFlag("lmbang")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.tryout.lib_trycenter.TryOutGoodsGetSucessApplyTryOutAct"));
				intent.putExtra("tryoutGoodsId", id);

			}else if(BaseDefine.isClientFlag("preg")) {
			}

		}else if ("132".equals(type)){ //获取试用资格(天天抢)
			if(BaseDefine.isClientFlag("lmbang")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.tryout.lib_trycenter.TryOutGoodsGetSucessSecondGrabAct"));
				intent.putExtra("goodsId", id);
			}else if(BaseDefine.isClientFlag("preg")) {
			}

		}else if ("200".equals(type)){ //点赞页面
			intent = new Intent();
			if (BaseDefine.isClientFlag("lmbang")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.lib_message.MaMaHelp.NewsNoticePraiseActivity"));
			}
			else if (BaseDefine.isClientFlag("preg")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.pregnancypartner.MainAct"));
				intent.putExtra("selectTab", 3);
			}
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);

		}else if ("205".equals(type)){ //辣妈 返回微日记
			if(BaseDefine.isClientFlag("lmbang")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.MicroDiaryDetailsActivity"));
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("diary_id", id);
			}else if(BaseDefine.isClientFlag("preg")) {
			}
		}else if ("400".equals(type)){ //问答详情：应用在前台时弹框，否则跳转话题详情
			// With at least one activity in front, the push goes to startWindowsService with the
			// display text and p_time. No intent is built in that case, so the method reaches the
			// null check below with the previous intent value.
			if(AppManagerWrapper.getInstance().getmApplication().inFrontActivityCount > 0){
				AppManagerWrapper.getInstance().getAppManger().startWindowsService(mContext,id,type,push_text,p_time);
			}
			else {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext, "com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity"));
				intent.putExtra("tid", id);
				intent.putExtra("pushtime",p_time);
				intent.putExtra("source_from", "12_26");
			}
		}
		else if ("401".equals(type)){ //直播详情：应用在前台时弹框
			if(AppManagerWrapper.getInstance().getmApplication().inFrontActivityCount > 0){
				AppManagerWrapper.getInstance().getAppManger().startWindowsService(mContext,id,type,push_text,p_time);
			}
			else {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext, "com.lanravo.lib_live.LiveMainActivity"));
				// setFlags replaces the intent's flags rather than adding, so CLEAR_TOP is the
				// only flag set on this intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("roomId",id);
				intent.putExtra("flag","player");
				intent.putExtra("from","8");
				intent.putExtra("pushtime",p_time);
			}
		}
		else if ("76".equals(type)){
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.pregnancypartner.DailyTipsAct"));
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("id", id);
			}
		}else if ("77".equals(type)){ //孕期 就医指南详情
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.baby.hospital.AboutHospitalAct"));
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("hospital_id", id);
			}
		}
		else if ("78".equals(type)){ //产检统计
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.PregCheckDetailAct2"));
				intent.putExtra("id", id);
				intent.putExtra("flag", "statistics");
			}
		}else if ("79".equals(type)){//疫苗统计
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.VaccineDetailAct"));
				intent.putExtra("id", id);
				intent.putExtra("flag", "statistics");
			}
		}else if ("80".equals(type)){//通知专题跳转
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity"));
				// Unlike types "14" and "15", this topic entry sends "push" as "1" instead of
				// "ref"/"source_from" extras and gives no floor.
				intent.putExtra("push", "1");
				intent.putExtra("tid", id);
				intent.putExtra("commId", 4); // 通知专属的communityCode
			}
		}else if ("81".equals(type)){ //返回web页
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.lib_web.WebActivity"));
				intent.putExtra("url", id);

			}
		}else if ("82".equals(type)){ //返回一周baby页
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.WeeklyTaskAct"));
				intent.putExtra("week", id);}
		}else if ("83".equals(type)){ //食物详情页面
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.FoodDetailAct"));
				intent.putExtra("fid", id);
			}
		}else if ("84".equals(type)){ //跳转首页
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.pregnancypartner.MainAct"));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selectTab", 0);
			}
		}else if ("85".equals(type)){ //相册列表
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.PregAlbumAct"));
				intent.putExtra("uid", AppManagerWrapper.getInstance().getAppManger().getUid(mContext));

			}
		}else if ("86".equals(type)){ //专题详情
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.PregHotDetailAct"));
				intent.putExtra("tagid", id);


			}
		}else if ("87".equals(type)){ //帮详情页
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent(mContext, BangDetailAct.class);
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("bid", id);
			}
		}
		else if ("88".equals(type)){ //跳转tab话题
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.pregnancypartner.MainAct"));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selectTab", 3);
				intent.putExtra("tab", 1);

			}
		}else if ("89".equals(type)){ //跳转个人中心
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.pregnancypartner.UserDetailAct"));
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("uid", id);
			}
		}
		else if ("90".equals(type)){ //群聊
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent(mContext, GroupDetailAct.class);
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("gid", id);
			}
		}
		else if ("91".equals(type)){ //跳转了解分娩
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.PrenatalDucateActivity"));
			}
		}
		else if ("92".equals(type)){ //产检时间轴
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.PregCheckTimeListAct2"));
			}
		}
		else if ("93".equals(type)){ //web跳转
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.lib_web.WebActivity"));
				intent.putExtra("url",id);
				intent.putExtra("flag","wait_preg");
			}
		}
		else if ("94".equals(type)){ //相册列表
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.main.common.genericTemplate.PregAlbumAct"));
				intent.putExtra("uid", AppManagerWrapper.getInstance().getAppManger().getUid(mContext));

			}
		}
		else if ("95".equals(type)){ //营养小贴士
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext, "com.prirerix.home.main.common.genericTemplate.NutritionTipsAct"));
				intent.putExtra("type", type);
			}
		}
		else if ("96".equals(type)){ //吃什么 食谱
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,"com.prirerix.home.main.common.genericTemplate.EatWhatAct"));
				intent.putExtra("flag", "recipes");
			}
		}
		else if ("97".equals(type)){ //吃什么 食物推荐
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,"com.prirerix.home.main.common.genericTemplate.EatWhatAct"));

			}
		}
		else if ("98".equals(type)){ //商城首页
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setClass(context, MallMainActivity.class);
			}
		}
		else if ("99".equals(type)){ //专场
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.putExtra("special_id", id);
				intent.setClass(context, MallSpecialStore.class);

			}
		}
		else if ("110".equals(type)||"115".equals(type)){ //周任务
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,"com.prirerix.home.main.common.genericTemplate.WeeklyTaskAct"));
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
				intent.putExtra("week", id);
			}
		}
		else if ("111".equals(type)){ //胎动
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.prirerix.home.FetalMovement.FetalMovementActivity"));
				intent.putExtra("type", type);
			}
		}
		else if ("112".equals(type)){ //云诊室
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.lib_web.WebActivity"));
				intent.putExtra("flag", "evaluation");
				intent.putExtra("url",id);
				intent.putExtra("type",type);
				intent.putExtra("ref", "push");
			}
		}
		else if ("113".equals(type)){ //有问必答
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,"com.prirerix.home.main.common.genericTemplate.ExpertIntroductionAct"));
				intent.putExtra("type", type);
				intent.putExtra("id", id);
			}
		}
		else if ("114".equals(type)){ //周营养
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext, "com.prirerix.home.main.common.genericTemplate.NutritionTipsAct"));
				intent.putExtra("type", type);
				intent.putExtra("week", id);
			}
		}
		else if ("1001".equals(type)){ //记录体重
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,"com.prirerix.home.weight.activity.WeightAntenatalDataEnteringMotherActivity"));
			}
		}
		else if ("1002".equals(type)){
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,"com.prirerix.home.weight.activity.WeightAntenatalDataEnteringBabyActivity"));
			}
		}
		else if ("1003".equals(type)){
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,"com.prirerix.home.main.baby.growth.PPBabyGrowthMainActivity"));
			}
		}
		else if ("1004".equals(type)){
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,"com.prirerix.home.main.baby.PPFetusPostpartumAct"));
			}
		}
		else if ("1005".equals(type)){ //话题详情
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity"));
				if(!TextUtils.isEmpty(id)){
					// Same "topicId:floor" splitting as type "104", here for preg.
					if(id.indexOf(":") > 0){
						String _tid = id.subSequence(0, id.indexOf(":")).toString();
						String _floor = id.substring(id.indexOf(":") + 1).toString();
						intent.putExtra("tid", _tid);
						if(BaseTools.isEmpty(_floor)){
							_floor = "0";
						}
						intent.putExtra("floorNum", (Integer)BaseTools.parseSimpleObject(_floor,Integer.valueOf(0)));
					}
					else{
						intent.putExtra("tid", id);
					}
				}
			}
		}
		else if ("1006".equals(type)){ //详情页
			if(BaseDefine.isClientFlag("preg")) {
				intent = new Intent();
				intent.setComponent(new ComponentName(mContext,"com.lanravo.pregnancypartner.MySpicyDetailActivity"));
				intent.putExtra("ref", "push");
				intent.putExtra("pushtype", type);
			}
		}
		else if ("101".equals(type)){ //商品详情，intent 已在上方设置
		}
		else if ("1007".equals(type)){ //绑定手机提醒
            if(BaseDefine.isClientFlag("preg")) {
                showMobileBindRemind(context);
                return;
            }
		}		
		else {
			intent = new Intent();
			if (BaseDefine.isClientFlag("lmbang")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.MaMaHelp.MainTab"));
			} else if (BaseDefine.isClientFlag("preg")) {
				intent.setComponent(new ComponentName(mContext,
						"com.lanravo.pregnancypartner.MainAct"));
			}
			intent.putExtra("ref", "push");
			intent.putExtra("pushtype", type);
			intent.putExtra("pushid", id);
		}
		// Reached with null when the type's branch built nothing for this client on a new
		// instance; nothing is posted, though pushSum was already incremented.
		if (intent == null) {
			return;
		}
		// The map travels as a Serializable HashMap extra, which is what collectPushStringData
		// casts back when the tap is handled.
		intent.putExtra(PUSH_COLLECT_KEY, colleactDataMap);
		Logcat.dLog("colleactDataMap = " + colleactDataMap.toString());
		// Prefixing "&" lets a content_type pair at the very start of the text match too, while
		// "p_content_type=" does not match because "_" precedes it instead of "&"; e.g.
		// "content_type=2&type=14" matches, "type=14&p_content_type=2" does not.
		if (("&" + raw_text).contains("&content_type=")) { // 富推送：大图/纯文本/小图，点击经 ClickActivity 打开
			new NotificationShower(mContext, new PushParser(mContext).getPushInfo(raw_text)).showTypeNotify(intent);
			return;
		}
		// The tap first opens InvisibleActivity, which gets type and id plus the real target under
		// "InvisibleActivity_jump_intent".
		Intent pendingIntent = new Intent(mContext, InvisibleActivity.class);
		pendingIntent.putExtra("type", type);
		pendingIntent.putExtra("id", id);
		pendingIntent
				.putExtra("InvisibleActivity_jump_intent", intent);
		
		PendingIntent pi = PendingIntent.getActivity(mContext,
				(int) curTime / 1000, pendingIntent, 0);

		// Shows push_text (the message or the aggregated count) when a msg pair exists, otherwise
		// the whole raw payload text.
		n.setLatestEventInfo(mContext, getNotifTitle(),
				show_text != null ? push_text : text, pi);
		// Seconds since the epoch, cut to int, e.g. curTime 1234567890123 gives 1234567890; the
		// same value posts the notification below, so the stored id matches the one shown, except
		// for type "30", which uses the fixed id.
		int myTime = (int) (curTime / 1000);
		// Replacement of earlier notifications only happens when the payload has a type; without
		// one, each push stacks as a separate notification.
		if (type != null) {
			// With aggregation on, every push cancels the last one recorded under "notifitionId",
			// so only the newest stays visible; -1 is the "nothing recorded yet" default.
			if (off_msg_ggregation) {
				int notifitionId = sp.getInt("notifitionId", -1);
				if (notifitionId != -1 && mNotifMan != null) {
					try {
						mNotifMan.cancel(notifitionId);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("notifitionId", myTime);
				editor.commit();
			} else if ("50".equals(type) || "51".equals(type)
					|| "52".equals(type)) {
				int notifitionId = sp.getInt("notifitionId", -1);
				if (notifitionId != -1) {
					mNotifMan.cancel(notifitionId);
				}
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("notifitionId", myTime);
				editor.commit();
			}
			// 私信，群聊，群通知，更新对方消息列表
			if ("50".equals(type) || "51".equals(type) || "52".equals(type)) {
				// Records the conversation id and a board code ("2" private, "1" group chat, "3"
				// group notice) on the application object before broadcasting
				// "refresh_one_msg_board", so receivers of that broadcast can read which
				// conversation changed.
				AppManagerWrapper.getInstance().getmApplication().gid = id;
				if ("50".equals(type)) {
					AppManagerWrapper.getInstance().getmApplication().type = "2";
				} else if ("51".equals(type)) {
					AppManagerWrapper.getInstance().getmApplication().type = "1";
				} else if ("52".equals(type)) {
					AppManagerWrapper.getInstance().getmApplication().type = "3";
				}
				mContext.sendBroadcast(new Intent("refresh_one_msg_board"));
			}
		}
		// 用户升级通知使用固定的通知ID
		if ("30".equals(type)) {
			mNotifMan.notify(90005678, n);
		} else {
			mNotifMan.notify((int) (curTime / 1000), n);
		}

	}

	/**
	 * Reads the tracking map from an intent built by showNotification and reports the five push
	 * fields plus operateId joined with "|" under code "10019". Missing fields appear as "null",
	 * because StringBuilder appends a null String that way: map {p_id=7, p_type=2} with operateId
	 * "1" gives "7|null|null|2|null|1". Does nothing for a null context or intent, a missing
	 * extra, or an empty map.
	 */
	public static void collectPushStringData(Context context, Intent collectIntent ,String operateId){
		if((context != null) && collectIntent != null && collectIntent.getSerializableExtra("pushCollect") != null){
			// Unchecked cast: it relies on the extra having been stored as a
			// HashMap<String,String>, as showNotification does.
			HashMap<String,String> colleactDataMap = (HashMap<String, String>) collectIntent.getSerializableExtra(PUSH_COLLECT_KEY);
			Logcat.dLog("colleactDataMap.isEmpty = " + (colleactDataMap == null));
			if(colleactDataMap != null && !colleactDataMap.isEmpty()){
				Logcat.dLog("colleactDataMap = " + colleactDataMap.toString());
				StringBuilder sbBillId = new StringBuilder();

				sbBillId.append(colleactDataMap.get(PUSH_ID_KEY)).append("|")
						.append(colleactDataMap.get(PUSH_MSG_ID_KEY)).append("|")
						.append(colleactDataMap.get(PUSH_TIME_KEY)).append("|")
						.append(colleactDataMap.get(PUSH_TYPE_KEY)).append("|")
						.append(colleactDataMap.get(PUSH_CONTENT_TYPE_KEY)).append("|")
						.append(operateId);
				BaseTools.collectStringData(context,
						"10019",
						sbBillId.toString());
			}
		}
	}

	/**
	 * Only broadcasts "mobile_bind_push_received"; the callers return right after, so this type
	 * never posts a notification itself.
	 */
	private void showMobileBindRemind(Context context) {
        Intent intent = new Intent("mobile_bind_push_received");
        context.sendBroadcast(intent);
    }

	/**
	 * Reports the client id with a GET to /tool-report/pushtoken, sending a null or empty id as
	 * "". The LinkedHashMap keeps "mvc" before "pushtoken" in insertion order when the request is
	 * built. The parameter mContext hides the static field of the same name.
	 */
	private void pushClientId(Context mContext, String cid){

		final String sCid = TextUtils.isEmpty(cid) ? "" : cid;

		String url = BaseDefine.host + "/tool-report/pushtoken";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("mvc", "1");
		params.put("pushtoken", sCid);
		HttpRequest.sendGetRequestWithMd5NEW(mContext, url, params);
	}
}
