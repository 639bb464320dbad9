package com.lanravo.groupchat;

import android.content.DialogInterface;

class SendSecretSmsNew$26 implements DialogInterface.OnClickListener{
	final SendSecretSmsNew activity;
	SendSecretSmsNew$26(SendSecretSmsNew secretsmsnew){
		this.activity = secretsmsnew;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any dialog button closes the activity; which is never checked.
		activity.finish();
	}
}
