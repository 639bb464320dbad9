/*
 * A list adapter that shows one row per DynamicBean.BangHistoryBean, with an icon from the bean's
 * small picture and its title as the label. The list comes in through the constructor and is used
 * in place. A null list gives an empty adapter. Each row that is built also reports a
 * data-collection event for its item.
 */
package com.lanravo.lib_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.imageload.ImageLoaderNew;
import com.lanravo.base.domain.DynamicBean;
import com.lanravo.base.view.RoundAngleImageView;
import com.lanravo.lib_home.R;
import com.lanravo.utils.ToolCollecteData;

import java.util.List;

public class BangHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<DynamicBean.BangHistoryBean> beans;
    private LayoutInflater layoutInflater;
    public BangHistoryAdapter(List<DynamicBean.BangHistoryBean> beans, Context context) {
        this.beans = beans;
        this.context = context;
        layoutInflater =LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public DynamicBean.BangHistoryBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row binds its image, sends event "22003" with the item's bid and a fixed suffix
        // through ToolCollecteData, then sets the title. The event is sent inside getView, so it
        // fires every time the list builds the row, including again when the row scrolls back into
        // view.
        View view =layoutInflater.inflate(R.layout.dynamicitme_bang_history_item,parent,false);
        RoundAngleImageView rviIcon = (RoundAngleImageView) view.findViewById(R.id.rvi_bang_icon);
        TextView tvName = (TextView)view.findViewById(R.id.tv_bang_name);
        DynamicBean.BangHistoryBean bean =getItem(position);
        ImageLoaderNew.loadStringRes(rviIcon,bean.preg_small_pic);
        ToolCollecteData.collectStringData(context,"22003",bean.bid+"| | | | ");
        tvName.setText(bean.title);
        return view;
    }
}
