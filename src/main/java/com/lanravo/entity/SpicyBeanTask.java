/*
 * Describes one task entry as thirteen text fields, built empty or through a twelve-argument
 * constructor and otherwise set through plain accessors. It extends BaseEntity and holds no logic.
 */
package com.lanravo.entity;

import com.lanravo.entity.BaseEntity;

public class SpicyBeanTask extends BaseEntity{
	private String task_id;
	private String task_title;
	private String limit_num;
	private String desc;
	private String addcoin;
	/**
	 * but_disabled and is_new are flags held as text, so tests must compare strings rather than
	 * read a boolean.
	 */
	private String but_disabled;
	private String but_text;
	/**
	 * but_goto and but_param are stored separately, and nothing here checks that they fit
	 * together; the reader must pair them itself.
	 */
	private String but_goto;
	private String but_param;
	private String is_new;
	private String new_sign;
	/**
	 * done_num and limit_num are Strings. Comparing them as text misorders multi-digit values (for
	 * example "10" comes before "9"), so parse both before any numeric check.
	 */
	private String done_num;
	private String icon;
	
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTask_id() {
		return task_id;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public String getTask_title() {
		return task_title;
	}
	public void setTask_title(String task_title) {
		this.task_title = task_title;
	}
	public String getLimit_num() {
		return limit_num;
	}
	public void setLimit_num(String limit_num) {
		this.limit_num = limit_num;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getAddcoin() {
		return addcoin;
	}
	public void setAddcoin(String addcoin) {
		this.addcoin = addcoin;
	}
	public String getBut_disabled() {
		return but_disabled;
	}
	public void setBut_disabled(String but_disabled) {
		this.but_disabled = but_disabled;
	}
	public String getBut_text() {
		return but_text;
	}
	public void setBut_text(String but_text) {
		this.but_text = but_text;
	}
	public String getBut_goto() {
		return but_goto;
	}
	public void setBut_goto(String but_goto) {
		this.but_goto = but_goto;
	}
	public String getBut_param() {
		return but_param;
	}
	public void setBut_param(String but_param) {
		this.but_param = but_param;
	}
	public String getIs_new() {
		return is_new;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	public String getNew_sign() {
		return new_sign;
	}
	public void setNew_sign(String new_sign) {
		this.new_sign = new_sign;
	}
	public String getDone_num() {
		return done_num;
	}
	public void setDone_num(String done_num) {
		this.done_num = done_num;
	}
	/**
	 * icon is the one field this constructor does not take, so instances built here keep icon null
	 * until setIcon is called.
	 */
	public SpicyBeanTask(String task_id, String task_title, String limit_num, String desc, String addcoin,
						String but_disabled, String but_text, String but_goto, String but_param, String is_new,
						String new_sign, String done_num) {
		super();
		this.task_id = task_id;
		this.task_title = task_title;
		this.limit_num = limit_num;
		this.desc = desc;
		this.addcoin = addcoin;
		this.but_disabled = but_disabled;
		this.but_text = but_text;
		this.but_goto = but_goto;
		this.but_param = but_param;
		this.is_new = is_new;
		this.new_sign = new_sign;
		this.done_num = done_num;
	}
	/**
	 * Leaves all thirteen fields null until the setters run.
	 */
	public SpicyBeanTask() {
		super();
	}
	
}
