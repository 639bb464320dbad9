/*
 * Shows a list of string maps, displaying each map's "title" as text and loading its "picture" URL
 * into an image. The layout and view ids are constructor arguments, so a subclass can reuse the
 * same binding with another item layout. The public constructor picks the default knowledge item
 * layout.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.pregnancypartner.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 胎教知识列表：每项为接口返回的 map（picture 图片，title 标题）
 */
public class PrenatalKonwledgeAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> list;
	/**
	 * Fixed for each instance; the layout must hold a TextView at titleId and an ImageView at
	 * picId, or the casts in getView fail.
	 */
	private final int layoutId, titleId, picId;

	public PrenatalKonwledgeAdapter(Context context, List<HashMap<String, String>> list) {
		this(context, list, R.layout.prenatal_knowledge_item, R.id.textTitle, R.id.imagePic);
	}

	/** 同样的列表换一种条目布局：layoutId 中 titleId 显示标题、picId 显示图片 */
	protected PrenatalKonwledgeAdapter(Context context, List<HashMap<String, String>> list, int layoutId, int titleId, int picId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.titleId = titleId;
		this.picId = picId;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of an exception.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			// Inflated from the configured layoutId, so a subclass's item layout is used here.
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		// Both views are rebound every time because convertView may hold another item; a missing
		// key gives null text and a null URL.
		HashMap<String, String> item = list.get(position);
		((TextView) convertView.findViewById(titleId)).setText(item.get("title"));
		ImageLoader.getInstance().displayImage(item.get("picture"), (ImageView) convertView.findViewById(picId));
		return convertView;
	}
}
