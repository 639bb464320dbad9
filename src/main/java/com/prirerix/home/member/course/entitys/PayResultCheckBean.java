/*
 * Carries the order id returned by a payment status check.
 */
package com.prirerix.home.member.course.entitys;

import java.io.Serializable;

/**
 * 支付结果查询：已支付时给出订单 id。
 */
public class PayResultCheckBean implements Serializable {
	public String order_id;
}
