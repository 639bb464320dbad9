/*
 * Holds a submitted order's number, its payment type, a routing flag, and the payment parameters
 * or URL.
 */
package com.prirerix.home.member.course.entitys;

import java.io.Serializable;

/**
 * 提交订单的结果：订单号与支付参数。
 */
public class PaySubmitBean implements Serializable {
	public String order_sn;
	public String payment_type;
	/** 1 不走支付 SDK，直接查询订单状态 */
	public int jump_type;
	/** 微信支付参数（JSON） */
	public String payment_wx;
	public String payment_url;
}
