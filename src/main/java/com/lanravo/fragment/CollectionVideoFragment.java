/*
 * Shows the user's favourited videos in a list with two tabs, chosen by preg_bt and baby_bt, and
 * pages through each tab separately. requesetData builds the page request (page size 25, a type
 * value and a page number) and passes a request runner to the inherited requestData, with this
 * fragment as the callback. onSuccess parses the JSON into CollectionVideoList, appends the items
 * to that tab's list, and pushes the list to the adapter only when the response's mode is the
 * visible tab. onFault shows the network error page and stores the failed request, so the error
 * page's button can send it again. The adapter draws a thumbnail and title for each item and opens
 * the video player when a row is tapped.
 */
package com.lanravo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.lanravo.entity.VideoInfo;
import com.lanravo.pregnancypartner.VideoPlayerAct;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.CollectionVideoList;
import com.lanravo.library.pulltorefresh.LMBPullToRefreshListView;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *   我的收藏 --- 视频
 */
public class CollectionVideoFragment extends BaseFragment implements ErrorPagerView.OnButtonClickListener{
	
	/**
	 * Tab identifiers, also sent as the request mode so that each response can be routed to the
	 * matching list.
	 */
	private static final int TYPE_PREG = 0x01;
	private static final int TYPE_BABY = 0x02;
	
	/**
	 * The visible tab. A response for the other tab still updates that tab's list but leaves the
	 * adapter alone.
	 */
	private int mCurrentType = TYPE_PREG;
	
	/**
	 * Page numbers per tab, starting at 1. A refresh resets them to 1, and a load-more increments
	 * them before the request is built.
	 */
	private int pPreg = 1 ,pBaby = 1;
	
	private RadioButton baby_bt,preg_bt;
	
	private LMBPullToRefreshListView mListView;
	private ErrorPagerView error_page_ll;
	private CollectionVideoAdapter mAdapter;
	/**
	 * Items collected so far for each tab. Null means the tab was never requested, so the first
	 * click on that tab starts a refresh instead of reusing data.
	 */
	private List<VideoInfo> pregVideoInfos = null, babyVideoInfos = null;
	/**
	 * Parameters of the most recent request, overwritten in place on every call to requesetData.
	 */
	private LinkedHashMap<String, String> mCache = new LinkedHashMap<String, String>();
	/**
	 * Set by onFault. While it is null, the retry button does nothing.
	 */
	private CacheResponse excptionResponse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView=inflater.inflate(R.layout.collection_video_fragment, container, false);
		
		initView(mRootView);
		
		error_page_ll.setOnButtonClickListener(this);
		
		mAdapter = new CollectionVideoAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		
		requesetData(TYPE_PREG, true);
		
		preg_bt.setChecked(true);
		return mRootView;
	}
	private void initView(View mRootView) {
		
		baby_bt = (RadioButton) mRootView.findViewById(R.id.baby_bt);
		preg_bt = (RadioButton) mRootView.findViewById(R.id.preg_bt);
		
		mListView = (LMBPullToRefreshListView) mRootView.findViewById(R.id.mListView);
		error_page_ll = (ErrorPagerView) mRootView.findViewById(R.id.error_page_ll);
		baby_bt.setOnClickListener(this);
		preg_bt.setOnClickListener(this);
		// Pull-down refresh restarts the visible tab at page 1. Reaching the end of the list asks
		// for the visible tab's next page.
		mListView.setonRefreshListener(new LMBPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requesetData(mCurrentType, true);
			}
		});
		mListView.setLoadingMoreEnable(new LMBPullToRefreshListView.OnLoadingMoreListener() {
			@Override
			public void onLoadingMore(AbsListView view, int state) {
				requesetData(mCurrentType, false);
			}
		});
	}
	@Override
	public void onClick(View v) {
		if(v == preg_bt){
			mCurrentType = TYPE_PREG;
			
			// Switching tabs reuses loaded data. Only a tab that was never fetched triggers a
			// network request.
			if(pregVideoInfos == null){
				requesetData(TYPE_PREG, true);
			}else{
				mAdapter.changeData(pregVideoInfos);
			}
			
		}else if(v == baby_bt){
			mCurrentType = TYPE_BABY;
			
			if(babyVideoInfos == null){
				requesetData(TYPE_BABY, true);
			}else{
				mAdapter.changeData(babyVideoInfos);
			}
		}
	}
	
	/**
	 * Example: a load-more on the baby tab after page 1 raises pBaby to 2 and sends ps=25,
	 * type=17, p=2. A refresh swaps in a new empty list before sending, so the results of page 1
	 * are appended to a fresh list.
	 */
	private void requesetData(int mode, boolean isRefresh) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("ps", "25");
		if(mode == TYPE_BABY){
			map.put("type", "17");
			
			if(isRefresh){
				pBaby = 1;
				babyVideoInfos = new ArrayList<VideoInfo>();
			}else{
				pBaby++;
			}
			map.put("p", pBaby + "");
			
		}else{
			map.put("type", "16");
			
			if(isRefresh){
				pPreg = 1;
				pregVideoInfos = new ArrayList<VideoInfo>();
			}else{
				pPreg++;
			}
			map.put("p", pPreg + "");
		}
		// The values are copied into mCache so that the retry path can send the same parameters.
		mCache.clear();
		mCache.putAll(map);
		
		// The page counter and tab list have already been updated by the time this check returns.
		if (getActivity() == null) {
			return;
		}
		LmbRequestRunabel runner = new LmbRequestRunabel(getActivity(), mode, PregDefine.host + "/preg/favorite/listfavorite", map, this);
		requestData(runner);
	}
	
	/**
	 * A size of 0 shows the empty-collection message on the error page. Any other size hides the
	 * error page.
	 */
	private void setEmpty(int size) {

		if (size > 0) {
			error_page_ll.setVisibility(View.GONE);
		} else {
			error_page_ll.setVisibility(View.VISIBLE);
			error_page_ll.showCollectionContentError("还没有收藏的内容呃");
		}

	}
	
	@Override
	public void onStart(int mode) {
		showLoadingDialog();
	}
	
	@Override
	public void onSuccess(int mode, String protocol,
			Map<String, String> param, String detail) {
		dismissLoadingDialog();
		 try {
			 JSONObject object = new JSONObject(detail);
			 // Only a "ret" of "0" counts as success. Any other value shows the server's "msg" as
			 // a toast.
			 if(object.has("ret") && "0".equals(object.optString("ret"))){
				 if(object.has("data")){
					 Gson gson = new Gson();
					 CollectionVideoList videoList = gson.fromJson(object.optJSONObject("data").toString(), CollectionVideoList.class);
					 
					 if(videoList == null){
						 return;
					 }
					 // An empty page of the visible tab's first page pushes the empty list, so the
					 // empty state appears. Every empty page also marks load-more as complete.
					 if(videoList.list == null || videoList.list.size() == 0){
						 if(mode == mCurrentType && ((mode == TYPE_BABY && pBaby == 1) || (mode == TYPE_PREG && pPreg == 1))){
							 mAdapter.changeData(TYPE_PREG == mode ? pregVideoInfos : babyVideoInfos);
						 }
						 mListView.setOnLoadingMoreCompelete(true);
						 return;
					 }
					 if(TYPE_PREG == mode){
						 pregVideoInfos.addAll(videoList.list);
						 if(mode == mCurrentType){
							 mAdapter.changeData(pregVideoInfos);
						 }
					 }else{
						 babyVideoInfos.addAll(videoList.list);
						 if(mode == mCurrentType){
							 mAdapter.changeData(babyVideoInfos);
						 }
					 }
					 
					 // A page shorter than the requested 25 is treated as the last one. A full
					 // page of 25 leaves load-more enabled.
					 if(videoList.list.size() < 25){
						 mListView.setOnLoadingMoreCompelete(true);
					 }else{
						 mListView.setOnLoadingMoreCompelete(false);
					 }
					 
				 }
				 
			 }else{
				 Toast.makeText(getActivity(), object.optString("msg"), Toast.LENGTH_SHORT).show();
			 }
		} catch (Exception e) {
			// Parsing failures are only logged. The list keeps whatever it showed before.
			e.printStackTrace();
		} finally{
			// Runs on every path, including the early returns above, so the refresh indicator
			// always stops.
			mListView.onRefreshComplete();
		}
	}
	@Override
	public void onFault(int mode, String protocol, String resultMsg) {
		mListView.onRefreshComplete();
		dismissLoadingDialog();
		// The list stays hidden until changeData makes it visible again.
		mListView.setVisibility(View.GONE);
		error_page_ll.showNotNetWorkError();

		excptionResponse = new CacheResponse();
		excptionResponse.type = mode;
		excptionResponse.url = protocol;
		// This is the same map object as mCache, not a copy. A retry therefore sends whatever
		// parameters the latest requesetData stored.
		excptionResponse.postParams = mCache;
	}
	
	/**
	 * The failed request's mode, URL and parameters, kept for a retry.
	 */
	private class CacheResponse{
		int type = 0;
		String url = "";
		LinkedHashMap<String, String> postParams = new LinkedHashMap<String, String>();
	}
	@Override
	public void onButtonClickListener() {
		if (excptionResponse == null) {
			return;
		}
		error_page_ll.setVisibility(View.GONE);
		if (getActivity() == null) {
			return;
		}
		LmbRequestRunabel runner = new LmbRequestRunabel(
				getActivity(), excptionResponse.type, excptionResponse.url, excptionResponse.postParams,
				this);
		requestData(runner);
	}
	
	/**
	 * Holds its own copy of the items. Items appended to a tab list appear only after the next
	 * changeData call.
	 */
	private class CollectionVideoAdapter extends BaseAdapter implements View.OnClickListener{

		private Context mContext;
		private LayoutInflater mInflater;
		private List<VideoInfo> mDatas = new ArrayList<VideoInfo>();
		protected ImageLoader imageLoader;
		
		public CollectionVideoAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(getActivity());
			imageLoader = ImageLoader.getInstance();
		}
		
		@Override
		public int getCount() {
			if(mDatas != null && mDatas.size() >= 1){
				return mDatas.size();
			}
			return 0;
		}

		/**
		 * A null list is ignored. Otherwise the adapter shows the list, updates the empty state
		 * from the new size, and replaces its contents.
		 */
		public void changeData(List<VideoInfo> datas){
			if(datas == null){
				return;
			}
			mListView.setVisibility(View.VISIBLE);
			setEmpty(datas.size());
			mDatas.clear();
			mDatas.addAll(datas);
			notifyDataSetChanged();	
		}

		public VideoInfo getItem(int position) {
			if(mDatas != null && mDatas.size() >= position){
				return mDatas.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the ViewHolder stored in the view's tag, so findViewById runs
			// only once per row view.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.collection_vedio_list_item, null);
				holder = new ViewHolder();
				holder.video_ll = (LinearLayout) convertView.findViewById(R.id.video_ll);
				holder.video_img = (ImageView) convertView.findViewById(R.id.video_img);
				holder.video_txt = (TextView) convertView.findViewById(R.id.video_txt);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// An empty thumb sets the default picture, so a recycled row never keeps the previous
			// item's image.
			if(!TextUtils.isEmpty(getItem(position).thumb)){
				imageLoader.displayImage(getItem(position).thumb, holder.video_img, PregImageOption.albumDefaultPic9Options);
			}else{
				holder.video_img.setImageResource(com.lanravo.R.drawable.default_pic);
			}
			
			// An empty title is set to "" for the same reason, so a recycled row never keeps an
			// old title.
			if (!TextUtils.isEmpty(getItem(position).title)) {
				
				holder.video_txt.setText(Tools.stringFilter(getItem(position).title));
			}else {
				holder.video_txt.setText("");
			}
			
			// The item is stored as the row's tag, so the single click listener shared by all rows
			// can tell which video was tapped.
			holder.video_ll.setTag(getItem(position));
			holder.video_ll.setOnClickListener(this);
			
			return convertView;
		}

		@Override
		public void onClick(View view) {
			// Opens the player with the video's id. The two other arguments are passed as empty
			// strings.
			VideoInfo mVideo = (VideoInfo) view.getTag();
			if(mVideo != null){
				VideoPlayerAct.startVideoPlayerDetailActivity(mContext, mVideo.id, "", "");
			}
		}
		public class ViewHolder{
			public LinearLayout video_ll;
			public ImageView video_img;
			public TextView video_txt;
		}

	}

}
