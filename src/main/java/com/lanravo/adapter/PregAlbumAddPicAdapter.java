/*
 * Shows a grid of the images chosen into the App-wide imageChose list, plus one trailing add tile
 * while fewer than nine are chosen. Tiles are square, sized so four fit across the shorter screen
 * side after 60dp of margin. Tapping a picture opens ManyPictureViewerAct with all chosen paths
 * and the tapped index, and its delete icon removes that entry and redraws. The add tile reveals a
 * panel on the PregAlbumAddAct that must be this adapter's context. Counts are read live from
 * imageChose, so changes to it made elsewhere need notifyDataSetChanged to keep the grid in step.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.ManyPictureViewerAct;
import com.lanravo.pregnancypartner.PregAlbumAddAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

public class PregAlbumAddPicAdapter extends BaseAdapter {
    private Context context;
    private BitmapUtils bitmapUtils;
    private LayoutInflater mInflater;
    int imageView_width = 0;// imageView的宽，高
    private int mScreenHeight;
    private int mScreenWidth;
    private App app;

    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_album_pic)
            .showImageForEmptyUri(R.drawable.default_album_pic).showImageOnFail(R.drawable.default_album_pic)
            .cacheOnDisk(true).cacheInMemory(true).build();

    public PregAlbumAddPicAdapter(Context context, BitmapUtils bitmapUtils, int mScreenWidth, int mScreenHeight) {
        this.context = context;
        app = (App) context.getApplicationContext();
        this.bitmapUtils = bitmapUtils;
        this.mScreenHeight = mScreenHeight;
        this.mScreenWidth = mScreenWidth;
        mInflater = LayoutInflater.from(context);
        // The shorter side gives the same tile width in either orientation: a width of 1080 px
        // with dip2px(60) returning 180 gives (1080 − 180) / 4 = 225 px per tile.
        if (mScreenHeight > mScreenWidth) {
            imageView_width = (mScreenWidth - Tools.dip2px(context, 60)) / 4;
        } else {
            imageView_width = (mScreenHeight - Tools.dip2px(context, 60)) / 4;
        }
    }

    @Override
    public int getCount() {
        // With 3 chosen the grid has 4 cells (3 pictures plus the add tile); at 9 or more it shows
        // only the chosen pictures and no add tile.
        return app.imageChose.size() < 9 ? app.imageChose.size() + 1 : app.imageChose.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is not reused, so each tile's
        // listeners and visibility start from the layout's defaults.
        View view = mInflater.inflate(R.layout.album_add_pic_list_item, null);
        RelativeLayout item_rl = (RelativeLayout) view.findViewById(R.id.item_rl);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(imageView_width, imageView_width);
        item_rl.setLayoutParams(params1);

        final ImageView picIv = (ImageView) view.findViewById(R.id.iv);
        final ImageView deleteIv = (ImageView) view.findViewById(R.id.delete_iv);

        // Positions below the chosen count are pictures; the single extra position is the add
        // tile.
        if (position < app.imageChose.size()) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage("file:///" + app.imageChose.get(position).get_data(), picIv, options);

            picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> urlList = new ArrayList<String>();
                    for (int i = 0; i < app.imageChose.size(); i++) {
                        urlList.add(app.imageChose.get(i).get_data());
                    }

                    Intent intent = new Intent();
                    intent.setClass(context, ManyPictureViewerAct.class);
                    intent.putExtra("urlList", urlList);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });

            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the index captured at bind time; notifyDataSetChanged rebuilds
                    // every tile, so the remaining listeners get the new indices.
                    app.imageChose.remove(position);
                    PregAlbumAddPicAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            deleteIv.setVisibility(View.GONE);
            picIv.setBackgroundResource(R.drawable.add_pic);
            // The cast inside requires the adapter's context to be a PregAlbumAddAct, whose
            // select_pic_rl panel is made visible to pick more pictures.
            picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PregAlbumAddAct) context).select_pic_rl.setVisibility(View.VISIBLE);
                }
            });
        }

        return view;
    }

}
