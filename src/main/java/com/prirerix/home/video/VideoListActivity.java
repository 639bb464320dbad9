/*
 * Shows a vertically paged feed of videos loaded from the server, and plays the item the scroll
 * monitor reports as selected through one VideoManager that all items share. onCreate reads
 * videoId and isAd from the intent, builds the views and listeners, takes audio focus, then calls
 * getData with an empty last id to load the first page. Each load-more call passes the id of the
 * last loaded item and appends the next page to listBeans, which the adapter reads directly.
 * currentIndex ties together selection, analytics and the lifecycle: onStop and onDestroy report
 * play time for that item and pause or release the player, while onResume restarts playback and
 * refreshes the author's follow state.
 */
package com.prirerix.home.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.audio.player.GlobalAudioManager;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.prirerix.home.R;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.tauth.Tencent;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.base.BaseDefine;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.base.widget.ClickScreenToReload;
import com.lanravo.lib_share.utils.ShareCommonMenu;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.new_video.VideoManager;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolPhoneInfo;
import com.lanravo.widget.TitleHeaderBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VideoListActivity extends LmbBaseActivity {

    private RecyclerView rv;
    private SmartRefreshLayout srl;
    /**
     * Backing data for the adapter. It only grows: each successful non-empty page is appended to
     * it.
     */
    private List<VideoInfoBean.ListBean> listBeans = new ArrayList<>();
    private VideoListAdapter videoListAdapter;
    private TextView tvBottom, tvTop, tvGuide;
    private ClickScreenToReload clickToReload;
    private String videoId;
    private String isAd;
    private AudioManager audiomanager;
    private ScrollMonitor scrollMonitor;
    private VideoManager videoManager;
    /**
     * Set by onStop after pausing the player. Because of it, onResume restarts playback only after
     * a real stop, and onDestroy skips a second play-time report.
     */
    private boolean isStop = false;
    /**
     * True while the current request has no last id. It decides whether a failure shows the
     * full-screen reload view or only ends the load-more footer.
     */
    private boolean isFirstLoad = true;
    private TranslateAnimation mShowTopAction,mShowBottomAction;
    /**
     * -1 means no touch start has been recorded yet. The first event of each gesture records it
     * and ACTION_UP resets it.
     */
    private int downY = -1;
    /**
     * Position of the playing item. It stays -1 until the first page selection, and collectPlay
     * and onResume read it.
     */
    private int currentIndex = -1;
    PreferenceUtil preferenceUtil;
    /**
     * Limits the guide hint to one showing per activity instance, even when the preference still
     * allows it.
     */
    private boolean isShowGuide = true;
    private Tencent mTencent;
    private AudioManager.OnAudioFocusChangeListener afChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUnAutoShowReload();
        setContentView(R.layout.video_list_activity);

        audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        videoId = getIntent().getStringExtra("videoId");
        isAd = getIntent().getStringExtra("isAd");
        // initUI must run before initEvent, because initEvent attaches listeners to scrollMonitor,
        // clickToReload, srl and rv, which initUI creates.
        initUI();
        initEvent();
        stopMusic();
        initAnim();
        if (!ToolPhoneInfo.isWiFiNetworkAvailable(VideoListActivity.this)) {
            LmbToast.makeText(VideoListActivity.this, "当前是非wifi网络，请注意流量消耗哦", Toast.LENGTH_SHORT).show();
        }

        // An empty last id marks this as the first load, so the full-screen loading and reload
        // view is used.
        getData(videoId, "");
        mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID",getApplicationContext());
    }

    private void initUI(){
        rv = (RecyclerView)findViewById(R.id.rv);
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        tvBottom = (TextView) findViewById(R.id.tv_bottom);
        tvTop = (TextView) findViewById(R.id.tv_top);
        tvGuide = (TextView) findViewById(R.id.tv_guide);
        srl.setRefreshFooter(new CustomFoot(VideoListActivity.this));
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The item UI receives the launching videoId only when isAd is "1". Otherwise every item
        // gets an empty string.
        videoListAdapter = new VideoListAdapter("1".equals(isAd) ? videoId : "");
        rv.setAdapter(videoListAdapter);

        TitleHeaderBar titleHeaderBar = (TitleHeaderBar) findViewById(R.id.tb_title);
        titleHeaderBar.setTitleBgColor(Color.WHITE);
        titleHeaderBar.setDividerVisibility(View.GONE);
        // Alpha 0 makes the title bar background fully transparent. mutate() keeps this alpha
        // change from reaching other users of the same drawable state.
        titleHeaderBar.getBackground().mutate().setAlpha(0);//0~255透明度值
        titleHeaderBar.setTitleBarLightMode(false);

        // The scroll monitor watches rv and reports which page became selected. One looping
        // VideoManager serves every item, so only one video plays at a time.
        scrollMonitor = new ScrollMonitor();
        scrollMonitor.attach(rv);
        videoManager = new VideoManager();
        preferenceUtil = PreferenceUtil.getInstance(this);
        videoManager.setLoopPlay(true);
        titleHeaderBar.getmLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only pull-up load-more is enabled. The list is never refreshed from the top.
        srl.setEnableLoadMore(true);
        srl.setEnableRefresh(false);

        // The reload and loading layers get a black background to match the video screen.
        clickToReload = getClickToReload();
        clickToReload.reloadlayout.setBackgroundColor(Color.BLACK);
        clickToReload.loadingLayout.setBackgroundColor(Color.BLACK);

        clickToReload.reloadlayout.setBackgroundColor(Color.BLACK);
        clickToReload.reloadlayout.setTag("");
        clickToReload.error_show_tv.setTextColor(Color.WHITE);
    }

    private void initAnim(){
        // The top hint slides from one parent height above its place (-1) down to 0. The bottom
        // hint slides from one parent height below (1). Both take 400 ms.
        mShowTopAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,-1, Animation.RELATIVE_TO_PARENT, 0);
        mShowTopAction.setDuration(400);
        mShowBottomAction = new TranslateAnimation( Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,1, Animation.RELATIVE_TO_PARENT, 0);
        mShowBottomAction.setDuration(400);
    }

    /**
     * Requests permanent music-stream focus; the listener only logs gains and losses. It then
     * pauses the app's global audio player, ignoring any exception from it so the screen still
     * opens.
     */
    private void stopMusic(){
        //失去/获取焦点监听
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    Log.d("VideoListActivity","失去焦点");
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    Log.d("VideoListActivity","获取焦点");
                }
            }
        };

        audiomanager.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        try {
            GlobalAudioManager.getInstance().getMediaBrowserManager().getTransportControls().pause();
        } catch (Exception e) {
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent(){
        scrollMonitor.setOnPageSelectedListener(new ScrollMonitor.OnPageSelectedListener() {

            @Override
            public void onPageSelected(int position, View itemView) {

                // Every item view is a VideoListItem, because the adapter creates them that way.
                // The shared player is handed to the newly selected item.
                VideoListItem videoListItem = (VideoListItem) itemView;
                videoListItem.setVideoManager(videoManager);
                videoListItem.setiGuideShowListener(new VideoListItem.IGuideShowListener() {
                    @Override
                    public void onGuideShow() {
                        // The guide appears only while the "show_guide" preference is true
                        // (default true) and isShowGuide has not been used, and it hides again
                        // after 3000 ms. A long upward swipe clears the preference.
                        if (preferenceUtil.getBoolean("show_guide",true)){
                            if (!isShowGuide){
                                return;
                            }
                            isShowGuide = false;
                            tvGuide.setVisibility(View.VISIBLE);
                            tvGuide.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvGuide.setVisibility(View.GONE);
                                }
                            },3000);
                        }else {
                            tvGuide.setVisibility(View.GONE);
                        }
                    }
                });
                // Reports that the newly selected video was shown, under event code "21980".
                ToolCollecteData.collectStringData(VideoListActivity.this, "21980", listBeans.get(position).video_id + "| | | | ");
                // Runs before currentIndex is overwritten, so collectPlay reports play time for
                // the item being left. Moving forward (for example from 2 to 3) also reports event
                // "21982" for item 2.
                if (currentIndex != -1) {
                    collectPlay();
                    if (position > currentIndex) {
                        ToolCollecteData.collectStringData(VideoListActivity.this, "21982", listBeans.get(currentIndex).video_id + "| | | | ");
                    }
                }

                currentIndex = position;
                VideoInfoBean.ListBean listBean = listBeans.get(position);
                // The player receives the selected item's URL, title and tail lengths, and id, and
                // starts it in that item's video view.
                videoManager.playVideo( videoListItem.getVideoView(), listBean.original_url, listBean.title_length, listBean.tail_length, listBean.video_id);
            }
        });

        clickToReload.setReloadClick(new ClickScreenToReload.Reload() {
            @Override
            public void OnReloadClick(View v) {
                getData(videoId, "");
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The id of the last loaded item acts as the paging cursor for the next request.
                String lastId = listBeans.get(listBeans.size() - 1).id;
                getData(videoId, lastId);
            }
        });

        // Measures the vertical travel between the first event of a gesture and ACTION_UP.
        // Returning false lets the RecyclerView still handle scrolling.
        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (downY == -1){
                    downY = (int) event.getY();
                    Log.d("VideoListActivity","downY:"+downY);
                }
                if (event.getAction() == MotionEvent.ACTION_UP){
                    float upY = event.getY();
                    // A positive dy means the finger moved down. For example, a touch at y=800
                    // released at y=600 gives dy=-200, which counts as an upward swipe past the
                    // -150 threshold.
                    int dy = (int) (upY - downY);
                    Log.d("VideoListActivity","dy:"+dy);
                    downY = -1;
                    //滑到顶部
                    if (dy > 150 && !rv.canScrollVertically(-1)) {
                        Log.d("ScrollMonitor","到顶部了");
                        // The GONE check stops repeated swipes within the 1500 ms display time
                        // from restarting the animation.
                        if (tvTop.getVisibility()== View.GONE) {
                            tvTop.setVisibility(View.VISIBLE);
                            tvTop.startAnimation(mShowTopAction);
                            tvTop.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvTop.setVisibility(View.GONE);
                                }
                            }, 1500);
                        }
                    }
                    //滑到底部
                    if (dy < -150){
                        if (!rv.canScrollVertically(1)) {
                            Log.d("ScrollMonitor","到底部了");
                            if (tvBottom.getVisibility()== View.GONE) {
                                tvBottom.setVisibility(View.VISIBLE);
                                tvBottom.startAnimation(mShowBottomAction);
                                tvBottom.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvBottom.setVisibility(View.GONE);
                                    }
                                }, 1500);
                            }
                        }
                        if (tvGuide.getVisibility() == View.VISIBLE){
                            tvGuide.setVisibility(View.GONE);
                        }
                        preferenceUtil.saveBoolean("show_guide",false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * A null context is ignored. Without extras, videoId and isAd are null in onCreate.
     */
    public static void startActivity(Context context){
        if ( context == null )
        {
            return;
        }

        Intent intent = new Intent();
        intent.setClass( context, VideoListActivity.class  );
        context.startActivity( intent );
    }

    /**
     * Passes the two extras that onCreate reads and sends along with every data request.
     */
    public static void startActivity(Context context,String videoId,String isAd){
        if ( context == null )
        {
            return;
        }

        Intent intent = new Intent();
        intent.setClass( context, VideoListActivity.class  );
        intent.putExtra("videoId", videoId);
        intent.putExtra("isAd", isAd);
        context.startActivity( intent );
    }

    /**
     * Binds each position in listBeans to a VideoListItem. adVideoId stays fixed from
     * construction.
     */
    class VideoListAdapter extends RecyclerView.Adapter<ViewHolder>{
        private String adVideoId;
        public VideoListAdapter(String adVideoId){
            this.adVideoId = adVideoId;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            VideoListItem videoListItem = new VideoListItem(parent.getContext());
            return new ViewHolder(videoListItem);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Log.d("VideoListAdapter","position:"+position);
            // Each bind installs fresh share and follow callbacks that route back to the activity.
            // Follow changes then update every item by the same author.
            holder.videoListItem.setVideoPath(listBeans.get(position).original_url);
            holder.videoListItem.setItemUi(listBeans.get(position),adVideoId);
            holder.videoListItem.setiOnShareCallback(new IOnShareCallback() {
                @Override
                public void onShare(VideoInfoBean.ShareInfoBean shareInfoBean) {
                    VideoListActivity.this.onShare(shareInfoBean);
                }
            });

            holder.videoListItem.setiOnFollowCallback(new IOnFollowCallback() {
                @Override
                public void onFollow(String uid, String is_follow) {
                    updateFollowState(uid,is_follow);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the shared list, so notifyDataSetChanged after an
            // append makes the new items appear.
            return listBeans.size();
        }
    }

    /**
     * The item view is itself the VideoListItem, so the holder just keeps a typed reference to it.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private VideoListItem videoListItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            videoListItem = (VideoListItem) itemView;
        }
    }

    /**
     * Requests one page of videos and appends it to listBeans. With an empty lastVideoId it is the
     * first load, shown with the full-screen loading and reload view. Otherwise it is a load-more,
     * shown only through the refresh footer.
     */
    private void getData(String videoIds, String lastVideoId){
        if (StringUtils.isEmpty(lastVideoId)){
            isFirstLoad = true;
        }else {
            isFirstLoad = false;
        }

        OkGo.<String>get(BaseDefine.host + "/preg-template/video")
                .params("mvc","1")
                .params("video_id",videoIds)
                .params("isAd",isAd)
                .params("last_video_id",lastVideoId)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Only the first load covers the screen with the loading view. Load-more
                        // relies on the footer instead.
                        if (isFirstLoad) {
                            clickToReload.setVisibility(View.VISIBLE);
                            clickToReload.setLoading();
                        }
                    }

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LmbRequestResult<JsonObject> result = GsonDealWith.parseLmbResult(body, JsonObject.class);
                        // The overlay is hidden first and shown again below only when a first load
                        // fails.
                        clickToReload.setVisibility(View.GONE);
                        if (result != null){
                            if ("0".equals(result.ret) && result.data != null){
                                VideoInfoBean videoInfoBean = GsonDealWith.parseStringData(result.data.toString(),VideoInfoBean.class);
                                // A page counts as new data only when it parses and its list is
                                // non-empty. A missing or empty list means the end was reached.
                                if (videoInfoBean != null && videoInfoBean.list != null && !videoInfoBean.list.isEmpty()){
                                    // This is the last index before the append: with 10 items
                                    // already loaded it is 9. After 300 ms the list scrolls that
                                    // item to the top offset, so the page shown while loading
                                    // stays in place.
                                    final int finalPreIndex = listBeans.size() - 1;
                                    listBeans.addAll(videoInfoBean.list);
                                    videoListAdapter.notifyDataSetChanged();
                                    srl.setNoMoreData(false);
                                    srl.finishLoadMore();
                                    // The delay gives notifyDataSetChanged time to lay out the new
                                    // items before the scroll.
                                    srl.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                                            if (layoutManager != null) {
                                                layoutManager.scrollToPositionWithOffset(finalPreIndex, 0);
                                            }
                                        }
                                    }, 300);
                                }else {
                                    // Marks the footer as having no more data, so further pull-ups
                                    // stop triggering requests.
                                    srl.setNoMoreData(true);
                                    srl.finishLoadMore();
                                }
                            }else {
                                // A ret other than "0", or missing data, counts as a failure. Only
                                // the first load shows the reload view, while load-more just ends
                                // the footer and still allows retries.
                                if (isFirstLoad) {
                                    clickToReload.setVisibility(View.VISIBLE);
                                    clickToReload.setloadfail();
                                }

                                srl.setNoMoreData(false);
                                srl.finishLoadMore();
                            }
                        }else {
                            if (isFirstLoad) {
                                clickToReload.setVisibility(View.VISIBLE);
                                clickToReload.setloadfail();
                            }
                            srl.setNoMoreData(false);
                            srl.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network error on the first load shows the reload screen, whose click
                        // calls getData again. A load-more error only closes the footer.
                        if (isFirstLoad) {
                            clickToReload.setVisibility(View.VISIBLE);
                            clickToReload.setloadfail();
                        }else {
                            srl.finishLoadMore();
                            srl.setNoMoreData(false);
                        }
                    }

                    @Override
                    public void onAfter(String body, Exception e) {
                        super.onAfter(body, e);
                    }
                });
    }

    /**
     * Reports play time for the current item, pauses it, and records the stop so onResume knows to
     * restart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoManager != null) {
            collectPlay();
            videoManager.pausePlay();
            isStop = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only after a real onStop. It resumes the shared player and asks the server for the
        // current author's follow state, so the item matches any change made elsewhere.
        if (isStop){
            if (videoManager != null) {
                videoManager.startPlay();
                isStop = false;
            }
            if (currentIndex != -1 && listBeans.get(currentIndex).author != null) {
                checkIsFollow(listBeans.get(currentIndex).author.uid);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoManager != null) {
            // Reports the final watch time, unless onStop already did, before the player is
            // stopped and recycled.
            if (!isStop) {
                collectPlay();
            }
            videoManager.stopPlay("");
            videoManager.recycle();
        }

        if (audiomanager != null) {
            // Releases the focus requested in stopMusic, using the same listener object.
            audiomanager.abandonAudioFocus(afChangeListener);
        }
    }

    /**
     * Reports the current item's id with the seconds played: currentDuration is divided by 1000,
     * so 12500 becomes 12. Exceptions, such as currentIndex still being -1, are caught and
     * printed.
     */
    private void collectPlay(){
        try {
            ToolCollecteData.collectStringData(VideoListActivity.this, "21981", listBeans.get(currentIndex).video_id + "|" + videoManager.getVideoParam().currentDuration / 1000 + "| | | ");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void onShare(final VideoInfoBean.ShareInfoBean shareInfoBean){
        // shareId stays -1 when share_typeid is not a number.
        int shareId = -1;
        try {
            shareId = Integer.parseInt(shareInfoBean.share_typeid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ShareCommonMenu shareCommonMenu = new ShareCommonMenu( VideoListActivity.this, mTencent, shareId, shareInfoBean.id + "");
        shareCommonMenu.shareId = shareInfoBean.id + "";
        shareCommonMenu.shareLink = shareInfoBean.url;
        shareCommonMenu.shareThumb = shareInfoBean.thumb;
        shareCommonMenu.shareTitle = shareInfoBean.title;
        shareCommonMenu.shareContent =shareInfoBean.content;
        // The menu is filled from the item's share info and tagged with share type "82".
        shareCommonMenu.shareType = "82";
        shareCommonMenu.setiOnItemClick(new ShareCommonMenu.IOnItemClick() {
            @Override
            public void onShareItemClick(String type) {
                int actionCode = -1;
                // Maps the chosen channel string to actionCode 0–5. Any other string leaves it at
                // -1.
                switch (type)
                {
                    case "lamaFriend":
                        actionCode = 0;
                        break;
                    case "lamaqun":
                        actionCode = 1;
                        break;
                    case "wx":
                        actionCode = 2;
                        break;
                    case "wxf":
                        actionCode = 3;
                        break;

                    case "qq":
                        actionCode = 4;
                        break;

                    case "sina":
                        actionCode = 5;
                        break;
                }

                // The reported channel number is actionCode + 1, so "qq" gives 4 and is reported
                // as "|5|". Unknown channels are reported as "|0|".
                switch (actionCode)
                {
                    case 0:
                        ToolCollecteData.collectStringData(VideoListActivity.this, "21999", shareInfoBean.id + "|1| | | ");
                        break;

                    case 1:
                        ToolCollecteData.collectStringData(VideoListActivity.this, "21999", shareInfoBean.id + "|2| | | ");
                        break;

                    case 2:
                        ToolCollecteData.collectStringData(VideoListActivity.this, "21999", shareInfoBean.id + "|3| | | ");
                        break;

                    case 3:
                        ToolCollecteData.collectStringData(VideoListActivity.this, "21999", shareInfoBean.id + "|4| | | ");
                        break;

                    case 4:
                        ToolCollecteData.collectStringData(VideoListActivity.this, "21999", shareInfoBean.id + "|5| | | ");
                        break;

                    case 5:
                        ToolCollecteData.collectStringData(VideoListActivity.this, "21999", shareInfoBean.id + "|6| | | ");
                        break;

                    default:
                        ToolCollecteData.collectStringData(VideoListActivity.this, "21999", shareInfoBean.id + "|0| | | ");
                        break;
                }
            }
        });
        shareCommonMenu.showDialog();
    }

    /**
     * Fetches whether the user follows uid and applies the result through updateFollowState. Any
     * response other than ret "0" is ignored.
     */
    private void checkIsFollow(final String uid){
        OkGo.<String>get(BaseDefine.host + "/preg-template/isFollow")
                .params("fuid",uid)
                .params("mvc","1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LmbRequestResult<JsonObject> result = GsonDealWith.parseLmbResult(body, JsonObject.class);
                        if (result != null && "0".equals(result.ret)){
                            String is_follow = GsonDealWith.optString(result.data,"is_follow","");
                            updateFollowState(uid,is_follow);
                        }
                    }
                });
    }

    /**
     * Writes is_follow onto every loaded item by the same author, since one author can appear many
     * times. Empty values are ignored, and the list is rebound only if something changed.
     */
    private void updateFollowState(String uid,String is_follow){
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(is_follow)){
            return;
        }
        boolean updateData = false;
        for (int i = 0; i < listBeans.size(); i++) {
            VideoInfoBean.ListBean listBean = listBeans.get(i);
            if (listBean.author != null && uid.equals(listBean.author.uid)) {
                listBean.author.is_follow = is_follow;
                updateData = true;
            }
        }

        if (updateData && videoListAdapter != null){
            videoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets an item hand its share info to the activity, which builds and shows the share menu.
     */
    public interface IOnShareCallback{
        void onShare(VideoInfoBean.ShareInfoBean shareInfoBean);
    }

    /**
     * Lets an item report a follow change, which the activity applies to all of that author's
     * items.
     */
    public interface IOnFollowCallback{
        void onFollow(String uid,String is_follow);
    }
}
