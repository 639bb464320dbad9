package com.prirerix.home.member.course.audio;

/**
 * 课程音频的迷你播放器（由 FloatingFactory 以 "course" 注册）。
 */
public class CourseAudioFloatingManager {
}
