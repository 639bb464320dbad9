/*
 * Backs a ListView of week labels from a list of ThemeListWeekBean and highlights every entry
 * whose isCurrent flag is set. getView inflates one row layout and caches its views in a
 * ViewHolder stored on the row's tag. On each bind it resets indicator visibility, text colour and
 * bold, so a recycled row never keeps another entry's styling. A tap on a row is passed as the row
 * position to the LeftListViewOnClick given at construction. The adapter changes no flags itself,
 * so the caller must update isCurrent and call notifyDataSetChanged to move the highlight.
 */
package com.prirerix.home.main.mmchange;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirerix.home.R;

import java.util.List;

public class PregThemeOneAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater layoutInflater;
    private LeftListViewOnClick listViewOnClick;
    private List<PregThemeBean.ThemeListWeekBean> themeListBeen;

    public PregThemeOneAdapter(Context context, LeftListViewOnClick listViewOnClick, List<PregThemeBean.ThemeListWeekBean> themeListBeen) {
        this.context = context;
        this.themeListBeen = themeListBeen;
        this.listViewOnClick = listViewOnClick;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list gives an empty view, so ListView never reaches getItem with a null list.
        return themeListBeen != null ? themeListBeen.size() : 0;
    }

    /**
     * Returns the same list object the adapter reads, so a caller can change isCurrent flags in
     * place before notifying.
     */
    public List<PregThemeBean.ThemeListWeekBean> getThemeListBeen() {
        return themeListBeen;
    }

    @Override
    public PregThemeBean.ThemeListWeekBean getItem(int i) {
        return themeListBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.preg_baike_one_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PregThemeBean.ThemeListWeekBean listWeekBean = getItem(position);
        // Both branches set the same three properties, because convertView may come from a row
        // that was last styled the other way.
        if (listWeekBean.isCurrent) {
            viewHolder.vd.setVisibility(View.VISIBLE);
            viewHolder.tvTagName.setTextColor(context.getResources().getColor(R.color.text_color_52d0c6));
            viewHolder.tvTagName.getPaint().setFakeBoldText(true);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so labels stay aligned
            // between the current week and the others.
            viewHolder.vd.setVisibility(View.INVISIBLE);
            viewHolder.tvTagName.setTextColor(context.getResources().getColor(R.color.text_color_222));
            TextPaint paint = viewHolder.tvTagName.getPaint();
            paint.setFakeBoldText(false);
        }
        viewHolder.tvTagName.setText(listWeekBean.week);


        // A new listener is set on every bind so that it captures this call's position and
        // replaces the one left from the row's earlier use.
        viewHolder.ll_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener was given at construction, taps are ignored.
                if (listViewOnClick != null) {
                    listViewOnClick.onItemOnClick(position);
                }
            }
        });
        return convertView;
    }


    /**
     * Caches the three child views, which are looked up once per inflated row.
     */
    class ViewHolder {

        View vd;
        TextView tvTagName;
        LinearLayout ll_item_layout;

        public ViewHolder(View itemView) {
            vd = itemView.findViewById(R.id.v_d);
            tvTagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
            ll_item_layout = itemView.findViewById(R.id.ll_item_layout);
        }

    }

    /**
     * The owner implements this to react to a tapped week and receives the adapter position.
     */
    interface LeftListViewOnClick {
        void onItemOnClick(int position);
    }
}
