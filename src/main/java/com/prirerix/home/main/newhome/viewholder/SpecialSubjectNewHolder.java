/*
 * Binds one home-feed row for a subject: a title with a "more" link, up to two large knowledge
 * cards with rotating tag lines, a horizontal strip for further knowledge points, a vertical
 * article list and an optional vote block. The static handleView inflates the row once and keeps a
 * SpecialSubjectNewHolder in the view's tag. On each bind it fills the holder from a
 * SpecialSubjectNewBean through setKnowledgeItem, setArticleItem and setVoteItem, in that order.
 * The holder keeps the current subject id and the isRecord flag in fields, which the setters and
 * click listeners read later. Clicks open other screens through the app manager and log a code
 * with ToolCollecteData, and when isRecord is true the shown items are logged as well.
 */
package com.prirerix.home.main.newhome.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.SizeUtils;
import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.prirerix.home.R;
import com.prirerix.home.main.newhome.entitys.ColumnListBean;
import com.prirerix.home.main.newhome.entitys.ExtBean;
import com.prirerix.home.main.newhome.entitys.SpecialSubjectNewBean;
import com.prirerix.home.main.newhome.views.ConfinementTypeViewNew;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.IAppManager;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.view.RoundAngleImageView;
import com.lanravo.lib_live.LiveMainActivity;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolSource;

import java.util.List;

/**
 * One instance lives in the tag of each inflated row and is reused whenever the row view is
 * recycled, so the setters set visibility in each of their branches instead of relying on the
 * layout's defaults.
 */
public class SpecialSubjectNewHolder extends BaseHolder implements View.OnClickListener {
    private TextView mTxt_module_title;
    private TextView mTxt_module_more;
    private View mView_item1;
    private TextView mTxt_title_item1;
    private View mView_item2;
    private TextView mTxt_title_item2;
    private ImageView mIv_img1;
    private ImageView mIv_img2;
    private HorizontalScrollView mHs_scroll;
    /**
     * Besides holding the extra knowledge items, this layout's tag carries the subject id that
     * onClick reads for the "more" link.
     */
    private LinearLayout mLl_item_layout;
    private LinearLayout mList_layout;
    private ViewFlipper mVfLeft;
    private ViewFlipper mVfRight;
    private Context context;
    /**
     * Set by handleView before the setters run; used in the log strings of the vote block and of
     * article clicks.
     */
    private String subjectId;
    private ConfinementTypeViewNew voteLayout;
    /**
     * When true, items are logged as they are bound; click logging does not depend on this flag.
     */
    private boolean isRecord;
    /**
     * Built lazily by getTagBackground and then shared by every icon tag this holder shows.
     */
    private GradientDrawable mTagGradientDrawable;

    public SpecialSubjectNewHolder(View itemView) {
        super(itemView);
        // Kept for inflating child rows, building TextViews and starting screens from listeners.
        context = itemView.getContext();
        mTxt_module_title = (TextView) itemView.findViewById(R.id.txt_module_title);
        mTxt_module_more = (TextView) itemView.findViewById(R.id.txt_module_more);
        mView_item1 = itemView.findViewById(R.id.view_item1);
        mTxt_title_item1 = (TextView) itemView.findViewById(R.id.txt_title_item1);
        mView_item2 = itemView.findViewById(R.id.view_item2);
        mTxt_title_item2 = (TextView) itemView.findViewById(R.id.txt_title_item2);
        mIv_img1 = (ImageView) itemView.findViewById(R.id.iv_img1);
        mIv_img2 = (ImageView) itemView.findViewById(R.id.iv_img2);
        mHs_scroll = (HorizontalScrollView) itemView.findViewById(R.id.hs_scroll);
        mLl_item_layout = (LinearLayout) itemView.findViewById(R.id.ll_item_layout);
        mList_layout = (LinearLayout) itemView.findViewById(R.id.list_layout);
        mVfLeft = itemView.findViewById(R.id.vfLeft);
        mVfRight = itemView.findViewById(R.id.vfRight);
        voteLayout = itemView.findViewById(R.id.vote_layout);
        // Only the "more" link is wired here; the card, article and strip listeners depend on the
        // data, so they are attached during each bind.
        mTxt_module_more.setOnClickListener(this);
    }

    /**
     * Adapter-style view provider: a null convertView is inflated without attaching to the parent
     * and gets a new holder as its tag. A view whose tag is not this holder type, a bean of
     * another type, or a bean with null info is returned without being rebound.
     */
    public static View handleView(LayoutInflater inflater, List<ColumnListBean> list, int position, View convertView, ViewGroup parent, boolean isRecord) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.preg_home_childbirth_special_subject_new_layout, parent, false);
            convertView.setTag(new SpecialSubjectNewHolder(convertView));
        }
        if (convertView.getTag() instanceof SpecialSubjectNewHolder) {
            SpecialSubjectNewHolder holder = (SpecialSubjectNewHolder) convertView.getTag();
            ColumnListBean columnListBean = list.get(position);
            if (columnListBean instanceof SpecialSubjectNewBean) {
                SpecialSubjectNewBean subjectBean = (SpecialSubjectNewBean) columnListBean;
                SpecialSubjectNewBean.InfoBean info = subjectBean.info;
                if (info != null) {
                    holder.mTxt_module_title.setText(Html.fromHtml(info.subject_name));
                    holder.mTxt_module_more.setText(subjectBean.more.name);
                    // The subject id goes to two places: the layout tag, read by the "more" click,
                    // and subjectId, read by the setters and their listeners.
                    holder.mLl_item_layout.setTag(info.id);
                    holder.subjectId = info.id;
                    // Assigned before the three setters below because they read isRecord when
                    // deciding whether to log shown items.
                    holder.isRecord = isRecord;
                    holder.setKnowledgeItem(info.knowledge);
                    holder.setArticleItem(info.article);
                    holder.setVoteItem(info.ext);
                    if (isRecord) {
                        // Logs code 21817 with the subject id followed by four blank
                        // pipe-separated fields; id "12" gives "12| | | | ". The other log strings
                        // in this class use the same five-field shape.
                        ToolCollecteData.collectStringData(holder.context, "21817", info.id + "| | | | ");
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * A null ext hides the vote block; otherwise the block gets the record flag and the subject
     * id, and code 21821 is logged with the subject id when recording.
     */
    private void setVoteItem(ExtBean ext) {
        if (ext == null) {
            voteLayout.setVisibility(View.GONE);
        } else {
            voteLayout.setVisibility(View.VISIBLE);
            voteLayout.setRecord(isRecord);
            voteLayout.setData(ext, subjectId);
            if(isRecord){
                ToolCollecteData.collectStringData(context, "21821", subjectId + "| | | | ");

            }
        }
    }

    /**
     * 知识文章
     *
     * @param list
     */
    private void setArticleItem(List<SpecialSubjectNewBean.ArticleBean> list) {
        // Cleared first, so binding a recycled row replaces the previous article rows instead of
        // appending to them.
        mList_layout.removeAllViews();
        if (list != null && list.size() > 0) {
            mList_layout.setVisibility(View.VISIBLE);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                SpecialSubjectNewBean.ArticleBean articleBean = list.get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.preg_home_general_child_item, null);
                View vLine = itemView.findViewById(R.id.v_line);
                TextView tvIconTag = (TextView) itemView.findViewById(R.id.tv_icon_tag);
                RelativeLayout bgItem = (RelativeLayout) itemView.findViewById(R.id.bg_item);
                TextView txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
                RoundAngleImageView imgIcon = (RoundAngleImageView) itemView.findViewById(R.id.img_icon);
                TextView txtTitleLabel = (TextView) itemView.findViewById(R.id.txt_title_label);
                ImageView ivVideoLabel = (ImageView) itemView.findViewById(R.id.iv_video_label);
                // The divider is hidden under the last row only: with 3 articles, rows 0 and 1
                // show it and row 2 does not.
                if (i == size - 1) {
                    vLine.setVisibility(View.GONE);
                } else {
                    vLine.setVisibility(View.VISIBLE);
                }
                // The play badge appears only for type 2 with a picture; a video without a picture
                // has no image, so it gets no badge either.
                if (articleBean.type == 2) {
                    if (!TextUtils.isEmpty(articleBean.picture)) {
                        ivVideoLabel.setVisibility(View.VISIBLE);
                    } else {
                        ivVideoLabel.setVisibility(View.GONE);
                    }
                } else {
                    ivVideoLabel.setVisibility(View.GONE);
                }
                // 第一步，设置icon标签 1=>图文(直接展示文章标题) 2=>视频(显示播放按钮) 3=专家在线 4=>专家课程 5=>付费专区
                if (!TextUtils.isEmpty(articleBean.picture)) {
                    imgIcon.setVisibility(View.VISIBLE);
                    ImageLoaderNew.loadStringRes(imgIcon, articleBean.picture, DefaultImageLoadConfig.defConfigMidle());
                    // The icon tag sits on the image, so it is only considered when a picture
                    // exists; without a picture both are hidden.
                    setIconTag(tvIconTag, articleBean.type, articleBean.res_type);
                } else {
                    imgIcon.setVisibility(View.GONE);
                    tvIconTag.setVisibility(View.GONE);
                }
                // 第二步，加载item的title
                txtTitle.setText(articleBean.title);
                // 第三步，加载知识点
                if (!TextUtils.isEmpty(articleBean.knowledge_name)) {
                    // The knowledge label is shown only when a name exists, and it has its own
                    // click listener below.
                    bgItem.setVisibility(View.VISIBLE);
                    txtTitleLabel.setText(articleBean.knowledge_name);
                } else {
                    bgItem.setVisibility(View.GONE);
                }
                // The listener captures this iteration's articleBean, so each row routes by its
                // own type. Type 1 opens the expert introduction and logs 21819 with "|2|"; type 2
                // opens video detail and logs with "|1|". Types 3 to 5 open their screens without
                // logging, and any other type does nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {// 1=>图文(直接展示文章标题) 2=>视频(显示播放按钮) 3=专家在线 4=>专家课程 5=>付费专区
                        if (articleBean.type == 1) {
                            AppManagerWrapper.getInstance().getAppManger().startExpertIntroductionAct(context, articleBean.id);
                            ToolCollecteData.collectStringData(context, "21819", subjectId + "|2|" + articleBean.id + "| | ");
                        } else if (articleBean.type == 2) {
                            AppManagerWrapper.getInstance().getAppManger().startVideoDetailAct(context, articleBean.id, "");
                            ToolCollecteData.collectStringData(context, "21819", subjectId + "|1|" + articleBean.id + "| | ");
                        } else if (articleBean.type == 3) {
                            clickExpertOnlineAction(articleBean, v.getContext());
                        } else if (articleBean.type == 4) {// 专家课程
                            AppManagerWrapper.getInstance().getAppManger().startCourseDetailsActivity(v.getContext(), articleBean.id, -1);
                        } else if (articleBean.type == 5) {// 付费专区
                            IAppManager mgr = AppManagerWrapper.getInstance().getAppManger();
                            // Only res_type 1 and 2 are handled; any other value makes the click
                            // do nothing.
                            if (articleBean.res_type == 1) {// 视频
                                mgr.startCourseVideoPlayMemberActivity(v.getContext(), articleBean.course_id, articleBean.id, false, 0, -1);
                            } else if (articleBean.res_type == 2) {// 音频
                                mgr.startCourseMusicMemberActivity(v.getContext(), articleBean.course_id, articleBean.id, false, 0, -1);
                            }
                        }
                    }
                });
                // A label click logs 21820 with knowledge_id and opens the pain-spot screen with
                // "-1"; it is handled separately from the row's own click.
                bgItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolCollecteData.collectStringData(context, "21820", articleBean.knowledge_id + "| | | | ");
                        AppManagerWrapper.getInstance().getAppManger().startPainSpotActivity(context, articleBean.knowledge_id, "-1");
                    }
                });
                mList_layout.addView(itemView);
            }
        } else {
            // A null or empty list leaves the container empty and hidden.
            mList_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 专家在线点击跳转
     *
     * @param articleBean
     * @param context
     */
    private void clickExpertOnlineAction(SpecialSubjectNewBean.ArticleBean articleBean, Context context) {
        // live_type is compared as a string with the constant first, so a null value matches
        // neither branch and the click does nothing.
        if ("1".equals(articleBean.live_type)) {
            // 图文直播
            AppManagerWrapper.getInstance().getAppManger().startTopicDetail(context, articleBean.tid, 0);
        } else if ("2".equals(articleBean.live_type)) {
            // live_status 2 opens the live player, 0 the playback, and 1 the topic detail with -1;
            // other status values do nothing. Text live (type "1") opens the topic detail with 0
            // instead.
            if (2 == articleBean.live_status) {
                // 播放
                LiveMainActivity.startActivityPlayer(context, articleBean.live_id, "");
            } else if (articleBean.live_status == 0) {
                // 回放
                LiveMainActivity.startActivityPlayback(context, articleBean.live_id, "");
            } else if (1 == articleBean.live_status) {
                // 帖子
                AppManagerWrapper.getInstance().getAppManger().startTopicDetail(context, articleBean.tid, -1);
            }
        }
    }

    /**
     * 设置icon标签
     *
     * @param type     1=>图文(直接展示文章标题) 2=>视频(显示播放按钮) 3=专家在线 4=>专家课程 5=>付费专区
     * @param res_type 付费专区分类 1为视频专区，2为音频专区，
     */
    private void setIconTag(TextView iconTag, int type, int res_type) {
        // Only type 3, type 4 and type 5 with res_type 1 or 2 show a tag; for example type 5 with
        // res_type 3, or type 1, hides it.
        if (type == 3) {//专家在线
            iconTag.setText("专家在线");
            iconTag.setBackgroundDrawable(getTagBackground());
            iconTag.setVisibility(View.VISIBLE);
        } else if (type == 4) {//专家课程
            iconTag.setText("专家课程");
            iconTag.setBackgroundDrawable(getTagBackground());
            iconTag.setVisibility(View.VISIBLE);
        } else if (type == 5) {// 付费专区
            if (res_type == 1) { // 1为视频专区
                iconTag.setText("视频");
                iconTag.setBackgroundDrawable(getTagBackground());
                iconTag.setVisibility(View.VISIBLE);
            } else if (res_type == 2) { // 2为音频专区
                iconTag.setText("音频");
                iconTag.setBackgroundDrawable(getTagBackground());
                iconTag.setVisibility(View.VISIBLE);
            } else {
                iconTag.setVisibility(View.GONE);
            }
        } else {
            iconTag.setVisibility(View.GONE);
        }
    }

    //获取标签背景drawable
    private Drawable getTagBackground() {
        // Created once per holder on first use and then set as the background of every tag view,
        // so all tags share one drawable instance and a change to it shows on each of them.
        if (mTagGradientDrawable == null) {
            mTagGradientDrawable = new GradientDrawable();
            // Opaque black whose alpha is then set to 76 of 255, about 30 percent opacity, with
            // 3dp rounded corners.
            mTagGradientDrawable.setColor(0xff000000);
            mTagGradientDrawable.setCornerRadius(SizeUtils.dp2px(3));
            mTagGradientDrawable.setAlpha(76);
        }
        return mTagGradientDrawable;
    }

    /**
     * 知识点
     *
     * @param knowledgeBeans
     */
    private void setKnowledgeItem(List<SpecialSubjectNewBean.KnowledgeBean> knowledgeBeans) {
        // Splits the list by position: beans 0 and 1 fill the two large cards with their flippers,
        // and beans from index 2 onward go to the horizontal strip. With one bean only the first
        // card shows, and with none every card view is hidden.
        if (knowledgeBeans != null && knowledgeBeans.size() > 0) {
            //设置自动滚屏
            setAutoFlipper(knowledgeBeans);
            if (knowledgeBeans.size() >= 2) {
                mView_item1.setVisibility(View.VISIBLE);
                mView_item2.setVisibility(View.VISIBLE);
                mTxt_title_item1.setVisibility(View.VISIBLE);
                mTxt_title_item2.setVisibility(View.VISIBLE);
                mIv_img1.setVisibility(View.VISIBLE);
                mIv_img2.setVisibility(View.VISIBLE);
                mVfLeft.setVisibility(View.VISIBLE);
                mVfRight.setVisibility(View.VISIBLE);
                // The ids are stored as tags so the card listeners attached below read them at
                // click time.
                mView_item1.setTag(knowledgeBeans.get(0).id);
                mView_item2.setTag(knowledgeBeans.get(1).id);
                // When recording, each shown card logs code 21828 with its id.
                if(isRecord){
                    ToolCollecteData.collectStringData(context, "21828", knowledgeBeans.get(0).id + "| | | | ");
                    ToolCollecteData.collectStringData(context, "21828", knowledgeBeans.get(1).id + "| | | | ");
                }
                // Both parses share one try block, so a null or unparseable tone in bean 0 also
                // skips bean 1's background; the error is only printed.
                try {
                    Drawable d = ToolSource.getBorder(Color.TRANSPARENT, LocalDisplay.dp2px(8), Color.TRANSPARENT, Color.parseColor(knowledgeBeans.get(0).tone), 0, 0);
                    ToolSource.setBackground(mView_item1, d);

                    Drawable d1 = ToolSource.getBorder(Color.TRANSPARENT, LocalDisplay.dp2px(8), Color.TRANSPARENT, Color.parseColor(knowledgeBeans.get(1).tone), 0, 0);
                    ToolSource.setBackground(mView_item2, d1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mTxt_title_item1.setText(knowledgeBeans.get(0).knowledge_name);
                mTxt_title_item2.setText(knowledgeBeans.get(1).knowledge_name);
                ImageLoaderNew.loadStringRes(mIv_img1, knowledgeBeans.get(0).icon_url);
                ImageLoaderNew.loadStringRes(mIv_img2, knowledgeBeans.get(1).icon_url);
                // 加载知识点
                mLl_item_layout.removeAllViews();
                // subList is a view of the list from index 2; with 5 beans, the strip gets 3
                // items.
                if (knowledgeBeans.size() > 2) {
                    List<SpecialSubjectNewBean.KnowledgeBean> subList = knowledgeBeans.subList(2, knowledgeBeans.size());
                    mHs_scroll.setVisibility(View.VISIBLE);
                    int size = subList.size();
                    for (int i = 0; i < size; i++) {
                        SpecialSubjectNewBean.KnowledgeBean knowledgeBean = subList.get(i);
                        View itemView = LayoutInflater.from(context).inflate(R.layout.preg_home_general_scroll_child_item, null);
                        View vBgItem = itemView.findViewById(R.id.v_bg_item);
                        TextView txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
                        TextView txtTitleDesc = (TextView) itemView.findViewById(R.id.txt_title_desc);
                        txtTitle.setText(knowledgeBean.knowledge_name);
                        // The subtitle shows only the first tag; a null or empty tag list hides
                        // it.
                        if (knowledgeBean.tag != null && knowledgeBean.tag.size() > 0) {
                            txtTitleDesc.setVisibility(View.VISIBLE);
                            txtTitleDesc.setText(knowledgeBean.tag.get(0));
                        } else {
                            txtTitleDesc.setVisibility(View.GONE);
                        }
                        try {
                            Drawable d = ToolSource.getBorder(Color.TRANSPARENT, LocalDisplay.dp2px(5), Color.TRANSPARENT, Color.parseColor(knowledgeBean.tone), 0, 0);
                            ToolSource.setBackground(vBgItem, d);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // A 9dp right margin separates the strip items.
                        layoutParams.setMargins(0, 0, LocalDisplay.dp2px(9), 0);
                        if(isRecord){
                            ToolCollecteData.collectStringData(context, "21828", knowledgeBean.id + "| | | | ");
                        }
                        // A strip item click logs 21829 with that bean's id and opens the
                        // pain-spot screen with "-1".
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToolCollecteData.collectStringData(context, "21829", knowledgeBean.id + "| | | | ");
                                AppManagerWrapper.getInstance().getAppManger().startPainSpotActivity(context, knowledgeBean.id, "-1");
                            }
                        });
                        itemView.setLayoutParams(layoutParams);
                        mLl_item_layout.addView(itemView);
                    }
                } else {
                    mHs_scroll.setVisibility(View.GONE);
                }
            } else {//只有item1
                // With a single bean the second card is INVISIBLE rather than GONE, so it keeps
                // its space in the layout, while its title, image and flipper are removed.
                mView_item1.setVisibility(View.VISIBLE);
                mView_item2.setVisibility(View.INVISIBLE);
                mTxt_title_item1.setVisibility(View.VISIBLE);
                mTxt_title_item2.setVisibility(View.GONE);
                mHs_scroll.setVisibility(View.GONE);
                mIv_img1.setVisibility(View.VISIBLE);
                mIv_img2.setVisibility(View.GONE);
                mVfLeft.setVisibility(View.VISIBLE);
                mVfRight.setVisibility(View.GONE);
                mView_item1.setTag(knowledgeBeans.get(0).id);

                try {
                    Drawable d = ToolSource.getBorder(Color.TRANSPARENT, LocalDisplay.dp2px(8), Color.TRANSPARENT, Color.parseColor(knowledgeBeans.get(0).tone), 0, 0);
                    ToolSource.setBackground(mView_item1, d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTxt_title_item1.setText(knowledgeBeans.get(0).knowledge_name);
                ImageLoaderNew.loadStringRes(mIv_img1, knowledgeBeans.get(0).icon_url);
            }
            // Listeners are attached again on every bind and read the card's tag at click time,
            // casting it to String, so they act on whatever id was stored last.
            mView_item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mView_item1.getTag() != null) {
                        ToolCollecteData.collectStringData(context, "21829", mView_item1.getTag() + "| | | | ");
                        AppManagerWrapper.getInstance().getAppManger().startPainSpotActivity(context, (String) mView_item1.getTag(), "-1");
                    }
                }
            });
            mView_item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mView_item2.getTag() != null) {
                        ToolCollecteData.collectStringData(context, "21829", mView_item2.getTag() + "| | | | ");
                        AppManagerWrapper.getInstance().getAppManger().startPainSpotActivity(context, (String) mView_item2.getTag(), "-1");
                    }
                }
            });
        } else {
            // Reached with a null or empty list; every view of both cards is hidden.
            mView_item1.setVisibility(View.GONE);
            mView_item2.setVisibility(View.GONE);
            mTxt_title_item1.setVisibility(View.GONE);
            mTxt_title_item2.setVisibility(View.GONE);
            mIv_img1.setVisibility(View.GONE);
            mIv_img2.setVisibility(View.GONE);
            mVfLeft.setVisibility(View.GONE);
            mVfRight.setVisibility(View.GONE);
        }
    }

    /**
     * 设置左右翻转的ViewFlipper
     *
     * @param knowledgeBeans
     */
    private void setAutoFlipper(List<SpecialSubjectNewBean.KnowledgeBean> knowledgeBeans) {
        // Called only with a non-empty list, so get(0) is in range. Each card's flipper cycles
        // through that bean's tag strings.
        if (knowledgeBeans.size() >= 2) {
            mVfLeft.setVisibility(View.VISIBLE);
            mVfRight.setVisibility(View.VISIBLE);
            List<String> leftList = knowledgeBeans.get(0).tag;
            List<String> rightList = knowledgeBeans.get(1).tag;
            // Each flipper is refilled on every bind; a bean with no tags leaves it empty.
            setFlipperViewItem(mVfLeft, leftList);
            setFlipperViewItem(mVfRight, rightList);
        } else {
            mVfLeft.setVisibility(View.VISIBLE);
            mVfRight.setVisibility(View.GONE);
            List<String> leftList = knowledgeBeans.get(0).tag;
            setFlipperViewItem(mVfLeft, leftList);
        }
    }

    /**
     * 设置滚屏view
     *
     * @param viewFlipper
     * @param list
     */
    private void setFlipperViewItem(ViewFlipper viewFlipper, List<String> list) {
        // Cleared first so that rebinding replaces the flipping lines rather than appending to
        // them. A null list leaves the flipper empty.
        viewFlipper.removeAllViews();
        // The null check runs in the loop condition, so a null list adds no lines.
        for (int i = 0; list != null && i < list.size(); i++) {
            TextView itemTxt = new TextView(context);
            itemTxt.setText(list.get(i));
            // Opaque gray text at size 11, which setTextSize treats as sp.
            itemTxt.setTextColor(0xff555555);
            itemTxt.setTextSize(11);
            viewFlipper.addView(itemTxt);
        }
        // Zero or one line has nothing to rotate, so flipping is stopped; with tags ["a", "b"]
        // there are 2 children and the flipper starts cycling.
        if (viewFlipper.getChildCount() <= 1) {
            viewFlipper.setAutoStart(false);
            viewFlipper.stopFlipping();
        } else {
            viewFlipper.setAutoStart(true);
            viewFlipper.startFlipping();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the "more" link registers this listener, and the identity check guards against
        // other views.
        if (v == mTxt_module_more) {
            // The tag is null until a bind with non-null info has stored the subject id, so an
            // unbound row ignores the click.
            if (mLl_item_layout.getTag() != null) {
                ToolCollecteData.collectStringData(v.getContext(), "21818", mLl_item_layout.getTag() + "| | | | ");
                AppManagerWrapper.getInstance().getAppManger().startSubjectActivity(context, (String) mLl_item_layout.getTag(), "-1");
            }
        }
    }

}
