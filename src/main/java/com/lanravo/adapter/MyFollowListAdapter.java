/*
 * Binds followed or recommended users into list rows. Each row shows an avatar, an optional auth
 * badge, a level icon, city and description, and a follow button styled from the row's is_follow
 * code. The adapter keeps the list reference it was given and grows it through addFollowList,
 * which also redraws. Only the first row shows the header block with the count string supplied at
 * construction. Row taps open an expert page or a user page depending on auth_type. Follow-button
 * taps are forwarded to the FollowCancelUser callback, and no method here changes is_follow
 * itself.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirerix.home.base.BaseAdapter;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.entity.MyFollowListBean;
import com.lanravo.pregnancypartner.R;

import java.util.List;

public class MyFollowListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Text for the header count, wrapped in parentheses at bind time; no method here replaces it
	 * after construction.
	 */
	private String follow_count = "";
	/**
	 * Shared with the caller, because the constructor stores the given reference, so it must be
	 * non-null and outside edits to it appear after the next notifyDataSetChanged.
	 */
	private List<MyFollowListBean.FollowRecommendListBean> follow_list;
	/**
	 * Receives every follow or unfollow request; the adapter never performs the request itself.
	 */
	private FollowCancelUser followCancelUser;

	public MyFollowListAdapter(Context mContext, FollowCancelUser followCancelUser,
			List<MyFollowListBean.FollowRecommendListBean> follow_list, String follow_count) {
		super(mContext);
		this.mContext = mContext;
		this.follow_count = follow_count;
		this.followCancelUser = followCancelUser;
		this.follow_list = follow_list;
	}
	/**
	 * Returns the live backing list, so changes made through it affect getCount and getView
	 * directly.
	 */
	public List<MyFollowListBean.FollowRecommendListBean> getListMyFollow(){
		return follow_list;
	}
	/**
	 * Appends a page to the end and redraws; an empty page only triggers a redraw.
	 */
	public void addFollowList(List<MyFollowListBean.FollowRecommendListBean> list){
		follow_list.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return follow_list.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Standard recycling: a new row is inflated with a null parent and its child views are
		// looked up once into a ViewHolder kept as the tag, while a recycled row reuses that
		// holder.
		View view = null;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.my_follow_list_item, null);
			viewHolder.mLine_1 = view.findViewById(R.id.line_1);
			viewHolder.mIv_face = (ImageView) view.findViewById(R.id.iv_face);
			viewHolder.mTxt_user_names = (TextView) view.findViewById(R.id.txt_user_names);
			viewHolder.mIv_grade = (ImageView) view.findViewById(R.id.iv_grade);
			viewHolder.mTxt_address_ager = (TextView) view.findViewById(R.id.txt_address_ager);
			viewHolder.mRl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
			viewHolder.mTxt_gz_num = (TextView) view.findViewById(R.id.txt_gz_num);
			viewHolder.rl_bg_gz_item = (RelativeLayout) view.findViewById(R.id.rl_bg_gz_item);
			viewHolder.mTxt_follow = (TextView) view.findViewById(R.id.txt_follow_item);
			viewHolder.iv_auth = (ImageView) view.findViewById(R.id.iv_auth);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		final MyFollowListBean.FollowRecommendListBean bean = follow_list.get(position);
		imageLoader.displayImage(bean.face, viewHolder.mIv_face,
				PregImageOption.roundedBlueOptions);
		// The else branch is needed because a recycled row may still show a previous user's badge.
		if (!TextUtils.isEmpty(bean.auth_icon)) {
			viewHolder.iv_auth.setVisibility(View.VISIBLE);
			imageLoader.displayImage(bean.auth_icon, viewHolder.iv_auth);
		} else {
			viewHolder.iv_auth.setVisibility(View.GONE);
		}
		viewHolder.mTxt_user_names.setText(bean.nickname);
		imageLoader.displayImage(bean.lvicon, viewHolder.mIv_grade);
		// Fields are joined with one space; a null field prints as "null" through string
		// concatenation.
		viewHolder.mTxt_address_ager.setText(bean.city + " " + bean.user_bbtype_describe);
		viewHolder.mTxt_gz_num.setText("(" + follow_count + ")");
		// Only position 0 carries the header and its line, and other rows must hide both
		// explicitly because their recycled view may have been row 0.
		if (position == 0) {
			viewHolder.mRl_title.setVisibility(View.VISIBLE);
			viewHolder.mLine_1.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mRl_title.setVisibility(View.GONE);
			viewHolder.mLine_1.setVisibility(View.GONE);
		}
		//初始化关注按钮
		setIsFollow(viewHolder.mTxt_follow, viewHolder.rl_bg_gz_item, bean.is_follow);
		//点击进入用户主页
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// auth_type "2" opens the expert index with "-1". Any other value, null included,
				// opens the ordinary user page.
				if ("2".equals(bean.auth_type)) {
					AppManagerWrapper.getInstance().getAppManger().startExpertIndexActivity(mContext, bean.uid, "-1");
				}else {
					AppManagerWrapper.getInstance().getAppManger().startUserActivity(mContext, null, bean.uid, -1);
				}
			}
		});
		//关注或取消关注
		viewHolder.mTxt_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code "0" (not followed) requests a follow with target "1". Codes "1" and "2"
				// (followed, mutual) both request a cancel with target "0". Any other code does
				// nothing, and the first argument is always 1.
				if ("0".equals(bean.is_follow)) {
					followCancelUser.iFollowUser(1, bean.uid, "1");
				} else if ("1".equals(bean.is_follow)) {
					followCancelUser.iCancelUser(1, bean.uid, "0");
				} else if ("2".equals(bean.is_follow)) {
					followCancelUser.iCancelUser(1, bean.uid, "0");
				}
			}
		});
		return view;
	}

	/**
	 * Per-row cache of child views stored as the row tag, so findViewById runs only when a row is
	 * inflated.
	 */
	private class ViewHolder {
		public View mLine_1;
		public ImageView mIv_face;
		public TextView mTxt_user_names;
		public ImageView mIv_grade;
		public ImageView iv_auth;
		public TextView mTxt_address_ager;
		public RelativeLayout mRl_title;
		public TextView mTxt_gz_num;
		public RelativeLayout rl_bg_gz_item;
		public TextView mTxt_follow;
	}

	/**
	 * Code "0" shows "关注" (follow) with an add icon and the green border. Code "1" shows "已关注"
	 * (followed) and code "2" shows "相互关注" (mutual), both with gray text and border and every side
	 * drawable set to 0. Any other code leaves the button as it was.
	 */
	private void setIsFollow(TextView txtView, RelativeLayout rlBg, String isFollow){
		if ("0".equals(isFollow)){
			txtView.setText("关注");
			txtView.setTextColor(0xff52d0c6);
			rlBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_border_r360));
			BaseTools.setDrawable2ltrb(mContext,txtView,R.drawable.pp_v5000_expertpage_guanzhu_add,0, 0, 0);
		}else if ("1".equals(isFollow)){
			txtView.setText("已关注");
			txtView.setTextColor(0xff999999);
			rlBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gray_border_r360));
			BaseTools.setDrawable2ltrb(mContext,txtView,0, 0, 0, 0);
		}else if ("2".equals(isFollow)){
			txtView.setText("相互关注");
			txtView.setTextColor(0xff999999);
			rlBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gray_border_r360));
			BaseTools.setDrawable2ltrb(mContext,txtView,0, 0, 0, 0);
		}
	}

	/**
	 * Implemented by the host; each call passes a type code, the target uid and the wanted follow
	 * state as a string.
	 */
	public interface FollowCancelUser{
		public void iFollowUser(int type,String user_id,String isFollow);
		public void iCancelUser(int type,String user_id,String isFollow);
	}
}
