/*
 * One time stage, holding its description and the vaccines in it.
 */
package com.lanravo.gson;

import com.lanravo.entity.VaccineInfo;

import java.util.List;

public class VaccineListItem {

	public String time_type_desc;//当前时间阶段描述
	public List<VaccineInfo> list;//当前时间阶段具体疫苗列表
	
}
