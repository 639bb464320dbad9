/*
 * Shows one exercise video's title, description and cover image above a paged list of related
 * videos fetched from a remote service. onCreate sends both the list request and the detail
 * request for the start id. Replies come back through onSuccess or onException, and the request
 * type code tells them apart. Tapping a row marks it and loads that row's detail. Scrolling to the
 * end of a full page fetches the next page, and the play button opens the player for whatever
 * detail was last loaded, while isRefreshing stops a second scroll-triggered page request from
 * starting while one is pending.
 */
package com.lanravo.pregnancypartner.weight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.adapter.WeightExerciseVideoAdapter;
import com.lanravo.entity.WeightExerciseVideoInfo;
import com.lanravo.entity.WeightExerciseVideoList;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.Tools;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.VideoPlayerAct;
import com.lanravo.utils.AnalyticsEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运动指导
 */
public class WeightVideoListActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
	
	/**
	 * Type codes sent with each request and read back from HttpResponse.type in onSuccess to
	 * choose the parser and target fields.
	 */
	private final int REQUEST_TYPE_LIST = 100;
	private final int REQUEST_TYPE_INFO = 101;
	private boolean isRefreshing = false;
	@ViewInject(R.id.weight_data_exercise_dideo_play)
	private ImageView mPlay;
	@ViewInject(R.id.weight_data_exercise_dideo_back)
	private ImageView mBack;
	@ViewInject(R.id.weight_data_exercise_dideo_image)		// 视频背景图
	private ImageView mImage;
	@ViewInject(R.id.weight_data_exercise_dideo_title)		// 视频标题
	private TextView mTitle;
	@ViewInject(R.id.weight_data_exercise_dideo_describe)	// 视频内容描述
	private TextView mDesc;
	@ViewInject(R.id.weight_data_exercise_dideo_list)		// 精彩视频列表
	private ListView mListView;
	private WeightExerciseVideoAdapter mAdapter = null;
	private List<WeightExerciseVideoList.WeightExerciseVideo> mDataList = new ArrayList<WeightExerciseVideoList.WeightExerciseVideo>();
	private WeightExerciseVideoList.PageInfo mPageInfo = null;
	private WeightExerciseVideoInfo mVideoInfo = new WeightExerciseVideoInfo();
	/**
	 * Next page index to send as p; it is post-incremented on each list request, so the first
	 * request asks for page 0 and the next for page 1.
	 */
	private int mPage = 0;
	private String videoId = "";
	/**
	 * Set once the user taps a row; after that, new pages no longer re-highlight the row matching
	 * the start videoId.
	 */
	private boolean mUserPicked = false;
	private final int mOnePageNum = 10;
	/**
	 * Size of the last received page before duplicates are dropped; a value below mOnePageNum,
	 * e.g. 7 of 10, means scrolling requests no further page.
	 */
	private int mCurrentPageNum = 0; //当前一页数目
	
	public static void startInstance(Activity context, String videoId){
		Intent intent = new Intent();
		intent.setClass(context, WeightVideoListActivity.class);
		// The extra is left out for an empty id, so onCreate then reads null into videoId.
		if(!Tools.isEmpty(videoId)){
			intent.putExtra("videoId", videoId);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_data_exercise_video_list);
		ViewUtils.inject(this);
		if (getIntent() != null) {
			videoId = getIntent().getStringExtra("videoId");
		}
		mAdapter = new WeightExerciseVideoAdapter(this);
		mListView.setAdapter(mAdapter);
		requestVideoList();
		requestViedoInfo(videoId);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
	}
	
	private void requestVideoList() {
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("video_id", videoId);
		map.put("p", String.valueOf(mPage ++));
		map.put("ps", String.valueOf(mOnePageNum));
		HttpCacheUtil.getInstance().doMd5Get(REQUEST_TYPE_LIST, "http://api.scaleapp.example/smartscale-sport/getVideoList", this, map);
	}
	
	public void requestViedoInfo(final String id) {
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("video_id", id);
		HttpCacheUtil.getInstance().doMd5Get(REQUEST_TYPE_INFO, "http://api.scaleapp.example/smartscale-sport/getVideoInfo", this, map);
	}
	
	@OnClick({R.id.weight_data_exercise_dideo_back, R.id.weight_data_exercise_dideo_play})
	@Override
	public void onClick(View v) {
		if (v == mBack) {
			finish();
		} else if (v == mPlay) {
			// Records the play tap with code 1, then opens the player with the id and title of the
			// detail last stored in mVideoInfo.
			collectVedioListData("1");
			Intent mIntent = new Intent(this, VideoPlayerAct.class);
			mIntent.putExtra("id", mVideoInfo.video_id);
			mIntent.putExtra("title", mVideoInfo.title);
			mIntent.putExtra("videoUrl", "/smartscale-sport/getVideoDetail");
			startActivity(mIntent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		collectVedioListData("2");
		mUserPicked = true;
		mAdapter.changeClick(position);
		// Looks up the id by position in mDataList, the list last handed to the adapter.
		requestViedoInfo(mDataList.get(position).video_id);
	}

	@Override
	public void onException(HttpResponse result) {
		showShortToast("呀！获取数据失败了！请检查网络连接^_^");
		// Resets the paging guard whichever request failed, so a later scroll can retry.
		isRefreshing = false;
		loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(HttpResponse responseInfo) {
		// Dismissed on any reply, so with both startup requests in flight the first reply hides
		// the dialog while the other is still pending.
		loadingDialog.dismiss();
		if (REQUEST_TYPE_LIST == responseInfo.type) {
			LmbRequestResult<WeightExerciseVideoList> result = GsonDealWith.parseLmbResult(responseInfo.result, WeightExerciseVideoList.class);
			if ("0".equals(result.ret)) {
				WeightExerciseVideoList data = result.data;
				mCurrentPageNum = data.list.size();
				mPageInfo = data.page_info;
				for (WeightExerciseVideoList.WeightExerciseVideo video : data.list) {
					// Skips entries already held, judged by the video class's equals, so a
					// repeated page adds no duplicate rows.
					if (mDataList.contains(video)) 
						continue;
					mDataList.add(video);
				}
				mAdapter.changeData(mDataList);
				// Runs after every page, so the start video is highlighted even when it arrives on
				// a later page.
				for (int i = 0; i < mDataList.size(); i ++) {
					// videoId is null when the activity was started without one
					if (!mUserPicked && videoId != null && videoId.equals(mDataList.get(i).video_id)) 
						mAdapter.changeClick(i);
				}
			} else {
				showShortToast(result.msg);
			}
			// Cleared on both a success and an error ret, so scrolling can trigger the next page
			// again.
			isRefreshing = false;
		} else if (REQUEST_TYPE_INFO == responseInfo.type) {
			LmbRequestResult<WeightExerciseVideoInfo> result = GsonDealWith.parseLmbResult(responseInfo.result, WeightExerciseVideoInfo.class);
			if ("0".equals(result.ret)) {
				mVideoInfo = result.data;
				// Each field overwrites its view only when non-empty, so a blank title, text or
				// image keeps what the previous video showed.
				if (!Tools.isEmpty(mVideoInfo.title)) {
					mTitle.setText(mVideoInfo.title);
				}
				if (!Tools.isEmpty(mVideoInfo.introduce)) {
					mDesc.setText(mVideoInfo.introduce);
				}
				if (!Tools.isEmpty(mVideoInfo.imgUrl)) {
					imageLoader.displayImage(mVideoInfo.imgUrl, mImage);
				}
			} else {
				showShortToast(result.msg);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when the last row is visible, the last page was full and no page request
		// is pending; e.g. after a 10-item page with row 9 visible, page 1 is requested.
		if (mCurrentPageNum >= mOnePageNum && null != mDataList && view.getLastVisiblePosition() == view.getCount() - 1 && !isRefreshing) {
			isRefreshing = true;
			requestVideoList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	
	private void collectVedioListData(String clickPosition){
		HashMap<String,String> dataAnalyticMap = new HashMap<String, String>();
		dataAnalyticMap.put("toJGYD", clickPosition);
		// Only the list-tap code 2 adds clickBFSP, carrying the id held in mVideoInfo at the
		// moment of the call.
		if ("2".equals(clickPosition)) {
			dataAnalyticMap.put("clickBFSP", mVideoInfo.video_id);
		}
		AnalyticsEvent.collectWeightData(this, "YQ10096", dataAnalyticMap);
	}

}
