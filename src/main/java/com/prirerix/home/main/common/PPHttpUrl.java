package com.prirerix.home.main.common;

/**
 * 孕期首页相关接口路径（拼在 PregDefine.host / BaseDefine.host 之后）与 H5 地址。
 */
public class PPHttpUrl {
	/** 客户端配置 */
	public static final String config_url = "/tool-cnf/app";
	/** 首页宝宝头像装饰 */
	public static final String Baby_Icon_Decorate = "/preg/decorate/index";
	/** 上传图片 */
	public static final String PP_Upload_Image = "/preg/album/upload";
	/** 产后恢复数据 */
	public static final String PP_Fetus_POSTPARTUM_URL = "/preg/postpartum/index";
	/** 修改产后恢复数据 */
	public static final String PP_Fetus_POSTPARTUM_EDIT_URL = "/preg/postpartum/edit";
	/** 登录遇到问题 */
	public static final String LOGIN_QUESTION_H5_URL = "http://m.app.example/help/login";
	/** 帮助与反馈 */
	public static final String HELP_BACKFEED_H5_URL = "http://m.app.example/help/feedback";
}
