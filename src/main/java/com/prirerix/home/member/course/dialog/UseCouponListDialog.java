/*
 * Builds a single-choice coupon picker. createInstance stores the vouchers and the current
 * selection, and a listener may be set. show lists each coupon and then a final opt-out row.
 * Tapping a row reports the matching coupon, or null for the opt-out row, and then dismisses the
 * dialog.
 */
package com.prirerix.home.member.course.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prirerix.home.member.course.entitys.PayConfirmBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券：列出可用券与"不使用优惠券"，选中后回调（券对象或 null）。
 */
public class UseCouponListDialog {

	public interface OnCouponSelectedListener {
		void onSelected(Object data);
	}

	private PayConfirmBean.VouchersBean vouchers;
	private PayConfirmBean.VouchersBean.CouponBean selected;
	private OnCouponSelectedListener listener;

	public static UseCouponListDialog createInstance(PayConfirmBean.VouchersBean vouchers,
			PayConfirmBean.VouchersBean.CouponBean selected) {
		UseCouponListDialog d = new UseCouponListDialog();
		d.vouchers = vouchers;
		d.selected = selected;
		return d;
	}

	public void setOnCouponSelectedListener(OnCouponSelectedListener listener) {
		this.listener = listener;
	}

	public void show(Activity activity) {
		// A null vouchers object or a null list becomes an empty list, so the dialog then shows
		// only the opt-out row.
		final List<PayConfirmBean.VouchersBean.CouponBean> list = vouchers == null || vouchers.list == null
				? new ArrayList<PayConfirmBean.VouchersBean.CouponBean>() : vouchers.list;
		String[] names = new String[list.size() + 1];
		// Defaults to the opt-out row's index. For example, with 3 coupons and no id match, row 3
		// is preselected.
		int checked = list.size();
		for (int i = 0; i < list.size(); i++) {
			names[i] = list.get(i).name + "  " + (list.get(i).tab_price == null ? "" : list.get(i).tab_price);
			// Coupons are matched by id rather than by reference, so a selection taken from an
			// earlier response still preselects its row.
			if (selected != null && selected.id != null && selected.id.equals(list.get(i).id)) {
				checked = i;
			}
		}
		names[list.size()] = "不使用优惠券";
		new AlertDialog.Builder(activity).setTitle("选择优惠券")
				.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							// Any index at or past list.size() is the opt-out row, which reports
							// null.
							listener.onSelected(which < list.size() ? list.get(which) : null);
						}
						dialog.dismiss();
					}
				}).show();
	}
}
