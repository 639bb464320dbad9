/*
 * Lists collected forum topics in the search_topic_result_item layout. Each row shows the title
 * with emoji rendering, the author's nickname, the comment count, a relative time, an avatar and
 * an auth badge. A tap logs a MobclickAgent event and opens the topic detail through the app
 * manager. A long press offers a delete that calls back into CollectionTopicFragment with the row
 * position. Rows are recycled through a static ViewHolder kept in the view tag.
 */
package com.lanravo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.utils.EmojiLoadTools;
import com.lanravo.entity.CollectionTopic;
import com.lanravo.fragment.CollectionTopicFragment;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏 话题 adapter
 */
public class CollectionTopicAdapterer extends BaseAdapter {
    /**
     * Needed because android.widget.BaseAdapter, the superclass here, has no image loader field of
     * its own.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

	private ArrayList<CollectionTopic> list;

	private Context context;

	private CollectionTopicFragment fragment;
	
	private LayoutInflater mInflater;

	public CollectionTopicAdapterer(Context context,
			ArrayList<CollectionTopic> list, CollectionTopicFragment fragment) {
		this.context = context;
		this.list = list;
		this.fragment = fragment;
		mInflater = LayoutInflater.from(context);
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.search_topic_result_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cast requires the adapter's context to be an Activity; any other Context fails here
		// with a ClassCastException.
		EmojiLoadTools.getInstance((Activity)context).setEmojiTextView(holder.title_tv, list.get(position).getTitle());
		// Author nickname, face and auth all come from the nested extra-topic object, so every
		// item must carry one.
		holder.nickname_tv.setText(list.get(position)
				.getCollectionExtraTopic().getNickname());
		holder.comment_num_tv.setText(list.get(position).getComments());

		String dateline = list.get(position).getDateline();
		holder.time_tv.setText(Tools.calculateBeforeDay(dateline));

        String face = list.get(position)
                .getCollectionExtraTopic().getFace();
        imageLoader.displayImage(face, holder.face_iv,
                PregImageOption.roundedBlueOptions);

        String localauth = list.get(position).getCollectionExtraTopic().getLocalauth();
        PregHomeTools.setAuthBackground(holder.auth_iv,localauth);

        // The foreign id, not the collection record's own id, identifies the topic to open.
        final String tid = list.get(position).getForeignid();
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Only the user-info entries that remain, plus toTopic set to 5, are sent with
				// event YQ10005; the login, nick, head and city keys are removed first.
				HashMap<String,String> param = PregHomeTools.getUserInfoForUM(context);
				param.remove("login");
				param.remove("nick");
				param.remove("head");
				param.remove("city");
				param.put("toTopic", "5");
				MobclickAgent.onEvent(context, "YQ10005", param);
				AppManagerWrapper.getInstance().getAppManger()
                .startTopicDetail(context, tid, 21);
			}
		});
		convertView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						MenuItem item = menu.add(0, 0, 0, "删除");
						item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							
							public boolean onMenuItemClick(MenuItem item) {
								// The position is captured when the row is bound. The fragment
								// deletes by that index, so the list must not change between the
								// bind and the menu click.
								fragment.delectTopic(position);
								return true;
							}
						});
					}
				});

		return convertView;
	}
	/**
	 * Static, so it holds no reference to the adapter; it only caches one row's six child views.
	 */
	static class ViewHolder {
		private ImageView face_iv;
		private TextView title_tv;
		private TextView nickname_tv;
		private TextView comment_num_tv;
		private TextView time_tv;
		private ImageView auth_iv;

		public ViewHolder(View view){
			this.face_iv = (ImageView) view.findViewById(R.id.face_iv);
			this.title_tv = (TextView) view.findViewById(R.id.title_tv);
			this.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
			this.comment_num_tv = (TextView) view
					.findViewById(R.id.comment_num_tv);
			this.time_tv = (TextView) view.findViewById(R.id.time_tv);
			this.auth_iv = (ImageView) view.findViewById(R.id.auth_iv);
		}
	}
}
