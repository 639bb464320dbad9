/*
 * Builds one home-feed block for a topic: a title bar with a "more" link, a list of article rows,
 * and a lower area that holds either static knowledge cards plus a tool entry, or a
 * ConfinementTypeView. The constructor inflates the layout and looks up the child views once.
 * setData stores the bean, toggles the title bar and rebuilds both areas, and each area clears its
 * container first so repeated calls replace the old rows. Clicks log an event through
 * ToolCollecteData and then open a screen. Exposure events for knowledge cards and the tool entry
 * are logged only when isRecord was set to true before setData runs.
 */
package com.prirerix.home.main.newhome.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.imageload.ImageLoaderNew;
import com.prirerix.home.R;
import com.lanravo.pregnancypartner.ExpertIntroductionAct;
import com.prirerix.home.main.newhome.entitys.SpecialSubjectBean;
import com.prirerix.home.utils.PregToolsJump;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.view.RoundAngleImageView;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolOthers;
import com.lanravo.utils.ToolSource;

import java.util.List;

/**
 * 坐月子view
 */
public class ConfinementView extends LinearLayout{
    private TextView tvMore,tvSubjectName;
    private RelativeLayout rlTitleLayout;
    private LinearLayout llContentList;
    private LinearLayout rlDynamicView;
    private SpecialSubjectBean.ListBean listBean;
    private boolean isSingleItem;//是否为单独一项哟
    /**
     * When true, addDynamicView logs exposure events for each shown knowledge card and the tool
     * entry, and passes the flag on to ConfinementTypeView. It is read only while views are built,
     * so it must be set before setData.
     */
    private boolean isRecord;

    public void setRecord(boolean record) {
        isRecord = record;
    }

    /**
     * Must run after the inflate in the constructor, because findViewById searches this view's
     * children and finds nothing before the layout is attached.
     */
    private void assignViews() {
        llContentList = (LinearLayout) findViewById(R.id.ll_content_list);
        rlDynamicView = (LinearLayout) findViewById(R.id.rl_dynamic_view);

        rlTitleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        tvMore = (TextView) findViewById(R.id.tv_more);
        tvSubjectName = (TextView) findViewById(R.id.tv_subject_name);
    }
    /**
     * The shorter constructors delegate down, so every constructor path ends in the same inflate
     * and view lookup.
     */
    public ConfinementView(Context context) {
        this(context,null);
    }

    public ConfinementView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ConfinementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's views directly as children of this
        // vertical LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.preg_home_childbirth_layout,this);
        assignViews();
    }

    /**
     * 设置数据
     * @param listBean
     * @param isSingleItem 是否为单独的一项，是的话不用显示顶部标题
     */
    public void setData(final SpecialSubjectBean.ListBean listBean,boolean isSingleItem){
        this.isSingleItem=isSingleItem;
        this.listBean=listBean;

        // When the block stands alone, the title bar with its name and "more" link is hidden.
        // Otherwise it is made visible again, so a reused view resets correctly.
        if (isSingleItem){
            rlTitleLayout.setVisibility(GONE);
        }else{
            rlTitleLayout.setVisibility(VISIBLE);
        }

        // A null bean skips all rebuilding, so rows and title text from an earlier call stay on
        // screen.
        if (listBean!=null){
            tvSubjectName.setText(listBean.subject_name);
            addContentList(listBean);
            addDynamicView(listBean);

            // The listener captures the final parameter, so a click uses the bean passed in this
            // call, and each call replaces the previous listener.
            tvMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logged string is pipe-separated, with the topic id in the first field
                    // and the rest blank; id 12 gives "12| | | | ".
                    ToolCollecteData.collectStringData(v.getContext(),"21818",listBean.id+"| | | | ");
                    AppManagerWrapper.getInstance().getAppManger().startSubjectActivity(v.getContext(), listBean.id,"");
                }
            });
        }
    }

    /**
     * 填充主题内容
     * @param listBean
     */
    private void addContentList(SpecialSubjectBean.ListBean listBean) {
        // Clearing first keeps a second setData call from stacking new rows under old ones. A null
        // or empty article list leaves the container empty.
        llContentList.removeAllViews();
        if (listBean==null){
            return;
        }
        List<SpecialSubjectBean.ListBean.ArticleBean> article = listBean.article;
        if (article==null||article.isEmpty()){
            return;
        }

        RelativeLayout rlImg;
        ImageView ivPlayIcon;
        RoundAngleImageView rivPic;
        TextView tvTitle,tvTag;
        // Each article adds two children, a row and a 0.5dp divider, so three articles add six
        // views and the last row is also followed by a divider.
        int size = article.size();
        for (int i = 0; i <size; i++) {
            // Inflated with attachToRoot false, so the row gets layout params from llContentList
            // but is added only after it is filled in.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.preg_home_childbirth_article_list_item, llContentList, false);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTag=(TextView) view.findViewById(R.id.tv_tag);
            rivPic = (RoundAngleImageView) view.findViewById(R.id.riv_pic);
            ivPlayIcon = (ImageView) view.findViewById(R.id.iv_play_icon);
            rlImg = (RelativeLayout) view.findViewById(R.id.rl_img);
            final SpecialSubjectBean.ListBean.ArticleBean articleBean = article.get(i);

            // With no picture, the whole image area is hidden and the play icon with it. With a
            // picture, the icon appears only for type 2 articles.
            if (StringUtils.isEmpty(articleBean.picture)){
                rlImg.setVisibility(GONE);
            }else {
                rlImg.setVisibility(VISIBLE);
                if (articleBean.type==2){
                    ivPlayIcon.setVisibility(VISIBLE);
                }else{
                    ivPlayIcon.setVisibility(GONE);
                }
            }

            tvTitle.setText(articleBean.title);
            tvTag.setText(articleBean.knowledge_name);
            tvTag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //文章标签点击
                    ToolCollecteData.collectStringData(v.getContext(), "21820", articleBean.knowledge_id + "| | | | ");
                    AppManagerWrapper.getInstance().getAppManger().startPainSpotActivity(v.getContext(), articleBean.knowledge_id, "");
                }
            });

            ImageLoaderNew.loadStringRes(rivPic,articleBean.picture);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the expert introduction screen and type 2 opens the video
                    // detail screen. Any other type logs nothing and opens nothing. The second
                    // field of the logged string is 2 for type 1 articles and 1 for type 2
                    // articles.
                    if (articleBean.type==1){
                        //文章点击 sub_id|type|文章id| |
                        ToolCollecteData.collectStringData(v.getContext(), "21819", articleBean.subject_id + "|2|" + articleBean.id + "| | ");
                        ExpertIntroductionAct.startActivity(v.getContext(), articleBean.id);
                    }else if (articleBean.type==2){
                        ToolCollecteData.collectStringData(v.getContext(), "21819", articleBean.subject_id + "|1|" + articleBean.id + "| | ");
                        AppManagerWrapper.getInstance().getAppManger().startPregVideoDetailAct(v.getContext(), articleBean.id, "", "");
                    }
                }
            });

            llContentList.addView(view);

            View divider = new View(getContext());
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(0.5f)));
            divider.setBackgroundColor(Color.parseColor("#ececec"));
            llContentList.addView(divider);
        }
    }

    /**
     * 添加动态布局
     * @param listBean
     */
    private void addDynamicView(SpecialSubjectBean.ListBean listBean) {
        // Clearing first lets repeated setData calls replace the cards, tool entry or type view
        // instead of adding to them.
        rlDynamicView.removeAllViews();
        if (listBean==null){
            return;
        }
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // The static layout is used only when choise and progressBean are both null. If either one
        // is set, the whole area is given to ConfinementTypeView.
        if (listBean.choise==null&&listBean.progressBean==null){
            //显示静态view
            if (listBean.knowledge!=null&&!listBean.knowledge.isEmpty()){
                View childView = LayoutInflater.from(getContext()).inflate(R.layout.preg_home_childbirth_knowledge_layout, rlDynamicView, false);
                TextView tvKnowledge1 = (TextView) childView.findViewById(R.id.tv_knowledge1);
                TextView tvTagName1 = (TextView) childView.findViewById(R.id.tv_tag_name1);
                TextView tvKnowledge2 = (TextView) childView.findViewById(R.id.tv_knowledge2);
                TextView tvTagName2 = (TextView) childView.findViewById(R.id.tv_tag_name2);
                LinearLayout llItem1 = (LinearLayout) childView.findViewById(R.id.ll_item1);
                LinearLayout llItem2 = (LinearLayout) childView.findViewById(R.id.ll_item2);

                // Cards get a 10dp top margin, and a 10dp bottom margin as well when no tool entry
                // will follow below them.
                layoutParams.topMargin=LocalDisplay.dp2px(10);
                if (listBean.tool==null){
                    layoutParams.bottomMargin=LocalDisplay.dp2px(10);
                }

                // The layout holds exactly two card slots, indexed here by position. The loop
                // skips entries from index 2 on, and with a single entry the second slot keeps its
                // inflated content.
                TextView [] knowledgeViews=new TextView[]{tvKnowledge1,tvKnowledge2};
                TextView [] tagViews=new TextView[]{tvTagName1,tvTagName2};
                LinearLayout [] llItems=new LinearLayout[]{llItem1,llItem2};
                final int size = listBean.knowledge.size();

                for (int i = 0; i < size; i++) {
                    if (i<2){
                        final SpecialSubjectBean.ListBean.KnowledgeBean knowledgeBean = listBean.knowledge.get(i);
                        knowledgeViews[i].setText(knowledgeBean.knowledge_name);
                        try {
                            // The card background is a 5dp rounded shape filled with the color
                            // parsed from tone. A null or malformed tone makes parseColor throw;
                            // the exception is caught, so the card keeps its default background.
                            Drawable gradientDrawable = ToolSource.getBorder(Color.TRANSPARENT, LocalDisplay.dp2px(5), Color.TRANSPARENT, Color.parseColor(knowledgeBean.tone), 0, 0);
                            llItems[i].setBackgroundDrawable(gradientDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only the first tag is shown. With no tags, the tag view keeps its
                        // inflated text.
                        if (knowledgeBean.tag!=null&&!knowledgeBean.tag.isEmpty()){
                            tagViews[i].setText(knowledgeBean.tag.get(0));
                        }

                        // Exposure is logged here while the view is built, once per shown card per
                        // setData call.
                        if (isRecord){
                            ToolCollecteData.collectStringData(getContext(),"21828",knowledgeBean.id+"| | | | ");
                        }

                        llItems[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToolCollecteData.collectStringData(v.getContext(),"21829",knowledgeBean.id+"| | | | ");
                                AppManagerWrapper.getInstance().getAppManger().startPainSpotActivity(v.getContext(),knowledgeBean.id,"");
                            }
                        });

                    }
                }
                layoutParams.topMargin=LocalDisplay.dp2px(10);
                if (listBean.tool==null){
                    layoutParams.bottomMargin=LocalDisplay.dp2px(10);
                }
                rlDynamicView.addView(childView, layoutParams);

            }


            // The tool entry does not depend on the knowledge list: it appears whenever tool is
            // non-null, below any cards.
            if (listBean.tool != null) {
                View childView = LayoutInflater.from(getContext()).inflate(R.layout.preg_home_childbirth_tools_item, rlDynamicView, false);
                ImageView ivPic = (ImageView) childView.findViewById(R.id.iv_pic);
                TextView tvToolName = (TextView) childView.findViewById(R.id.tv_tools_name);
                TextView tvToolDesc = (TextView) childView.findViewById(R.id.tv_tools_desc);
                TextView tvAction = (TextView) childView.findViewById(R.id.tv_action);

                ImageLoaderNew.loadStringRes(ivPic,listBean.tool.icon);
                tvToolName.setText(listBean.tool.guide_text);
                tvToolDesc.setText(listBean.tool.guide_sub_text);
                tvAction.setText(listBean.tool.button_text);
                // The action button is hidden when its text is empty, so no blank button appears.
                if (StringUtils.isEmpty(listBean.tool.button_text)){
                    tvAction.setVisibility(View.GONE);
                }else{
                    tvAction.setVisibility(View.VISIBLE);
                }

                if (isRecord){
                    ToolCollecteData.collectStringData(getContext(),"21826",listBean.id+"| |"+listBean.tool.ad_id+"| | ");
                }

                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolCollecteData.collectStringData(v.getContext(),"21827",listBean.id+"| |"+listBean.tool.ad_id+"| | ");
                        // typeid arrives as a string and is converted with ToolOthers.inParseInt
                        // before the jump. The remaining tool fields are passed through to
                        // PregToolsJump.jump.
                        PregToolsJump.jump(v.getContext(), ToolOthers.inParseInt(listBean.tool.typeid), listBean.tool.url, "", listBean.tool.babyInfo, listBean.tool.miniappid, "", listBean.tool.name, 1);
                    }
                });
                layoutParams.topMargin=LocalDisplay.dp2px(15);
                // A 0.5dp divider with a 15dp top margin is added before the tool row, separating
                // it from any cards above.
                View divider = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(0.5f));
                params.topMargin=LocalDisplay.dp2px(15);
                divider.setBackgroundColor(Color.parseColor("#ececec"));
                rlDynamicView.addView(divider, params);
                rlDynamicView.addView(childView, layoutParams);

            }

        }else{
            //显示动态布局
            ConfinementTypeView confinementTypeView = new ConfinementTypeView(getContext());
            // The flag is handed over before setData, the same order this class needs for its own
            // logging.
            confinementTypeView.setRecord(isRecord);
            confinementTypeView.setData(listBean);
            rlDynamicView.addView(confinementTypeView, layoutParams);
        }
    }

}
