package com.lanravo.entity;

import com.lanravo.entity.VideoInfo;

import java.util.List;

/**
 * count is a String. list holds com.prirerix.home.entity.VideoInfo, not either nested VideoInfo in
 * this package.
 */
public class CollectionVideoList {
    public String count;
    public List<VideoInfo> list;
}
