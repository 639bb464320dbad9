/*
 * Displays one rumor quiz question the user has already answered: the title, emoji-rendered
 * details, a face showing whether the user was right, the verdict text and an icon marking the
 * claim as truth or rumor. The constructor inflates and sizes the card by type. setData fills the
 * views and stores the rumor id. A tap on the card or its see-answer button sends analytics and
 * opens the detail screen for that id, so setData has to run before any tap.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirerix.home.R;
import com.prirerix.home.main.bean.PPFetusMainRumorCurrentBean;
import com.prirerix.home.main.common.PPMainLauncher;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.utils.EmojiLoadTools;
import com.lanravo.utils.ToolCollecteData;

/**
 * 已回答的谣言页面
 */

public class RumorHolderAlreadyAnswerView extends RelativeLayout implements View.OnClickListener {

    private TextView mTxt_problem_title, mTxt_problem_details, mTxt_result_msg, mTxt_see_answer;
    private ImageView mIv_result_image, mIv_result_face;
    private String rumor_id;
    private Context mContext;
    private View v_line_vertical;
    private RelativeLayout rl_rumor_layout_content;
    private int typeCollect = 0;//用于采集传参
    private int position = 0;//用于采集传参，谣言的序号

    public RumorHolderAlreadyAnswerView(Context context, int typeCollect, int type, int i) {
        super(context);
        this.mContext = context;
        this.typeCollect = typeCollect;
        // The index is stored one-based for the analytics payload, so item 0 is reported as
        // position 1.
        this.position = i;
        this.position = this.position + 1;
        inflate(context, R.layout.listitem_main_rumor_already_answer, this);
        initView();
        // Type 2 makes the card fill its parent's width, and type 3 fixes it to the screen width
        // in pixels. Both get the same padding with no right padding, while other types keep the
        // layout's own sizing.
        if (type == 2) {
            rl_rumor_layout_content.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            rl_rumor_layout_content.setPadding(LocalDisplay.dp2px(15), LocalDisplay.dp2px(20), 0, LocalDisplay.dp2px(25));
        } else if (type == 3) {
            rl_rumor_layout_content.setLayoutParams(new RelativeLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, RelativeLayout.LayoutParams.WRAP_CONTENT));
            rl_rumor_layout_content.setPadding(LocalDisplay.dp2px(15), LocalDisplay.dp2px(20), 0, LocalDisplay.dp2px(25));
        }


    }


    /**
     * 设置分割线的可见性
     *
     * @param vlineVisibility
     */
    public void setVlineVisibility(int vlineVisibility) {
        v_line_vertical.setVisibility(vlineVisibility);
    }

    /**
     * 设置页面显示数据
     *
     * @param data
     */
    public void setData(PPFetusMainRumorCurrentBean data) {
        mTxt_problem_title.setText(data.title);
        // The details go through EmojiLoadTools so that emoji codes in the content render as
        // images.
        EmojiLoadTools.getInstance(mContext).setEmojiTextView(mTxt_problem_details, data.content);
        // Only "1" and "0" change the face; any other value leaves whatever image the view already
        // had.
        if ("1".equals(data.do_answer)) {
            //回答正确
            mIv_result_face.setImageResource(R.drawable.pp_5200_yyfsj_right_face);
        } else if ("0".equals(data.do_answer)) {
            //回答错误
            mIv_result_face.setImageResource(R.drawable.pp_5200_yyfsj_wrong_face);
        }
        mTxt_result_msg.setText(data.answer_desc);
        // Only "1" marks the claim as true; any other value, including null, shows the rumor icon.
        if ("1".equals(data.answer)) {
            mIv_result_image.setImageResource(R.drawable.pp_5200_yyfsj_truth_icon);
        } else {
            mIv_result_image.setImageResource(R.drawable.pp_5200_yyfsj_rumour_icon);
        }
        // Read later by onClick, both for the analytics payload and to choose which detail screen
        // opens.
        rumor_id = data.id;

    }

    /**
     * 初始化页面
     */
    private void initView() {

        mTxt_problem_title = (TextView) findViewById(R.id.txt_problem_title);
        mTxt_problem_details = (TextView) findViewById(R.id.txt_problem_details);
        mIv_result_image = (ImageView) findViewById(R.id.iv_result_image);
        mIv_result_face = (ImageView) findViewById(R.id.iv_result_face);
        mTxt_result_msg = (TextView) findViewById(R.id.txt_result_msg);
        mTxt_see_answer = (TextView) findViewById(R.id.txt_see_answer);
        rl_rumor_layout_content = (RelativeLayout) findViewById(R.id.rl_rumor_layout_content);
        v_line_vertical = findViewById(R.id.v_line_vertical);
        // Both views share this listener, so tapping the button or the card body behaves the same.
        mTxt_see_answer.setOnClickListener(this);
        rl_rumor_layout_content.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mTxt_see_answer || view == rl_rumor_layout_content) {

            // With typeCollect 1 the position is included: id "7" at position 2 gives "7|1|2| | ".
            // Otherwise the position slot stays blank, for example "7|0| | | ", and a second event
            // is sent with the same payload.
            if (typeCollect == 1) {
                ToolCollecteData.collectStringData(mContext, "21017", rumor_id + "|" + typeCollect + "|" + position + "| | ");
            } else {
                ToolCollecteData.collectStringData(mContext, "21017", rumor_id + "|" + typeCollect + "| | | ");
                ToolCollecteData.collectStringData(mContext, "21593", rumor_id + "|" + typeCollect + "| | | ");
            }

            //已回答的谣言
            PPMainLauncher.intentRumorDetailActivity(mContext, rumor_id);
        }

    }
}
