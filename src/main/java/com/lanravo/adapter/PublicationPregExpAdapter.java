/*
 * Binds a list of PublicationPregExp entries to list rows, showing each entry's content, nickname,
 * relative time, avatar, tag name and auth badge. getView reuses recycled rows through a
 * ViewHolder stored as the row's tag. Tapping a row sends a MobclickAgent event built from the
 * user-info map plus the entry's tag id, then starts PregHotDetailAct with that tag id. When the
 * adapter is built with isMySelf true, each row also gets a context menu whose one item calls the
 * owning fragment's deletePregExp with the entry's id and position.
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
import com.lanravo.pregnancypartner.PregHotDetailAct;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.PublicationPregExp;
import com.lanravo.fragment.PublicationPregExpFragment;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class PublicationPregExpAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PublicationPregExp> list;
	/**
	 * Set once in the constructor; it alone decides whether rows get the delete context menu.
	 */
	private boolean isMySelf = false;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mInflater;
	/**
	 * Receives delete requests from the row context menu, so it is only called when isMySelf is
	 * true.
	 */
	PublicationPregExpFragment fragment;

	public PublicationPregExpAdapter(Context context,ArrayList<PublicationPregExp> list,boolean isMySelf,
	        PublicationPregExpFragment fragment) {
		this.context = context;
		this.list = list;
		this.isMySelf = isMySelf;
		this.fragment = fragment;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reads the caller's list directly, so changes the caller makes to that list appear after
		// notifyDataSetChanged.
		return list.size();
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
		ViewHolder holder = null;
		// A new row is inflated only when the list view has none to recycle; otherwise the holder
		// kept as the tag saves repeated findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.preg_experience_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title_tv.setText(list.get(position).getContent());
		holder.nickname_tv.setText(list.get(position).getNickname());
		holder.time_tv.setText(Tools.calculateBeforeDay(list.get(position).getDateline()));
		String face = list.get(position).getFace();
		imageLoader.displayImage(face, holder.face_iv,PregImageOption.roundedBlueOptions);
		// zan_iv is hidden on every bind, and zan_num_tv shows the tag name in the mid text color.
		holder.zan_iv.setVisibility(View.GONE);
		holder.zan_num_tv.setText(list.get(position).getTagname());
		holder.zan_num_tv.setTextColor(context.getResources().getColor(R.color.text_color_mid));
		// The tag id is captured as final for this bind, and the click listener is replaced on
		// each bind, so a recycled row opens the tag of the entry it now shows.
		final String tagid = list.get(position).getTagid();	
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = PregHomeTools.getUserInfoForUM(context);
				map.remove("login");
				map.remove("nick");
				map.remove("head");
				map.remove("city");
				// TagID and toTag are added after four user-info keys are removed, and the map is
				// sent with the event.
				map.put("TagID", tagid);
				map.put("toTag", String.valueOf(6));
				MobclickAgent.onEvent(context, "YQ10016", map);
				Intent typeIntent = new Intent();
				typeIntent.setClass(context, PregHotDetailAct.class);
				typeIntent.putExtra("tagid", tagid);
				context.startActivity(typeIntent);
			}
		});
		String localauth = list.get(position).getLocalauth();
		PregHomeTools.setAuthBackground(holder.auth_iv, localauth);
		// The last row hides its divider and uses the bottom background; with 5 entries, position
		// 4 gets item_bottom_background while positions 0 to 3 get white with a visible divider.
		// Both branches set both styles because a recycled row may still carry the other one.
		if (position == list.size() - 1) {
			holder.slip_view.setVisibility(View.INVISIBLE);
			convertView.setBackgroundResource(R.drawable.item_bottom_background);
		} else {
			holder.slip_view.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(context.getResources().getColor(com.lanravo.R.color.white));
		}
		final String experenceId = list.get(position).getExperience_id();
		if (isMySelf) {
			// Only registered when isMySelf is true; the menu uses the experience id and position
			// captured in this bind.
			convertView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
					menu.add(0, 0, 0, "删除").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							fragment.deletePregExp(experenceId, position);
							// Returning true marks the click as handled.
							return true;
						}
					});
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the row's child views once per inflated row; the ids come from several R classes.
	 */
	class ViewHolder {
		private TextView title_tv;
		private TextView nickname_tv;
		private TextView time_tv;
		private TextView zan_num_tv;
		private ImageView face_iv;
		private ImageView zan_iv;
		private View slip_view;
		private ImageView auth_iv;//加V

		public ViewHolder(View view) {
			title_tv = (TextView) view.findViewById(com.lanravo.R.id.title_tv);
			nickname_tv = (TextView) view.findViewById(com.lanravo.record.R.id.nickname_tv);
			time_tv = (TextView) view.findViewById(com.lanravo.record.R.id.time_tv);
			zan_num_tv = (TextView) view.findViewById(R.id.zan_num_tv);
			face_iv = (ImageView) view.findViewById(com.lanravo.record.R.id.face_iv);
			zan_iv = (ImageView) view.findViewById(R.id.zan_iv);
			slip_view = view.findViewById(com.lamabang.spicy.R.id.slip_view);
			auth_iv = (ImageView) view.findViewById(R.id.auth_iv);//加V
		}

	}

}
