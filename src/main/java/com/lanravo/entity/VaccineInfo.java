/*
 * Public-field record of one vaccine entry for a baby, holding names, dates and descriptions as
 * Strings along with the list of users attached to the entry.
 */
package com.lanravo.entity;

import java.util.List;

public class VaccineInfo {

	public String id;
	public String name;// 宝宝名称
	public String cate_desc;// 疫苗名称
	public String do_num;// 接种人数
	public String is_do;// 是否接种
	public String time_type;// 分类标题
	public String user_birthday;// 宝宝出生日期
	public String jz_date;// 接种日期
	public String tempString;//此属性为临时变量的作用，它并不存在于服务器的数据，它的存在是为了方便页面正确显示
	public String pathway;
	public String jc;
	public String prevention;
	public String announcement;
	public String is_free;
	public String introduce;
	public List<VaccineUserInfo> do_users;
}
