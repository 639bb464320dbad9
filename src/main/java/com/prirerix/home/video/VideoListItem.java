/*
 * A full-screen item of a vertical video list. It inflates video_list_item and shows one ListBean:
 * the title, the author with a follow button, the like count, an optional ad image and an optional
 * tool banner. Taps are sorted into single and double taps: a single tap pauses or resumes
 * playback, and a double tap plays the like animation. After construction the caller sets the
 * path, the UI data and a VideoManager, whose callbacks push progress and state back and are
 * filtered by path and view. Liking and following use HTTP GET requests, and listBean and the
 * views change only when the server returns ret "0".
 */
package com.prirerix.home.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.prirerix.home.R;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.utils.PregToolsJump;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.lib_share.utils.ShareFunctionUtil;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.new_video.VideoManager;
import com.lanravo.skin.SkinUtil;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolDate;
import com.lanravo.utils.ToolOthers;
import com.lanravo.utils.ToolPhoneInfo;
import com.lanravo.utils.ToolSource;
import com.lanravo.utils.ToolString;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The item is its own SeekBar listener; addEvent registers it on sbProgress, so user drags arrive
 * in the three tracking methods near the end of the class.
 */
public class VideoListItem extends RelativeLayout implements SeekBar.OnSeekBarChangeListener{

    /**
     * Chains through the two-argument constructor to the three-argument one, so every constructor
     * inflates the layout and wires the events.
     */
    public VideoListItem(Context context) {
        this(context,null);
    }

    private PLVideoTextureView videoView;
    private ImageView ivPlayIcon;
    private ImageView ivCover;
    private ImageView ivFace,ivFollow;
    private SeekBar sbProgress;
    private TextView tvDuration;
    private TextView tvTitle;
    private TextView tvRemark;
    private TextView tvNickName;
    private TextView tvLike;
    private ImageView ivShare;
    private ImageView ivDoubleClickLike;
    private LinearLayout llRetry;
    private Button btRetry;
    private TextView tvTool;
    private ImageView ivTag;
    private LinearLayout llTool;
    private ImageView ivAdInfo;
    private ImageView error_page_iv;

    /**
     * Path of the clip this item shows. onParam compares it with param.path, so setVideoPath must
     * run before the manager reports any parameters, because onParam calls equals on this field.
     */
    private String mPath;
    /**
     * The data item shown now. The click handlers read it, and requestLike updates do_liked and
     * likenums on it in place.
     */
    private VideoInfoBean.ListBean listBean;
    /**
     * True while the finger is on the seek bar. onParam skips its seek bar updates during that
     * time, so player ticks do not move the thumb under the finger.
     */
    private boolean isTrackingTouch = false;
    private VideoManager videoManager;
    private ProgressBar progressbar_video;

    /**
     * Tells a single tap from a double tap by counting ACTION_UP events inside a 400 ms window.
     * Each UP posts a delayed task. The first task to run reads the count, fires one callback,
     * removes the other pending tasks and resets the count. Example: UPs at 0 ms and 150 ms give a
     * count of 2 when the first task runs at 400 ms, so doubleClick fires and the second task is
     * removed. Three quick UPs give a count of 3, which matches neither branch, so no callback
     * fires.
     */
    public static class SingleDoubleClickListener implements View.OnTouchListener{

        /**
         * First touch-down point since the last callback. Both values are reset to -1 after a
         * callback fires.
         */
        private int downX = -1,downY = -1;
        /**
         * Length of the decision window in milliseconds, counted from each ACTION_UP.
         */
        private int timeout = 400;
        private Handler handler;
        private MyClickCallBack myClickCallBack;

        public SingleDoubleClickListener(MyClickCallBack callBack){
            this.myClickCallBack = callBack;
            // A Handler built with no arguments binds to the current thread's Looper. This
            // listener is built in addEvent, which runs during view construction, so the delayed
            // tasks run on that thread.
            handler = new Handler();
        }

        private int clickCount = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                // Only the first down since the last callback is stored; later downs of a double
                // tap leave the point unchanged.
                if(downX == -1){
                    downX = (int)event.getX();
                }
                if(downY == -1){
                    downY = (int)event.getY();
                }
            }
            if(event.getAction() == MotionEvent.ACTION_UP){
                // Only ACTION_UP counts as a tap, so a press held past the window is still counted
                // when it is released.
                clickCount++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(SingleDoubleClickListener.this.clickCount == 1){
                            myClickCallBack.oneClick();
                            downX = downY = -1;
                        }else if(SingleDoubleClickListener.this.clickCount == 2){
                            myClickCallBack.doubleClick();
                            downX = downY = -1;
                        }
                        // Drops the tasks still queued for this gesture, so a leftover task cannot
                        // fire early against the taps of the next gesture.
                        handler.removeCallbacksAndMessages(null);
                        SingleDoubleClickListener.this.clickCount = 0;
                    }
                },timeout);
            }
            // Consumes every event, so this item keeps receiving the gesture through ACTION_UP;
            // the view's own onTouchEvent does not run.
            return true;
        }

        public interface MyClickCallBack{
            void oneClick();
            void doubleClick();
        }

    }

    public VideoListItem(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Inflates the layout into this view, forces MATCH_PARENT layout params, then looks up the
     * children and registers all listeners. Every setter below depends on views found here.
     */
    public VideoListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_list_item,this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        assignViews();
    }

    public void setVideoPath(String path){
        mPath =  path;
    }

    private VideoListActivity.IOnFollowCallback iOnFollowCallback;
    /**
     * Receives listBean.share_info when the share icon is tapped; if none is set, the tap is only
     * recorded.
     */
    public void setiOnShareCallback(VideoListActivity.IOnShareCallback iOnShareCallback) {
        this.iOnShareCallback = iOnShareCallback;
    }
    private VideoListActivity.IOnShareCallback iOnShareCallback;
    private IGuideShowListener iGuideShowListener;

    /**
     * Notified with the uid and "1" after a follow request succeeds. addFollow does not change
     * ivFollow itself, so this callback is how the follow state reaches the caller.
     */
    public void setiOnFollowCallback(VideoListActivity.IOnFollowCallback iOnFollowCallback) {
        this.iOnFollowCallback = iOnFollowCallback;
    }

    /**
     * Binds one ListBean to the views. listBean is stored before the null check, so a null clears
     * the field and leaves the old text and images on screen. A non-null bean needs a non-null
     * video_id for the ad-marker comparison, and a non-null author.uid when an author is present.
     */
    public void setItemUi(final VideoInfoBean.ListBean listBean, String videoId){
        this.listBean = listBean;
        if(listBean == null){
            return;
        }
        tvTitle.setText(listBean.title);
        if(listBean.author != null){
            ImageLoaderNew.loadStringRes(ivFace, listBean.author.face, DefaultImageLoadConfig.optionsPicSmallCircle());
            tvNickName.setText(listBean.author.nick_name);
            tvNickName.setVisibility(VISIBLE);
            ivFace.setVisibility(VISIBLE);

            // The follow button is hidden when the author's uid equals the signed-in user's uid,
            // so users cannot follow themselves.
            if(listBean.author.uid.equals(AppManagerWrapper.getInstance().getAppManger().getUid(getContext()))){
                ivFollow.setVisibility(GONE);
            }else {
                ivFollow.setVisibility(VISIBLE);
            }

            // Only the exact string "1" counts as followed; any other value, null included, shows
            // the follow button image.
            if("1".equals(listBean.author.is_follow)){//已关注
                ivFollow.setImageResource(R.drawable.pp_5852_sp_ygz_btn);
            }else {
                ivFollow.setImageResource(R.drawable.pp_5852_sp_gz_btn);
            }
        }else {
            // Without an author, the name and avatar become INVISIBLE rather than GONE, so they
            // keep their space in the layout.
            ImageLoaderNew.loadStringRes(ivFace, "", DefaultImageLoadConfig.optionsPicSmallCircle());
            tvNickName.setText("");
            tvNickName.setVisibility(View.INVISIBLE);
            ivFace.setVisibility(View.INVISIBLE);
            ivFollow.setVisibility(GONE);

        }
        // When this item's video_id equals the videoId argument, an extra icon is appended to the
        // end of the title.
        if(listBean.video_id.equals(videoId)){
            ToolString.addEndIconToTextView(getContext(),tvTitle,listBean.title, R.drawable.pp_5850_sp_gg_icon);
        }
        ImageLoaderNew.loadStringRes(ivCover, listBean.picture, DefaultImageLoadConfig.defConfigMidle_FIT_CENTER());
        tvLike.setText(listBean.likenums);
        // The like icon depends only on do_liked == 1. requestLike uses the same rule after a
        // successful toggle.
        ToolSource.setDrawable2ltrb(getContext(),tvLike,0,listBean.do_liked == 1 ? R.drawable.pp_5852_sp_ydz_icon : R.drawable.pp_5852_sp_wdz_icon,0,0);
        //广告信息
        if(listBean.ad_info != null){
            ivAdInfo.setVisibility(VISIBLE);
            ImageLoaderNew.loadStringRes(ivAdInfo,listBean.ad_info.files);
            // "10292" is recorded only when the ad is tapped, while "10291" below is recorded
            // every time an ad is bound. Both send a pipe-separated string of "1", pid, id and two
            // blank fields.
            ivAdInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolCollecteData.collectStringData(getContext(),"10292","1|"+listBean.ad_info.pid+"|"+listBean.ad_info.id+"| | ");

                    AppManagerWrapper.getInstance().getAppManger().startjumpAD(getContext(),listBean.ad_info,null,null);
                }
            });

            ToolCollecteData.collectStringData(getContext(),"10291","1|"+listBean.ad_info.pid+"|"+listBean.ad_info.id+"| | ");
        }else {
            ivAdInfo.setVisibility(GONE);
        }
        //工具信息
        if(listBean.business_config != null && !StringUtils.isEmpty(listBean.business_config.content)){
            llTool.setVisibility(VISIBLE);
            ToolCollecteData.collectStringData(getContext(),"21994",listBean.video_id+"|"+listBean.business_config.id+"| | | ");
            tvTool.setText(listBean.business_config.content);
            if(!StringUtils.isEmpty(listBean.business_config.picture)){
                ivTag.setVisibility(VISIBLE);
                ImageLoaderNew.loadStringRes(ivTag,listBean.business_config.picture);
            }else {
                ivTag.setVisibility(GONE);
            }
            tvTool.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolCollecteData.collectStringData(getContext(),"21995",listBean.video_id+"|"+listBean.business_config.id+"| | | ");

                    // jump_type picks the destination. jump_value is passed as the id for types 1,
                    // 2, 4, 5 and 7. Type 3 uses miniappid and url instead, and type 6 uses the
                    // nested tool object. Any other value only records the "21995" data.
                    String jumpType = listBean.business_config.jump_type;
                    String jumpId = listBean.business_config.jump_value;

                    if("1".equals(jumpType)){//h5
                        AppManagerWrapper.getInstance().getAppManger().startBaseWebView(getContext(),jumpId);
                    }else if("2".equals(jumpType)){//话题
                        AppManagerWrapper.getInstance().getAppManger().startTopicDetail(getContext(),jumpId,-1);
                    }else if("3".equals(jumpType)){//小程序
                        ShareFunctionUtil.startMiniProgram(getContext(),listBean.business_config.miniappid,listBean.business_config.url);
                    }else if("4".equals(jumpType)){//芒果
                        AppManagerWrapper.getInstance().getAppManger().startMangoActivity(getContext(),jumpId);
                    }else if("5".equals(jumpType)){//专家
                        AppManagerWrapper.getInstance().getAppManger().startExpertIndexActivity(getContext(),jumpId);
                    }else if("6".equals(jumpType)){//工具
                        if(listBean.business_config.tool != null){
                            // typeid is parsed with ToolOthers.inParseInt, and babyInfo is passed
                            // as its toString() or as null. Nothing happens when the tool is
                            // absent.
                            PregToolsJump.jump(v.getContext(), ToolOthers.inParseInt(listBean.business_config.tool.typeid), listBean.business_config.tool.url,
                                    "", listBean.business_config.tool.miniappid, "", listBean.business_config.tool.name, 1,
                                    listBean.business_config.tool.babyInfo == null ? null : listBean.business_config.tool.babyInfo.toString());
                        }
                    }else if("7".equals(jumpType)){//线下课
                        AppManagerWrapper.getInstance().getAppManger().startCourseDetailsActivity(getContext(),jumpId,-1);
                    }
                }
            });

        }else {
            llTool.setVisibility(GONE);
        }
    }

    /**
     * Finds every child view, then calls addEvent. That order matters because addEvent
     * dereferences these fields.
     */
    private void assignViews() {
        videoView = (PLVideoTextureView)findViewById(R.id.videoView);
        ivPlayIcon = (ImageView)findViewById(R.id.iv_play_icon);
        ivFace = (ImageView)findViewById(R.id.iv_face);
        sbProgress = (SeekBar)findViewById(R.id.sb_progress);
        tvDuration = (TextView)findViewById(R.id.tv_duration);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        llRetry = (LinearLayout) findViewById(R.id.ll_retry);
        btRetry = (Button) findViewById(R.id.bt_retry);
        error_page_iv = (ImageView) findViewById(R.id.error_page_iv);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        tvTool = (TextView) findViewById(R.id.tv_tool);
        ivTag = (ImageView) findViewById(R.id.iv_tag);
        llTool = (LinearLayout) findViewById(R.id.ll_tool);
        ivAdInfo = (ImageView) findViewById(R.id.iv_ad);
        ivFollow = (ImageView) findViewById(R.id.iv_follow);
        tvLike = (TextView) findViewById(R.id.tv_like);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivDoubleClickLike = (ImageView) findViewById(R.id.iv_double_click_like);
        progressbar_video = (ProgressBar) findViewById(R.id.progressbar_video);
        // Uses the skin's network-error drawable when the skin provides one, and otherwise the
        // drawable from the base project resources.
        if (SkinUtil.getdrawableByName("error_broken_network_bg") != null)
        error_page_iv.setImageDrawable(SkinUtil.getdrawableByName("error_broken_network_bg"));
        else
        error_page_iv.setImageDrawable(getContext().getResources().getDrawable(com.wangzhibaseproject.activity.R.drawable.error_broken_network_bg));
        // Gives the player a fresh ProgressBar as its buffering indicator, separate from
        // progressbar_video, which onInfo toggles.
        videoView.setBufferingIndicator(new ProgressBar(getContext()));
        addEvent();
    }

    /**
     * Thirteen frames, d_like0 to d_like12; startDoubleClickLikeAnim animates an int from 0 to 12
     * to index them.
     */
    private int []doubleClickLikeRes = new int[]{R.drawable.d_like0,R.drawable.d_like1,R.drawable.d_like2,R.drawable.d_like3,R.drawable.d_like4,R.drawable.d_like5,
            R.drawable.d_like6,R.drawable.d_like7,R.drawable.d_like8,R.drawable.d_like9,R.drawable.d_like10,R.drawable.d_like11,R.drawable.d_like12};

    /**
     * Twenty frames, s_like0 to s_like19, indexed 0 to 19 by startSingleClickLikeAnim.
     */
    private int []singleClickLikeRes = new int[]{R.drawable.s_like0,R.drawable.s_like1,R.drawable.s_like2,R.drawable.s_like3,R.drawable.s_like4,R.drawable.s_like5,
            R.drawable.s_like6,R.drawable.s_like7,R.drawable.s_like8,R.drawable.s_like9,R.drawable.s_like10,R.drawable.s_like11,R.drawable.s_like12,R.drawable.s_like13,
            R.drawable.s_like14,R.drawable.s_like15,R.drawable.s_like16,R.drawable.s_like17,R.drawable.s_like18,R.drawable.s_like19};

    /**
     * Steps ivDoubleClickLike through the frames over 800 ms with deceleration, so early frames
     * change quickly and later ones slowly. The view is shown on start and set to GONE on end or
     * cancel.
     */
    private void startDoubleClickLikeAnim(){
        ValueAnimator animator = ValueAnimator.ofInt(0, 12);
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The bounds check keeps the index inside the array if the animated range and the
                // frame count ever differ.
                if(value < doubleClickLikeRes.length){
                    ivDoubleClickLike.setImageResource(doubleClickLikeRes[value]);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ivDoubleClickLike.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivDoubleClickLike.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ivDoubleClickLike.setVisibility(GONE);
            }
        });
        animator.start();
    }

    /**
     * Steps tvLike's left drawable through the single-like frames over 800 ms. The like request is
     * sent only when the animation ends, and its type is chosen from do_liked at that moment.
     */
    private void startSingleClickLikeAnim(){
        ValueAnimator animator = ValueAnimator.ofInt(0, 19);
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if(value < singleClickLikeRes.length){
                    ToolSource.setDrawable2ltrb(getContext(),tvLike,0,singleClickLikeRes[value],0,0);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On success requestLike replaces the last frame with the normal liked icon.
                // Because isRequesting is checked, a second animation ending while a request is in
                // flight sends nothing.
                requestLike(listBean.id);
            }
        });
        animator.start();
    }

    private void addEvent(){
        sbProgress.setOnSeekBarChangeListener(this);
        // The whole item takes touches through the single/double tap listener, so taps anywhere
        // outside children with their own click listeners toggle playback or like.
        setOnTouchListener(new SingleDoubleClickListener(new SingleDoubleClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {
                //单击
                Log.d("VideoListItem","单击");
                // Does nothing until setVideoManager has run. The play icon is shown on pause and
                // hidden on start, and onParam later keeps it in step with the player state.
                if(videoManager != null){
                    if(videoManager.isPlaying()){
                        videoManager.pausePlay();
                        ivPlayIcon.setVisibility(VISIBLE);
                        // Only pausing is recorded; resuming sends no data.
                        ToolCollecteData.collectStringData(getContext(),"21983",listBean.video_id + "| | | | ");
                    }else {
                        videoManager.startPlay();
                        ivPlayIcon.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void doubleClick() {
                //双击
                Log.d("VideoListItem","双击");
                ToolCollecteData.collectStringData(getContext(),"22000",listBean.video_id + "| | | | ");
                // The heart animation runs on every double tap, but the like request is sent only
                // when the video is not yet liked. A double tap therefore never removes a like.
                startDoubleClickLikeAnim();
                if(listBean.do_liked != 1){
                    startSingleClickLikeAnim();
                }
            }
        }));

        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share data goes to the callback when one is set; the "21996" record is sent
                // either way.
                if(iOnShareCallback != null){
                    iOnShareCallback.onShare(listBean.share_info);
                }
                ToolCollecteData.collectStringData(getContext(),"21996",listBean.video_id + "| | | | ");
            }
        });

        tvRemark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolCollecteData.collectStringData(getContext(),"21997",listBean.video_id + "| | | | ");
                // Tapping the remark text only records "21997" and shows a toast; no other action
                // runs.
                LmbToast.makeText(getContext(),"评论功能正在加紧开发中",Toast.LENGTH_SHORT).show();
            }
        });

        tvLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listBean == null)
                    return;
                // Removing a like sends the request at once with no animation. Adding a like plays
                // the animation first, and its end handler sends the request.
                if(listBean.do_liked == 1){//取消点赞
                    requestLike(listBean.id);
                }else {//点赞
                    startSingleClickLikeAnim();
                }
            }
        });

        // One listener serves both the avatar and the nickname. It opens the author's user page
        // and records "21984" only when both listBean and author exist.
        OnClickListener userClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listBean != null && listBean.author != null){
                    AppManagerWrapper.getInstance().getAppManger().startUserActivity(getContext(),null,listBean.author.uid,-1);
                    ToolCollecteData.collectStringData(getContext(),"21984",listBean.video_id + "| | | | ");
                }
            }
        };
        ivFace.setOnClickListener(userClickListener);
        tvNickName.setOnClickListener(userClickListener);

        btRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the toast is shown and the retry overlay stays visible.
                // Otherwise the overlay is hidden and the manager restarts, which needs
                // setVideoManager to have run.
                if(!ToolPhoneInfo.isNetworkAvailable(getContext())){
                    LmbToast.makeText(getContext(),getContext().getString(R.string.net_no_connect),Toast.LENGTH_SHORT).show();
                    return;
                }
                llRetry.setVisibility(GONE);
                videoManager.reStart();
            }
        });

        ivFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when the author is not followed yet. is_follow is not
                // updated here, so the button stays active until the caller refreshes the data.
                if(listBean.author != null && !"1".equals(listBean.author.is_follow)){//未关注
                    addFollow(listBean.author.uid);
                    ToolCollecteData.collectStringData(getContext(),"21998",listBean.video_id+"|"+listBean.author.uid+"| | | ");
                }
            }
        });
    }

    /**
     * Attaches the manager that drives this item's player. It hides any retry overlay left from
     * earlier and installs an event callback and a parameter callback on that manager.
     */
    public void setVideoManager(final VideoManager videoManager){
        this.videoManager = videoManager;
        llRetry.setVisibility(GONE);
        this.videoManager.setiEventCallBack(new VideoManager.IEventCallBackAdapter(){
            @Override
            public void onSeekComplete() {
                super.onSeekComplete();
                // Playback resumes after every completed seek, so dragging the bar on a paused
                // video starts it playing.
                videoManager.startPlay();
            }

            @Override
            public boolean onError(int what) {
                // Any player error shows the retry overlay; returning true reports the error as
                // handled.
                llRetry.setVisibility(VISIBLE);
                return true;
            }

            @Override
            public void onInfo(int what, int extra) {
                // show the loading bar while buffering, hide it once rendering or buffering ends
                switch (what){
                    // Codes 701 and 1 show progressbar_video, and 3 and 702 hide it. Any other
                    // code leaves it unchanged, and the adapter's onInfo is still called
                    // afterwards.
                    case 3:
                        progressbar_video.setVisibility(GONE);
                        break;
                    case 701:
                        progressbar_video.setVisibility(VISIBLE);
                        break;
                    case 702:
                        progressbar_video.setVisibility(GONE);
                        break;
                    case 1:
                        progressbar_video.setVisibility(VISIBLE);
                        break;
                }
                super.onInfo(what, extra);
            }
        });

        this.videoManager.setiParamCallback(new VideoManager.IParamCallback() {
            @Override
            public void onParam(PLVideoTextureView videoView, String path, VideoManager.VideoParam param) {
                // Drops parameters that are null, belong to another path, or come from another
                // texture view, so a manager reporting for a different item cannot change this
                // one.
                if(param == null || !mPath.equals(param.path) || videoView != VideoListItem.this.videoView){
                    return;
                }

                if(!isTrackingTouch){
                    // The max is set before the progress because SeekBar clamps progress to the
                    // current max. Example: with an old max of 10000 and a new duration of 60000,
                    // setting progress 30000 first would clamp it to 10000.
                    sbProgress.setMax((int) param.duration);
                    sbProgress.setProgress((int) param.currentDuration);
                }

                if(PlayerState.PLAYING == param.playerState){
                    ivPlayIcon.setVisibility(GONE);
                }else {
                    ivPlayIcon.setVisibility(VISIBLE);
                }

                //引导圈的显示逻辑
                if(param.duration - param.currentDuration < 20 * 1000){//还有20秒到结束了则显示引导圈
                    // The listener is cleared after its first call, so the guide shows once per
                    // setiGuideShowListener. Example: duration 60000 and current 41000 leave 19000
                    // ms, which is under 20000, so it fires; a clip shorter than 20 s fires on its
                    // first update.
                    if(iGuideShowListener != null){
                        iGuideShowListener.onGuideShow();
                    }
                    iGuideShowListener = null;
                }
            }
        });
    }

    public IGuideShowListener getiGuideShowListener() {
        return iGuideShowListener;
    }

    public void setiGuideShowListener(IGuideShowListener iGuideShowListener) {
        this.iGuideShowListener = iGuideShowListener;
    }

    public interface IGuideShowListener{
        void onGuideShow();
    }

    public PLVideoTextureView getVideoView() {
        return videoView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made by the player are ignored, so the time popup moves only while the
        // user drags.
        if(!fromUser)
            return;
        updateSeekPop(seekBar.getMax(),progress);
    }

    /**
     * Places tvDuration above the thumb and fills it with "current/total" time text. It assumes
     * the progress drawable is centred in this item's width. Example: item width 1080 and drawable
     * width 1000 give padding 40; progress 30000 of 60000 gives 500 + 40 − 100 = 440 for a popup
     * 200 wide.
     */
    private void updateSeekPop(int max, int progress){
        int maxWidth = sbProgress.getProgressDrawable().getBounds().width();
        int padding = (getWidth() - maxWidth) / 2;
        int tempTvDurationWidth = tvDuration.getWidth();
        MarginLayoutParams lp = (MarginLayoutParams)tvDuration.getLayoutParams();
        // Multiplying max by 1.0f makes the ratio a float division; integer division would give 0
        // until the thumb reached the end.
        lp.leftMargin = (int)((maxWidth) * (progress / (max * 1.0f))) + padding - tempTvDurationWidth / 2;
        // Clamps the margin to the range 0 to width minus popup width, so the popup stays fully
        // inside the item near either end.
        if(lp.leftMargin < 0){
            lp.leftMargin = 0;
        }
        if(lp.leftMargin > getWidth() - tempTvDurationWidth){
            lp.leftMargin = getWidth() - tempTvDurationWidth;
        }
        tvDuration.setText(ToolDate.stringForTime2(progress) + "/" + ToolDate.stringForTime2(max));
        tvDuration.setLayoutParams(lp);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Setting the flag stops onParam from overwriting the bar while the user drags.
        isTrackingTouch = true;
        tvDuration.setVisibility(VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The flag is cleared before seeking, so later parameter updates refresh the bar again.
        // The seek goes to the released position, and onSeekComplete then restarts playback.
        isTrackingTouch = false;
        if(videoManager != null){
            videoManager.setProgress(seekBar.getProgress());
        }
        tvDuration.setVisibility(GONE);
        ToolCollecteData.collectStringData(getContext(),"21985",listBean.video_id + "| | | | ");
    }

    /**
     * Allows one like request at a time. It is set before sending and cleared in onAfter, and
     * while it is set, taps and animation ends that reach requestLike are ignored.
     */
    boolean isRequesting = false;

    /**
     * Sends type "2" when the video is already liked and "1" otherwise. On ret "0" it flips
     * do_liked and moves likenums by one (example: "12" becomes "13" when liking) and refreshes
     * the count and icon. Any other ret shows the server's msg in a toast, and a response that
     * fails to parse is ignored.
     */
    public void requestLike(final String videoId) {
        if (listBean == null)
            return;

        if (isRequesting)
            return;
        isRequesting = true;
        String type = (listBean.do_liked == 1) ? "2" : "1";//type  1点赞  2取消
        // The sent type is captured as a final copy, so the response handler adjusts the count in
        // the direction that was requested.
        final String likeType = type;
        OkGo.<String>get(BaseDefine.host + "/bang-video/doLike")
                .params("mvc", "1")
                .params("bang_video_id", videoId)
                .params("from", "1")
                .params("type", type)
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        LmbRequestResult resultBean;
                        try {
                            resultBean = BaseTools.getJsonResult(response, JSONObject.class);
                        } catch (Exception e) {
                            return;
                        }

                        if ("0".equals(resultBean.ret)) {

                            if("2".equals(likeType)){//取消点赞
                                listBean.do_liked = 0;
                                // likenums is stored as a string, so it is parsed, changed by one
                                // and turned back into text before being shown.
                                int likeNum = Integer.parseInt(listBean.likenums) - 1;
                                listBean.likenums = likeNum + "";
                            }else {//点赞
                                listBean.do_liked = 1;
                                int likeNum = Integer.parseInt(listBean.likenums) + 1;
                                listBean.likenums = likeNum + "";
                            }
                            tvLike.setText(listBean.likenums);
                            ToolSource.setDrawable2ltrb(getContext(),tvLike,0,listBean.do_liked == 1 ? R.drawable.pp_5852_sp_ydz_icon : R.drawable.pp_5852_sp_wdz_icon,0,0);
                        } else {
                            String msg = resultBean.msg;
                            LmbToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        isRequesting = false;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void addFollow(final String uid) {
        // Sends the uid in a GET request. On ret "0" it notifies iOnFollowCallback with the uid
        // and "1" and shows the server's message; any other ret or a parse failure gives no
        // feedback.
        OkGo.<String>get(PregDefine.host + "/haoyou/new").params("uid", uid).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                LmbRequestResult resultBean;
                try {
                    resultBean = BaseTools.getJsonResult(response, JSONObject.class);
                } catch (Exception e) {
                    return;
                }
                if ("0".equals(resultBean.ret)) {
                    if(iOnFollowCallback != null){
                        iOnFollowCallback.onFollow(uid,"1");
                    }
                    LmbToast.makeText(getContext(), resultBean.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
