/*
 * Fills a three-column grid with album photo thumbnails loaded by ImageLoader, reusing cells
 * through a holder that ViewUtils injects. Each cell is a square sized from the screen width.
 * Tapping a cell logs a MobclickAgent event with the photo's week and whether the album's uid
 * matches the loginUser_uid stored in PreferenceUtil. It then opens PregAlbumBigPictureAct with
 * the whole photo array, the tapped index, that uid and the isBaby flag.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.PregAlbumPhoto;
import com.lanravo.pregnancypartner.PregAlbumBigPictureAct;
import com.lanravo.pregnancypartner.R;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PregAlbumDetailGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<PregAlbumPhoto> photo_list;
    private BitmapUtils bitmapUtils;
    private int mScreenWidth;
    /**
     * Owner of the shown album; equals is called on it at click time, so it must not be null.
     */
    private String uid = "";
    private boolean isBaby;
    PreferenceUtil preferenceUtil;

    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_album_pic)
            .showImageForEmptyUri(R.drawable.default_album_pic).showImageOnFail(R.drawable.default_album_pic)
            .cacheOnDisk(true).cacheInMemory(true).build();

    public PregAlbumDetailGridAdapter(ArrayList<PregAlbumPhoto> photo_list, Context mContext, BitmapUtils bitmapUtils,
            int mScreenWidth, String uid, boolean isBaby) {
        this.mContext = mContext;
        this.photo_list = photo_list;
        mInflater = LayoutInflater.from(mContext);
        this.bitmapUtils = bitmapUtils;
        this.mScreenWidth = mScreenWidth;
        this.uid = uid;
        this.isBaby = isBaby;
        preferenceUtil = PreferenceUtil.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return photo_list.size();
    }

    @Override
    public Object getItem(int position) {
        return photo_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.preg_album_detail_grid_item, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.img_iv.getLayoutParams();
        // Three columns after 48dp of total margin: a width of 1080 px with dip2px(48) returning
        // 144 gives (1080 − 144) / 3 = 312 px; the holder's params object is edited in place, and
        // every cell gets the same size.
        int mWidth = (mScreenWidth - Tools.dip2px(mContext, 48)) / 3;
        params.width = mWidth;
        params.height = mWidth;

        String thumb = photo_list.get(position).getThumb();

        // thumb must not be null, since length() is called on it; the empty case cancels any load
        // still pending for a recycled ImageView, so that load cannot replace the placeholder.
        if (!"".equals(thumb) && thumb.length() > 0) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(photo_list.get(position).getThumb(), holder.img_iv, options);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.img_iv);
            holder.img_iv.setImageResource(R.drawable.default_album_pic);
        }

        final String week = photo_list.get(position).getWeek();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> hashMapForUM = new HashMap<String, String>();
                hashMapForUM.put("Albums", week);
                // Whosepoto is 1 when the album uid equals the stored login uid and 2 otherwise;
                // "-1" is the default used when no uid is stored.
                if (uid.equals(preferenceUtil.getString("loginUser_uid", "-1"))) {
                    hashMapForUM.put("Whosepoto", "1");
                } else {
                    hashMapForUM.put("Whosepoto", "2");
                }
                MobclickAgent.onEvent(mContext, "YQ10026", hashMapForUM);
                Intent intent = new Intent();
                intent.setClass(mContext, PregAlbumBigPictureAct.class);
                intent.putExtra("isBaby", isBaby);
                // toArray gives an Object[] of every photo, sent as one Serializable extra
                // alongside the tapped index as select_position.
                intent.putExtra("photos", (Serializable) photo_list.toArray());
                intent.putExtra("select_position", position);
                intent.putExtra("uid", uid);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Filled by ViewUtils.inject from the img_iv id when a cell is inflated, then kept in the
     * cell's tag.
     */
    private class ViewHolder {
        @ViewInject(R.id.img_iv)
        ImageView img_iv;
    }

}
