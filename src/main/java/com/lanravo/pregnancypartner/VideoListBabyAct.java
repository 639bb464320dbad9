package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.entity.VideoInfo;
import com.lanravo.gson.VideoList;
import com.lanravo.gson.VideoListItem;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.preg.view.AdvertisementView;
import com.lanravo.utils.Common;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家视频列表
 *
 */
public class VideoListBabyAct extends BaseActivity implements AdvertisementView.ChangeListioner,
		HttpCacheListener, ErrorPagerView.OnButtonClickListener {


	private static final String TAG = "VideoListBabyAct";
	@ViewInject(R.id.listView)
	private ListView listView;
	private AdvertisementView ad;
	private TextView coyeright;
	private VideoListAdapter mAdapter;
	/**
	 * Never assigned here, so it is null when passed to the adapter in onCreate and the list
	 * starts empty.
	 */
	private List<VideoListItem> datas;
	/**
	 * Request type passed to doPost; a retry reuses the type stored in the failed response
	 * instead.
	 */
	private final static int TYPE_LIST = 1;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	/**
	 * 捕获异常后，点重试的实体对象
	 */
	private HttpResponse excptionResponse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.preg_video_baby_list);
		// Must run before listView, progress_ll or error_page_ll are touched, because those fields
		// are filled from the annotations; it also binds onClick to btnLeft.
		ViewUtils.inject(this);
		ad = new AdvertisementView(this);
		ad.setAdv_type(39);
		ad.setVisibleTitle(true);
		ad.setChangeListioner(this);
		mAdapter = new VideoListAdapter(this, datas);
		// The header is fixed at 180 dp converted to pixels and is added before setAdapter, which
		// older ListView versions require.
		AbsListView.LayoutParams fLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, Tools.dip2px(this, 180));
		ad.setLayoutParams(fLayoutParams);
		listView.addHeaderView(ad);
		listView.setAdapter(mAdapter);
		View footView = LayoutInflater.from(this).inflate(R.layout.video_copyright, null);
		listView.addFooterView(footView);
		coyeright = (TextView) footView.findViewById(R.id.coyeright);
		textTitle.setText("专家视频");
		error_page_ll.setOnButtonClickListener(this);
		// No post parameters; progress, failure and success come back through this activity's
		// HttpCacheListener methods.
		HttpCacheUtil.getInstance().doPost(TYPE_LIST, "http://open.videoapp.example/preg/video/index", null, this);
		
	}

	@Override
	public void onChange(View v) {
		// Called by the AdvertisementView through ChangeListioner, and it drops the whole header
		// row from the list.
		listView.removeHeaderView(ad);
	}

	@Override
	@OnClick(R.id.btnLeft)
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart(int from) {
		progress_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public void onException(HttpResponse result) {
		// Hides the spinner, shows the no-network page and keeps the response so
		// onButtonClickListener can resend it.
		progress_ll.setVisibility(View.GONE);
		error_page_ll.showNotNetWorkError();
		excptionResponse = result;
	}

	@Override
	public void onSuccess(HttpResponse result) {
		progress_ll.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(result.result)) {
			JSONObject resulJsonObject;
			try {
				resulJsonObject = new JSONObject(result.result);
				if (resulJsonObject.has("ret")) {
					// ret must be the JSON string "0"; a numeric 0 comes back from opt as an
					// Integer and does not match, so nothing is shown.
					Object ret = resulJsonObject.opt("ret");
					if ("0".equals(ret)) {
						if (resulJsonObject.has("data")){
							Gson gson = new Gson();
							// The data object is turned back into text and parsed by Gson; a
							// missing list leaves the current rows unchanged.
							VideoList list = gson.fromJson(resulJsonObject.getJSONObject("data").toString(), VideoList.class);
							if (list != null && list.list != null){
								initView(list.list);
							}
						}
					}
				}
			} catch (JSONException e) {
				// Parse errors are only printed, so the spinner is gone and no error page appears.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onCacheLoad(HttpResponse result) {
		
	}
	
	private void initView(List<VideoListItem> items) {
		
		// The footer shows only when there are items, and the fixed phrase is recoloured only if
		// indexOf finds it (start is -1 otherwise).
		if (items != null && items.size() > 0) {
			coyeright.setVisibility(View.VISIBLE);
			String cString = coyeright.getText().toString();
			int start = cString.indexOf("示例企业");
			SpannableStringBuilder builder = new SpannableStringBuilder(cString);
			ForegroundColorSpan sSpan = new ForegroundColorSpan(Color.parseColor("#403f3f"));
			if (start >= 0) {
				builder.setSpan(sSpan, start, start + "示例企业".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			coyeright.setText(builder);
		}else {
			coyeright.setVisibility(View.GONE);
		}
		// Runs for empty lists too, so the adapter is cleared and refreshed.
		mAdapter.setData(items);
	}
	
	/**
	 * 列表的适配器
	 *
	 */
	private class VideoListAdapter extends BaseAdapter{

		private final static String TAG = "VideoListAdapter";
		private LayoutInflater mInflater;
		private List<VideoListItem> datas = new ArrayList<VideoListItem>();
		private Activity act;
		
		public VideoListAdapter(Activity act, List<VideoListItem> datas){
			
			// Entries are copied into the adapter's own list, so a null argument just gives an
			// empty adapter.
			if (datas != null) this.datas.addAll(datas);
			this.act = act;
			this.mInflater = LayoutInflater.from(act);
		}
		
		/**
		 * A null list keeps the current rows but still triggers a refresh.
		 */
		public void setData(List<VideoListItem> datas){
			if (datas != null) {
				this.datas.clear();
				this.datas.addAll(datas);
			}
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return datas!=null? datas.size(): 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows read datas by position directly, so item and id lookups are not used.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			VideoHolder holder;
			// The inner pager adapter is created only for a freshly inflated row; a recycled view
			// keeps its adapter and setVideoData below reloads it with this row's videos.
			if (view == null){
				view = mInflater.inflate(R.layout.preg_video_list_item, null);
				holder = new VideoHolder();
				holder.content_vp = (MyViewPager) view.findViewById(R.id.content_vp);
				holder.title_txt = (TextView) view.findViewById(R.id.title_txt);
				holder.dian_ll = (LinearLayout) view.findViewById(R.id.dian_ll);
				view.setTag(holder);
				getPagerView(holder, position);
			}else{
				holder = (VideoHolder) view.getTag();
			}
			if (!TextUtils.isEmpty(datas.get(position).catname)){
				holder.title_txt.setText(datas.get(position).catname);
			}else{
				holder.title_txt.setText("");
			}
			holder.content_vp.setTag(datas.get(position));
			((VideoPagerAdapter)holder.content_vp.getAdapter()).setVideoData(holder.content_vp, datas.get(position).video);
			// Fewer than 3 videos fit one grid row, so 130 dp; for example 2 videos give 130 dp
			// and 5 give 260 dp for two rows.
			if (datas.get(position).video.size() < 3){
				holder.content_vp.getLayoutParams().height = Tools.dip2px(act, 130);
			}else{
				holder.content_vp.getLayoutParams().height = Tools.dip2px(act, 260);
			}
			// Restores the page saved in the item; the listener is replaced on each bind so it
			// carries this row's video list.
			holder.content_vp.setCurrentItem(datas.get(position).currentPager);
			holder.content_vp.setOnPageChangeListener(new VideoPagerViewChangeListener(holder, datas.get(position).video));
			// Uses the pager's actual current item, which the pager keeps within its page count.
			setPointImage(holder, datas.get(position).video, holder.content_vp.getCurrentItem());
			return view;
		}
		
		/**
		 * Dot count is 0 below four videos, otherwise ceil(size / 4): 4 videos give 1, 5 give 2, 9
		 * give (8 / 4) + 1 = 3; with 0 the strip is visible but every child is hidden.
		 */
		private void setPointImage(VideoHolder holder, List<VideoInfo> videos, int currentPager){
			int count; 
			if (videos.size() < 4){
				count = 0;
			}else{
				count = ((videos.size() - 1) / 4 ) + 1;
			}
			if (count == 1){
				holder.dian_ll.setVisibility(View.GONE);
			}else{
				holder.dian_ll.setVisibility(View.VISIBLE);
				int length = holder.dian_ll.getChildCount();
				// Dots are only ever added, never removed, so a recycled row keeps its extra
				// children and the loop below hides them.
				if (count > length){
					for (int i=0; i < (count - length); i++) {
						
						ImageView rButton = new ImageView(act);
						LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						rButton.setLayoutParams(lpLayoutParams);
						rButton.setImageResource(R.drawable.loading_dot_normal);
						LinearLayout.LayoutParams rgp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						rgp.leftMargin = Tools.dip2px(act, 8);
						rgp.rightMargin = Tools.dip2px(act, 8);
						holder.dian_ll.addView(rButton, rgp);
					}
				}
				length = holder.dian_ll.getChildCount();
				for (int i=0; i < length; i++){
					if (i < count){
						holder.dian_ll.getChildAt(i).setVisibility(View.VISIBLE);
						// Only the dot whose index equals the current page gets the selected
						// drawable.
						if (i == currentPager){
							((ImageView)holder.dian_ll.getChildAt(i)).setImageResource(R.drawable.loading_dot_select);
						}else{
							((ImageView)holder.dian_ll.getChildAt(i)).setImageResource(R.drawable.loading_dot_normal);
						}
					}else{
						holder.dian_ll.getChildAt(i).setVisibility(View.GONE);
					}
				}
			}
		}
		
		private class VideoHolder {
			public MyViewPager content_vp;
			public TextView title_txt;
			public LinearLayout dian_ll;
		}
		/**
		 * 为VIEWPAGER设置适配器
		 */
		private void getPagerView(VideoHolder holder, int position){
			// Built from the row's videos at first inflation; later binds go through setVideoData.
			List<VideoInfo> list = datas.get(position).video;
			VideoPagerAdapter mAdapter = new VideoPagerAdapter(act, list);
			holder.content_vp.setAdapter(mAdapter);
		}
		
		/**
		 * VIEWPAGER的ADAPTER
		 *
		 */
		private class VideoPagerAdapter extends PagerAdapter{

			private Context mContext;
			private List<VideoInfo> videos = new ArrayList<VideoInfo>();
			private List<GridView> views = new ArrayList<GridView>();
			/**
			 * Grows but never shrinks, so grids made for a long row are reused by shorter rows
			 * after recycling.
			 */
			private List<GridView> cacheViews = new ArrayList<GridView>();
			private int count = 0; 
			private ViewPager vp;
			
			public VideoPagerAdapter(Context mContext, List<VideoInfo> videos){
				this.mContext = mContext;
				this.videos.addAll(videos);
				count = getPagerCount(videos);
				getGrideView(views, videos);
			}
			
			/**
			 * A null list gives 0 pages, and 0 to 3 videos give 1 page. Otherwise the result is
			 * ceil(size / 4), so 4 videos give 1 page and 5 give 2.
			 */
			private int getPagerCount(List<VideoInfo> videos){
				int c = 0;
				if (videos != null){
					if (videos.size() < 4){
						c = 1;
					}else if (videos.size() >= 4){
						c = ((videos.size() - 1) / 4 ) + 1;
					}
				}
				return c;
			}
			
			/**
			 * Stores the pager for isViewFromObject, recomputes pages and grids, reloads each grid
			 * with its four-video slice, then notifies the pager.
			 */
			public void setVideoData(ViewPager vp, List<VideoInfo> videos){
				this.vp = vp;
				this.videos.clear();
				this.videos.addAll(videos);
				count = getPagerCount(videos);
				getGrideView(views, videos);
				for (int i = 0 ; i < views.size(); i ++) {
					((VideoGrideViewAdapter)views.get(i).getAdapter()).setData(videos, i);
				}
				notifyDataSetChanged();
			}
			
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				
				// When the pager still holds more children than there are pages, the grids of
				// children that are not current pages are emptied.
				if (vp != null && vp.getChildCount() != count && count > 0
						&& vp.getChildCount() > count) {
					int c = vp.getChildCount();
					for (int i = 0 ; i < c ; i ++){
						View vw = vp.getChildAt(i);
						int idx = views.indexOf(vw);
						// An index below 0 means the child grid is no longer in views.
						if (vw != null && (idx < 0 || idx >= count)) ((VideoGrideViewAdapter)((GridView)vw).getAdapter()).reset();
					}
				}
				return view == object;
			}
			
			@Override
			public void destroyItem(ViewGroup view, int position, Object object) {
				// Pages map one-to-one onto views by position.
				view.removeView(views.get(position));
			}
			
			@Override
			public Object instantiateItem(ViewGroup view, final int position) {
				View vw = views.get(position);
				// The tag is the video at the page index, or null when the list is shorter than
				// that index.
				vw.setTag(position < videos.size() ? videos.get(position) : null);
				view.addView(vw);
				VideoGrideViewAdapter mAdapter = (VideoGrideViewAdapter)views.get(position).getAdapter();
				// The grid is reloaded each time its page is attached, so it never shows a slice
				// from an earlier row.
				mAdapter.setData(videos, position);
				return vw;
			}
			
			/**
			 * 获取VIEWPAGER去显示的GridView，有几个，是根据视频数来决定的
			 */
			private void getGrideView(List<GridView> views, List<VideoInfo> videos){
				// This makes size / 4 + 1 grids, never fewer than getPagerCount, so
				// instantiateItem can always index views by page; 8 videos give 3 grids for 2
				// pages, and the extra one gets an empty slice.
				int count = (videos.size() / 4) + 1;
				// Starts at the cache size so only missing grids are created.
				for (int i=cacheViews.size(); i < count; i ++){
					GridView gv = new GridView(mContext);
					AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.WRAP_CONTENT, android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
					gv.setLayoutParams(lParams);
					gv.setNumColumns(2);
					int space = Tools.dip2px(mContext, 5.0f);
					gv.setVerticalSpacing(space);
					gv.setHorizontalSpacing(space);
					// Left and bottom padding are half the 5 dp spacing, and top and right get the
					// full spacing.
					gv.setPadding(space / 2, space, space, space / 2);
					VideoGrideViewAdapter mAdapter = new VideoGrideViewAdapter(mContext, videos, i);
					gv.setAdapter(mAdapter);
					cacheViews.add(gv);
				}
				views.clear();
				for (int i=0; i < count; i ++){
					views.add(cacheViews.get(i));
				}
			}
		}
		
		/**
		 * VIEWPAGER滑动的LISTIENER
		 *
		 */
		private class VideoPagerViewChangeListener implements ViewPager.OnPageChangeListener{

			private VideoHolder holder;
			private List<VideoInfo> videos;
			
			public VideoPagerViewChangeListener(VideoHolder holder, List<VideoInfo> videos){
				this.holder = holder;
				this.videos = videos;
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				((VideoListItem)holder.content_vp.getTag()).currentPager = position;
				setPointImage(holder, videos, position);
			}
		}
		
		private class VideoGrideViewAdapter extends BaseAdapter implements View.OnClickListener{

			private Context mContext;
			private List<VideoInfo> list = new ArrayList<VideoInfo>();
			private LayoutInflater mInflater;
			private int count = 0;
			
			public VideoGrideViewAdapter(Context mContext, List<VideoInfo> list, int position){
				this.mContext = mContext;
				getCount(list, position);
				addListValue(list, position);
				mInflater = LayoutInflater.from(mContext);
			}
			private void addListValue(List<VideoInfo> list, int position){
				// Page p takes indices 4p to 4p + 3, cut at the list end; with 6 videos page 1
				// gets indices 4 and 5.
				int index = position * 4;
				int size = list.size();
				for (int i = index ; i < index + 4 && i < size; i ++) {
					this.list.add(list.get(i));
				}
			}
			
			/**
			 * Empties a grid left attached to the pager beyond the current page count.
			 */
			public void reset(){
				list.clear();
				count = 0;
				notifyDataSetChanged();
			}
			
			private void getCount(List<VideoInfo> list, int position){
				// A full page gives 4, otherwise the remainder; 6 videos on page 1 give 6 % 4 = 2,
				// and 8 videos on page 2 give 0, matching the empty slice.
				if ((list.size() / 4) > position) {
					count = 4;
				} else {
					count = (list.size() % 4);
				}
			}
			
			public void setData(List<VideoInfo> list, int position){
				this.list.clear();
				getCount(list, position);
				addListValue(list, position);
				notifyDataSetChanged();
			}
			@Override
			public int getCount() {
				return count;
			}
	
			@Override
			public Object getItem(int position) {
				return null;
			}
	
			@Override
			public long getItemId(int position) {
				return 0;
			}
	
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View mView = convertView;
				if (mView == null){
					mView = mInflater.inflate(R.layout.preg_video_list_gride_item, null);
				}
				// These views are looked up again on every call, because convertView may come from
				// another cell.
				videoName = (TextView) mView.findViewById(R.id.video_name);
				if (!TextUtils.isEmpty(list.get(position).title)){
					videoName.setText(list.get(position).title);
				}else{
					videoName.setText("");
				}
				videoImg = (ImageView) mView.findViewById(R.id.video_img);
				// The default picture is set first so a reused cell does not keep the previous
				// thumbnail while the new one loads.
				videoImg.setImageResource(R.drawable.default_pic);
				if (!TextUtils.isEmpty(list.get(position).thumb)){
					imageLoader.displayImage(list.get(position).thumb, videoImg);
				}else{
					videoImg.setImageResource(R.drawable.default_pic);
				}
				// The tag carries the VideoInfo that onClick reads back.
				mView.setTag(list.get(position));
				mView.setOnClickListener(this);
				return mView;
			}
	
			private TextView videoName;
			private ImageView videoImg;
			
			@Override
			public void onClick(View v) {
				Object object = v.getTag();
				if(object != null){
					VideoInfo videoInfo = (VideoInfo) object;
					// Starts playback with the video's id and title.
					Common.playVedio(mContext, videoInfo.id, videoInfo.title, "4");
				}
			}
		}
	}

	@Override
	public void onButtonClickListener() {
		// Retry only happens after a recorded failure; it resends the same type, url and params,
		// and onStart shows the spinner again.
		if (excptionResponse != null){
			error_page_ll.setVisibility(View.GONE);
			HttpCacheUtil.getInstance().doPost(excptionResponse.type, excptionResponse.url, excptionResponse.postParams, this);
		}
		
	}
	
}
