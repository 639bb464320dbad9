/*
 * Lists published food experiences with content, author, relative time, avatar and auth badge,
 * showing the food name where a like count would be. Tapping a row logs an analytics event and
 * opens the food detail screen for the row's fid. The last row hides its divider and takes a
 * bottom background. When the list is the current user's own, a long-press context menu offers
 * delete, which hands the experience id and position back to the owning fragment.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.main.common.genericTemplate.FoodDetailAct;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.PublicationFoodExp;
import com.lanravo.fragment.PublicationFoodExpFragment;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class PublicationFoodExpAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The caller's list reference, read on every bind; getCount and the last-row check both depend
	 * on its current size.
	 */
	private ArrayList<PublicationFoodExp> list;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private LayoutInflater mInflater;
	/**
	 * Fixed for the adapter's lifetime and decides whether rows get the delete context menu.
	 */
	private boolean isMySelf=false;
	/**
	 * Used only from the delete menu item, and only when isMySelf is true.
	 */
	private PublicationFoodExpFragment fragment;
	
	public PublicationFoodExpAdapter(Context context,ArrayList<PublicationFoodExp> list,boolean isMySelf,PublicationFoodExpFragment fragment) {
		this.context=context;
		this.list=list;
		this.isMySelf=isMySelf;
		this.fragment=fragment;
		mInflater=LayoutInflater.from(context);
	}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.preg_experience_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title_tv.setText(list.get(position).getContent());
		holder.nickname_tv.setText(list.get(position).getNickname());
		// dateline is turned into display text by Tools.calculateBeforeDay.
		holder.time_tv.setText(Tools.calculateBeforeDay(list.get(position).getDateline()));
		String face=list.get(position).getFace();
		imageLoader.displayImage(face, holder.face_iv,PregImageOption.roundedBlueOptions);
		// The like icon is always hidden, and its count view is reused to show fname in the mid
		// text color.
		holder.zan_iv.setVisibility(View.GONE);
		holder.zan_num_tv.setText(list.get(position).getFname());
		holder.zan_num_tv.setTextColor(context.getResources().getColor(R.color.text_color_mid));
		// Captured as final so the click listener opens the food that was bound to this row.
		final String fid=list.get(position).getFid();
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//统计访问事件（去掉个人相关信息）
				HashMap<String, String> umhzt=PregHomeTools.getUserInfoForUM(context);
				umhzt.remove("login");umhzt.remove("nick");umhzt.remove("head");umhzt.remove("city");
				umhzt.put("FoodID", fid);
				umhzt.put("toFood", "5");//跳转的位置
				// Sends the trimmed map under event id "YQ10019" through the Umeng MobclickAgent
				// analytics library, before the detail activity starts.
				MobclickAgent.onEvent(context, "YQ10019",umhzt);
				Intent intent=new Intent();
				intent.setClass(context, FoodDetailAct.class);
				intent.putExtra("fid", fid);
				context.startActivity(intent);
				
			}
		});
		
		// For example, with 3 items only position 2 takes this branch. INVISIBLE keeps the
		// divider's space, and the else branch must restore both divider and background because
		// recycled rows may have been last.
		if (position==list.size()-1) {
			holder.slip_view.setVisibility(View.INVISIBLE);
			convertView.setBackgroundResource(R.drawable.item_bottom_background);
		}else {
			holder.slip_view.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		
		String localauth=list.get(position).getLocalauth();
		PregHomeTools.setAuthBackground(holder.auth_iv, localauth);
		final String experenceId=list.get(position).getExperience_id();
		// The listener is installed only for the owner's list, and since isMySelf never changes,
		// recycled rows have nothing to clear.
		if (isMySelf) {
			convertView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					// One item, "删除" (delete), with group, id and order all 0; returning true
					// consumes the click. The experience id and position are those captured when
					// the row was last bound.
					menu.add(0, 0, 0, "删除").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							fragment.deleteFoodExp(experenceId, position);
							return true;
						}
					});
					
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Caches the row's child views once per inflated row.
	 */
	class ViewHolder{
		private TextView title_tv,nickname_tv,time_tv,zan_num_tv;
		private ImageView face_iv,zan_iv,auth_iv;
		private View slip_view;
		
		public ViewHolder(View view) {
			title_tv = (TextView) view.findViewById(R.id.title_tv);
			nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
			time_tv = (TextView) view.findViewById(R.id.time_tv);
			zan_num_tv = (TextView) view.findViewById(R.id.zan_num_tv);
			face_iv = (ImageView) view.findViewById(R.id.face_iv);
			zan_iv = (ImageView) view.findViewById(R.id.zan_iv);
			slip_view = view.findViewById(R.id.slip_view);
			auth_iv = (ImageView) view.findViewById(R.id.auth_iv);
		}
	}
}
