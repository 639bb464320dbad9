/*
 * Builds a magic emoji chat message and emits it on the app's socket.io client as a one-element
 * array under the pub event. It returns false without sending when the client is missing or
 * disconnected or the emoji is null, and also when building or emitting throws.
 */
package com.lanravo.MaMaHelp.lib_message.controller;

import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.lanravo.MaMaHelp.emoji.entity.EmojiInfo;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.pregnancypartner.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群聊 socket（App.mclient，见 GroupChatActivity）上的发送：魔法表情以 "pub" 事件发出
 */
public class GroupChatSocketController {

	private static GroupChatSocketController instance;

	public static synchronized GroupChatSocketController getInstance() {
		if (instance == null) {
			instance = new GroupChatSocketController();
		}
		return instance;
	}

	/** 未连接时不发送，返回 false */
	public boolean sendMagicEmoji(String gid, EmojiInfo emojiInfo) {
		App app = (App) AppManagerWrapper.getInstance().getmApplication();
		SocketIOClient client = app == null ? null : app.mclient;
		// Sending is skipped while the socket is down, so the caller learns from the return value
		// that nothing went out.
		if (client == null || !client.isConnected() || emojiInfo == null) {
			return false;
		}
		try {
			JSONObject ctt = new JSONObject();
			ctt.put("id", emojiInfo.id);
			ctt.put("name", emojiInfo.name);
			ctt.put("pic", emojiInfo.pic);
			ctt.put("gif", emojiInfo.gif);
			JSONObject data = new JSONObject();
			data.put("mtype", "magic_emoji");
			// The text form puts the name in brackets, so the name hug gives [hug] and a null name
			// gives [].
			data.put("text", "[" + (emojiInfo.name == null ? "" : emojiInfo.name) + "]");
			// ctt carries the emoji fields as a JSON string, not as a nested object.
			data.put("ctt", ctt.toString());
			data.put("uid", AppManagerWrapper.getInstance().getAppManger().getUid(app));
			// cid is the current millisecond time, so two sends within the same millisecond share
			// it.
			data.put("cid", String.valueOf(System.currentTimeMillis()));
			data.put("gid", gid);
			JSONObject item = new JSONObject();
			item.put("gid", gid);
			item.put("data", data);
			JSONArray array = new JSONArray();
			array.put(item);
			client.emit("pub", array);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
