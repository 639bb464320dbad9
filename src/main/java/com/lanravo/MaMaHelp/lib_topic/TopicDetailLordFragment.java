package com.lanravo.MaMaHelp.lib_topic;

import android.os.Bundle;

/**
 * 话题详情“只看楼主”页（请求时带上对应筛选参数）
 */
public class TopicDetailLordFragment extends TopicDetailBaseFragment {

	public static TopicDetailLordFragment newInstance(String tid, String needBangInfo, String source_from) {
		TopicDetailLordFragment fragment = new TopicDetailLordFragment();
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
