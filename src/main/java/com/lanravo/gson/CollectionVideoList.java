/*
 * Gson holder for a count string plus a list of VideoInfo entries.
 */
package com.lanravo.gson;

import com.lanravo.entity.VideoInfo;

import java.util.List;

public class CollectionVideoList {
	public String count;
	public List<VideoInfo> list;
}
