/*
 * Base for lesson screens on HomeListScreen: row taps and the one-time autoplay both go through
 * play, which routes by res_type. Each completed list load reaches onSuccess, which picks a row
 * from the extras and then drops the autoplay extra.
 */
package com.prirerix.home.member.course;

import android.content.Intent;

import com.audio.player.GlobalAudioManager;
import com.lanravo.pregnancypartner.VideoPlayerAct;
import com.lanravo.utils.ToolOthers;
import com.prirerix.home.base.HomeListScreen;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 课程的各节（视频课、音频课）：点一节按它的 res_type 播放，1 视频在 App 的视频播放页，2 音频交给全局音频播放
 * （MediaBrowserManager，本课的音频依次播放）；以 isPlayWhenReady 打开时，列表到了就播放调用方指定的一节
 * （from_ref 为节的 id，否则第 windowIndex 节）。
 */
public abstract class CourseLessonsScreen extends HomeListScreen {

	@Override
	protected void onItemClick(JSONObject item) {
		play(item);
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
		super.onSuccess(requestId, requestUrl, requestParams, responseString);
		// Only the exact string "true" enables autoplay; any other value, or no extra, just shows
		// the list.
		if (!"true".equals(getIntent().getStringExtra("isPlayWhenReady"))) {
			return;
		}
		// windowIndex is the default target; the loop overrides it with the last row whose id
		// equals from_ref, e.g. windowIndex 2 with from_ref matching row 0 plays row 0.
		int at = ToolOthers.inParseInt(getIntent().getStringExtra("windowIndex"));
		for (int i = 0; i < items.size(); i++) {
			// A null from_ref matches no row, since equals(null) is false, so windowIndex stays in
			// force.
			if (items.get(i).optString("id").equals(getIntent().getStringExtra("from_ref"))) {
				at = i;
			}
		}
		// An index outside the loaded rows plays nothing and leaves the extra in place, so the
		// next load tries again.
		if (at >= 0 && at < items.size()) {
			getIntent().removeExtra("isPlayWhenReady"); // 只在打开时播放一次，重新加载列表不再播放
			play(items.get(at));
		}
	}

	private void play(JSONObject lesson) {
		if ("1".equals(lesson.optString("res_type"))) {
			Intent intent = new Intent(this, VideoPlayerAct.class);
			// The video page receives the lesson's url under the id key and its name as the title.
			intent.putExtra("id", lesson.optString("url"));
			intent.putExtra("title", lesson.optString("name"));
			startActivity(intent);
		} else if ("2".equals(lesson.optString("res_type"))) {
			List<String> urls = new ArrayList<String>();
			int index = 0;
			// Only audio rows form the playlist, so the index counts audio rows only: rows [video,
			// audio A, audio B] with B chosen give urls [A, B] and index 1. The identity check
			// works because both callers take lesson from items itself.
			for (JSONObject item : items) {
				if ("2".equals(item.optString("res_type"))) {
					if (item == lesson) {
						index = urls.size();
					}
					urls.add(item.optString("url"));
				}
			}
			GlobalAudioManager.getInstance().getMediaBrowserManager().playAudioList(urls, index);
		}
	}
}
