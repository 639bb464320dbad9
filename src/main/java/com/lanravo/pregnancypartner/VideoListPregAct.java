/*
 * Shows expert videos as a list grouped into pregnancy-week sections, with a button that jumps
 * back to today's video. onCreate sets the inner adapter as both list adapter and scroll listener,
 * then posts the list request. onSuccess parses the JSON reply with Gson and passes the sections
 * to the adapter, which finds today's row, scrolls to it and renders headers and rows. The adapter
 * handles favourite toggles through its own HTTP callbacks and shares this activity's progress bar
 * and error page. A failed list request is kept so the error page's button can repeat it
 * unchanged.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.VideoInfo;
import com.lanravo.gson.VideoList;
import com.lanravo.gson.VideoListItem;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.utils.Common;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.prirerix.home.widget.view.PinnedHeaderListView;
import com.lanravo.widget.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 视频列表
 */
public class VideoListPregAct extends BaseActivity implements HttpCacheListener, ErrorPagerView.OnButtonClickListener {
	@ViewInject(R.id.listView)
	private PinnedHeaderListView listView;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	private VideoPregAdapter mAdapter;
	/**
	 * Last failed list response. The error page button replays its type, url and post params, and
	 * it stays null until a failure happens, so the button does nothing before then.
	 */
	private HttpResponse excptionResponse;
	@ViewInject(R.id.gotoday)
	private TextView gotoday;
	/**
	 * Request type tag passed to doPost for the list request.
	 */
	private static final int TYPE_LIST = 1;
	private TextView coyeright;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.preg_video_preg_list);
		ViewUtils.inject(this);// 注入view和事件

		textTitle.setText("专家视频");
		mAdapter = new VideoPregAdapter(this, listView);
		listView.setAdapter(mAdapter);
		// The adapter also receives scroll events so it can show or hide the go-today button based
		// on the first visible row.
		listView.setOnScrollListener(mAdapter);
		View footView = LayoutInflater.from(this).inflate(R.layout.video_copyright,null);
		listView.addFooterView(footView);
		coyeright = (TextView) footView.findViewById(R.id.coyeright);
		error_page_ll.setOnButtonClickListener(this);
		HttpCacheUtil.getInstance().doPost(TYPE_LIST, "http://open.api.example/preg/video/index", null, this);
	}

	@Override
	@OnClick({ R.id.btnLeft, R.id.gotoday })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		case R.id.gotoday:
			mAdapter.goToday();
			break;
		}
	}

	/**
	 * Lets the adapter share this activity's progress overlay while a favourite request runs.
	 */
	public void setProgressVisible(int value) {
		progress_ll.setVisibility(value);
	}

	@Override
	public void onStart(int type) {
		progress_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public void onException(HttpResponse result) {
		progress_ll.setVisibility(View.GONE);
		error_page_ll.showNotNetWorkError();
		// Kept so onButtonClickListener can repeat the same request.
		excptionResponse = result;
	}

	@Override
	public void onSuccess(HttpResponse result) {
		progress_ll.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(result.result)) {
			JSONObject resulJsonObject;
			try {
				resulJsonObject = new JSONObject(result.result);
				// Only a string "0" matches, since opt returns the raw JSON value; any other ret
				// leaves the screen as it is, with the progress bar hidden.
				if (resulJsonObject.has("ret") && "0".equals(resulJsonObject.opt("ret"))) {
					if (resulJsonObject.has("data")) {
						Gson gson = new Gson();
						// The data object is re-serialised to text and parsed by Gson into the
						// week sections.
						VideoList list = gson.fromJson(resulJsonObject.getJSONObject("data").toString(), VideoList.class);
						if (list != null&&list.list != null) {
							// setData shows the no-content page itself when the list has no
							// sections.
							mAdapter.setData(list.list);
							if(list.list.size()>0){
								coyeright.setVisibility(View.VISIBLE);
								String cString = coyeright.getText().toString();
								// Locates the marker text in the footer so only that span is
								// recoloured; if it is absent the text is set back without a span.
								int start = cString.indexOf("示例企业");
								SpannableStringBuilder builder = new SpannableStringBuilder(cString);
								ForegroundColorSpan sSpan = new ForegroundColorSpan(Color.parseColor("#403f3f"));
								if (start >= 0) {
									builder.setSpan(sSpan, start, start+"示例企业".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
								coyeright.setText(builder);
							}
						}else {
							error_page_ll.showNoContentError("暂无视频");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				excptionResponse = result;
				error_page_ll.showNotNetWorkError();
			}

		}
	}

	@Override
	public void onCacheLoad(HttpResponse result) {

	}

	@Override
	public void onButtonClickListener() {
		if (excptionResponse != null) {
			error_page_ll.setVisibility(View.GONE);	
			HttpCacheUtil.getInstance().doPost(excptionResponse.type, excptionResponse.url, excptionResponse.postParams, this);
		}
	}

	/**
	 * Maps each VideoListItem to a section whose rows are its video entries; flat list positions
	 * count one header row before each section's videos.
	 */
	private class VideoPregAdapter extends SectionedBaseAdapter implements View.OnClickListener, HttpCacheListener,AbsListView.OnScrollListener {
		private static final int TYPE_VIDEO_ADD_FAV = 1;
		private static final int TYPE_VIDEO_CANCEL_FAV = 2;
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private List<VideoListItem> mData = new ArrayList<VideoListItem>();
		/**
		 * Set on click and kept set until the favourite request ends, so only one toggle runs at a
		 * time and temp still refers to the clicked video when the reply arrives.
		 */
		private boolean isRequest = false;
		private PinnedHeaderListView listView;
		/**
		 * Flat list position of the first row marked as today, headers included; 0 means no such
		 * row was found.
		 */
		private int todayIndex = 0;
		protected DisplayImageOptions options;
		protected ImageLoader imageLoader;
		public VideoPregAdapter(Context pContext, PinnedHeaderListView listView) {
			super();
			mContext = pContext;
			mLayoutInflater = LayoutInflater.from(mContext);
			this.listView = listView;
			options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_pic)
					.showImageOnFail(R.drawable.default_pic).showImageOnLoading(R.drawable.default_pic)
					.cacheInMemory(true).cacheOnDisk(true).build();
			imageLoader = ImageLoader.getInstance();
		}

		/**
		 * A non-null empty list shows the no-content page and keeps the old rows; otherwise rows
		 * are replaced, today's position is recomputed before notifying, and the list scrolls
		 * there.
		 */
		public void setData(List<VideoListItem> datas) {
			if (datas != null && datas.size() < 1) {
				error_page_ll.showNoContentError("暂无视频");
			} else {
				error_page_ll.setVisibility(View.GONE);
				mData.clear();
				mData.addAll(datas);
				getTodayIndex();
				notifyDataSetChanged();	
				goToday();
			}
		}
		/**
		 * Places today's row 43dp below the top of the list; when no today row was found it
		 * scrolls to the very top.
		 */
		public void goToday() {
			int s = (int) Tools.dip2px2(mContext, 43);
			if (todayIndex > 0) {
				listView.setSelectionFromTop(todayIndex, s);
			}else {
				listView.setSelection(0);
			}
		}
		/**
		 * Counts one position per header in index and one per skipped video in c, so their sum on
		 * a hit is the flat position. Example: section 0 has two videos and section 1 opens with
		 * today's video; index reaches 2 and c reaches 2, giving 4, which follows header 0, two
		 * videos and header 1. The earliest match wins.
		 */
		private void getTodayIndex() {
			if (mData != null && mData.size() != 0) {
				Integer index = 0;
				int c = 0;
				// Reset first so a list with no today row leaves 0.
				todayIndex = 0;
				for (VideoListItem item : mData) {
					index = index + 1;
					if (item.video != null && item.video.size() != 0) {
						for (VideoInfo info : item.video) {
							if ("1".equals(info.today)) {
								index = index + c;
								todayIndex = index;
								return;
							}else {
								c= c+1;
							}
						}
					}
				}
			}
		}

		@Override
		public VideoInfo getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			return mData != null && mData.size() > 0 ? mData.size() : 0;
		}

		@Override
		public int getCountForSection(int section) {
			// A section whose video list is null shows only its header.
			return mData.get(section).video != null ? mData.get(section).video.size() : 0;
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated once and then reuse the ViewHolder stored in the view's tag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.preg_video_list_item2, null);
				viewHolder = new ViewHolder();
				viewHolder.content_day = (TextView) convertView.findViewById(R.id.content_day);
				viewHolder.content_title = (TextView) convertView.findViewById(R.id.content_title);
				viewHolder.content_imge = (ImageView) convertView.findViewById(R.id.content_imge);
				viewHolder.content_fav = (TextView) convertView.findViewById(R.id.content_fav);
				viewHolder.dian = (ImageView) convertView.findViewById(R.id.dian);
				viewHolder.video_ll = (LinearLayout) convertView.findViewById(R.id.video_ll);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final VideoInfo itemEntity = mData.get(section).video.get(position);

			// An empty days value clears the day text.
			if (!TextUtils.isEmpty(itemEntity.days)) {
				viewHolder.content_day.setText("+" + itemEntity.days + "天");
			} else {
				viewHolder.content_day.setText("");
			}
			setTextView(viewHolder.content_title, itemEntity.title);
			if (!TextUtils.isEmpty(itemEntity.thumb)) {
				imageLoader.displayImage(itemEntity.thumb, viewHolder.content_imge, options);
			} else {
				viewHolder.content_imge.setImageResource(R.drawable.default_pic);
			}
			// A favourite flag of "1" selects the filled icon and the saved label; any other value
			// shows the plain add state.
			if (!TextUtils.isEmpty(itemEntity.isfav) && "1".equals(itemEntity.isfav)) {
				viewHolder.content_fav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.preg_video_fav_bt_g2, 0, 0, 0);
				viewHolder.content_fav.setText("已收藏");
			} else {

				viewHolder.content_fav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.preg_video_fav_bt_g, 0, 0, 0);
				viewHolder.content_fav.setText("收藏");
			}
			// Today's row gets the yellow dot and yellow day background; every other row is reset
			// to the plain ones, because views are recycled.
			if ("1".equals(itemEntity.today)) {
				viewHolder.dian.setImageResource(R.drawable.dian_yellow);
				viewHolder.content_day.setBackgroundResource(R.drawable.video_time_dialog_yellow);
			} else {
				viewHolder.dian.setImageResource(R.drawable.dian);
				viewHolder.content_day.setBackgroundResource(R.drawable.video_time_dialog);
			}
			// Both clickable views carry the VideoInfo as their tag, so the shared onClick knows
			// which video was tapped without a position lookup.
			viewHolder.content_fav.setOnClickListener(this);
			viewHolder.video_ll.setOnClickListener(this);
			viewHolder.content_fav.setTag(itemEntity);
			viewHolder.video_ll.setTag(itemEntity);
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
			View mView = null;
			// Header views are recycled like rows, and their text and icon are rewritten on every
			// call.
			if (convertView == null) {
				mView = mLayoutInflater.inflate(R.layout.preg_video_list_header, null);
			} else {
				mView = convertView;
			}

			setTextView((TextView) mView.findViewById(R.id.header_title), "孕" + mData.get(section).week + "周");
			setTextView((TextView) mView.findViewById(R.id.header_date), mData.get(section).preg_date);
			// Weeks below 13 and 26 pick the early and interim icons; later weeks pick the late
			// icon.
			if (!TextUtils.isEmpty(mData.get(section).week)) {
				int wk = Integer.parseInt(mData.get(section).week);
				if (wk < 13) {
					((ImageView) mView.findViewById(R.id.header_img)).setImageResource(R.drawable.preg_icon_early);
				} else if (wk < 26) {
					((ImageView) mView.findViewById(R.id.header_img)).setImageResource(R.drawable.preg_icon_interim);
				} else {
					((ImageView) mView.findViewById(R.id.header_img)).setImageResource(R.drawable.preg_icon_late);
				}
			}
			return mView;
		}

		/**
		 * Empty or null text clears the view, so a recycled row never keeps the previous row's
		 * text.
		 */
		private void setTextView(TextView tv, String value) {
			if (TextUtils.isEmpty(value)) {
				tv.setText("");
			} else {
				tv.setText(Tools.stringFilter(value));
			}
		}

		@Override
		public void onClick(View v) {
			// A tap on the row area plays the video. A tap on the favourite label toggles its
			// state, choosing cancel or add from the current isfav value, and is ignored while a
			// request is pending.
			int id = v.getId();
			VideoInfo videoInfo = (VideoInfo) v.getTag();
			if (id == R.id.video_ll) {
				Common.playVedio(mContext, videoInfo.id, videoInfo.title, "4");
			} else {
				if (!isRequest) {
					isRequest = true;
					temp = videoInfo;
					if ("1".equals(videoInfo.isfav)) {
						cancelFavorit(videoInfo);
					} else {
						addFavorite(videoInfo);
					}
				}
			}
		}

		/**
		 * Video whose favourite toggle is in flight; onSuccess writes the new isfav value onto it.
		 */
		private VideoInfo temp;

		/**
		 * 
		 * @Description 添加收藏
		 * @param videoInfo
		 */
		private void addFavorite(VideoInfo videoInfo) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", videoInfo.id);
			params.put("type", "16");
			HttpCacheUtil.getInstance().doPost(TYPE_VIDEO_ADD_FAV, "http://open.api.example/preg/favorite/addfavorite", params, this);
		}

		/**
		 * 
		 * @Description 取消收藏
		 * @param videoInfo
		 */
		private void cancelFavorit(VideoInfo videoInfo) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", videoInfo.id);
			params.put("type", "16");
			HttpCacheUtil.getInstance().doPost(TYPE_VIDEO_CANCEL_FAV, "http://open.api.example/preg/favorite/cancelfavorite", params, this);
		}

		private class ViewHolder {
			TextView content_day;
			TextView content_title;
			ImageView content_imge;
			TextView content_fav;
			ImageView dian;
			LinearLayout video_ll;
		}

		@Override
		public void onStart(int type) {
			// Runs for the favourite requests; the cast requires mContext to be this activity.
			isRequest = true;
			((VideoListPregAct) mContext).setProgressVisible(View.VISIBLE);
		}

		@Override
		public void onException(HttpResponse result) {
			// Clears the guard so the user can tap again after a failure.
			isRequest = false;
			((VideoListPregAct) mContext).setProgressVisible(View.GONE);
			Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(HttpResponse result) {
			// The response type separates add from cancel. On ret 0 the flag on temp is flipped
			// and the list redrawn; otherwise the server's msg is shown and the flag is left
			// unchanged.
			isRequest = false;
			((VideoListPregAct) mContext).setProgressVisible(View.GONE);
			JSONObject object;
			try {
				object = new JSONObject(result.result);
				if (object.has("ret") && "0".equals(object.optString("ret"))) {
					if (result.type == TYPE_VIDEO_ADD_FAV) {
						temp.isfav = "1";
						Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
					} else {
						temp.isfav = "0";
						Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
					}
					notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, object.optString("msg"), Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onCacheLoad(HttpResponse result) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The go-today button appears once the first visible row is the fourth video or later,
			// counted without headers.
			if (convertFirstVisibleItem(firstVisibleItem) >= 3) {
				gotoday.setVisibility(View.VISIBLE);
			}else {
				gotoday.setVisibility(View.GONE);
			}
		}

		/**
		 * 把列表位置（含分组头）换算为去掉分组头后的条目位置
		 */
		private int convertFirstVisibleItem(int firstVisibleItem) {
			// c walks the flat positions; after the header step it points at the section's first
			// video. Example: with two videos in section 0, position 4 is section 1's first video,
			// so c hits 4 at i=1, giving 4-1-1=2. A header position, position 0, or any position
			// past the last video finds no match and is returned unchanged.
			if (mData != null && mData.size() != 0) {
				int size = mData.size();
				int c = 0;
				int converted = 0;
				for(int i = 0;i< size;i++){
					c=c+1;
					if (mData.get(i).video != null) {
						int size2 = mData.get(i).video.size();
						for(int j =0 ;j < size2;j++){
							if(c==firstVisibleItem){
								converted = c-i-1;
								return converted;
							}else{
								c=c+1;
							}
						}
					}
				}
			}
			return firstVisibleItem;
		}

	}
}
