package com.lanravo.groupchat;

import android.widget.Toast;

import com.lanravo.pregnancypartner.R;

class SendSecretSmsNew$23 implements Runnable{
	final SendSecretSmsNew activity;
	SendSecretSmsNew$23(SendSecretSmsNew secretsmsnew2){
		this.activity = secretsmsnew2;
	}
	@Override
	public void run() {
		// Duration 1 is Toast.LENGTH_LONG; run this on the UI thread.
		Toast.makeText(activity, R.string.network_not_log_or_log_timeout, 1).show();
	}
}
