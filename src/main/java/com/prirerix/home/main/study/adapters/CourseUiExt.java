package com.prirerix.home.main.study.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.R;
import com.prirerix.home.main.study.entitys.CourseContentBean;
import com.prirerix.home.main.study.entitys.LearnCourseDataBean;
import com.prirerix.home.utils.PregImageOption;

/**
 * 课程条目的展示：标题、简介、封面、讲师、价格、试听标记与按钮文字。
 */
public class CourseUiExt extends com.lanravo.ui.CourseUiExt {

	private static CourseContentBean c(LearnCourseDataBean bean) {
		return bean == null ? null : bean.content;
	}

	public boolean isSingleCourse(LearnCourseDataBean bean) {
		return bean != null && ("2".equals(bean.content_type) || (bean.content != null && "1".equals(bean.content.course_type)));
	}

	public void renderTitle(TextView t, LearnCourseDataBean bean) {
		renderTitle(t, c(bean));
	}

	public void renderTitle(TextView t, CourseContentBean bean) {
		t.setText(bean == null ? "" : bean.title);
	}

	public void renderDesc(TextView title, TextView desc, LearnCourseDataBean bean) {
		renderDesc(title, desc, c(bean));
	}

	public void renderDesc(TextView title, TextView desc, CourseContentBean bean) {
		String text = bean == null ? "" : bean.desc;
		desc.setText(text);
		desc.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public void renderImage(ImageView iv, LearnCourseDataBean bean) {
		renderImage(iv, c(bean));
	}

	public void renderImage(ImageView iv, CourseContentBean bean) {
		ImageLoader.getInstance().displayImage(bean == null ? null : bean.pic, iv,
				PregImageOption.customImageOptions(R.drawable.pp_defualt_pic_new_small));
	}

	public void renderExpert(TextView t, LearnCourseDataBean bean) {
		CourseContentBean b = c(bean);
		t.setText(b == null ? "" : TextUtils.isEmpty(b.expert_title) ? b.expert_name : b.expert_name + " " + b.expert_title);
	}

	/** 讲师 · 共 N 节 · M 人学过 */
	public void renderInfo(TextView t, LearnCourseDataBean bean) {
		renderInfo(t, c(bean));
	}

	public void renderInfo(TextView t, CourseContentBean b) {
		if (b == null) {
			t.setText("");
			return;
		}
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(b.expert_name)) {
			sb.append(b.expert_name).append(" · ");
		}
		sb.append("共").append(b.episode_num).append("节");
		if (!TextUtils.isEmpty(b.learn_num)) {
			sb.append(" · ").append(b.learn_num).append("人学过");
		}
		t.setText(sb.toString());
	}

	private static boolean hasDiscount(CourseContentBean b) {
		return b != null && !TextUtils.isEmpty(b.discount_price);
	}

	private static String mainPrice(CourseContentBean b) {
		if (b == null) {
			return "";
		}
		String p = hasDiscount(b) ? b.discount_price : b.price;
		return TextUtils.isEmpty(p) || "0".equals(p) ? "免费" : "¥" + p;
	}

	public void renderMainPriceInfo(TextView t, LearnCourseDataBean bean) {
		renderMainPriceInfo(t, c(bean));
	}

	public void renderMainPriceInfo(TextView t, CourseContentBean b) {
		renderMainPriceInfo(t, hasDiscount(b), mainPrice(b));
	}

	/** 第二价格：VIP 价或划线原价；mode 仅决定是否显示优惠信息（1 显示） */
	public void renderSecondPriceInfo(TextView t, LearnCourseDataBean bean, int mode) {
		renderSecondPriceInfo(t, c(bean), mode);
	}

	public void renderSecondPriceInfo(TextView t, CourseContentBean b, int mode) {
		if (b == null) {
			t.setVisibility(View.GONE);
			return;
		}
		renderSecondPriceInfo(t, mode == 1 && hasDiscount(b), b.vip_can_buy == 1,
				TextUtils.isEmpty(b.vip_price) ? null : "会员¥" + b.vip_price, "¥" + b.price);
	}

	/** 价格一行：现价（有优惠时附原价） */
	public void renderPriceInfo(TextView t, LearnCourseDataBean bean, int mode) {
		CourseContentBean b = c(bean);
		String text = mainPrice(b);
		if (mode == 1 && hasDiscount(b)) {
			text += "  原价¥" + b.price;
		}
		t.setText(text);
	}

	public void renderTryTag(TextView t, LearnCourseDataBean bean) {
		renderTryTag(t, c(bean));
	}

	public void renderTryTag(TextView t, CourseContentBean b) {
		t.setVisibility(b != null && b.is_try == 1 ? View.VISIBLE : View.GONE);
	}

	public void renderBtnText(TextView t, LearnCourseDataBean bean) {
		CourseContentBean b = c(bean);
		t.setText(b == null || TextUtils.isEmpty(b.btn_text) ? "去学习" : b.btn_text);
	}
}
