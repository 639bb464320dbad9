/*
 * Backs a list that mixes two row kinds held in one ArrayList of Object. A WeekCurrentBean entry
 * shows a week heading, and every other entry is cast to ThemeListWeekChildBean and shown as a
 * group title over a grid of its third-level themes. getItemViewType picks the kind for each
 * position, and getViewTypeCount returning 2 makes ListView hand back only a convertView of the
 * same kind, so the tag cast to ViewHolder1 or ViewHolder2 matches. Each group bind builds a fresh
 * PregThemeThreeAdapter, seeds it with the group's isExpand flag and tab id, and copies fold
 * changes back into the bean, so the fold state survives scrolling and rebinding.
 */
package com.prirerix.home.main.mmchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirerix.home.R;

import java.util.ArrayList;

public class PregThemeTwoAdapter extends BaseAdapter {

    private static final int ITEM_TYPE1 = 0;
    private static final int ITEM_TYPE2 = 1;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Items other than WeekCurrentBean must be ThemeListWeekChildBean, or the cast in getView
     * throws ClassCastException.
     */
    private ArrayList<Object> mItemObject;

    public PregThemeTwoAdapter(Context context, ArrayList<Object> mItemObject) {
        this.context = context;
        this.mItemObject = mItemObject;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the adapter's own list, so a caller can change it and then call
     * notifyDataSetChanged.
     */
    public ArrayList<Object> getmItemObject() {
        return mItemObject;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the distinct values getItemViewType returns, 0 and 1, because ListView uses
        // view types as indices into its recycler.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Throws if the list is null, but getCount then reports 0, so ListView does not call this.
        Object object = mItemObject.get(position);
        if (object instanceof PregThemeBean.WeekCurrentBean) {
            return ITEM_TYPE1;
        } else {
            return ITEM_TYPE2;
        }
    }

    @Override
    public int getCount() {
        return mItemObject != null ? mItemObject.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mItemObject.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int itemViewType = getItemViewType(position);
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        if (itemViewType == ITEM_TYPE1) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.preg_baike_two_week_list_item, null);
                viewHolder1 = new ViewHolder1(convertView);
                convertView.setTag(viewHolder1);
            } else {
                viewHolder1 = (ViewHolder1) convertView.getTag();
            }
            PregThemeBean.WeekCurrentBean weekCurrentBean = (PregThemeBean.WeekCurrentBean) getItem(position);
            viewHolder1.txt_week_text.setText(weekCurrentBean.week);

        } else if (itemViewType == ITEM_TYPE2) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.preg_baike_two_list_item, null);
                viewHolder2 = new ViewHolder2(convertView);
                convertView.setTag(viewHolder2);
            } else {
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }
            final PregThemeBean.ThemeListWeekChildBean listWeekChildBean = (PregThemeBean.ThemeListWeekChildBean) getItem(position);
            viewHolder2.tvTagName.setText(listWeekChildBean.theme_name);
            // A new grid adapter on every bind means nothing on the grid outlives the bind except
            // what is written back into listWeekChildBean.
            final PregThemeThreeAdapter themeThreeAdapter = new PregThemeThreeAdapter(context, listWeekChildBean.list);
            // Appending "" turns mTab_id into a String whatever its type, so 12 becomes "12".
            themeThreeAdapter.setTabId(listWeekChildBean.mTab_id + "");
            // Restores the saved fold state before the grid is attached, because setExpand itself
            // does not refresh.
            themeThreeAdapter.setExpand(listWeekChildBean.isExpand);

            themeThreeAdapter.setOnExpandListener(new PregThemeThreeAdapter.OnExpandListener() {
                @Override
                public void onExpand(boolean isExpand) {
                    // Writes the new state into the bean, so the next bind of this group, possibly
                    // into another recycled row, starts folded or expanded as the user left it.
                    listWeekChildBean.isExpand = isExpand;
                }
            });
            viewHolder2.wgvThree.setAdapter(themeThreeAdapter);
            viewHolder2.tvTagName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only folds, since packUp ignores taps when the grid is already folded, so
                    // tapping the title never expands the grid.
                    themeThreeAdapter.packUp();
                }
            });
        }

        return convertView;
    }

    class ViewHolder2 {

        com.lanravo.MaMaHelp.base.ui.WrapContentGridView wgvThree;
        TextView tvTagName;

        public ViewHolder2(View itemView) {
            wgvThree = (com.lanravo.MaMaHelp.base.ui.WrapContentGridView) itemView.findViewById(R.id.wgv_three);
            tvTagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
        }

    }

    class ViewHolder1 {

        TextView txt_week_text;

        public ViewHolder1(View itemView) {
            txt_week_text = (TextView) itemView.findViewById(R.id.txt_week_text);
        }

    }
}
