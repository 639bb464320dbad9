/*
 * Builds a row of tag icons for a topic and splits the topic title across two text views so that
 * the first line fits beside those icons. addTopicTag clears the container, adds one icon for each
 * flag set to 1 and stores the summed icon width in tagTotalWidth. setTitlePicMixOneLine reads
 * that width, so it must be called after addTopicTag on the same instance to account for the
 * current item's tags. The screen width is cached in a static field that every instance shares.
 */
package com.lanravo.pregnancypartner.weight.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanravo.entity.WeightHotTopicList;
import com.lanravo.utils.Tools;
import com.lanravo.pregnancypartner.R;
import com.lanravo.widget.Emoji;

/**
 * 话题标签管理类
 */
public class TopicTagManager {

	private Context mContext;

	/**
	 * Static, so the first constructor call reads the screen width and every later instance reuses
	 * it.
	 */
	private static int mScreenWidth = 0;

	/**
	 * Summed tag width in dp, reset and rebuilt by addTopicTag.
	 */
	private int tagTotalWidth = 0;

	public TopicTagManager(Context context) {
		mContext = context;
		if (mScreenWidth <= 0) {
			mScreenWidth = Tools.getScreenSize(context).x;
		}

	}

	/**
	 * 按一行能显示的字数把标题拆成两行
	 * 
	 * @param tvTopicTitle
	 * @param tvTopicTitleLine2
	 * @param topicItem
	 */
	public void setTitlePicMixOneLine(Emoji tvTopicTitle, Emoji tvTopicTitleLine2, WeightHotTopicList topicItem) {
		try {
			int totalMargin = Tools.dip2px(mContext, 25);// 两边距离(相对于屏幕边缘的水平距离加上view之间的水平距离)
			int imageNum = 0;// 拼图张数
			// Any thumbnail makes the item count as three images, which reserves less fixed width
			// below.
			if (Tools.isEmpty(topicItem.thumb)) {
				imageNum = 0;
			} else {
				imageNum = 3;
			}
			// 计算标签和用户名所占区域宽
			int width = 0;
			if (imageNum == 3) {
				// Fixed and tag widths are converted from dp together; for example, two tags (62)
				// give dip2px(104) with images and dip2px(149) without.
				width = Tools.dip2px(mContext, 42 + tagTotalWidth);// 右侧所有控件宽
			} else {
				width = Tools.dip2px(mContext, 0 + tagTotalWidth + 87);// 右侧所有空间宽
			}
			// The font size stands in for the width of one character, so the count assumes every
			// character is that wide.
			float textWidth = tvTopicTitle.getTextSize();// 以字号作为单个字的宽度
			Paint paint = new Paint();
			paint.setTextSize(textWidth);
			int lineHeight = tvTopicTitle.getLineHeight();
			// 标题可显示的行数
			int lineNum = totalMargin / lineHeight;
			float contentTextWidth = mScreenWidth - width - tvTopicTitle.getPaddingLeft() - tvTopicTitle.getPaddingRight();
			float singleWidth = textWidth;
			// The count is truncated: screen 1080, reserved 300, no padding and text size 40 give
			// 780 / 40 = 19 characters.
			int textViewRowNum = (int) (contentTextWidth / singleWidth);
			// 一行最多显示几个字
			int wordCount = textViewRowNum;
			String title = topicItem.title;
			// A title up to wordCount long fits on line one, and line two is hidden.
			if (title.length() <= wordCount) {
				tvTopicTitle.setEmojiText(title);
				tvTopicTitleLine2.setVisibility(View.GONE);
			} else {
				tvTopicTitleLine2.setVisibility(View.VISIBLE);
				tvTopicTitle.setEmojiText(title.substring(0, wordCount));
				// Line two takes all remaining text, however long.
				tvTopicTitleLine2.setEmojiText(title.substring(wordCount));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加话题标签
	 * 
	 * @param llTopicTagContainer
	 * @param topicItem
	 * @return 标签总宽度(dp)
	 */
	public int addTopicTag(LinearLayout llTopicTagContainer, WeightHotTopicList topicItem) {
		// Clearing the views and the width first keeps repeated calls from stacking icons or width
		// from an earlier item.
		llTopicTagContainer.removeAllViews();
		tagTotalWidth = 0;
		// 推荐
		{
			if (1 == topicItem.is_recommend) {
				llTopicTagContainer.addView(createImageView(R.drawable.weight_topic_recommend));
				// Each of the three flags adds 31 dp and is_solve adds 64, so recommend plus solve
				// gives 95.
				tagTotalWidth += 31;
			}
			// 精华
			if (1 == topicItem.is_essence) {
				llTopicTagContainer.addView(createImageView(R.drawable.weight_topic_essence));
				tagTotalWidth += 31;
			}
			// 优秀
			if (1 == topicItem.is_best) {
				llTopicTagContainer.addView(createImageView(R.drawable.weight_topic_excellent));
				tagTotalWidth += 31;
			}
		}
		{
			if (1 == topicItem.is_solve) {
				llTopicTagContainer.addView(createImageView(R.drawable.topic_solve_icon));
				tagTotalWidth += 64;
			}
		}
		return tagTotalWidth;
	}

	private ImageView createImageView(int drawableId) {
		ImageView ivTopicTag = new ImageView(mContext);
		LinearLayout.LayoutParams lpTopicTag = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// This margin is in pixels, not dp.
		lpTopicTag.rightMargin = 10;
		ivTopicTag.setImageResource(drawableId);
		ivTopicTag.setLayoutParams(lpTopicTag);
		return ivTopicTag;
	}
}
