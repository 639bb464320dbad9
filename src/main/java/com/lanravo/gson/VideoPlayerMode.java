/*
 * Holds the main video under list, another video, and ads with their countdown and count.
 */
package com.lanravo.gson;

import com.lanravo.entity.AdvertisementInfo;
import com.lanravo.entity.VideoInfo;

import java.util.List;

public class VideoPlayerMode {
	public VideoInfo otherVideo;
	public List<AdvertisementInfo> ad;
	public VideoInfo list;
	public String countDown;//广告倒计时
	public String adCount;//广告次数
}
