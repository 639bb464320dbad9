package com.lanravo.MaMaHelp.lib_topic;

import android.os.Bundle;

/**
 * 话题详情“全部”页：所有楼层，可跳到 floorNum 楼
 */
public class TopicDetailAllFragment extends TopicDetailBaseFragment {

	public static TopicDetailAllFragment newInstance(String tid, int floorNum, String needBangInfo, String source_from) {
		TopicDetailAllFragment fragment = new TopicDetailAllFragment();
		Bundle args = new Bundle();
		args.putString("tid", tid);
		args.putInt("floorNum", floorNum);
		args.putString("needBangInfo", needBangInfo);
		args.putString("source_from", source_from);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void reqTopicData() {
		Bundle args = getArguments();
		reqTopicDetail(args == null ? "" : args.getString("needBangInfo"), args == null ? null : args.getString("source_from"));
	}
}
