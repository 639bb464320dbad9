/*
 * Serializable default share content: title, body text, thumbnail and link, all strings.
 */
package com.lanravo.base.domain;

import java.io.Serializable;

/**
 * 默认分享内容（启动时向服务器取）
 */
public class LmbShareConfigData implements Serializable {
	public String title;
	public String content;
	public String thumb;
	public String link;
}
