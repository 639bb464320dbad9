/*
 * Shows tool groups, one row per FoundTool, each with a title, a more button and a horizontally
 * scrolling strip holding one FoundToolsItemView per tool. addItems replaces the group list, and
 * getView rebuilds the strip's children from scratch on every bind, sizing them from
 * LocalDisplay's screen width. Scrolling past the end of the strip and tapping the more text both
 * log an event and open FoundToolsAllActivity. downurl is handed to every item view built after
 * setDownurl is called.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirerix.home.found.tools.FoundTool;
import com.prirerix.home.found.tools.FoundToolsAllActivity;
import com.prirerix.home.widget.view.HorizontalScrollMoreView;
import com.lanravo.base.LocalDisplay;
import com.lanravo.pregnancypartner.FoundToolsItemView;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.ToolCollecteData;

import java.util.ArrayList;
import java.util.List;

public class FoundToolsItemAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Outer margin in pixels for the first item's left edge and the last item's right edge,
     * computed once in the constructor.
     */
    private int margin16;

    private String downurl;

    /**
     * Does not refresh the list, so rows bound before this call keep the old value until they are
     * bound again.
     */
    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    protected List<FoundTool> mData = new ArrayList<>();

    public FoundToolsItemAdapter(Context context) {
        mContext = context;
        margin16 = LocalDisplay.dp2px(16);
    }

    public void addItems(ArrayList<FoundTool> data) {
        // Null or empty input leaves the current groups in place.
        if (data == null || data.size() == 0) {
            return;
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {
        ViewToolsHolder viewToolsHolder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.found_tools_listitem, null);
            viewToolsHolder = new ViewToolsHolder(view);
            view.setTag(viewToolsHolder);
        } else {
            viewToolsHolder = (ViewToolsHolder) view.getTag();
        }

        final FoundTool foundTool = mData.get(i);

        // Listeners are replaced on every bind so a recycled row acts for its current group; both
        // return early when the group has no tools.
        viewToolsHolder.mHs_tools_horizental_scroll.setLoadingMoreListener(new HorizontalScrollMoreView.HorizontalLoadingMoreListener() {
            @Override
            public void loadingMore() {
                if (foundTool.list == null || foundTool.list.size() == 0) {
                    return;
                }
                // The middle field tells the two triggers apart: 1 for the scroll-to-load-more
                // gesture, 2 for the more button.
                ToolCollecteData.collectStringData(mContext, "21568", foundTool.groupItemTypeBean.type + "|1| | | ");
                FoundToolsAllActivity.startFoundToolsActivity(mContext,  "2");
            }
        });
        viewToolsHolder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (foundTool.list == null || foundTool.list.size() == 0) {
                    return;
                }
                ToolCollecteData.collectStringData(mContext, "21568", foundTool.groupItemTypeBean.type + "|2| | | ");
                FoundToolsAllActivity.startFoundToolsActivity(mContext,  "2");
            }
        });
        viewToolsHolder.mTxt_tools_title.setText(foundTool.groupItemTypeBean.title);
        // A group with no tools still shows its title, but the strip is emptied so that children
        // from a recycled row do not remain.
        if (foundTool.list == null || foundTool.list.size() <= 0) {
            viewToolsHolder.mLin_tools_content_layout.removeAllViews();
            return view;
        }

        // 6个及以上时按屏宽均分，否则自适应宽度
        int width = -2;
        // With six or more tools each gets a fixed width so that six fit the screen with five 14dp
        // gaps, e.g. 1080px at 3x density gives (1080 - 5*42)/6 = 145px with 16dp spacing. Fewer
        // tools keep -2 (WRAP_CONTENT) and get 32dp spacing.
        if (foundTool.list.size() >= 6) {
            width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(14) * 5) / 6;
        }
        int margin = LocalDisplay.dp2px(width > 0 ? 16 : 32);

        // Children are rebuilt on every bind, never reused, so the strip matches the current group
        // exactly.
        viewToolsHolder.mLin_tools_content_layout.removeAllViews();

        for (int j = 0, n = foundTool.list.size(); j < n; j++) {
            FoundToolsItemView mFoundToolsItemView = new FoundToolsItemView(mContext, foundTool.groupItemTypeBean.type);
            mFoundToolsItemView.setData(foundTool.list.get(j), downurl);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = margin;
            // The first item gets the 16dp left margin, and the last replaces its spacing with
            // 16dp on the right; a single-tool group gets both.
            if (j == 0) {
                lp.leftMargin = margin16;
            }
            if (j == foundTool.list.size() - 1) {
                lp.rightMargin = margin16;
            }
            viewToolsHolder.mLin_tools_content_layout.addView(mFoundToolsItemView, lp);
        }

        return view;
    }

    private class ViewToolsHolder {
        private TextView mTxt_tools_title;
        private HorizontalScrollMoreView mHs_tools_horizental_scroll;
        private LinearLayout mLin_tools_content_layout;
        private TextView tvMore;

        public ViewToolsHolder(View view) {
            mTxt_tools_title = (TextView) view.findViewById(R.id.txt_tools_title);
            mHs_tools_horizental_scroll = (HorizontalScrollMoreView) view.findViewById(R.id.hs_tools_horizental_scroll);
            mLin_tools_content_layout = (LinearLayout) view.findViewById(R.id.lin_tools_content_layout);
            // tv_more comes from com.lanravo.record.R.
            tvMore = (TextView) view.findViewById(com.lanravo.record.R.id.tv_more);
        }
    }

}
