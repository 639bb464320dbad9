package com.lanravo.MaMaHelp.lib_topic;

import android.os.Bundle;

/**
 * 话题详情“只看图片”页（请求时带上对应筛选参数）
 */
public class TopicDetailPicFragment extends TopicDetailBaseFragment {

	public static TopicDetailPicFragment newInstance(String tid, String needBangInfo, String source_from) {
		TopicDetailPicFragment fragment = new TopicDetailPicFragment();
		Bundle args = new Bundle();
		args.putString("tid", tid);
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
