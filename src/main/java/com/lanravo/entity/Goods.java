/*
 * Plain holder for one goods entry. The constructor fills all seven text fields, and each getter
 * and setter pair reads or replaces one of them with no checks or conversion.
 */
package com.lanravo.entity;

public class Goods {
	private String id;//商品id
	private String goods_title;//商品标题
	private String goods_type;//商品的分类id
	private String goods_picture;//商品展示图url
	/**
	 * The star rating is kept as text, so any numeric use needs parsing by the caller.
	 */
	private String good_star_num;//商品的推荐星级
	private String recommend_content;//商品的推荐理由
	/**
	 * The stored flag is also text rather than boolean, so its meaning depends on whatever string
	 * is put in.
	 */
	private String has_stored;//用户是否已藏该商品
	
	/**
	 * Arguments are assigned in the order given, so swapping two String arguments still compiles
	 * but mixes up the fields.
	 */
	public Goods(String id, String goods_title, String goods_type,
			String goods_picture, String good_star_num,
			String recommend_content, String has_stored) {
		this.id = id;
		this.goods_title = goods_title;
		this.goods_type = goods_type;
		this.goods_picture = goods_picture;
		this.good_star_num = good_star_num;
		this.recommend_content = recommend_content;
		this.has_stored = has_stored;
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

	public String getGood_star_num() {
		return good_star_num;
	}

	public void setGood_star_num(String good_star_num) {
		this.good_star_num = good_star_num;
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
}
