package com.lanravo.entity;

/**
 * Public fields with no accessors. All start null until assigned directly.
 */
public class PregCheckInfo {
	public String id;//:项目的ID
	public String week;//  :此项目所属的孕期周数
	public String week_name;//  :此项目所属的孕期周数的文字描述
	public String week_desc;//  :此项目所属的预产期时间段描述
	public String project;//  :项目名称
	public String content;//  :项目内容描述
	public String is_do;//  :是否应该检查
	public String amount;//  :此项目所花费的费用
	public String cj_count;
	public String tempString;
	public String check_date;

}
