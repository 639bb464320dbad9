/*
 * Shared base for the topic detail tabs. withArgs packs tid, floorNum, needBangInfo and
 * source_from into the fragment arguments, and reqTopicData reads two of them back to call
 * reqTopicDetail.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.os.Bundle;

/**
 * 话题详情的一个标签页（全部 / 只看楼主 / 只看图片）：参数相同，筛选由 TopicDetailBaseFragment 按类区分
 */
public abstract class TopicDetailTabFragment extends TopicDetailBaseFragment {

	/**
	 * Generic, so each newInstance gets its own subclass type back without a cast.
	 */
	static <T extends TopicDetailTabFragment> T withArgs(T fragment, String tid, int floorNum, String needBangInfo, String source_from) {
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
		// Without arguments, needBangInfo becomes "" and source_from becomes null.
		reqTopicDetail(args == null ? "" : args.getString("needBangInfo"), args == null ? null : args.getString("source_from"));
	}
}
