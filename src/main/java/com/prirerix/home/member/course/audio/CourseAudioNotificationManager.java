package com.prirerix.home.member.course.audio;

/**
 * 课程音频的通知栏（由 NotificationFactory 以 "course" 注册）。
 */
public class CourseAudioNotificationManager {
}
