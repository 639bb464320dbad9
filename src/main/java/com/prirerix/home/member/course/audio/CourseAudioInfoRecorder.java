/*
 * Lazily created singleton that reads saved playback positions from the course_audio_record
 * preferences file; init must be called with a Context before getPosition returns stored values.
 */
package com.prirerix.home.member.course.audio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录课程音频的播放进度（课程 id → 毫秒位置），下次进入时续播。
 */
public class CourseAudioInfoRecorder {

	private static CourseAudioInfoRecorder instance;
	private SharedPreferences sp;

	public static synchronized CourseAudioInfoRecorder getInstance() {
		if (instance == null) {
			instance = new CourseAudioInfoRecorder();
		}
		return instance;
	}

	public void init(Context context) {
		sp = context.getSharedPreferences("course_audio_record", Context.MODE_PRIVATE);
	}

	public long getPosition(String courseId) {
		// Before init, or for a null id, it returns 0, the same value as a course with no stored
		// position.
		return sp == null || courseId == null ? 0 : sp.getLong(courseId, 0);
	}
}
