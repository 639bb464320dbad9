/*
 * Binds a grid of tools in which each cell shows a name, an icon loaded by URL, and two optional
 * markers chosen by the tool's type id. The red point appears only for type "5" and only when the
 * showRedPoint flag passed at construction is true. The growth tip appears only for type "30".
 */
package com.lanravo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.found.tools.FoundTool;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;

public class ToolGridAdapter  extends BaseAdapter{
    private ArrayList<FoundTool> toolList;
    private Context context;
    private LayoutInflater inflater;
    private Boolean showRedPoint;

    public ToolGridAdapter(Context context, ArrayList<FoundTool> toolList, Boolean showRedPoint) {
        this.context = context;
        this.toolList = toolList;
        this.showRedPoint = showRedPoint;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Requires a non-null toolList; the count is its size.
        return toolList.size();
    }

    @Override
    public Object getItem(int position) {
        return toolList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the cell's views on first inflation so recycled cells skip the lookups.
     */
    class ViewHolder {
        ImageView tool_item_iv;
        TextView tool_item_tv;
        ImageView sign_iv;
        public ImageView ivBabyGrowth;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.tool_item, null);
            holder = new ViewHolder();
            holder.tool_item_iv = (ImageView)convertView.findViewById(R.id.tool_item_iv);
            holder.tool_item_tv = (TextView)convertView.findViewById(R.id.tool_item_tv);
            holder.sign_iv = (ImageView)convertView.findViewById(R.id.sign_iv);
            holder.ivBabyGrowth = (ImageView) convertView.findViewById(R.id.iv_baby_growth_new_tip);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        FoundTool toolItem = toolList.get(position);
        holder.tool_item_tv.setText(toolItem.getName());
        // An empty icon URL skips loading and clears the image view.
        if(!TextUtils.isEmpty(toolItem.getIcon())){
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(toolItem.getIcon(), holder.tool_item_iv);
        } else {
            // Cancelling first stops an earlier load started on this recycled view from landing
            // after the image is cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.tool_item_iv);
            holder.tool_item_iv.setImageDrawable(null);
        }
        String typeId = toolItem.getTypeid();
        if ("5".equals(typeId)) {
            // The flag is fixed for the adapter's lifetime, so either every type "5" cell shows
            // the point or none does.
            if(showRedPoint){
                holder.sign_iv.setVisibility(View.VISIBLE);
            }
            else {
                holder.sign_iv.setVisibility(View.GONE);
            }

        } else{
            // Each branch sets visibility explicitly, so a recycled cell never keeps a marker from
            // another tool.
            holder.sign_iv.setVisibility(View.GONE);
        }
        if ("30".equals(typeId)) {
            holder.ivBabyGrowth.setVisibility(View.VISIBLE);

        } else{
            // Hidden for every other type, which also resets recycled cells.
            holder.ivBabyGrowth.setVisibility(View.GONE);
        }
        return convertView;
    }

}
