package com.lanravo.groupchat;

import com.lanravo.groupchat.entity.GroupChatMsgDb;

/**
 * Saves the message off the calling thread, passing the uid stored under loginUser_uid.
 */
class SendSecretSmsNew$22 extends Thread{

	final SendSecretSmsNew activity;
	private final GroupChatMsgDb groupChatMsgDb;
	
	SendSecretSmsNew$22(SendSecretSmsNew secretsmsnew, GroupChatMsgDb msgDb) {
		super();
		this.activity = secretsmsnew;
		groupChatMsgDb = msgDb;
	}

	@Override
	public void run() {
		activity.secretChatMsgDao.add(groupChatMsgDb,
				activity.preferenceUtil.getString("loginUser_uid",
						""));
	}

}
