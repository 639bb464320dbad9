/*
 * Adds no fields or methods beyond a reordered constructor.
 */
package com.lanravo.entity;

/** 粉丝：字段与关注的人（Attention）相同，只是构造参数中 distance 在 city 之后 */
public class Fans extends Attention {

	public Fans() {
	}

	public Fans(String uid, String username, String face, String face200, String city, String distance, String bbbirthday, String bbtype, String localauth) {
		// Passes distance into Attention's eighth slot, after bbbirthday and bbtype, so each value
		// lands in the matching field.
		super(uid, username, face, face200, city, bbbirthday, bbtype, distance, localauth);
	}
}
