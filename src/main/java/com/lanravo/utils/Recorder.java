package com.lanravo.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 语音消息播放（状态：0 空闲，2 播放中）
 */
public class Recorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public static final int IDLE_STATE = 0;
	public static final int PLAYING_STATE = 2;

	public static final int INTERNAL_ERROR = 2;

	public interface OnStateChangedListener {
		void onStateChanged(int state);

		void onError(int error);
	}

	private int mState = IDLE_STATE;
	private OnStateChangedListener listener;
	private MediaPlayer mPlayer;
	private int mSampleLength;

	public Recorder(Context context) {
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	public int state() {
		return mState;
	}

	/** 当前语音长度（秒），未播放时为0 */
	public int sampleLength() {
		return mSampleLength;
	}

	/** 播放进度 0-1 */
	public float playProgress() {
		if (mPlayer != null && mState == PLAYING_STATE) {
			try {
				int d = mPlayer.getDuration();
				return d > 0 ? mPlayer.getCurrentPosition() / (float) d : 0f;
			} catch (Exception e) {
				return 0f;
			}
		}
		return 0f;
	}

	/** 从进度处开始播放 path（本地文件或网址） */
	public void startPlayback2(float progress, String path) {
		stop();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(path);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.prepare();
			mSampleLength = mPlayer.getDuration() / 1000;
			if (progress > 0 && progress < 1) {
				mPlayer.seekTo((int) (progress * mPlayer.getDuration()));
			}
			mPlayer.start();
		} catch (Exception e) {
			setError(INTERNAL_ERROR);
			release();
			return;
		}
		setState(PLAYING_STATE);
	}

	public void stop() {
		if (mPlayer != null) {
			try {
				mPlayer.stop();
			} catch (Exception e) {
			}
			release();
			setState(IDLE_STATE);
		}
		mSampleLength = 0;
	}

	private void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		setError(INTERNAL_ERROR);
		return true;
	}

	private void setState(int state) {
		if (state == mState) {
			return;
		}
		mState = state;
		if (listener != null) {
			listener.onStateChanged(state);
		}
	}

	private void setError(int error) {
		if (listener != null) {
			listener.onError(error);
		}
	}
}
