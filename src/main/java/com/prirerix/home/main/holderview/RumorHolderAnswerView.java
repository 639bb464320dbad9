/*
 * Shows one rumor question with two answer buttons and sends the user's true/false choice to the
 * server. The host calls setData to supply the question and a RumorDoChoose callback. onClick logs
 * a collection event and calls doRumorChoose, which posts through RumorChooseController and shows
 * a loading dialog while the request runs. On a "0" result the returned bean is parsed and
 * refreshData copies its answer fields into the shared beans. The host is then notified through
 * the callback that matches typeView. The context must be an LmbBaseActivity, because every
 * request callback casts it to show or dismiss loading.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirerix.home.R;
import com.prirerix.home.main.bean.PPFetusMainRumorCurrentBean;
import com.prirerix.home.main.preg.rumor.RumorChooseController;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.base.LocalDisplay;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolOthers;

import java.util.List;

import org.json.JSONObject;

public class RumorHolderAnswerView extends RelativeLayout implements View.OnClickListener {

    private TextView mTxt_problem_title;
    private TextView mTxt_really_btn;
    private TextView mTxt_false_btn;

    public void setVlineVisibility(int visibility) {
        this.v_line_vertical.setVisibility(visibility);
    }

    private View v_line_vertical;
    private RelativeLayout rl_answer_layout;

    private PPFetusMainRumorCurrentBean data;
    private List<PPFetusMainRumorCurrentBean> mList;
    private Context mContext;
    /**
     * typeView is used twice: the constructor picks the layout width from it, and refreshData
     * merges the result into mList when it is 1 and into data for any other value.
     */
    private int typeView = 1;
    private int position = 0;
    /**
     * When typeCollect is 3, each click logs two events with a fixed "3| " suffix; any other value
     * logs one event that carries position.
     */
    private int typeCollect = 0;
    public RumorHolderAnswerView(Context context, int typeView, int typeCollect, int position) {
        super(context);
        this.mContext = context;
        this.typeView = typeView;
        this.typeCollect = typeCollect;
        // Stored one-based for the collection string, so an item created at index 0 is reported as
        // "|1|1".
        this.position = position + 1;
        inflate(context, R.layout.listitem_main_rumor_answer, this);
        initView();
        // Type 2 fills the parent width and type 3 uses the full screen width in pixels; both get
        // 20dp top and 25dp bottom padding, and type 1 keeps the layout file's own params.
        if (typeView == 2) {
            rl_answer_layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rl_answer_layout.setPadding(0, LocalDisplay.dp2px(20), 0, LocalDisplay.dp2px(25));
        } else if (typeView == 3) {
            rl_answer_layout.setLayoutParams(new RelativeLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, LayoutParams.WRAP_CONTENT));
            rl_answer_layout.setPadding(0, LocalDisplay.dp2px(20), 0, LocalDisplay.dp2px(25));
        }
    }


    private RumorDoChoose rumorDoChoose;
    public interface RumorDoChoose {
        void updateRumorDetailsData(PPFetusMainRumorCurrentBean data);

        void updateMainIndexData(List<PPFetusMainRumorCurrentBean> list);
    }

    /**
     * Use this overload when typeView is 1, since refreshData searches mList for the answered item
     * in that mode.
     */
    public void setData(PPFetusMainRumorCurrentBean data, List<PPFetusMainRumorCurrentBean> mList, RumorDoChoose rumorDoChoose) {
        this.data = data;
        this.mList = mList;
        this.rumorDoChoose = rumorDoChoose;
        mTxt_problem_title.setText(data.title);
    }

    /**
     * Leaves mList unset, so it fits only the non-1 typeView path, where the answer is merged into
     * data.
     */
    public void setData(PPFetusMainRumorCurrentBean data, RumorDoChoose rumorDoChoose) {
        this.data = data;
        this.rumorDoChoose = rumorDoChoose;
        mTxt_problem_title.setText(data.title);
    }

    public void initView() {
        mTxt_problem_title = findViewById(R.id.txt_problem_title);
        mTxt_really_btn = findViewById(R.id.txt_really_btn);
        mTxt_false_btn = findViewById(R.id.txt_false_btn);
        v_line_vertical = findViewById(R.id.v_line_vertical);
        rl_answer_layout = findViewById(R.id.rl_answer_layout);
        mTxt_really_btn.setOnClickListener(this);
        mTxt_false_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTxt_really_btn) {
            if (typeCollect == 3) {
                ToolCollecteData.collectStringData(mContext, "21018", "1|" + data.title + "|" + data.id + "|3| ");
                ToolCollecteData.collectStringData(mContext, "21592", "1|" + data.title + "|" + data.id + "|3| ");
            } else {
                ToolCollecteData.collectStringData(mContext, "21018", "1|" + data.title + "|" + data.id + "|1|" + position);
            }
            // "1" is sent as the user's pick for the true button and "0" for the false button,
            // together with the bean's stored answer.
            doRumorChoose(data.id, "1", data.answer);
        } else if (v == mTxt_false_btn) {
            if (typeCollect == 3) {
                ToolCollecteData.collectStringData(mContext, "21018", "0|" + data.title + "|" + data.id + "|3| ");
                ToolCollecteData.collectStringData(mContext, "21592", "0|" + data.title + "|" + data.id + "|3| ");
            } else {
                ToolCollecteData.collectStringData(mContext, "21018", "0|" + data.title + "|" + data.id + "|1|" + position);
            }
            doRumorChoose(data.id, "0", data.answer);
        }
    }

    /**
     * A null parsed bean or a missing callback makes this a no-op, so the view and host keep their
     * old state.
     */
    private void refreshData(PPFetusMainRumorCurrentBean mData, int typeView) {
        if (mData != null) {
            if (rumorDoChoose != null) {
                if (typeView == 1) {
                    // Matches by id string; only the first matching entry is updated before
                    // returning, and if none matches the host is never notified.
                    int length = mList.size();
                    for (int i = 0; i < length; i++) {
                        PPFetusMainRumorCurrentBean mBean = mList.get(i);
                        if (mBean.id.equals(mData.id)) {
                            mBean.is_finished = 1;
                            mBean.title = mData.title;
                            mBean.content = mData.content;
                            mBean.answer_desc = mData.answer_desc;
                            mBean.percentage = mData.percentage;
                            mBean.answer = mData.answer;
                            mBean.do_answer = mData.do_answer;
                            mBean.baike_article_id = mData.baike_article_id;
                            // The whole list is passed back so the host can redraw every item, not
                            // just this one.
                            rumorDoChoose.updateMainIndexData(mList);
                            return;
                        }
                    }
                } else {
                    // Mutates the same bean the host passed in, then hands that bean back for the
                    // details screen.
                    data.is_finished = 1;
                    data.title = mData.title;
                    data.content = mData.content;
                    data.answer_desc = mData.answer_desc;
                    data.percentage = mData.percentage;
                    data.answer = mData.answer;
                    data.do_answer = mData.do_answer;
                    data.baike_article_id = mData.baike_article_id;
                    rumorDoChoose.updateRumorDetailsData(data);
                }
            }
        }
    }

    /**
     * 答题
     */
    private void doRumorChoose(String id, String do_answer, String answer) {
        RumorChooseController.doRumorChoose(id, do_answer, answer, new RumorChooseController.RumorChooseControllerCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ((LmbBaseActivity) mContext).dismissLoading(mContext);
                LmbRequestResult mResult = ToolOthers.getJsonResult(result, JSONObject.class);
                if ("0".equals(mResult.ret)) {
                    // The second argument is always 0 here; the parsed bean is then merged
                    // according to typeView.
                    PPFetusMainRumorCurrentBean mData = PPFetusMainRumorCurrentBean.paseJsonBean((JSONObject) mResult.data, 0);
                    refreshData(mData, typeView);
                }
            }

            @Override
            public void onError(String msg) {
                ((LmbBaseActivity) mContext).dismissLoading(mContext);
            }

            @Override
            public void onBefore() {
                ((LmbBaseActivity) mContext).showLoadingDialog(mContext);
            }

            @Override
            public void onAfter() {
            }
        });

    }


}
