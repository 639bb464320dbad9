/*
 * Carries what one share needs: id, source module, title, type, text, link, thumbnail, a chat
 * object and a logo bitmap. Values are set through chained build methods that return this and are
 * read back through getters. buildShareContent and buildShareLink fill an empty field from their
 * own argument, so the order of calls decides which fallbacks apply.
 */
package com.prirerix.home.main.common.share;

import android.graphics.Bitmap;

import com.lanravo.mallLib.MaMaHelp.domain.ShareContent;
import com.lanravo.utils.Tools;

import java.io.Serializable;

/**
 *  分享时需要用到的参数封装
 */
public class ShareParamsItem implements Serializable{

	private String shareId;  //分享对象的id
	private String shareFrom;  //分享的模块
	private String shareTitle; //分享的标题 （只能在 buildShareContent ， buildShareLink 两个方法下面）
	private String shareType; //分享的类型
	private String shareContent; //分享的内容
	private String shareLink; //分享的链接
	private String shareThumb; //分享的图标
	private ShareContent shareChatItem; //分享私信或群聊使用的对象
	private Bitmap mLogoBm;  //分享使用的logo
	
	public ShareParamsItem buildShareChatItem (ShareContent shareChatItem){
		this.shareChatItem = shareChatItem;
		return this;
	}
	
	public ShareParamsItem buildLogoBm (Bitmap logoBm) { //logo
		mLogoBm = logoBm;
		return this;
	}
	
	public ShareParamsItem buildShareTitle (String shareTitle){
		this.shareTitle = shareTitle;
		return this;
	}
	
	public ShareParamsItem buildShareContent (String shareContent){
		
		// Example: buildShareContent("C") with no title yet sets the title to "C"; a later
		// buildShareTitle("T") still replaces it with "T".
		if (Tools.isEmpty(shareTitle)){ //标题为空 则使用分享内容
			this.shareTitle = shareContent;
		}
		
		this.shareContent = shareContent;
		return this;
	}
	
	public ShareParamsItem buildShareLink (String shareLink){
		
		// Only content is filled here, never the title: buildShareLink("L") on its own leaves the
		// title unset and the content "L", so buildShareContent must come first for the title to
		// fall back.
		if (Tools.isEmpty(shareContent)){ //使用内容为空，则使用分享链接
			this.shareContent = shareLink;
		}
		
		this.shareLink = shareLink;
		return this;
	}
	
	public ShareParamsItem buildShareThumb (String shareThumb){
		this.shareThumb = shareThumb;
		return this;
	}
	
	public ShareParamsItem buildShareType (String shareType){
		this.shareType = shareType;
		return this;
	}
	
	public ShareParamsItem buildShareFrom (String shareFrom){
		this.shareFrom = shareFrom;
		return this;
	}
	
	public ShareParamsItem buildShareId (String shareId){
		this.shareId = shareId;
		return this;
	}
	
	public String getShareId() {
		return shareId;
	}

	public ShareContent getShareChatItem () {
		return shareChatItem;
	}
	
	public String getShareFrom() {
		return shareFrom;
	}

	public String getShareType() {
		return shareType;
	}

	public String getShareLink() {
		return shareLink;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public Bitmap getmLogoBm() {
		return mLogoBm;
	}
	
	public String getShareContent() {
		return shareContent;
	}

	public String getShareThumb() {
		return shareThumb;
	}

	/**
	 * 为空的分享参数
	 * @return
	 */
	public boolean isShareEmpty () {
		// True only when both the title and the link are empty, so an item with just a link or
		// just a title counts as not empty.
		return Tools.isEmpty(shareTitle) && Tools.isEmpty(shareLink);
	}
	
	/**
	 * 私信分享参数为空
	 * @return
	 */
	public boolean isShareChatEmpty() {
		// A missing chat object and one whose own isEmpty returns true are treated the same way.
		return shareChatItem == null || shareChatItem.isEmpty();
	}
}
