/*
 * Receives Getui SDK callbacks and converts each into an Intent that it passes to
 * GexinSdkMsgReceiver. A client id is sent with action 10002, and transparent message data with
 * action 10001 plus the payload.
 */
package com.lanravo.lib_message.getui.services;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lanravo.lib_message.getui.GexinSdkMsgReceiver;

/**
 * 个推的消息回调：透传数据（action 10001）与 clientid（action 10002）交给 GexinSdkMsgReceiver 处理
 */
public class GeXinIntentService extends GTIntentService {

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Intent intent = new Intent();
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", clientid);
		// The receiver is called directly as a plain object rather than through a broadcast, and
		// each callback uses a new instance.
		new GexinSdkMsgReceiver().onReceive(context, intent);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		Intent intent = new Intent();
		intent.putExtra("action", 10001);
		intent.putExtra("payload", msg.getPayload());
		new GexinSdkMsgReceiver().onReceive(context, intent);
	}
}
