/*
 * Gson holder wrapping a list of VideoListItem groups.
 */
package com.lanravo.gson;

import java.util.List;

public class VideoList {
	public List<VideoListItem> list;
}
