/*
 * Shows one video entry of the home list and drives its inline playback through an injected
 * VideoManager. bindData stores the headline and fills the card, the optional author row, the
 * title and the optional business tool strip. onScrollAndPlay, the scroll-item callback, starts
 * playback when more than half the item is visible and stops it otherwise. While playing, the
 * manager reports progress to onParam, which turns the duration label into a countdown and hides
 * the cover. All three read the headLine field, so bindData has to run before the other two.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.prirerix.home.R;
import com.prirerix.home.main.bean.MainHotTopicBean;
import com.prirerix.home.music.MusicPlayerTotalControl;
import com.prirerix.home.utils.PregToolsJump;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LocalDisplay;
import com.lanravo.lib_share.utils.ShareFunctionUtil;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.new_video.ListVideoScrollMonitor;
import com.lanravo.new_video.VideoManager;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolDate;
import com.lanravo.utils.ToolOthers;
import com.lanravo.utils.ToolSource;
import com.lanravo.utils.ToolString;

/**
 * 首页列表中的视频条目
 */

public class PregMainTopicHolderVideoItem extends MainItemHolderView implements VideoManager.IParamCallback, ListVideoScrollMonitor.VideoScrollItem {


    /**
     * Every onScrollAndPlay call that starts a video registers this item as the manager's event
     * and param callback, so progress goes to the item that most recently started playing.
     */
    private VideoManager videoManager;
    private LinearLayout rlContentParent;
    private RelativeLayout rlUserContent;
    private ImageView ivTopicUserIcon;
    private TextView txtUserNames;
    private LinearLayout.LayoutParams layoutParams;
    private TextView title_layout;
    private RelativeLayout rlVideo;
    private ImageView ivCover;
    private CardView cv;
    private TextView tvDuration;
    private TextView tvAction;
    private TextView tvDesc;
    private TextView tvTitle;
    private RelativeLayout rlTool;
    private PLVideoTextureView videoTextureView;
    /**
     * Reused on every scroll check so that no Rect is allocated per call; it holds the visible
     * part of the item in local coordinates.
     */
    private Rect rect = new Rect();
    /**
     * Null until a DataListHeadLine is bound. The click listeners and the posted cover loader read
     * this field when they run, so they always see the most recently bound item.
     */
    private MainHotTopicBean.DataListHeadLine headLine = null;

    public PregMainTopicHolderVideoItem(Context context, VideoManager videoManager) {
        super(context);
        initUI(LayoutInflater.from(context).inflate(R.layout.preg_main_topic_holder_video_item, this));
        // This one params object is mutated and re-applied to the
        // card on every bind, and its 15dp bottom margin is kept for both display modes.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = LocalDisplay.dp2px(15);
        this.videoManager = videoManager;

    }

    /**
     * Only affects later play and stop calls; callbacks already registered on the old manager are
     * not moved.
     */
    public void setVideoManager(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    @Override
    void initUI(View view) {
        rlContentParent = (LinearLayout) view.findViewById(R.id.rl_content_parent);
        rlUserContent = (RelativeLayout) view.findViewById(R.id.rl_user_content);
        ivTopicUserIcon = (ImageView) view.findViewById(R.id.iv_topic_user_icon);
        txtUserNames = (TextView) view.findViewById(R.id.txt_user_names);
        title_layout = (TextView) findViewById(R.id.title_layout);
        rlVideo = (RelativeLayout) view.findViewById(R.id.rl_video);
        videoTextureView = (PLVideoTextureView) view.findViewById(R.id.videoView);
        ivCover = (ImageView) view.findViewById(R.id.iv_cover);
        cv = (CardView) view.findViewById(R.id.cv);
        tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        tvAction = (TextView) view.findViewById(R.id.tv_action);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        rlTool = (RelativeLayout) view.findViewById(R.id.rl_tool);
        videoTextureView.setDisplayAspectRatio(2);
    }


    @Override
    public void bindData(Object data) {
        // Other data types leave the item untouched. A headline whose data is null is still
        // stored, but no view is refreshed.
        if (data instanceof MainHotTopicBean.DataListHeadLine) {
            this.headLine = (MainHotTopicBean.DataListHeadLine) data;
            if (headLine.data != null) {
                if (headLine.data.author != null) {
                    // The listener is set again on every bind because the closure reads the field,
                    // so a recycled item opens the current author's page.
                    rlUserContent.setVisibility(View.VISIBLE);
                    ImageLoaderNew.loadStringRes(ivTopicUserIcon, headLine.data.author.face, DefaultImageLoadConfig.optionsPicSmallCircle());
                    txtUserNames.setText(headLine.data.author.nick_name);
                    OnClickListener userClickListener = new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The payload is pipe-separated: video id, a literal 2, recom_res,
                            // then blank slots. For example, id 42 with recom_res "a" gives
                            // "42|2|a| | ".
                            ToolCollecteData.collectStringData(getContext(), "21988", headLine.data.video_id + "|2|" + headLine.data.recom_res + "| | ");
                            AppManagerWrapper.getInstance().getAppManger().startUserActivity(view.getContext(), null, headLine.data.author.uid, -1);
                        }
                    };
                    rlUserContent.setOnClickListener(userClickListener);
                } else {
                    rlUserContent.setVisibility(View.GONE);
                }
                tvDuration.setText(headLine.data.duration);
                // onParam may have hidden the cover during earlier playback, so each bind makes it
                // visible again before any new video starts.
                ivCover.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(headLine.data.title)) {
                    title_layout.setVisibility(View.GONE);
                } else {
                    title_layout.setVisibility(View.VISIBLE);
                    // For ads (isAd == 1) the plain title is set first, and then ToolString adds
                    // an end icon to the same text.
                    if (headLine.data.isAd == 1) {
                        title_layout.setText(headLine.data.title);
                        ToolString.addEndIconToTextView(getContext(), this.title_layout, headLine.data.title, com.lanravo.lib_home.R.drawable.pp_5850_sp_gg_icon);
                    } else {
                        title_layout.setText(headLine.data.title);
                    }
                }
                // A display_mode of "1" gives a full-width card 194dp tall; any other value,
                // including null, gives a fixed 212x282dp card. Both branches set width and height
                // because the shared params object keeps whatever the previous bind left in it.
                if ("1".equals(headLine.data.display_mode)) {
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = LocalDisplay.dp2px(194);
                    cv.setLayoutParams(layoutParams);
                } else {
                    layoutParams.width = LocalDisplay.dp2px(212);
                    layoutParams.height = LocalDisplay.dp2px(282);
                    cv.setLayoutParams(layoutParams);
                }
                // The load is posted, so it runs after bindData returns and reads headLine at that
                // moment; a quick rebind therefore loads the newer picture.
                cv.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoaderNew.loadStringRes(ivCover, headLine.data.picture);
                    }
                });
                // The tool strip needs a config with non-empty content. Its exposure event is sent
                // on every bind that shows the strip, with the video id and config id joined by
                // pipes.
                if (headLine.data.business_config != null && !StringUtils.isEmpty(headLine.data.business_config.content)) {
                    rlTool.setVisibility(View.VISIBLE);
                    ToolCollecteData.collectStringData(getContext(), "21992", headLine.data.video_id + "|" + headLine.data.business_config.id + "|1| | ");
                    tvAction.setText(headLine.data.business_config.button_title);
                    tvDesc.setText(headLine.data.business_config.content);
                    tvTitle.setText(headLine.data.business_config.title);
                    // The button is hidden when its title is empty, while the description and
                    // title texts are still set.
                    if (StringUtils.isEmpty(headLine.data.business_config.button_title)) {
                        tvAction.setVisibility(View.GONE);
                    } else {
                        tvAction.setVisibility(View.VISIBLE);
                    }
                    rlTool.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolCollecteData.collectStringData(getContext(), "21993", headLine.data.video_id + "|" + headLine.data.business_config.id + "|1| | ");
                            String jump_type = headLine.data.business_config.jump_type;
                            String jump_value = headLine.data.business_config.jump_value;
                            // The jump_type string picks the destination. "1" opens a web view,
                            // "2" a topic detail, "4", "5" and "7" other screens, all given
                            // jump_value. "3" opens a mini program from miniappid and url, and "6"
                            // goes to PregToolsJump. Any other value, including null, does nothing
                            // beyond the click event already sent.
                            if ("1".equals(jump_type)) {
                                AppManagerWrapper.getInstance().getAppManger().startBaseWebView(getContext(), jump_value);
                            } else if ("2".equals(jump_type)) {
                                AppManagerWrapper.getInstance().getAppManger().startTopicDetail(getContext(), jump_value, -1);
                            } else if ("3".equals(jump_type)) {
                                ShareFunctionUtil.startMiniProgram(getContext(), headLine.data.business_config.miniappid, headLine.data.business_config.url);
                            } else if ("4".equals(jump_type)) {
                                AppManagerWrapper.getInstance().getAppManger().startMangoActivity(getContext(), jump_value);
                            } else if ("5".equals(jump_type)) {
                                AppManagerWrapper.getInstance().getAppManger().startExpertIndexActivity(getContext(), jump_value);
                            } else if ("6".equals(jump_type)) {
                                if (headLine.data.business_config.tool != null) {
                                    // typeid is parsed with ToolOthers.inParseInt, and babyInfo is
                                    // passed as its toString() or null. When tool is null, type
                                    // "6" does nothing.
                                    PregToolsJump.jump(v.getContext(), ToolOthers.inParseInt(headLine.data.business_config.tool.typeid),
                                            headLine.data.business_config.tool.url, "", headLine.data.business_config.tool.miniappid,
                                            "", headLine.data.business_config.tool.name, 1, headLine.data.business_config.tool.babyInfo == null ? null : headLine.data.business_config.tool.babyInfo.toString());
                                }
                            } else if ("7".equals(jump_type)) {
                                AppManagerWrapper.getInstance().getAppManger().startCourseDetailsActivity(getContext(), jump_value, -1);
                            }
                        }
                    });
                } else {
                    rlTool.setVisibility(View.GONE);
                }
                // A click on the whole item opens the video list at this video id, passing isAd as
                // a string; for example, 1 becomes "1".
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolCollecteData.collectStringData(getContext(), "21987", headLine.data.video_id + "|2|" + headLine.data.recom_res + "| | ");
                        AppManagerWrapper.getInstance().getAppManger().startNewVideoListActivity(getContext(), headLine.data.video_id, headLine.data.isAd + "");
                    }
                });
            }
        }
    }

    @Override
    public void onParam(PLVideoTextureView videoTextureView, String url, VideoManager.VideoParam param) {
        // Headlines with no data never show playback progress.
        if (headLine.data == null) {
            return;
        }
        // The manager is shared, so updates may belong to another item's playback. Progress is
        // shown only when both the texture view and the URL match this item; otherwise the label
        // goes back to the idle icon and the cover reappears.
        if (this.videoTextureView == videoTextureView && url.equals(headLine.data.original_url)) {
            if (param.playerState == PlayerState.PLAYING && param.duration > 0) {
                ToolSource.setDrawable2ltrb(getContext(), tvDuration, 0, 0, 0, 0);
                // The remaining time is the duration minus the current position. For example,
                // 60000 and 15000 give 45000, which ToolDate.stringForTime2 formats.
                tvDuration.setText(ToolDate.stringForTime2((int) (param.duration - param.currentDuration)));
                // The cover stays up until the position passes 500 and is then hidden, so the
                // video shows through.
                if (param.currentDuration > 500) {
                    ivCover.setVisibility(View.GONE);
                }
            } else {
                // This covers every non-playing state, and also a playing state whose duration is
                // not yet positive.
                ToolSource.setDrawable2ltrb(getContext(), tvDuration, com.lanravo.lib_home.R.drawable.pp_home_tz_sp_icon, 0, 0, 0);
                ivCover.setVisibility(View.VISIBLE);
            }
        } else {
            ToolSource.setDrawable2ltrb(getContext(), tvDuration, com.lanravo.lib_home.R.drawable.pp_home_tz_sp_icon, 0, 0, 0);
            ivCover.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onScrollAndPlay() {
        // Integer halving decides the branch. For a 600px-tall item, 301 visible pixels start
        // playback, while 300 go to the stop branch.
        getLocalVisibleRect(rect);
        if (rect.height() > getHeight() / 2) {
            // While music is playing no video starts, yet the method still returns true for a
            // visible item.
            if (!MusicPlayerTotalControl.getInstance(AppManagerWrapper.getInstance().getmApplication().getApplicationContext()).isPlaying()) {
                // A visible item with no data or no video URL reports false.
                if (headLine.data == null || StringUtils.isEmpty(headLine.data.original_url)) {
                    return false;
                }
                videoTextureView.setVisibility(View.VISIBLE);
                // A new adapter is installed on every start; when an error is reported, the cover
                // is brought back over the blank texture.
                videoManager.setiEventCallBack(new VideoManager.IEventCallBackAdapter() {

                    @Override
                    public boolean onError(int code) {

                        ivCover.setVisibility(View.VISIBLE);
                        return super.onError(code);
                    }

                    @Override
                    public void onInfo(int what, int code) {
                        super.onInfo(what, code);
                        if (what == 3) {
                            Log.d("DynamicVideoView", "第一帧渲染成功");
                        }
                    }
                });
                // The title_length and tail_length values from the headline are passed along with
                // the URL. This item is registered for progress right after the play request.
                videoManager.playVideo(videoTextureView, headLine.data.original_url, headLine.data.title_length,
                        headLine.data.tail_length, headLine.data.video_id);
                videoManager.setiParamCallback(this);
            }
            return true;
        } else {
            // When not enough of the item is visible, playback of this URL and id is stopped and
            // the idle look (play icon and cover) is restored.
            videoManager.stopVideoByPath(headLine.data.original_url, headLine.data.video_id);
            ToolSource.setDrawable2ltrb(getContext(), tvDuration, R.drawable.pp_home_tz_sp_icon, 0, 0, 0);
            ivCover.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
