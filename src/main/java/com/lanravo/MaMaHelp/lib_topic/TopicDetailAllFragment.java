/*
 * "All floors" tab of topic detail; newInstance passes the floor to jump to along with the shared
 * arguments through withArgs.
 */
package com.lanravo.MaMaHelp.lib_topic;

/**
 * 话题详情“全部”页：所有楼层，可跳到 floorNum 楼
 */
public class TopicDetailAllFragment extends TopicDetailTabFragment {

	public static TopicDetailAllFragment newInstance(String tid, int floorNum, String needBangInfo, String source_from) {
		return withArgs(new TopicDetailAllFragment(), tid, floorNum, needBangInfo, source_from);
	}
}
