/*
 * Shows expert entries as rows with a portrait, name and short introduction, reading an
 * ExpertGroup list handed in at construction. Rows are reused through a ViewHolder whose fields
 * are filled by ViewUtils.inject from their @ViewInject ids. Portraits go through the Universal
 * Image Loader singleton, with one of two placeholder option sets chosen per row by
 * Tools.isStateOfPregnancy.
 */
package com.lanravo.groupchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.ExpertGroup;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

/**
 * 
 * 专家群列表适配器
 * 
 * 
 */
public class MyExpertGroupAdapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor and read by position; getCount needs it to be
     * non-null.
     */
    private ArrayList<ExpertGroup> list;
    private LayoutInflater mInflater;
    private Context mContext;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.expert_group_list_item,
                    null);
            // inject fills the annotated holder fields from views in convertView, so every id in
            // ViewHolder must exist in expert_group_list_item, or the field stays unset and the
            // setters below fail.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 对人脸的处理
        if (Tools.isStateOfPregnancy(mContext)) {
            // The check runs on every bind, so if it returns a different answer later, the next
            // redraw uses the other placeholder set. ImageLoader must already be initialized with
            // a configuration before the first row is shown.
            ImageLoader.getInstance().displayImage(
                    list.get(position).getPicture(), holder.face_iv, options);
        }
        else {
            ImageLoader.getInstance().displayImage(
                    list.get(position).getPicture(), holder.face_iv, options01);
        }
        // 专家名称
        holder.name_tv.setText(list.get(position).getTruename());
        // 简介
        holder.introduce_tv.setText(list.get(position).getShort_introduce());
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.face_iv)
        private ImageView face_iv;
        @ViewInject(R.id.name_tv)
        private TextView name_tv;
        @ViewInject(R.id.introduce_tv)
        private TextView introduce_tv;
    }

    /**
     * The list is kept by reference; the caller changes it and then calls notifyDataSetChanged to
     * refresh the rows.
     */
    public MyExpertGroupAdapter(Context context, ArrayList<ExpertGroup> list) {
        mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Instance initializers run before the constructor body, so both option sets exist before any
     * getView call. One drawable covers loading, an empty URI and failure, and images are cached
     * in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_expert_face)
            .showImageForEmptyUri(R.drawable.default_expert_face)
            .showImageOnFail(R.drawable.default_expert_face).cacheOnDisk(true)
            .cacheInMemory(true).build();
    /**
     * Same as options but with the other default face, chosen when Tools.isStateOfPregnancy
     * returns false.
     */
    DisplayImageOptions options01 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_expert_face01)
            .showImageForEmptyUri(R.drawable.default_expert_face01)
            .showImageOnFail(R.drawable.default_expert_face01).cacheOnDisk(true)
            .cacheInMemory(true).build();

}
