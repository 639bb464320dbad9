package com.lanravo.MaMaHelp.lib_topic.model;

import java.io.Serializable;

/**
 * 待上传/已上传的话题图片
 */
public class UploadPicInfo implements Serializable {
	public String uid;
	public String filehash;
	public String original;
	public String imgUrl;
	public int status;
}
