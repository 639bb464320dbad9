/*
 * View that is hidden by default. Every visibility change is mirrored into a LiveData that says
 * whether it is visible, so a host can observe it. bindAudio simply hides it.
 */
package com.prirerix.home.member.course.widget;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 底部"学堂"位置的课程音频图标：有课程音频在播时显示，无则隐藏；可见状态通过 LiveData 通知宿主。
 */
public class AudioIconView extends LinearLayout {

	private final MutableLiveData<Boolean> visibilityLiveData = new MutableLiveData<>();

	public AudioIconView(Context context) {
		this(context, null);
	}

	public AudioIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
		visibilityLiveData.setValue(false);
	}

	/** 与宿主页面关联；当前没有在播的课程音频，保持隐藏 */
	public void bindAudio(Activity activity) {
		setVisibility(View.GONE);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The field is final, yet it is still null if setVisibility runs during the super
		// constructor, before field initializers have run.
		if (visibilityLiveData != null) {
			// LiveData.setValue must be called on the main thread, so this view's visibility must
			// also be changed there.
			visibilityLiveData.setValue(visibility == View.VISIBLE);
		}
	}

	public LiveData<Boolean> getVisibilityLiveData() {
		return visibilityLiveData;
	}
}
