/*
 * Parses a JSON array of users, either contacts or fans, into ContactedOrFans objects for display
 * and selection, for example when picking members for a group chat.
 */
package com.lanravo.base.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊过天的用户 或 粉丝
 */
public class ContactedOrFans implements Serializable {
	public String uid;
	public String nickname;
	public String face;

	public String is_in_group;// 当前用户是否已经在圈子 0 或 1 0：不在 1：在
	public int is_private_msg;// shi否可进行私聊 0 或 1 0：不可以 1：可以
	public String is_private_msg_tips;// 不可私聊时的提示
	
    /**
     * Pure UI state; the parser never sets it, so every parsed user starts unselected.
     */
    public boolean isSelected = false; // 添加到群聊对话框时 标识用户是否已选中


	/**
	 * 解析列表数据
	 * 
	 * @param data
	 * @return List<ContactedOrFans>
	 */
	public static List<ContactedOrFans> parseResultDataList(JSONArray data) {
		// The result is never null: a null array gives an empty list. Elements that are not JSON
		// objects are skipped, so the list can be shorter than the array.
		List<ContactedOrFans> contacterList = new ArrayList<ContactedOrFans>();
		ContactedOrFans contacterBean;
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				JSONObject dataObj = data.optJSONObject(i);
				if (dataObj != null) {
					contacterBean = new ContactedOrFans();
					contacterBean.uid = dataObj.optString("uid");
					contacterBean.nickname = dataObj.optString("nickname");
					contacterBean.face = dataObj.optString("face");
					contacterBean.is_in_group = dataObj.optString("is_in_group");
					 contacterBean.is_private_msg = dataObj.optInt("is_private_msg");
					contacterBean.is_private_msg_tips = dataObj.optString("is_private_msg_tips");
					contacterList.add(contacterBean);
				}
			}
		}
		return contacterList;
	}
}
