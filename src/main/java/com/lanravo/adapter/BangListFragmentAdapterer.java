package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.entity.BangJoinInfo;
import com.lanravo.entity.BangNoJoinInfo;
import com.lanravo.fragment.BangListFragment;
import com.lanravo.utils.Tools;
import com.lanravo.pregnancypartner.BangDetailAct;
import com.lanravo.pregnancypartner.R;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.widget.Emoji;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One list mixes four row kinds, each with its own layout: the shop entry as a JSONObject, joined
 * groups, not-joined groups, and String section titles.
 */
public class BangListFragmentAdapterer extends BaseAdapter {
	private ArrayList<Object> list;
	private Context context;
	private LayoutInflater mInflater;
	private BangListFragment mFragment;
	/**
	 * Count shown on the shop row's badge. Zero or less hides the badge.
	 */
	private int orderNum=0;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_pic)
			.showImageForEmptyUri(R.drawable.default_pic)
			.showImageOnFail(R.drawable.default_pic).cacheOnDisk(true)
			.cacheInMemory(true).build();
	PreferenceUtil preferenceUtil;

	public BangListFragmentAdapterer(Context context,ArrayList<Object> list, BangListFragment mFragment) {
		this.context = context;
		this.list = list;
		this.mFragment = mFragment;
		mInflater = LayoutInflater.from(context);
		preferenceUtil = PreferenceUtil.getInstance(context);
	}
	
	public int getOrderNum() {
		return orderNum;
	}
	/**
	 * Takes effect only on the next getView, so callers refresh the list after setting it.
	 */
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	@Override
	public int getCount() {
		// Unlike BangAddAdapter, this list must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount() {
		// Reports the default single view type. Because of that, each call inflates a new view
		// instead of reusing convertView, which could hold another row kind's layout.
		return super.getViewTypeCount();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = list.get(position);
		if (object instanceof JSONObject) {
			convertView = mInflater.inflate(
					R.layout.my_bang_list_item_01, null);
			ImageView bg_img=(ImageView) convertView.findViewById(R.id.bg_img);
			TextView titleTV = (TextView) convertView
					.findViewById(R.id.bang_title_tv);
			Emoji descTV = (Emoji) convertView
					.findViewById(R.id.bang_desc_tv);
			ImageView bang_iv = (ImageView) convertView
					.findViewById(R.id.bang_iv);
			TextView bang_comment_num_tv = (TextView) convertView
					.findViewById(R.id.bang_comment_num_tv);
			TextView not_pay_num_tv = (TextView) convertView.findViewById(R.id.not_pay_num_tv);
			
			JSONObject shopObject = (JSONObject) object;
			String title = shopObject.optString("title");
			String bpic = shopObject.optString("bpic");
			String desc = shopObject.optString("desc");
			String color = shopObject.optString("text_color");
			String isText=shopObject.optString("is_text");
			String bgPicture=shopObject.optString("back_picture");
			titleTV.setText(title);
			descTV.setEmojiText(desc);
			// Color.parseColor throws on a malformed value. Catching it keeps the row drawn in the
			// layout's default color.
			try {
				if (!TextUtils.isEmpty(color))
					descTV.setTextColor(Color.parseColor(color));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(bpic, bang_iv, options);
			// An empty back_picture hides the background image instead of loading nothing into it.
			if (TextUtils.isEmpty(bgPicture)) {
				bg_img.setVisibility(View.GONE);
			}else {
				bg_img.setVisibility(View.VISIBLE);
				imageLoader.displayImage(bgPicture, bg_img);
			}
			// The "new" badge shows until the shop row is tapped once. The click handler saves
			// lamall_new as true.
			boolean lamall_new=preferenceUtil.getBoolean("lamall_new", false);
			if (!lamall_new) {
				bang_comment_num_tv.setBackgroundResource(R.drawable.new_icon);
				bang_comment_num_tv.setVisibility(View.VISIBLE);
			}else {
				bang_comment_num_tv.setVisibility(View.GONE);
			}
			// When is_text is "0", only content_picture is shown, and the text block, icon and
			// pending badge are hidden. Any other value, including a missing one, shows the text
			// layout.
			if("0".equals(isText)){
				((View)convertView.findViewById(R.id.bang_img).getParent()).setVisibility(View.VISIBLE);
				imageLoader.displayImage(shopObject.optString("content_picture"), (ImageView) convertView.findViewById(R.id.bang_img));
				convertView.findViewById(R.id.bang_content_ll).setVisibility(View.GONE);
				not_pay_num_tv.setVisibility(View.GONE);
				((View)bang_iv.getParent()).setVisibility(View.GONE);
			}else {
				((View)convertView.findViewById(R.id.bang_img).getParent()).setVisibility(View.GONE);
				convertView.findViewById(R.id.bang_content_ll).setVisibility(View.VISIBLE);
				((View)bang_iv.getParent()).setVisibility(View.VISIBLE);
				// For example, orderNum 3 shows "3" on the badge, while 0 hides it. The badge only
				// appears in the text layout.
				if (orderNum>0) {
					not_pay_num_tv.setVisibility(View.VISIBLE);
					not_pay_num_tv.setText(new StringBuilder(orderNum+"").toString());
				}else {
					not_pay_num_tv.setVisibility(View.GONE);
				}
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Two collection calls and a umeng event are sent before the mall opens, and
					// the badge flag is saved at the same time.
					Tools.collectStringData(context, "20008", "2");
					Tools.collectStringData(context, "20009", "2");
					HashMap<String,String> hashMap = new HashMap<String, String>();
	        		hashMap.put("toshop", "1");
	       			MobclickAgent.onEvent(context, "YQ10038", hashMap);
	       			preferenceUtil.saveBoolean("lamall_new", true);
					Intent intent = new Intent();
					intent.setClass(context, MallMainActivity.class);
					context.startActivity(intent);
				}
			});
		}else if (object instanceof BangJoinInfo) {
			convertView = mInflater.inflate(
					R.layout.my_bang_list_item, null);
			TextView titleTV = (TextView) convertView
					.findViewById(R.id.bang_title_tv);
			Emoji descTV = (Emoji) convertView
					.findViewById(R.id.bang_desc_tv);
			ImageView bang_iv = (ImageView) convertView
					.findViewById(R.id.bang_iv);
			TextView bang_comment_num_tv = (TextView) convertView
					.findViewById(R.id.bang_comment_num_tv);
			BangJoinInfo bang = (BangJoinInfo) object;
			titleTV.setText(bang.getTitle());
			descTV.setEmojiText(bang.getLasttopic());
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(bang.getBpic(), bang_iv, options);

			bang_comment_num_tv.setText(bang.getDaily_topic_num());
			// Captured final so the row's listener sends this group's id.
			final String bid = bang.getBid();
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Tools.collectNumberData(context, "20014", "15");

					HashMap<String, String> hashMapForUM = com.lanravo.utils.Tools
							.getUserInfoForUM(context);
					hashMapForUM.remove("login");
					hashMapForUM.remove("nick");
					hashMapForUM.remove("head");
					hashMapForUM.put("BangID", bid);
					hashMapForUM.put("toBang", "1");
					MobclickAgent.onEvent(context, "YQ10003", hashMapForUM);

					Intent intent = new Intent();
					intent.setClass(context, BangDetailAct.class);
					intent.putExtra("bid", bid);
					context.startActivity(intent);
				}
			});
		} else if (object instanceof BangNoJoinInfo) {
			convertView = mInflater.inflate(
					R.layout.bang_add_list_item, null);
			TextView titleTV = (TextView) convertView
					.findViewById(R.id.bang_title_tv);
			ImageView bang_iv = (ImageView) convertView
					.findViewById(R.id.bang_iv);
			TextView bang_members_numbers_tv = (TextView) convertView
					.findViewById(R.id.bang_members_numbers_tv);
			TextView bang_topics_numbers_tv = (TextView) convertView
					.findViewById(R.id.bang_topics_numbers_tv);
			ImageView add_bang_pic_iv = (ImageView) convertView
					.findViewById(R.id.add_bang_pic_iv);

			BangNoJoinInfo bang = (BangNoJoinInfo) object;
			titleTV.setText(bang.getTitle());
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(bang.getBpic(), bang_iv, options);

			bang_topics_numbers_tv.setText(bang.getBtopics());
			bang_members_numbers_tv.setText(bang.getMembers());
			final String bid = bang.getBid();
			// Only the add button joins the group. A tap elsewhere on the row opens the group
			// detail instead.
			add_bang_pic_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFragment.joinBang(bid);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> hashMapForUM = com.lanravo.utils.Tools
							.getUserInfoForUM(context);
					hashMapForUM.remove("login");
					hashMapForUM.remove("nick");
					hashMapForUM.remove("head");
					hashMapForUM.put("BangID", bid);
					hashMapForUM.put("toBang", "1");
					MobclickAgent.onEvent(context, "YQ10003", hashMapForUM);
					Intent intent = new Intent();
					intent.setClass(context, BangDetailAct.class);
					intent.putExtra("bid", bid);
					context.startActivity(intent);
				}
			});
		} else if (object instanceof String) {
			// String entries are section headers with no bound data and no click handler.
			convertView = mInflater.inflate(
					R.layout.mybang_list_item_title_view, null);
		}
		return convertView;
	}
}
