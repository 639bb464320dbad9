/*
 * Shows the third-level theme names of one group in a grid that can fold down to six cells. When
 * folded with more than six entries, only six cells show and the sixth becomes a "view all" cell.
 * Tapping that cell sets isExpand, refreshes the grid and reports the new state through
 * OnExpandListener. When expanded with more than six entries, one extra cell after the last entry
 * reads "tap to collapse" and reverses this. Any other tap logs a collect event with the entry id
 * and opens ContentAggregateActivity using the tab id from setTabId, so setTabId should come
 * before taps arrive.
 */
package com.prirerix.home.main.mmchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirerix.home.R;
import com.lanravo.utils.ToolCollecteData;

import java.util.List;

public class PregThemeThreeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    private List<PregThemeBean.ThemeListWeekChildChildBean> beanThrees;
    private String tab_id;

    /**
     * Starts folded, and the owner supplies the saved state through setExpand.
     */
    private boolean isExpand = false;

    private OnExpandListener onExpandListener;

    public PregThemeThreeAdapter(Context context, List<PregThemeBean.ThemeListWeekChildChildBean> beanThrees) {
        this.context = context;
        this.beanThrees = beanThrees;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Folds the grid from outside and does nothing if it is already folded, so the listener fires
     * only on a real change.
     */
    public void packUp() {
        if (isExpand) {
            isExpand = false;
            notifyDataSetChanged();
            if (onExpandListener != null) {
                onExpandListener.onExpand(isExpand);
            }
        }
    }


    public void setTabId(String tab_id) {
        this.tab_id = tab_id;
    }

    /**
     * Only stores the flag, with no refresh or listener call, so changing it after the grid is
     * shown also needs notifyDataSetChanged.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    @Override
    public int getCount() {
        // Worked cases: a null list gives 0. Folded with 10 entries gives 6, and expanded with 10
        // gives 11, the extra cell being the collapse cell. 4 entries give 4 either way, and
        // exactly 6 gives 6 either way, so no fold cells appear.
        int i = 6;
        if (beanThrees != null) {
            if (isExpand) {
                if (beanThrees.size() > 6) {
                    //显示指定条目数量的3级数据
                    i = beanThrees.size() + 1;
                } else {
                    i = beanThrees.size();
                }
            } else {
                if (beanThrees.size() > 6) {
                    //显示指定条目数量的3级数据
                    i = 6;
                } else {
                    i = beanThrees.size();
                }
            }
        } else {
            i = 0;
        }
        return i;
    }

    @Override
    public PregThemeBean.ThemeListWeekChildChildBean getItem(int i) {
        // There is no bounds handling here, and getView checks positions at or past the list size
        // before calling this.
        return beanThrees.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.preg_baike_three_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset to the normal colour first, because a recycled cell may have shown a grey "view
        // all" or collapse label.
        viewHolder.tvTagName.setTextColor(context.getResources().getColor(R.color.text_color_222));

        if (position < beanThrees.size()) {
            viewHolder.tvTagName.setText(getItem(position).theme_name);
            // When folded with more than six entries, the label just set for position 5 is
            // overwritten, so the sixth entry stays hidden behind "view all" until the grid is
            // expanded.
            if (!isExpand && beanThrees.size() > 6 && position == 5) {
                viewHolder.tvTagName.setText("查看全部");
                viewHolder.tvTagName.setTextColor(context.getResources().getColor(R.color.text_color_999));
            }
        } else if (position >= beanThrees.size()) {
            //点击收起
            if (isExpand && beanThrees.size() > 5 && position >= beanThrees.size() && position == beanThrees.size()) {
                // Reached only for the extra cell at index size, which getCount adds only when
                // expanded with more than six entries.
                viewHolder.tvTagName.setText("点击收起");
                viewHolder.tvTagName.setTextColor(context.getResources().getColor(R.color.text_color_999));
            }
        }


        // The listener is recreated on each bind to capture this position, and the branch it takes
        // reads isExpand at tap time, not bind time.
        viewHolder.tvTagName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isExpand) {
                    // The extra cell at index size is the collapse cell, and every other position
                    // indexes a real entry.
                    if (beanThrees.size() > 5 && position >= beanThrees.size() && position == beanThrees.size()) {
                        //点击收起
                        isExpand = false;
                        notifyDataSetChanged();
                        if (onExpandListener != null) {
                            onExpandListener.onExpand(isExpand);
                        }

                    } else {

                        startJumpActivity(getItem(position).id);
                    }

                } else {
                    // When folded, position 5 with more than six entries is the "view all" cell,
                    // and every other shown position is a real entry.
                    if (beanThrees.size() > 6 && position == 5) {
                        //查看全部
                        isExpand = true;
                        notifyDataSetChanged();
                        if (onExpandListener != null) {
                            onExpandListener.onExpand(isExpand);
                        }
                    } else {
                        startJumpActivity(getItem(position).id);
                    }
                }

            }
        });


        return convertView;
    }

    private void startJumpActivity(String id) {
        // Logs a collect event under a fixed code with the id followed by a fixed pipe-separated
        // suffix, then navigates, passing tab_id, which is still null if setTabId was never
        // called.
        ToolCollecteData.collectStringData(context, "21637", id + "| | | | ");
        ContentAggregateActivity.startContentAggregateActivity(context, tab_id, id);
    }

    class ViewHolder {

        TextView tvTagName;

        public ViewHolder(View itemView) {
            tvTagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
        }

    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    public interface OnExpandListener{

        void onExpand(boolean isExpand);
    }
}
