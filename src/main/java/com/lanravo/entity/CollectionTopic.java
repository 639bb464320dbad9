/*
 * Holds one collected topic record as eleven strings plus a CollectionExtraTopic, all set by the
 * twelve-argument constructor.
 */
package com.lanravo.entity;

public class CollectionTopic extends BaseEntity {

	/**
	 * Only comments, dateline, favid, foreignid, title and the extra object have getters; uid,
	 * type, foreigntype, product_id, product_price and taobao_url are stored without one.
	 */
	private String uid;
	private String type;
	private String dateline;
	private String title;
	private String foreigntype;
	private String foreignid;
	private String comments;
	private String product_id;
	private String product_price;
	private String taobao_url;
	private String favid;
	private CollectionExtraTopic collectionExtraTopic;

	public CollectionTopic() {
	}

	/**
	 * The extra object comes second to last and favid last, so the argument order differs from the
	 * field order.
	 */
	public CollectionTopic(String uid, String type, String dateline, String title, String foreigntype, String foreignid, String comments, String product_id, String product_price, String taobao_url, CollectionExtraTopic extra, String favid) {
		this.uid = uid;
		this.type = type;
		this.dateline = dateline;
		this.title = title;
		this.foreigntype = foreigntype;
		this.foreignid = foreignid;
		this.comments = comments;
		this.product_id = product_id;
		this.product_price = product_price;
		this.taobao_url = taobao_url;
		this.collectionExtraTopic = extra;
		this.favid = favid;
	}

	public CollectionExtraTopic getCollectionExtraTopic() {
		return collectionExtraTopic;
	}

	public String getComments() {
		return comments;
	}

	public String getDateline() {
		return dateline;
	}

	public String getFavid() {
		return favid;
	}

	public String getForeignid() {
		return foreignid;
	}

	public String getTitle() {
		return title;
	}
}
