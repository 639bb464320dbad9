/*
 * Binds a coupon goods section inside a BaseViewHolder: it sets the section title and fills a
 * WrapContentListView with a CouponAdapter built from itemBean.data. Tapping an item logs a click
 * event and opens its item_coupon_link through the app manager. The adapter builds each row from a
 * DataBean, showing the picture, a title tagged with an icon chosen by user_type, the discount
 * price, the struck-through original price, sales volume and an optional coupon label. Building a
 * row logs an exposure event. Both events carry the item id, "1" and subjectId.
 */
package com.prirerix.home.main.subject.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.imageload.ImageLoaderNew;
import com.prirerix.home.R;
import com.prirerix.home.main.painspot.entities.PainSpotBean;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.MaMaHelp.base.ui.WrapContentListView;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.view.RoundAngleImageView;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolSource;

import java.util.List;

public class SubjectGoodsViewHolder {
    public static void bindData(BaseViewHolder helper, PainSpotBean.CouponBean itemBean,String subjectId) {
        WrapContentListView wlv_goods = helper.getView(R.id.wlv_goods);
        wlv_goods.setAdapter(new CouponAdapter(itemBean.data, wlv_goods.getContext(),subjectId));
        helper.setText(R.id.tv_title, itemBean.name);
        wlv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When data is null the adapter reports zero rows, so this guard only covers the
                // list reference itself.
                if(itemBean.data!=null){
                    // For example, item_id "abc" with subjectId "s9" is logged as "abc|1|s9| | ".
                    ToolCollecteData.collectStringData(view.getContext(), "21991", itemBean.data.get(position).item_id+"|1"+"|"+subjectId+"| | ");
                    AppManagerWrapper.getInstance().getAppManger().startMangoActivity(view.getContext(),itemBean.data.get(position).item_coupon_link);
                }
            }
        });
    }

    private static class CouponAdapter extends BaseAdapter {
        List<PainSpotBean.CouponBean.DataBean> couponBeans;
        Context context;
        LayoutInflater layoutInflater;
        String subjectId;
        public CouponAdapter(List<PainSpotBean.CouponBean.DataBean> couponBeans, Context context,String subjectId) {
            this.couponBeans = couponBeans;
            this.context = context;
            this.subjectId=subjectId;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields an empty list view instead of failing.
            return couponBeans == null ? 0 : couponBeans.size();
        }

        @Override
        public PainSpotBean.CouponBean.DataBean getItem(int i) {
            return couponBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id; no stable ids come from the data.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the passed-in view is not reused, so each
            // call also repeats the exposure log below.
            view = layoutInflater.inflate(R.layout.goods_list_item_layout, viewGroup, false);
            RoundAngleImageView iv_pic = view.findViewById(R.id.iv_pic);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_price = view.findViewById(R.id.tv_price);
            TextView tv_un_price = view.findViewById(R.id.tv_un_price);
            TextView tv_sold = view.findViewById(R.id.tv_sold);
            TextView tv_coupon = view.findViewById(R.id.tv_coupon);
            TextView tv_shop_name = view.findViewById(R.id.tv_shop_name);

            PainSpotBean.CouponBean.DataBean item = getItem(i);
            ImageLoaderNew.loadStringRes(iv_pic, item.item_pic);
            // Only user_type "1" gets tm_icon; any other value, null included, gets tb_icon.
            if ("1".equals(item.user_type)) {
                ToolSource.setTag(context,tv_title, R.drawable.tm_icon, item.item_name);
            } else {
                ToolSource.setTag(context,tv_title, R.drawable.tb_icon, item.item_name);
            }
            tv_shop_name.setText(item.shop_title);
            tv_price.setText(item.item_discount_price);
            tv_un_price.setText(item.item_original_price);
            // setFlags replaces every flag on this paint with strike-through plus anti-aliasing,
            // so the original price is drawn crossed out.
            tv_un_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
            tv_sold.setText(item.volume);
            // Visibility is set explicitly in both branches, so an empty coupon value hides the
            // label and a non-empty one shows its text.
            if (StringUtils.isEmpty(item.coupon_denomination)) {
                tv_coupon.setVisibility(View.GONE);
            } else {
                tv_coupon.setVisibility(View.VISIBLE);
                tv_coupon.setText(item.coupon_denomination);
            }
            // The exposure event fires each time a row is built, so scrolling a row back into view
            // logs it again.
            ToolCollecteData.collectStringData(context, "21990", item.item_id+"|1"+"|"+subjectId+"| | ");
            return view;
        }
    }
}
