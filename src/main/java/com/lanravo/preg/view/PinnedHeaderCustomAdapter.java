/*
 * Backs a video list with floating section headers. Weekly groups of videos are flattened into one
 * row per video, each row copying its group's week label and date, and an inline header is shown
 * only on the first row of each week. The adapter gives PinnedHeaderListView the header state and
 * content through getPinnedHeaderState and configurePinnedHeader, and passes each scroll's first
 * visible position to controlPinnedHeader. A tap on a thumbnail opens the player. A tap on the
 * favorite button sends one add or cancel request at a time, and the reply updates the tapped
 * video's isfav and redraws the list.
 */
package com.lanravo.preg.view;

import com.prirerix.home.widget.view.PinnedHeaderListView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.VideoInfo;
import com.lanravo.gson.VideoListItem;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.VideoListPregAct;
import com.lanravo.pregnancypartner.VideoPlayerAct;
import com.lanravo.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own scroll, click and HTTP listener, so these callbacks share mData, isRequest and
 * temp.
 */
public class PinnedHeaderCustomAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter, View.OnClickListener, HttpCacheListener {

	private static final String TAG = PinnedHeaderCustomAdapter.class
			.getSimpleName();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * The same list object passed to the constructor; setData clears and refills it in place
	 * rather than replacing it.
	 */
	private List<ItemEntity> mData;
	protected DisplayImageOptions options;
	protected ImageLoader imageLoader;

	/**
	 * Request type codes passed to doPost; onSuccess tells add from cancel by comparing them with
	 * responseInfo.type.
	 */
	private static final int TYPE_VIDEO_ADD_FAV = 1;
	private static final int TYPE_VIDEO_CANCEL_FAV = TYPE_VIDEO_ADD_FAV + 1;
	/**
	 * Set on a favorite tap and cleared on success or exception, so further favorite taps are
	 * ignored while a request is pending.
	 */
	private boolean isRequest = false;
	/**
	 * The video whose favorite state is being changed; onSuccess writes the new isfav into it.
	 */
	private VideoInfo temp;

	public PinnedHeaderCustomAdapter(Context pContext, List<ItemEntity> pData) {
		mContext = pContext;
		this.mData = pData;
		mLayoutInflater = LayoutInflater.from(mContext);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).showImageOnLoading(R.drawable.default_pic).cacheInMemory(true)
				.cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * An empty list leaves the current rows unchanged; otherwise the rows are rebuilt from scratch
	 * by addData and the list is redrawn.
	 */
	public void setData(List<VideoListItem> datas) {
		if(datas != null && datas.size() < 1)
			return;
		mData.clear();
		addData(datas);
		notifyDataSetChanged();
	}

	/**
	 * Emits one row per video and skips groups with no videos. Example: week 12 with two videos
	 * and week 13 with one give three rows, the first two labelled from week 12 and the last from
	 * week 13.
	 */
	private void addData(List<VideoListItem> datas) {
		int size = datas.size();
		for (int i = 0; i < size; i++) {
			List<VideoInfo> vides = datas.get(i).video;
			if (vides != null && vides.size() >= 1) {
				int lenght = vides.size();
				for (int j = 0; j < lenght; j++) {
					ItemEntity itemEntity = new ItemEntity();
					// Every row of a group gets an equal label string, which is what needTitle and
					// isMove compare to find section boundaries.
					itemEntity.week = "孕" + datas.get(i).week + "周";
					itemEntity.preg_date = datas.get(i).preg_date;
					itemEntity.video = vides.get(j);
					mData.add(itemEntity);
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Child views are looked up only for a freshly inflated row; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.preg_video_list_item2, null);
			 viewHolder = new ViewHolder();
			viewHolder.header_img = (ImageView) convertView
					.findViewById(R.id.header_img);
			viewHolder.header_title = (TextView) convertView
					.findViewById(R.id.header_title);
			viewHolder.header_date = (TextView) convertView
					.findViewById(R.id.header_date);
			viewHolder.content_day = (TextView) convertView
					.findViewById(R.id.content_day);
			viewHolder.content_title = (TextView) convertView
					.findViewById(R.id.content_title);
			viewHolder.content_imge = (ImageView) convertView
					.findViewById(R.id.content_imge);
			viewHolder.header_date = (TextView) convertView
					.findViewById(R.id.header_date);
			viewHolder.content_fav = (TextView) convertView
					.findViewById(R.id.content_fav);
			// The header block is the parent of the header title, so hiding it hides the title and
			// date together.
			viewHolder.mheader = (View) viewHolder.header_title.getParent();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ItemEntity itemEntity = (ItemEntity) getItem(position);
		if(!TextUtils.isEmpty(itemEntity.video.days))
			viewHolder.content_day.setText("+"+ itemEntity.video.days + "天");
		if(!TextUtils.isEmpty(itemEntity.video.title))
			viewHolder.content_title.setText(Tools.stringFilter(itemEntity.video.title));
		if (!TextUtils.isEmpty(itemEntity.video.thumb)) {
			imageLoader.displayImage(itemEntity.video.thumb,
					viewHolder.content_imge, options);
		} else {
			viewHolder.content_imge.setImageResource(R.drawable.default_pic);
		}
		// Only the string "1" marks a favorite; any other value, including null, shows the
		// unfavorited icon.
		if (!TextUtils.isEmpty(itemEntity.video.isfav)
				&& "1".equals(itemEntity.video.isfav)) {
			viewHolder.content_fav.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.preg_video_fav_bt_g2, 0, 0, 0);
		} else {
			viewHolder.content_fav.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.preg_video_fav_bt_g, 0, 0, 0);
		}
		
		// Both clickable views carry the row's VideoInfo as their tag, which onClick reads back to
		// know which video was tapped.
		viewHolder.content_fav.setOnClickListener(this);
		viewHolder.content_imge.setOnClickListener(this);
		viewHolder.content_fav.setTag(itemEntity.video);
		viewHolder.content_imge.setTag(itemEntity.video);
		// In the three-row example the inline header shows on rows 0 and 2 and is hidden on row 1.
		if (needTitle(position)) {
			viewHolder.header_title.setText(itemEntity.week);
			viewHolder.header_date.setText(itemEntity.preg_date);
			viewHolder.mheader.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mheader.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ItemEntity {
		public String week;
		public String preg_date;
		public VideoInfo video;
	}

	private class ViewHolder {
		View mheader;
		ImageView header_img;
		TextView header_title;
		TextView header_date;
		TextView content_day;
		TextView content_title;
		ImageView content_imge;
		TextView content_fav;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Only the upper bound is checked, so a position past the end yields null; needTitle and
		// isMove treat a null row as no boundary.
		return (mData != null && position < getCount()) ? mData.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Passes the first visible row so the pinned header can follow the section at the top of
		// the list.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view)
					.controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 0: gone, 1: visible, 2: pushed up by the next section
		if (getCount() == 0 || position < 0) {
			return 0;
		}
		// Returns 2 when the next row starts a new week, so the header can be pushed up. In the
		// three-row example position 0 gives 1 and position 1 gives 2; a position past the end
		// gives 1 because isMove sees a null row.
		return isMove(position) ? 2 : 1;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		// Fills the floating header from the row at position; an empty week or date leaves that
		// header view's previous text.
		ItemEntity itemEntity = (ItemEntity) getItem(position);
		String week = itemEntity.week;
		String date = itemEntity.preg_date;
		if(!TextUtils.isEmpty(week)){
			TextView headerTextView = (TextView) headerView
					.findViewById(R.id.header_title);
			headerTextView.setText(week);
		}
		if(!TextUtils.isEmpty(date)){
			TextView headerTextView = (TextView) headerView
					.findViewById(R.id.header_date);
			headerTextView.setText(date);
		}
	}

	/**
	 * True at position 0 and wherever the week label differs from the previous row's; missing rows
	 * or null labels count as no boundary.
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		ItemEntity currentEntity = (ItemEntity) getItem(position);
		ItemEntity previousEntity = (ItemEntity) getItem(position - 1);
		if (currentEntity == null || previousEntity == null) {
			return false;
		}
		String currentTitle = currentEntity.week;
		String previousTitle = previousEntity.week;
		if (previousTitle == null || currentTitle == null) {
			return false;
		}
		return !currentTitle.equals(previousTitle);
	}

	/**
	 * Compares the row with the next one; true means position is the last row of its week.
	 */
	private boolean isMove(int position) {
		ItemEntity currentEntity = (ItemEntity) getItem(position);
		ItemEntity nextEntity = (ItemEntity) getItem(position + 1);
		if (currentEntity == null || nextEntity == null) {
			return false;
		}
		String currentTitle = currentEntity.week;
		String nextTitle = nextEntity.week;
		if (currentTitle == null || nextTitle == null) {
			return false;
		}
		return !(currentTitle.equals(nextTitle));
	}

	@Override
	public void onClick(View v) {
		// The thumbnail opens the player with the video's id and title; any other view with this
		// listener is treated as the favorite button.
		int id = v.getId();
		VideoInfo videoInfo = (VideoInfo) v.getTag();
		if (id == R.id.content_imge) {
			Intent mIntent = new Intent(mContext, VideoPlayerAct.class);
			mIntent.putExtra("id", videoInfo.id);
			mIntent.putExtra("title", videoInfo.title);
			mContext.startActivity(mIntent);
		} else if (!isRequest) {
			isRequest = true;
			temp = videoInfo;
			if("1".equals(videoInfo.isfav)){
				cancelFavorit(videoInfo);
			}else{
				addFavorite(videoInfo);
			}
		}
	}

	private void addFavorite(VideoInfo videoInfo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", videoInfo.id);
		// Both favorite requests send the video id with the same fixed type value and report back
		// to this adapter.
		params.put("type", "16");
		HttpCacheUtil.getInstance().doPost(TYPE_VIDEO_ADD_FAV,
				"http://api.pregapp.example/preg/favorite/addfavorite", params,
				PinnedHeaderCustomAdapter.this);
	}

	private void cancelFavorit(VideoInfo videoInfo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", videoInfo.id);
		params.put("type", "16");
		HttpCacheUtil.getInstance().doPost(TYPE_VIDEO_CANCEL_FAV,
				"http://api.pregapp.example/preg/favorite/cancelfavorite", params,
				PinnedHeaderCustomAdapter.this);
	}

	@Override
	public void onCacheLoad(HttpResponse result) {

	}

	@Override
	public void onStart(int requestType) {
		// The progress calls cast mContext, so the adapter must be built with a VideoListPregAct
		// as its context.
		isRequest = true;
		((VideoListPregAct) mContext).setProgressVisible(View.VISIBLE);
	}

	@Override
	public void onException(HttpResponse responseInfo) {
		// Clearing the flag lets the user retry; the progress indicator is hidden as on success.
		isRequest = false;
		((VideoListPregAct) mContext).setProgressVisible(View.GONE);
		Toast.makeText(mContext,"收藏失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(HttpResponse responseInfo) {
		isRequest = false;
		((VideoListPregAct) mContext).setProgressVisible(View.GONE);
		try {
			JSONObject object = new JSONObject(responseInfo.result);
			// A ret of "0" means success; otherwise the server's msg text is shown and isfav is
			// left unchanged.
			if (object.has("ret") && "0".equals(object.optString("ret"))) {
				if(responseInfo.type == TYPE_VIDEO_ADD_FAV){
					temp.isfav = "1";
					Toast.makeText(mContext,"收藏成功", Toast.LENGTH_SHORT).show();
				}else{
					temp.isfav = "0";
					Toast.makeText(mContext,"取消收藏", Toast.LENGTH_SHORT).show();
				}
				// temp is the same VideoInfo object held in mData, so redrawing picks up the new
				// icon.
				notifyDataSetChanged();
			} else {
				Toast.makeText(mContext,object.optString("msg"), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			// A malformed body is only logged; isRequest has already been cleared above.
			e.printStackTrace();
		}
	}

}
