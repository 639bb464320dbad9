/*
 * Groups a main video, another video and an ad list with two text values, all as public mutable
 * fields.
 */
package com.lanravo.entity;

import com.lanravo.entity.VideoInfo;
import com.lanravo.entity.AdvertisementInfo;

import java.util.List;

public class VideoPlayerMode {
    public String adCount;//广告计数器
    public String countDown; //倒计时
    public VideoInfo list;
    public VideoInfo otherVideo;
    public List<AdvertisementInfo> ad;
}
