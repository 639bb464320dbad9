/*
 * Shows a list of coupon goods inside a LinearLayout that inflates its own layout holding a
 * wrap-content list. Callers pass the coupons plus a from value and a bindId to bindData. bindData
 * hides the whole view when there is nothing to show, and otherwise installs a CouponAdapter over
 * the same list. The adapter draws each row and sends event code 21990 through ToolCollecteData
 * each time it builds one. A row tap sends event 21991 and opens the item's coupon link through
 * the app manager. Both event strings carry the same item_id|from|bindId suffix.
 */
package com.prirerix.home.main.article;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imageload.ImageLoaderNew;
import com.prirerix.home.R;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.MaMaHelp.base.ui.WrapContentListView;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.view.RoundAngleImageView;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolSource;

import java.util.List;

public class GoodsListView extends LinearLayout {
    /**
     * Inflated list inside goods_list_view_layout; looked up once in the constructor, so it exists
     * before any bindData call.
     */
    WrapContentListView goodsList;
    private String from;
    private String bindId;

    public GoodsListView(Context context) {
        this(context, null);
    }

    public GoodsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so every instance inflates the layout
     * and finds goodsList.
     */
    public GoodsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.goods_list_view_layout, this);
        goodsList = findViewById(R.id.goods_list);
    }

    /**
     * On a null or empty list the view is hidden and the adapter is not replaced, but the click
     * listener is still set below. For item_id "123", from "a" and bindId "b" the event string is
     * "123|a|b| | ".
     */
    public void bindData(final List<CouponBean> couponBeans, final String from, final String bindId) {
        this.from = from;
        if (couponBeans == null || couponBeans.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            goodsList.setAdapter(new CouponAdapter(couponBeans, getContext(), from,bindId));
        }

        // The listener indexes the same couponBeans list the adapter was built on, so position
        // maps straight to the tapped coupon.
        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (couponBeans != null) {
                    ToolCollecteData.collectStringData(getContext(), "21991", couponBeans.get(position).item_id + "|" + from+"|"+bindId+"| | ");
                    AppManagerWrapper.getInstance().getAppManger().startMangoActivity
                            (getContext(), couponBeans.get(position).item_coupon_link);
                }
            }
        });
    }

    /**
     * Static adapter holding its own copies of the list, from and bindId, so it does not depend on
     * the outer view's fields.
     */
    private static class CouponAdapter extends BaseAdapter {
        List<CouponBean> couponBeans;
        Context context;
        LayoutInflater layoutInflater;
        String from;
        String bindId;
        public CouponAdapter(List<CouponBean> couponBeans, Context context, String from, String bindId) {
            this.couponBeans = couponBeans;
            this.context = context;
            this.from = from;
            this.bindId = bindId;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of throwing.
            return couponBeans == null ? 0 : couponBeans.size();
        }

        @Override
        public CouponBean getItem(int position) {
            return couponBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; no stable ids come from the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so all child
            // lookups below run per call.
            convertView = layoutInflater.inflate(R.layout.goods_list_item_layout, parent, false);

            RoundAngleImageView ivPic=convertView.findViewById(R.id.iv_pic);
            TextView tvTitle = convertView.findViewById(R.id.tv_title);
            TextView tvPrice = convertView.findViewById(R.id.tv_price);
            TextView tvUnPrice = convertView.findViewById(R.id.tv_un_price);
            TextView tvSold = convertView.findViewById(R.id.tv_sold);
            TextView tvCoupon = convertView.findViewById(R.id.tv_coupon);
            TextView tvShopName = convertView.findViewById(R.id.tv_shop_name);

            final CouponBean item = getItem(position);
            ImageLoaderNew.loadStringRes(ivPic, item.item_pic);
            // Only a user_type of exactly "1" gets the tm_icon tag in front of the title. Any
            // other value, null included, gets tb_icon.
            if ("1".equals(item.user_type)) {
                ToolSource.setTag(context, tvTitle, R.drawable.tm_icon, item.item_name);
            }else{
                ToolSource.setTag(context, tvTitle, R.drawable.tb_icon, item.item_name);
            }
            tvShopName.setText(item.shop_title);

            tvPrice.setText(item.item_discount_price);
            tvUnPrice.setText(item.item_original_price);
            // setFlags replaces the paint's flags rather than adding to them, so anti-aliasing is
            // set again alongside strike-through on the original price.
            tvUnPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            tvSold.setText(item.volume);

            // An empty or missing coupon value hides the coupon label; otherwise it is shown with
            // the value.
            if (StringUtils.isEmpty(item.coupon_denomination)) {
                tvCoupon.setVisibility(View.GONE);
            } else {
                tvCoupon.setVisibility(View.VISIBLE);
                tvCoupon.setText(item.coupon_denomination);
            }
            // Fires on every getView call, so a row drawn again after scrolling sends 21990 again.
            ToolCollecteData.collectStringData(context, "21990", item.item_id + "|" + from+"|"+bindId+"| | ");
            return convertView;
        }
    }

    /**
     * Plain holder of string fields. This file reads only some of them and never reads id,
     * item_description or coupon_remain_count.
     */
    public static class CouponBean {
        public String user_type;
        public String id;
        public String shop_title;
        public String item_id;
        public String item_name;
        public String item_coupon_link;
        public String item_pic;
        public String item_original_price;
        public String item_discount_price;
        public String item_description;
        public String volume;
        public String coupon_remain_count;
        public String coupon_denomination;
    }

}
