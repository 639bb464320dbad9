/*
 * Names which of two user lists a screen shows: followed accounts or followers.
 */
package com.lanravo.base;

/**
 * 关注/粉丝列表类型
 */
public enum FocusAndFansEnum {
	Focus, Fans
}
