/*
 * Shows trial goods rows with a thumbnail, name, quantity text and remaining days, and on a tap
 * opens either a web page or the trial detail screen. addItems replaces the backing list. getView
 * binds a row through a tag-cached ViewHolder and stores the bean on the row container for its
 * click listener. The image loader and setEmojiContent come from the inherited BaseAdapter.
 */
package com.lanravo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirerix.home.utils.PregImageOption;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.TryOutGoodsDetailApplyTryOutAct;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.entity.FoundTryoutItemBean;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;

public class FoundTryoutItemAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    private ArrayList<FoundTryoutItemBean> itemBeens = new ArrayList<>();

    public FoundTryoutItemAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addItems(ArrayList<FoundTryoutItemBean> data) {
        // Ignores null or empty input, keeping the rows already shown.
        if (data == null || data.size() == 0) {
            return;
        }
        itemBeens.clear();
        itemBeens.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (itemBeens != null) {
            return itemBeens.size();
        }
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.found_tryout_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FoundTryoutItemBean item = itemBeens.get(position);
        imageLoader.displayImage(item.goods_thumb, viewHolder.picture_img, PregImageOption.customImageOptions(R.drawable.pp_defualt_pic_new_small));
        if (!TextUtils.isEmpty(item.goods_name)) {
            setEmojiContent(item.goods_name, activity, viewHolder.title_tv);
        } else {
            viewHolder.title_tv.setText("");
        }
        // Whether the quantity line is filled depends on apply_nums being non-empty, while the
        // number shown comes from amount.
        if (!TextUtils.isEmpty(item.apply_nums)) {
            viewHolder.prize_tv.setText("限量" + item.amount + "份");
        } else {
            viewHolder.prize_tv.setText("");
        }

        // The spacer appears only under the last row; with 4 items only position 3 shows it, and
        // every other row hides it again after recycling.
        if (position != itemBeens.size() - 1) {
            viewHolder.space_view.setVisibility(View.GONE);
        } else {
            viewHolder.space_view.setVisibility(View.VISIBLE);
        }

        // A time of zero or below shows the ended label instead of a count.
        if (item.time > 0) {
            viewHolder.last_day_tv.setText("还剩" + item.time + "天");
        } else {
            viewHolder.last_day_tv.setText("已结束");
        }

        viewHolder.tryout_item_contaner.setTag(item);
        viewHolder.tryout_item_contaner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoundTryoutItemBean data = (FoundTryoutItemBean) v.getTag();
                if (data == null) {
                    return;
                }

                // try_goods_type "1" opens goods_link in the app's web view; any other value, null
                // included, opens the trial detail screen by id.
                if ("1".equals(data.try_goods_type)) {
                    AppManagerWrapper.getInstance().getAppManger().startBaseWebView(activity, data.goods_link);
                } else {
                    TryOutGoodsDetailApplyTryOutAct.startThisAct(activity, data.id, "", false);
                }

                // Event "21332" records the id and position+2, so the first row reports 2; it is
                // sent after the new screen has been started.
                BaseTools.collectStringData(activity, "21332", data.id + "|" + (position+2) + "| | | ");

            }
        });

        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the row's child views; title_tv is looked up through com.lanravo.R while the other ids
     * come from the app's R.
     */
    private class ViewHolder {
        public ImageView picture_img;
        public TextView title_tv;
        public TextView last_day_tv;
        public TextView prize_tv;
        public LinearLayout tryout_item_contaner;
        public View space_view;

        public ViewHolder(View view) {
            picture_img = (ImageView) view.findViewById(R.id.picture_img);
            last_day_tv = (TextView) view.findViewById(R.id.last_day_tv);
            title_tv = (TextView) view.findViewById(com.lanravo.R.id.title_tv);
            prize_tv = (TextView) view.findViewById(R.id.prize_tv);
            tryout_item_contaner = (LinearLayout) view.findViewById(R.id.tryout_item_contaner);
            space_view = view.findViewById(R.id.space_view);
        }
    }

}
