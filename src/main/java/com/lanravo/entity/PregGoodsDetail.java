/*
 * Carries the full detail of one goods item: the same basic fields as Goods, plus the picture's
 * width and height, a price-and-unit string, a readiness flag, and four lists (content, topics and
 * two Recommend lists). The single constructor sets all fifteen fields at once, and each getter or
 * setter reads or replaces one of them without checking. Every scalar value is a string, so any
 * numeric use needs parsing by the caller.
 */
package com.lanravo.entity;

import java.util.ArrayList;

public class PregGoodsDetail {
	/**
	 * Readiness is a string; it comes first in the constructor, but its getter and setter come
	 * last in the class.
	 */
	private String is_ready;
	private String id;//商品id
	private String goods_title;//商品标题
	private String goods_type;//商品的分类id
	private String goods_picture;//商品展示图url
	/**
	 * Width and height are text, so any size math means parsing both. For example, "600" and "400"
	 * give a ratio of 1.5, while an empty or non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private String goods_picture_width;
	private String goods_picture_height;
	private String good_star_num;//商品的推荐星级
	private String goods_unit;//商品的价格与单位
	private String recommend_content;//商品的推荐理由
	private String has_stored;//用户是否已藏该商品

	private ArrayList<PregGoodsDetailContent> content_list;
	private ArrayList<PregGoodsDeatilTopic> topic_list;
	/**
	 * recommend_list and lmbuy_list share the Recommend type, so only the field they sit in tells
	 * the two lists apart.
	 */
	private ArrayList<Recommend> recommend_list;
	private ArrayList<Recommend> lmbuy_list;
	
	/**
	 * Parameters follow field order. The four list arguments are stored as the references passed
	 * in, so later changes the caller makes to those lists show through the getters.
	 */
	public PregGoodsDetail(String is_ready, String id, String goods_title,
			String goods_type, String goods_picture,
			String goods_picture_width, String goods_picture_height,
			String good_star_num, String goods_unit, String recommend_content,
			String has_stored, ArrayList<PregGoodsDetailContent> content_list,
			ArrayList<PregGoodsDeatilTopic> topic_list,
			ArrayList<Recommend> recommend_list, ArrayList<Recommend> lmbuy_list) {
		this.is_ready = is_ready;
		this.id = id;
		this.goods_title = goods_title;
		this.goods_type = goods_type;
		this.goods_picture = goods_picture;
		this.goods_picture_width = goods_picture_width;
		this.goods_picture_height = goods_picture_height;
		this.good_star_num = good_star_num;
		this.goods_unit = goods_unit;
		this.recommend_content = recommend_content;
		this.has_stored = has_stored;
		this.content_list = content_list;
		this.topic_list = topic_list;
		this.recommend_list = recommend_list;
		this.lmbuy_list = lmbuy_list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public String getGoods_picture() {
		return goods_picture;
	}

	public void setGoods_picture(String goods_picture) {
		this.goods_picture = goods_picture;
	}

	public String getGoods_picture_width() {
		return goods_picture_width;
	}

	public void setGoods_picture_width(String goods_picture_width) {
		this.goods_picture_width = goods_picture_width;
	}

	public String getGoods_picture_height() {
		return goods_picture_height;
	}

	public void setGoods_picture_height(String goods_picture_height) {
		this.goods_picture_height = goods_picture_height;
	}

	public String getGood_star_num() {
		return good_star_num;
	}

	public void setGood_star_num(String good_star_num) {
		this.good_star_num = good_star_num;
	}

	public String getGoods_unit() {
		return goods_unit;
	}

	public void setGoods_unit(String goods_unit) {
		this.goods_unit = goods_unit;
	}

	public String getRecommend_content() {
		return recommend_content;
	}

	public void setRecommend_content(String recommend_content) {
		this.recommend_content = recommend_content;
	}

	public String getHas_stored() {
		return has_stored;
	}

	public void setHas_stored(String has_stored) {
		this.has_stored = has_stored;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this object's content.
	 */
	public ArrayList<PregGoodsDetailContent> getContent_list() {
		return content_list;
	}

	public void setContent_list(ArrayList<PregGoodsDetailContent> content_list) {
		this.content_list = content_list;
	}

	public ArrayList<PregGoodsDeatilTopic> getTopic_list() {
		return topic_list;
	}

	public void setTopic_list(ArrayList<PregGoodsDeatilTopic> topic_list) {
		this.topic_list = topic_list;
	}

	public ArrayList<Recommend> getRecommend_list() {
		return recommend_list;
	}

	public void setRecommend_list(ArrayList<Recommend> recommend_list) {
		this.recommend_list = recommend_list;
	}

	public ArrayList<Recommend> getLmbuy_list() {
		return lmbuy_list;
	}

	public void setLmbuy_list(ArrayList<Recommend> lmbuy_list) {
		this.lmbuy_list = lmbuy_list;
	}

	public String getIs_ready() {
		return is_ready;
	}

	public void setIs_ready(String is_ready) {
		this.is_ready = is_ready;
	}
}
