/*
 * Binds one video post (a DynamicBean) into a feed card and plays its video inline while the card
 * is more than half visible. setData fills the author row, title, duration, card size and optional
 * action banner, and attaches click handlers that log an event and open another screen.
 * onScrollAndPlay starts or stops playback through the shared VideoManager, and onParam receives
 * that manager's progress reports to turn the duration label into a countdown and to hide or
 * restore the cover image. setVideoManager and setData must both run before onScrollAndPlay,
 * because its visible branch dereferences both fields without a null check.
 */
package com.lanravo.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.domain.DynamicBean;
import com.lanravo.lib_home.R;
import com.lanravo.lib_share.utils.ShareFunctionUtil;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.new_video.ListVideoScrollMonitor;
import com.lanravo.new_video.VideoManager;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolDate;
import com.lanravo.utils.ToolOthers;
import com.lanravo.utils.ToolSource;
import com.lanravo.utils.ToolString;

public class DynamicVideoView extends RelativeLayout implements ListVideoScrollMonitor.VideoScrollItem, VideoManager.IParamCallback {

    private LinearLayout rlContentParent;
    private RelativeLayout rlUserContent;
    private ImageView ivTopicUserIcon;

    private TextView txtUserNames;

    private TextView title_layout;
    private RelativeLayout rlVideo;
    private PLVideoTextureView videoTextureView;
    private ImageView ivCover;
    private TextView tvDuration;
    private RelativeLayout rlTool;
    private TextView tvAction;
    private TextView tvDesc;
    private TextView tvTitle;
    private CardView cv;
    /**
     * Reused on every onScrollAndPlay call to receive the card's locally visible area, so
     * scrolling allocates no new Rect.
     */
    private Rect rect = new Rect();
    private DynamicBean dynamicBean;
    private VideoManager videoManager;
    /**
     * One instance, created once with a 15dp bottom margin, whose width and height setData
     * overwrites and reapplies to the card on every bind.
     */
    private LinearLayout.LayoutParams layoutParams;

    public DynamicVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.dynamicitem_new_video, this);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = LocalDisplay.dp2px(15);

        rlContentParent = findViewById(R.id.rl_content_parent);

        rlUserContent = findViewById(R.id.rl_user_content);
        ivTopicUserIcon = findViewById(R.id.iv_topic_user_icon);
        txtUserNames = findViewById(R.id.txt_user_names);
        title_layout = findViewById(R.id.title_layout);

        rlVideo = findViewById(R.id.rl_video);
        videoTextureView = findViewById(R.id.videoView);

        ivCover = findViewById(R.id.iv_cover);
        tvAction = findViewById(R.id.tv_action);
        tvDesc = findViewById(R.id.tv_desc);
        tvTitle = findViewById(R.id.tv_title);
        rlTool = findViewById(R.id.rl_tool);
        cv = findViewById(R.id.cv);
        tvDuration = findViewById(R.id.tv_duration);

        videoTextureView.setDisplayAspectRatio(2);
    }

    /**
     * Needed before onScrollAndPlay, which calls this manager in both its play and stop branches.
     */
    public void setVideoManager(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    public DynamicVideoView(Context context) {
        this(context, null);
    }

    public DynamicVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The click listeners below capture the final parameter, so they keep acting on the bean from
     * the bind that created them.
     */
    public void setData(final DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
        // With no author the user row is hidden, and any listener set on it by an earlier bind
        // stays attached but cannot be reached.
        if (dynamicBean.author == null) {
            rlUserContent.setVisibility(GONE);
        } else {
            rlUserContent.setVisibility(VISIBLE);

            ImageLoaderNew.loadStringRes(ivTopicUserIcon, dynamicBean.author.face, DefaultImageLoadConfig.optionsPicSmallCircle());
            txtUserNames.setText(dynamicBean.author.nick_name);

            OnClickListener userClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolCollecteData.collectStringData(getContext(), "21988", dynamicBean.videoId + "|" + 1 + "|" + dynamicBean.recom_res + "| | ");
                    AppManagerWrapper.getInstance().getAppManger().startUserActivity(v.getContext(), null, dynamicBean.author.uid, -1);

                }
            };

            rlUserContent.setOnClickListener(userClickListener);
        }

        // Restores the cover on each bind because onParam hides it once playback passes 500, so a
        // reused card could otherwise show a blank video area.
        ivCover.setVisibility(VISIBLE);

        if (StringUtils.isEmpty(dynamicBean.title)) {
            title_layout.setVisibility(GONE);
        } else {
            title_layout.setVisibility(VISIBLE);
            // Only isAd equal to 1 adds the ad icon drawable after the title text; every other
            // value shows plain text.
            if (dynamicBean.isAd == 1) {
                title_layout.setText(dynamicBean.title);
                ToolString.addEndIconToTextView(getContext(), title_layout, dynamicBean.title, R.drawable.pp_5850_sp_gg_icon);
            } else {
                title_layout.setText(dynamicBean.title);
            }
        }

        tvDuration.setText(dynamicBean.duration);
        // Display mode "1" gives a full-width card 194dp tall, while any other value, including
        // null, gives a fixed 212 by 282dp card.
        if ("1".equals(dynamicBean.display_mode)) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = LocalDisplay.dp2px(194);
            cv.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = LocalDisplay.dp2px(212);
            layoutParams.height = LocalDisplay.dp2px(282);
            cv.setLayoutParams(layoutParams);
        }

        // The banner appears only when business_config exists and has non-empty content, and event
        // 21992 is logged each time such a bean is bound.
        if (dynamicBean.business_config != null && !StringUtils.isEmpty(dynamicBean.business_config.content)) {
            rlTool.setVisibility(VISIBLE);
            ToolCollecteData.collectStringData(getContext(), "21992", dynamicBean.videoId + "|" + dynamicBean.business_config.id + "|" + 2 + "| | ");

            tvAction.setText(dynamicBean.business_config.button_title);
            tvDesc.setText(dynamicBean.business_config.content);
            tvTitle.setText(dynamicBean.business_config.title);

            if (StringUtils.isEmpty(dynamicBean.business_config.button_title)) {
                tvAction.setVisibility(GONE);
            } else {
                tvAction.setVisibility(VISIBLE);
            }

            rlTool.setOnClickListener(new OnClickListener() {

                @Override public void onClick(View v) {
                    String jump_type = dynamicBean.business_config.jump_type;
                    String jump_value = dynamicBean.business_config.jump_value;

                    ToolCollecteData.collectStringData(getContext(), "21993", dynamicBean.videoId + "|" + dynamicBean.business_config.id + "|" + 2 + "| | ");

                    // Jump types "1" to "7" each open a different destination; any other value
                    // only logs the click. Type "3" uses miniappid and url instead of jump_value,
                    // and type "6" does nothing when tool is null.
                    if ("1".equals(jump_type)) {
                        AppManagerWrapper.getInstance().getAppManger().startBaseWebView(getContext(), jump_value);
                    } else if ("2".equals(jump_type)) {
                        AppManagerWrapper.getInstance().getAppManger().startTopicDetail(getContext(), jump_value, -1);
                    } else if ("3".equals(jump_type)) {
                        ShareFunctionUtil.startMiniProgram(getContext(), dynamicBean.business_config.miniappid, dynamicBean.business_config.url);
                    } else if ("4".equals(jump_type)) {
                        AppManagerWrapper.getInstance().getAppManger().startMangoActivity(getContext(), jump_value);
                    } else if ("5".equals(jump_type)) {
                        AppManagerWrapper.getInstance().getAppManger()
                                .startExpertIndexActivity(getContext(), jump_value);
                    } else if ("6".equals(jump_type)) {
                        if (dynamicBean.business_config.tool != null) {
                            AppManagerWrapper.getInstance().getAppManger()
                                    .startJumpTools(v.getContext(),
                                            ToolOthers.inParseInt(dynamicBean.business_config.tool.typeid),
                                            dynamicBean.business_config.tool.url, "",
                                            dynamicBean.business_config.tool.miniappid, "",
                                            dynamicBean.business_config.tool.name, 1,
                                            dynamicBean.business_config.tool.babyInfo == null ? null
                                                    : dynamicBean.business_config.tool.babyInfo.toString());
                        }
                    } else if ("7".equals(jump_type)) {
                        AppManagerWrapper.getInstance().getAppManger().startCourseDetailsActivity(getContext(), jump_value, -1);
                    }

                }
            });
        } else {
            rlTool.setVisibility(GONE);
        }



        // The cover load is posted to the card's queue, so it runs after setData returns and after
        // the size change above has been requested.
        cv.post(new Runnable() {

            @Override
            public void run() {
                ImageLoaderNew.loadStringRes(ivCover, dynamicBean.video_picture);
            }
        });

        // A tap anywhere else on the card logs event 21987 and opens the video list, passing isAd
        // as a string.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolCollecteData.collectStringData(getContext(), "21987", dynamicBean.videoId+"|"+1+"|"+dynamicBean.recom_res+"| | ");
                AppManagerWrapper.getInstance().getAppManger().startNewVideoListActivity(getContext(), dynamicBean.videoId,dynamicBean.isAd+"");
            }
        });
    }


    /**
     * Plays only when the visible height is strictly greater than half the view's height: at a
     * height of 400, 250 visible pixels play but 200 stop. It returns true past that threshold
     * even when music is playing and no video starts, and returns false when the URL is empty.
     */
    @Override
    public boolean onScrollAndPlay() {
        getLocalVisibleRect(rect);
        if (rect.height() > getHeight() / 2) {
            if (AppManagerWrapper.getInstance().getAppManger().musicIsPlaying(AppManagerWrapper.getInstance().getmApplication().getApplicationContext()) == false) {
                if (StringUtils.isEmpty(dynamicBean.original_url)) {
                    return false;
                }
                videoTextureView.setVisibility(View.VISIBLE);
                // The error and info callbacks are installed again on each play request; an error
                // brings the cover back over the video.
                videoManager.setiEventCallBack(new VideoManager.IEventCallBackAdapter() {
                    @Override public boolean onError(int i) {
                        ivCover.setVisibility(VISIBLE);
                        return super.onError(i);
                    }

                    @Override public void onInfo(int i, int i1) {
                        super.onInfo(i, i1);
                        // Info code 3 is only logged, as the first rendered frame.
                        if (i == 3) {
                            Log.d("DynamicVideoView", "第一帧渲染成功");
                        }
                    }
                });
                videoManager.playVideo(videoTextureView, dynamicBean.original_url, dynamicBean.title_length, dynamicBean.tail_length,dynamicBean.videoId);
                // Registered after playVideo, so onParam reports for this path reach the card from
                // then on.
                videoManager.setiParamCallback(this);
            }

            return true;
        } else {
            // Below the threshold, playback for this URL and id is stopped and the card returns to
            // its idle look: cover shown and the play icon on the duration label.
            if (dynamicBean != null) {
                videoManager.stopVideoByPath(dynamicBean.original_url,dynamicBean.videoId);
            }
            ivCover.setVisibility(VISIBLE);
            ToolSource.setDrawable2ltrb(getContext(), tvDuration, R.drawable.pp_home_tz_sp_icon, 0, 0, 0);
            return false;
        }
    }

    /**
     * Reports are matched on both the texture view instance and the URL, since a reused view may
     * still receive reports for a previously bound video.
     */
    @Override public void onParam(PLVideoTextureView plVideoTextureView, String path, VideoManager.VideoParam videoParam) {
        if(dynamicBean == null){
            return;
        }
        if (videoTextureView == plVideoTextureView && path.equals(dynamicBean.original_url)) {


            // Counts down the remaining time while playing with a known duration: a duration of
            // 60000 at position 15000 passes 45000 to the formatter. The cover stays until the
            // position exceeds 500, which avoids showing a black surface before the first frames.
            if (videoParam.playerState == PlayerState.PLAYING && videoParam.duration >0) {
                ToolSource.setDrawable2ltrb(getContext(), tvDuration, 0, 0, 0, 0);
                tvDuration.setText(ToolDate.stringForTime2((int) (videoParam.duration - videoParam.currentDuration)));
                if(videoParam.currentDuration > 500){
                    ivCover.setVisibility(GONE);
                }
            }else{
                // Any other state (paused, stopped or no duration yet) shows the idle look again.
                ToolSource.setDrawable2ltrb(getContext(), tvDuration, R.drawable.pp_home_tz_sp_icon, 0, 0, 0);
                ivCover.setVisibility(VISIBLE);
            }
        } else {
            //非自己的回调
            ToolSource.setDrawable2ltrb(getContext(), tvDuration, R.drawable.pp_home_tz_sp_icon, 0, 0, 0);
            // A report for another view or URL means this card is not the one playing, so it
            // resets to the idle look.
            ivCover.setVisibility(VISIBLE);
        }
    }

}
