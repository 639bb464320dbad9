/*
 * Shows a list of FoundActivityItemBean rows, each with a picture, title, prize text and either a
 * state badge or a remaining-days label, and turns a tap on a row into a jump through
 * Common.JumpFromAD. addItems replaces the whole backing list and refreshes. getView binds one row
 * through a ViewHolder cached in the row's tag, and attaches a click listener that reads the bean
 * back from the container's tag. The image loader and setEmojiContent come from the inherited
 * BaseAdapter.
 */
package com.lanravo.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.utils.Common;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.base.BaseTools;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.entity.FoundActivityItemBean;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;

public class FoundActivityItemAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    /**
     * Backing list. Only addItems changes it, and getCount and getView read it by position.
     */
    private ArrayList<FoundActivityItemBean> itemBeens = new ArrayList<>();

    public FoundActivityItemAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addItems(ArrayList<FoundActivityItemBean> data) {
        // Null or empty input is ignored, so the old rows stay shown; the list cannot be emptied
        // through this method.
        if (data == null || data.size() == 0) {
            return;
        }
        // Replaces rather than appends: after a call the list holds exactly the new items.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating once and storing the holder in the tag lets recycled rows skip the
            // findViewById lookups.
            convertView = LayoutInflater.from(activity).inflate(R.layout.found_activity_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FoundActivityItemBean item = itemBeens.get(position);
        imageLoader.displayImage(item.picture, viewHolder.picture_img, PregImageOption.customImageOptions(R.drawable.pp_defualt_pic_new_small));
        // An empty title or prize is set to an empty string so that a recycled row does not keep
        // text from its previous item.
        if (!TextUtils.isEmpty(item.title)) {
            setEmojiContent(item.title, activity, viewHolder.title_tv);
        } else {
            viewHolder.title_tv.setText("");
        }
        if (!TextUtils.isEmpty(item.prize)) {
            setEmojiContent(item.prize, activity, viewHolder.prize_tv);
        } else {
            viewHolder.prize_tv.setText("");
        }

        // State "1" and "2" show the badge with a yellow or gray background and hide the day
        // count. Any other state hides the badge and shows the days left, and a day of zero or
        // less gets the ended label. Each branch sets every view it touches, which recycled rows
        // need.
        if ("1".equals(item.state)) {
            viewHolder.state_ll.setVisibility(View.VISIBLE);
            viewHolder.state_tv.setText("开奖中");
            viewHolder.state_ll.setBackgroundResource(R.drawable.pp_5010_fx_tag_time_yellow);
            viewHolder.last_day_tv.setVisibility(View.GONE);
        } else if ("2".equals(item.state)) {
            viewHolder.state_ll.setVisibility(View.VISIBLE);
            viewHolder.state_tv.setText("已开奖");
            viewHolder.state_ll.setBackgroundResource(R.drawable.pp_5010_fx_tag_time_gray);
            viewHolder.last_day_tv.setVisibility(View.GONE);
        } else {
            viewHolder.state_ll.setVisibility(View.GONE);
            viewHolder.last_day_tv.setVisibility(View.VISIBLE);
            if(item.day>0){
                viewHolder.last_day_tv.setText("还剩" + item.day + "天");
            }else{
                viewHolder.last_day_tv.setText("已结束");
            }
        }

        // The bean is kept in the container's tag so the listener reads this row's current item
        // from the clicked view.
        viewHolder.activity_item_contaner.setTag(item);
        viewHolder.activity_item_contaner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoundActivityItemBean data = (FoundActivityItemBean) v.getTag();
                if (data == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Maps linktype to the typeId that JumpFromAD receives: "1" to "1", "2" or "0" to
                // "0", "3" to "3"; any other value leaves typeId unset here.
                if ("1".equals(data.linktype)) {
                    bundle.putString("typeId", "1");
                } else if ("2".equals(data.linktype) || "0".equals(data.linktype)) {
                    bundle.putString("typeId", "0");
                } else if ("3".equals(data.linktype)) {
                    bundle.putString("typeId", "3");
                }
                bundle.putString("typeValue", data.link);
                // Linktype "4" overrides both keys after the generic typeValue was put: typeId
                // becomes "5" and typeValue is prefixed, e.g. link "abc" gives "21:abc".
                if ("4".equals(data.linktype)) {
                    bundle.putString("typeId", "5");
                    bundle.putString("typeValue", "21:" + data.link);
                }

                // Logs event "21333" with the item id and its 1-based row, e.g. id 7 at position 0
                // gives "7|1| | | "; position is the getView argument captured when the row was
                // bound.
                BaseTools.collectStringData(activity, "21333", data.id + "|" + (position+1) + "| | | ");

                // These origin values are added on every tap, whatever the linktype.
                bundle.putInt("from", 90);
                bundle.putString("source_from", "18_76");
                Common.JumpFromAD(activity, bundle);
            }
        });

        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Caches the row's child views; built once per inflated row and reused through the tag.
     */
    private class ViewHolder {
        public ImageView picture_img;
        public TextView title_tv;
        public TextView last_day_tv;
        public TextView prize_tv;
        public LinearLayout activity_item_contaner;
        public LinearLayout state_ll;
        public TextView state_tv;

        public ViewHolder(View view) {
            picture_img = (ImageView) view.findViewById(R.id.picture_img);
            last_day_tv = (TextView) view.findViewById(R.id.last_day_tv);
            // The title id is taken from com.lanravo.R, not from the app's own R.
            title_tv = (TextView) view.findViewById(com.lanravo.R.id.title_tv);
            prize_tv = (TextView) view.findViewById(R.id.prize_tv);
            activity_item_contaner = (LinearLayout) view.findViewById(R.id.activity_item_contaner);
            state_ll=(LinearLayout)view.findViewById(R.id.state_ll);
            state_tv=(TextView)view.findViewById(R.id.state_tv);
        }
    }

}
