/*
 * Subclass that adds an integer is_solve field on top of the base topic type.
 */
package com.prirerix.home.entity;

/**
 * 专家解答的话题（首页"专家答"）：同 com.lanravo.entity.ExpertIntroductionTopic，is_solve 为数字（1 已解决）。
 */
public class ExpertIntroductionTopic extends com.lanravo.entity.ExpertIntroductionTopic {
	public int is_solve;
}
