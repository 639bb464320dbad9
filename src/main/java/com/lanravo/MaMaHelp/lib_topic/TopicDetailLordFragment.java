/*
 * Topic detail tab built through withArgs with floorNum fixed at 0; the filtering itself lives in
 * TopicDetailBaseFragment.
 */
package com.lanravo.MaMaHelp.lib_topic;

/**
 * 话题详情“只看楼主”页（请求时带上对应筛选参数）
 */
public class TopicDetailLordFragment extends TopicDetailTabFragment {

	public static TopicDetailLordFragment newInstance(String tid, String needBangInfo, String source_from) {
		return withArgs(new TopicDetailLordFragment(), tid, 0, needBangInfo, source_from);
	}
}
