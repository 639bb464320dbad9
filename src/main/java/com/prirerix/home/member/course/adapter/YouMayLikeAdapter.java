package com.prirerix.home.member.course.adapter;

// SKELETON
public class YouMayLikeAdapter {
}
