/*
 * Binds a list of string maps into rows of a tip list, reusing each inflated row through a holder
 * whose views ViewUtils injects by annotation. Each row shows the preg_date, the content and a
 * week label whose prefix depends on Tools.isStateOfPregnancy. When that check is false, a status
 * block with bb_perid_desc and one of three baby icons appears if the description is non-empty and
 * the icon code is non-zero. The adapter keeps the caller's list by reference, so changes to it
 * show only after notifyDataSetChanged.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class NutritionTipsAdapter extends BaseAdapter {

    /**
     * Each map is read by key for every bind; a missing key yields null from HashMap.get, which
     * setText shows as empty.
     */
    private ArrayList<HashMap<String, String>> dataList;

    private LayoutInflater mInflater;

    private Context mContext;//相关联的上下文

    public NutritionTipsAdapter(Context mContext, ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and injection happen only for a fresh row; a recycled row carries its holder
        // in the tag, so the id lookups run once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.nutrition_tips_list_item, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String preg_date = dataList.get(position).get("preg_date");
        String content = dataList.get(position).get("content");
        String week = dataList.get(position).get("week");

        holder.time_tv.setText(preg_date);
        // The pregnancy state picks the prefix: for week "12" the label is 孕12周, otherwise 第12周.
        if (Tools.isStateOfPregnancy(mContext)) {
            holder.week_tv.setText(("孕" + week + "周"));
        } else {
            holder.week_tv.setText(("第" + week + "周"));
        }
        holder.content_tv.setText(content);

        String bb_perid_desc = dataList.get(position).get("bb_perid_desc");
        // parseInt throws NumberFormatException when bb_perid_icon is absent or not an integer, so
        // every map needs a numeric value here, even in the pregnancy state where it is not used.
        int bb_perid_icon = Integer.parseInt(dataList.get(position).get("bb_perid_icon"));
        // Both branches set the visibility, because a recycled row may still show the status block
        // from an earlier position.
        if (Tools.isStateOfPregnancy(mContext)) {
            holder.state_rl.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(bb_perid_desc) && bb_perid_icon != 0) {
                holder.state_rl.setVisibility(View.VISIBLE);
                holder.state_tv.setText(bb_perid_desc);
                // Codes 1 to 3 pick an icon; any other non-zero code shows the text but sets no
                // background here.
                switch (bb_perid_icon) {
                    case 1:
                        holder.state_iv.setBackgroundResource(R.drawable.baby_icon_1);
                        break;
                    case 2:
                        holder.state_iv.setBackgroundResource(R.drawable.baby_icon_2);
                        break;
                    case 3:
                        holder.state_iv.setBackgroundResource(R.drawable.baby_icon_3);
                        break;
                }
            } else {
                holder.state_rl.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.time_tv)
        private TextView time_tv;
        @ViewInject(R.id.week_tv)
        private TextView week_tv;
        @ViewInject(R.id.content_tv)
        private TextView content_tv;
        @ViewInject(R.id.state_iv)
        private ImageView state_iv;
        @ViewInject(R.id.state_tv)
        private TextView state_tv;
        @ViewInject(com.lanravo.MaMaMall.R.id.state_rl)
        private RelativeLayout state_rl;
    }


}
