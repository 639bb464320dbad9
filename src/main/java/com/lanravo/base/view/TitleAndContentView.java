/*
 * Builds a vertical pair of TextViews from the inflated title_and_content2 layout and colours them
 * through SkinUtil colour names. setText normalises both strings, passes them through
 * EmojiLoadTools, adds the tag resource ids to the title with BaseTools.addTagText, and then posts
 * a layout check. That check decides the line limits and whether the description is shown. The
 * getters hand out the two TextViews so callers can style them directly.
 */
package com.lanravo.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.base.BaseTools;
import com.lanravo.base.utils.EmojiLoadTools;
import com.lanravo.skin.SkinUtil;
import com.wangzhibaseproject.activity.R;

import java.util.List;

public class TitleAndContentView extends LinearLayout {

    private Context mContext;
    private TextView mTitleText;
    private TextView mContentText;

    public TitleAndContentView(Context context) {
        this(context, null);
    }


    public TitleAndContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.title_and_content2, this);
        mTitleText = (TextView) findViewById(R.id.title_layout);
        mContentText = (TextView) findViewById(R.id.content_layout);
        // These skin colour names are the defaults; setTitleAndContentColor can replace them later
        // with other names.
        SkinUtil.setTextColor(mTitleText, "gray_2");
        SkinUtil.setTextColor(mContentText, "gray_9");
    }

    public TextView getmContentText() {
        return mContentText;
    }

    public TextView getmTitleText() {
        return mTitleText;
    }

    /**
     * If this runs before a pending check posted by setText, that check overwrites the visibility
     * chosen here.
     */
    public void setDescVisibility(int visibility) {
        mContentText.setVisibility(visibility);
    }

    public void setTitleAndContentColor(String titleRes, String descRes) {
        // Does nothing if either TextView was not found in the inflated layout.
        if (mTitleText == null || mContentText == null) {
            return;
        }
        mTitleText.setTextColor(SkinUtil.getColorByName(titleRes));
        mContentText.setTextColor(SkinUtil.getColorByName(descRes));
    }


    public void setText(Context context, String title, String desc, List<Integer> tagResIds) {
        // Null or empty input becomes "" so the trim() calls below cannot throw.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        // Clears any 1- or 2-line cap left by an earlier call, so the posted check counts the
        // title's full wrapped length. Without this, a title that once fit one line would still
        // report 1 line after a longer title is set.
        mTitleText.setMaxLines(Integer.MAX_VALUE);
        mContentText.setMaxLines(Integer.MAX_VALUE);
        EmojiLoadTools.getInstance(context).setEmojiTextView(mTitleText, title.trim());
        BaseTools.addTagText(mTitleText, tagResIds);
        EmojiLoadTools.getInstance(context).setEmojiTextView(mContentText, desc.trim());
        // A title spanning two lines hides the description; otherwise both get one line. Posted,
        // so the line count is read once the title has been laid out (a new view has none yet).
        mTitleText.post(new Runnable() {
            @Override
            public void run() {
                // Example: a title that wraps to 3 lines is cut to 2 and the description
                // disappears. A 1-line title leaves the description visible, limited to one line.
                if (mTitleText.getLineCount() >= 2) {
                    mTitleText.setMaxLines(2);
                    mContentText.setVisibility(GONE);
                } else {
                    mTitleText.setMaxLines(1);
                    mContentText.setMaxLines(1);
                    mContentText.setVisibility(VISIBLE);
                }
            }
        });

    }
}
