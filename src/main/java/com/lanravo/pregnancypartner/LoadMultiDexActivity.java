/*
 * Full-screen, untitled placeholder screen that runs MultiDex installation on a background thread
 * and records the installed dex's digest through MultiDexVerify.installFinish. Once that work ends
 * it finishes and ends its process. Back presses are ignored so the user cannot leave early, and
 * lifecycle callbacks report to the ActivityInfo agent.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.view.Window;
import android.view.WindowManager;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;

import java.util.concurrent.Executors;

@Instrumented
public class LoadMultiDexActivity extends Activity{


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, hence before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.multidex_load_screen);
		//load multidex;
		new LoadDexTask().executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void finish() {
		super.finish();
		ActivityInfo.finishActivity(this.getClass().getName());
	}

	class LoadDexTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object[] params) {
			try{
				// If either call throws, installFinish is skipped, the stored digest stays
				// unmatched, and needWait keeps returning true until the waiting side times out.
				MultiDex.install(getApplication());
				MultiDexVerify.installFinish(getApplication());
			}catch(Exception e){

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			LoadMultiDexActivity.this.finish();
			LoadMultiDexActivity.this.overridePendingTransition(0,0);
			// The activity finishes with no exit animation and then the whole process ends.
			System.exit(0);
		}
	}


	protected void onPause(){
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	protected void onResume(){
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getSimpleName());
		super.onResume();
	}

	protected void onStop(){
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
