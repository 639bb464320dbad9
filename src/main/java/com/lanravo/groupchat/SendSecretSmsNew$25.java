package com.lanravo.groupchat;

import android.widget.Toast;

import com.lanravo.utils.Logcat;

class SendSecretSmsNew$25 implements Runnable{
	final SendSecretSmsNew activity;
	SendSecretSmsNew$25(SendSecretSmsNew secretsmsnew){
		this.activity = secretsmsnew;
	}
	@Override
	public void run() {
		// Reads activity.myMsg when run, not when constructed, so later changes show.
		Logcat.v("fff"+activity.myMsg);
		Toast.makeText(activity, activity.myMsg, 1).show();
	}
}
