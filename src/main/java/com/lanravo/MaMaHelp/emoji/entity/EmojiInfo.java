/*
 * A Serializable record of one magic emoji: its id, its name, a still image and an animated image.
 */
package com.lanravo.MaMaHelp.emoji.entity;

import java.io.Serializable;

/**
 * 魔法表情
 */
public class EmojiInfo implements Serializable {
	public String id;
	public String name;
	/** 静态图 */
	public String pic;
	/** 动图 */
	public String gif;
}
