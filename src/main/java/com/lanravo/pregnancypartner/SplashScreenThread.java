package com.lanravo.pregnancypartner;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class SplashScreenThread extends Thread {
	
	/**
	 * Values sent as Message.what to the handler.
	 */
	public static final int Type_Main = 0;
	public static final int Type_Select_Baby_State = 1;
	public static final int Type_Login = 2;
	public static final int Type_Ad_Click = 3;
	public static final int Type_Ad_Jump = 4;

	private long mStartTime = 0;
	private long mEndLoginTime = 0;
	private long mEndAdTime = 0;
	/**
	 * Deadline in ms after start(); 10000 unless setGifTime lowers it.
	 */
	private volatile int mLoginLastTime = 10000;
	private volatile boolean mLoginSuccess = false;
	private volatile boolean mAdSuccess = false;
	private volatile boolean mAdSuccessAndNoData = false;
	private volatile boolean mAdParseFault = false;
	private volatile boolean mAdClick = false;
	/**
	 * Read and written only inside run(), so it needs no volatile.
	 */
	private boolean mAdClickSent = false;
	private volatile boolean mAdFinish = false;
	private Handler mHandler = null;
	private View mClickView = null;
	
	private String mBabyType = "";
	private String mBabyBirthday = "";
	private boolean isFaultGoMain = false;
	private volatile boolean isExit = false;
	
	public SplashScreenThread(Handler handler) {
		mHandler = handler;
	}
	
	/**
	 * The plain fields are written before the volatile flag, so once run() sees mLoginSuccess it
	 * also sees the baby type and birthday.
	 */
	public void onLoginEnd(String babyType, String babyBirthday) {
		mBabyType = babyType;
		mBabyBirthday = babyBirthday;
		mLoginSuccess = true;
		mEndLoginTime = System.currentTimeMillis();
	}
	
	public void setGifTime(int gifTime) {
		// Can only shorten the deadline. For example, called 1500 ms after start with gifTime
		// 3000, it gives min(4500, 10000) = 4500. Before start(), mStartTime is 0, so the sum is
		// huge and the deadline is unchanged.
		mLoginLastTime = (int) Math.min(gifTime + (System.currentTimeMillis() - mStartTime), (long) mLoginLastTime);
	}
	
	public void onLoginFault() {
		mLoginSuccess = false;
	}
	
	public void onAdEnd() {
		mAdSuccess = true;
		mEndAdTime = System.currentTimeMillis();
	}
	
	public void onAdNoData() {
		mAdSuccessAndNoData = true;
	}
	
	public void onAdFault() {
		mAdParseFault = true;
	}
	
	public void onAdFinish() {
		mAdFinish = true;
	}
	
	public boolean ismAdFinish() {
		return mAdFinish;
	}
	
	public boolean ismAdSuccessAndNoData() {
		return mAdSuccessAndNoData;
	}

	/**
	 * The click only counts while the ad succeeded with data; the view is passed on with
	 * Type_Ad_Jump.
	 */
	public void onAdClick(View view) {
		mAdClick = true;
		mClickView = view;
	}
	
	@Override
	public void run() {
		// Each pass re-reads the volatile flags; every exit except setExit goes through a break
		// after sending a message.
		while (!isExit) {
			// Once the deadline passes, a message is always sent. Without login, isFaultGoMain
			// chooses the main screen over login.
			if ((System.currentTimeMillis() - mStartTime) >= mLoginLastTime) {
				if (mLoginSuccess) {
					// The baby state counts as chosen for type "1" or "2", or type "0" with a
					// birthday that is non-empty and not "0". Type "0" with birthday "0" goes to
					// Type_Select_Baby_State.
					if ("2".equals(mBabyType) || "1".equals(mBabyType)
							|| ("0".equals(mBabyType) &&  !"0".equals(mBabyBirthday) && mBabyBirthday.length() > 0)) {	//已经选择过
						mHandler.sendEmptyMessage(Type_Main);
					} else {
						mHandler.sendEmptyMessage(Type_Select_Baby_State);
					}
				} else {
					if (isFaultGoMain) {
						mHandler.sendEmptyMessage(Type_Main);
					} else {
						mHandler.sendEmptyMessage(Type_Login);
					}
				}

				break;
			} else {
				if (mAdSuccess && !mAdSuccessAndNoData) {
					// A click before login only sends Type_Ad_Click. The jump is sent on a later
					// pass if login succeeds before the deadline.
					if (mAdClick) {
						if (mLoginSuccess) {
							Message msg = mHandler.obtainMessage();
							msg.what = Type_Ad_Jump;
							msg.obj = mClickView;
							mHandler.sendMessage(msg);
							break;
						} else if (!mAdClickSent) {
							// No break here: the loop waits for login or time out, but the click is
							// reported only once.
							mAdClickSent = true;
							mHandler.sendEmptyMessage(Type_Ad_Click);
						}
					} else {
						// Without a click, the thread leaves early only when the ad has finished
						// and login has succeeded.
						if (mAdFinish && mLoginSuccess) {
							if ("2".equals(mBabyType) || "1".equals(mBabyType)
									|| ("0".equals(mBabyType) &&  !"0".equals(mBabyBirthday) && mBabyBirthday.length() > 0)) {	//已经选择过
								mHandler.sendEmptyMessage(Type_Main);
							} else {
								mHandler.sendEmptyMessage(Type_Select_Baby_State);
							}
							break;
						}
					}
				} else if (mAdSuccessAndNoData || mAdParseFault) {
					// With no ad data or a parse fault, nothing waits on the ad, so login success
					// alone ends the loop.
					if (mLoginSuccess) {
						if ("2".equals(mBabyType) || "1".equals(mBabyType)
								|| ("0".equals(mBabyType) &&  !"0".equals(mBabyBirthday) && mBabyBirthday.length() > 0)) {	//已经选择过
							mHandler.sendEmptyMessage(Type_Main);
						} else {
							mHandler.sendEmptyMessage(Type_Select_Baby_State);
						}
						break;
					}
				}
			}
		}
	}
	
	@Override
	public synchronized void start() {
		// Records the time the deadline is measured from before the thread can run.
		mStartTime = System.currentTimeMillis();
		super.start();
	}

	public void setFaultGoMain(boolean isFaultGoMain) {
		this.isFaultGoMain = isFaultGoMain;
	}
	
	public void setExit(boolean isExit) {
		// Stops the loop at its next check without posting any message.
		this.isExit = isExit;
	}
	
}
