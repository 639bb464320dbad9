/*
 * Walks a first-time user through four feature pages in a ViewPager. Each page is built by getView
 * from matching entries in the title, description and image arrays. onPageSelected highlights one
 * of four indicator dots. Tapping the close icon on any page stores false under the guidance-first
 * preference key and dismisses. Back and outside taps are disabled, so the close icons are the
 * only way out.
 */
package com.lanravo.preg.weight;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.weight.WeightPreferenceKeys;
import com.prirerix.home.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次进入体重指导 对话框
 * */
public class WeightGuidanceDialog extends Dialog implements View.OnClickListener,
ViewPager.OnPageChangeListener {

	/**
	 * The three arrays are indexed together by page position, so each needs an entry for every
	 * page built in the constructor.
	 */
	private String[] mTitleStr = { "孕期体重分析", "胎儿估重", "孕期营养", "孕期运动" };

	private String[] mDescribeStr = {
			"清晰了解体重增长情况及发展趋势，及时发布体重增长异常预警",
			"帮助预测胎儿体重，提示妈妈平衡营养及运动,助力顺产",
			"上千种食材营养解读,大数据分析饮食偏好,量身定制营养摄入指导，科学营养配餐方案",
			"孕期运动专业指导，结合天气、孕周，科学助产运动方案" };

	private int[] mImages = { R.drawable.weight_guidance_layer_picture_1,
			R.drawable.weight_guidance_layer_picture_2,
			R.drawable.weight_guidance_layer_picture_3,
			R.drawable.weight_guidance_layer_picture_4 };

	private ViewPager mVp = null;

	private ImageView mPointer1 = null;

	private ImageView mPointer2 = null;

	private ImageView mPointer3 = null;

	private ImageView mPointer4 = null;
	
	private GuidanceAdapter mAdapter=null;
	
	/**
	 * The page views, inflated once in the constructor; the adapter copies this list rather than
	 * reading it later.
	 */
	List<View> list = new ArrayList<View>();
	
	private Context mContext=null;

	public WeightGuidanceDialog(Context context) {
		super(context, R.style.weight_nutrition_trip_dialog_style);
		setContentView(R.layout.weight_guidance_view);
		// Disabling cancel and outside touch means the user must tap a close icon to leave.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		mContext=context;

		mPointer1 = (ImageView) findViewById(R.id.weight_guidance_pointer_1);
		mPointer2 = (ImageView) findViewById(R.id.weight_guidance_pointer_2);
		mPointer3 = (ImageView) findViewById(R.id.weight_guidance_pointer_3);
		mPointer4 = (ImageView) findViewById(R.id.weight_guidance_pointer_4);
		mVp = (ViewPager) findViewById(R.id.weight_guidance_vp);
		
		// Positions 0 to 3 index the arrays; adding a page needs a new entry in all three arrays
		// and another indicator dot.
		list.add(getView(context, 0));
		list.add(getView(context, 1));
		list.add(getView(context, 2));
		list.add(getView(context, 3));
		mAdapter=new GuidanceAdapter(list);
		mVp.setAdapter(mAdapter);
		
		// The pager opens on page 0 without calling onPageSelected, so the first dot is
		// highlighted by hand here.
		mPointer1.setImageResource(R.drawable.weight_guidance_layer_carousel_sele);

		mVp.setOnPageChangeListener(this);
	}

	/**
	 * Serves fixed, pre-built views. instantiateItem adds the stored view and returns it as the
	 * page key, isViewFromObject compares identity, and destroyItem removes the same view so it
	 * can be re-added later.
	 */
	private class GuidanceAdapter extends PagerAdapter {

		List<View> mList = new ArrayList<View>();

		public GuidanceAdapter(List<View> list) {
			// A null list leaves the adapter empty, with getCount 0.
			if (list != null) {
				mList.clear();
				mList.addAll(list);
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mList.get(position));
			return mList.get(position);
		}

	}

	/**
	 * Clears every dot so onPageSelected can then mark exactly one.
	 */
	private void setNormalImage() {
		mPointer1.setImageResource(R.drawable.weight_guidance_layer_carousel_nor);
		mPointer2.setImageResource(R.drawable.weight_guidance_layer_carousel_nor);
		mPointer3.setImageResource(R.drawable.weight_guidance_layer_carousel_nor);
		mPointer4.setImageResource(R.drawable.weight_guidance_layer_carousel_nor);
	}
	
	@SuppressLint("InflateParams")
	private View getView(Context context, int position) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.weight_guidance_view_content, null);
		ImageView image = (ImageView) view
				.findViewById(R.id.weight_guidance_view_content_image);
		ImageView close = (ImageView) view
				.findViewById(R.id.weight_guidance_view_content_close);
		TextView title = (TextView) view
				.findViewById(R.id.weight_guidance_view_content_title);
		TextView describe = (TextView) view
				.findViewById(R.id.weight_guidance_view_content_des);

		image.setImageResource(mImages[position]);
		title.setText(mTitleStr[position]);
		describe.setText(mDescribeStr[position]);
		close.setOnClickListener(this);
		return view;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setNormalImage();
		// Positions above 3 leave all dots in the normal state.
		switch (position) {
		case 0:
			mPointer1.setImageResource(R.drawable.weight_guidance_layer_carousel_sele);
			break;
		case 1:
			mPointer2.setImageResource(R.drawable.weight_guidance_layer_carousel_sele);
			break;
		case 2:
			mPointer3.setImageResource(R.drawable.weight_guidance_layer_carousel_sele);
			break;
		case 3:
			mPointer4.setImageResource(R.drawable.weight_guidance_layer_carousel_sele);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the close icons use this listener. Saving false before dismissing records that the
		// guidance has been seen.
		PreferenceUtil.getInstance(mContext).saveBoolean(WeightPreferenceKeys.Weight_Guidance_First, false);
		dismiss();
	}

}
