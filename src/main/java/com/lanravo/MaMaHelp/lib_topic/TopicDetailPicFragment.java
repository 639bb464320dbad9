/*
 * Topic detail tab built through withArgs with floorNum fixed at 0, filtered by
 * TopicDetailBaseFragment.
 */
package com.lanravo.MaMaHelp.lib_topic;

/**
 * 话题详情“只看图片”页（请求时带上对应筛选参数）
 */
public class TopicDetailPicFragment extends TopicDetailTabFragment {

	public static TopicDetailPicFragment newInstance(String tid, String needBangInfo, String source_from) {
		return withArgs(new TopicDetailPicFragment(), tid, 0, needBangInfo, source_from);
	}
}
