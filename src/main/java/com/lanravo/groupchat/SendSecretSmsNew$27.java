package com.lanravo.groupchat;

import android.widget.Toast;

class SendSecretSmsNew$27 implements Runnable{
	final SendSecretSmsNew activity;
	private final String msg;
	
	/**
	 * The text is fixed at construction; duration 1 is Toast.LENGTH_LONG.
	 */
	SendSecretSmsNew$27(SendSecretSmsNew secretsmsnew, String msg2) {
		this.activity = secretsmsnew;
		msg =msg2;
	}
	@Override
	public void run() {
		Toast.makeText(activity, msg, 1).show();
	}
	
}
