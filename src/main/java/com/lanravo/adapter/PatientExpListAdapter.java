/*
 * Shows patient experience entries with avatar, content, star rating, author, time and a praise
 * count, and lets the user praise, unpraise or delete their own entry. Each click builds a new
 * ActionPraise holding the clicked view and the row's model. It posts through HttpCacheUtil with a
 * type code (1 add, 2 cancel, 10 delete) and gets the reply through the HttpCacheListener
 * callbacks. onSuccess dispatches on that code to a parser: when the JSON field ret is "0", it
 * updates the clicked TextView and the model's praise flag, or removes the model and redraws the
 * list. The caller's progress_ll is shown when a request starts and hidden on success or
 * exception.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.PatienExpListModel;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.UserDetailAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PatientExpListAdapter extends BaseAdapter {
	/**
	 * Held by reference with the caller; afterDelPraise removes entries from this same list.
	 */
	private ArrayList<PatienExpListModel> mList;

	private LayoutInflater mInflater;

	private Context context;// 相关联的上下文

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * Loading indicator owned by the hosting screen and toggled by every ActionPraise instance.
	 */
	private LinearLayout progress_ll;

	public PatientExpListAdapter(Context context,
			ArrayList<PatienExpListModel> mList, LinearLayout progress_ll) {
		this.context = context;
		this.mList = mList;
		this.progress_ll = progress_ll;
		mInflater = LayoutInflater.from(context);

		imageLoader = ImageLoader.getInstance();
		// The default face is shown while loading, for an empty URI and after a failed load;
		// avatars are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_face)
				.showImageOnFail(R.drawable.default_face) // resource or
															// drawable
				.showImageOnLoading(R.drawable.default_face) // resource or
																// drawable
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the click listeners below can capture it; each listener acts on the model bound
		// when the listener was set.
		final  PatienExpListModel pe = mList.get(position);
		PatientExpListViewHolder holder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(
					R.layout.patientexp_list_item_delete, null);
			holder = new PatientExpListViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.rb_tm = (RatingBar) convertView.findViewById(R.id.rb_tm);
			holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			holder.tv_pnum = (TextView) convertView
					.findViewById(R.id.tv_pnum);
			convertView.setTag(holder);
		} else
		{
			holder = (PatientExpListViewHolder) convertView.getTag();
		}
		
		if (mList == null)
		{
			return convertView;
		}
		/**
		 * 是否是我的回复  0:别人的回复   1:自己的回复
		 */
		if("1".equals(pe.getIs_my_experience())){
			holder.iv_del.setVisibility(View.VISIBLE);
			holder.iv_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActionPraise mActionAddPraise = new ActionPraise(v, pe, position);
					mActionAddPraise.delPraise(pe.getId());  //删除回复
				}
			});
		}else{
			holder.iv_del.setVisibility(View.INVISIBLE);
		}
		
		/**
		 * 是否添加赞了  0:没有添加赞   1:添加赞了
		 */
		if("1".equals(pe.getHas_addpraise())){
			Drawable drawable = context.getResources().getDrawable(R.drawable.zan_ok);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tv_pnum.setCompoundDrawables(drawable, null, null, null);//不需要设置图片某方向，就给该方向传null
		}else{
			Drawable drawable = context.getResources().getDrawable(R.drawable.zan_no);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tv_pnum.setCompoundDrawables(drawable, null, null, null);//不需要设置图片某方向，就给该方向传null
		}
		
		
		// The flag is read at click time, so after a successful add sets it to "1", the next click
		// on the same row cancels; a value other than "0" or "1" sends no request.
		holder.tv_pnum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					ActionPraise mActionAddPraise = new ActionPraise(v, pe, position);
					if("0".equals(pe.getHas_addpraise())){		
						mActionAddPraise.addPraise(pe.getId());  //添加点赞
					}
					if("1".equals(pe.getHas_addpraise())){
						mActionAddPraise.cancelPraise(pe.getId());  //取消点赞
					}
			}
		});

			// Any exception in this block falls through to a zero rating; fields set before the
			// failing line keep their new values, and the avatar listener is not set if the
			// failure comes before it.
			try {
				holder.tv_content.setText(pe.getContent());
				holder.tv_user.setText(pe.getUser_nick());
				holder.tv_time.setText(pe.getDateline());
				holder.tv_pnum.setText(pe.getPraise_num());
				holder.tv_pnum.setText(pe.getPraise_num());

				// With an empty face URL no load starts, so the ImageView keeps whatever it last
				// showed.
				if (!TextUtils.isEmpty(pe.getUser_face())) {
					imageLoader.displayImage(pe.getUser_face(),
							holder.iv_head, options);
				}

				holder.iv_head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context,
								UserDetailAct.class);
						intent.putExtra("uid", pe.getUid());
						context.startActivity(intent);
					}
				});

				// good_star_num must parse as a float, e.g. "4.5" gives four and a half stars;
				// null or non-numeric text throws and reaches the catch.
				holder.rb_tm.setRating(Float
						.parseFloat(pe.getGood_star_num()));

			} catch (Exception e) {
				holder.rb_tm.setRating(0);
			}

		return convertView;
	}

	/**
	 * One instance per click, holding the clicked view and the row's model so the reply handler
	 * can update them.
	 */
	class ActionPraise implements HttpCacheListener {
		private View view;
		private int position;
		private PatienExpListModel pem;
		/**
		 * These codes go to doPost and come back in HttpResponse.type; onSuccess compares against
		 * the literals 1, 2 and 10, so the values must stay in step with that dispatch.
		 */
		private static final int TYPE_1 = 1;      //1:添加点赞
		private static final int TYPE_2 = 2; 	 //2：取消点赞
		private static final int TYPE_10 = 10;
		
		public ActionPraise(View view, PatienExpListModel pem, int position) {
			this.view = view;
			this.pem = pem;
			this.position = position;
		}

		@Override
		public void onStart(int type) {
			// 显示加载进度条
			progress_ll.setVisibility(View.VISIBLE);
		}

		@Override
		public void onException(HttpResponse result) {
			progress_ll.setVisibility(View.GONE);
		}

		/**
		 * Because result.type carries the code passed to doPost, one listener serves all three
		 * requests; the broadcast and hiding progress_ll run on every success, even when ret is
		 * not "0".
		 */
		@Override
		public void onSuccess(HttpResponse result) {
			// result.result为解析的网络或者本地的json,对应界面操作
			if (1 == result.type) {
				afterAddPraisePost(result.result);
			}
			if (2 == result.type) {
				aftercancelPraise(result.result);
			}
			if (10 == result.type) {
				afterDelPraise(result.result);
			}
			
			context.sendBroadcast(new Intent("refresh_hospital"));//刷新总接口
			
			progress_ll.setVisibility(View.GONE);
		}

		/**
		 * Cached replies are ignored; only onSuccess changes the row.
		 */
		@Override
		public void onCacheLoad(HttpResponse result) {

		}

		// 添加点赞
		private void addPraise(String experience_id) {
			// Sends the entry id as experience_id; the reply comes back to onSuccess with type
			// TYPE_1.
			String url = "http://open.api.example/preg/experiencepatient/addpraise";
			Map<String, String> params = new HashMap<String, String>();
			params.put("experience_id", experience_id);
			HttpCacheUtil.getInstance().doPost(TYPE_1, url, params, this);
		}
		
		/**
		 * getString throws on a missing key and leaves the later values null, while praise_num
		 * uses optString and becomes empty when absent; since ret is read first, a reply that
		 * lacks add_score still counts as success when ret is "0".
		 */
		private void afterAddPraisePost(String result) {
			String ret = null;
			String msg = null;
			String timestamp = null;
			String data = null;
			String add_score = null;
			String praise_num = null;
			try {
				JSONObject jo = new JSONObject(result);
				ret = jo.getString("ret");
				msg = jo.getString("msg");
				timestamp = jo.getString("timestamp");
				data = jo.getString("data");
				JSONObject jData = new JSONObject(data);
				add_score = jData.getString("add_score");
				praise_num = jData.optString("praise_num");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ret != null && "0".equals(ret)) {
				// The view is the tv_pnum TextView passed in by that row's click listener, so this
				// cast holds for add and cancel.
				TextView tv = (TextView) view;
				tv.setText(praise_num);
				Drawable drawable = context.getResources().getDrawable(R.drawable.zan_ok);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv.setCompoundDrawables(drawable, null, null, null);//不需要设置图片某方向，就给该方向传null
				
				// Flipping the flag makes the next click on this row take the cancel path and the
				// next bind draw the filled icon.
				pem.setHas_addpraise("1");
			} else {
				// If parsing failed before msg was read, the toast text is "null".
				Toast.makeText(context, msg + "", Toast.LENGTH_SHORT).show();
			}
		}
		
		// 取消点赞
		private void cancelPraise(String experience_id) {
			String url = "http://open.api.example/preg/experiencepatient/cancelpraise";
			Map<String, String> params = new HashMap<String, String>();
			params.put("experience_id", experience_id);
			HttpCacheUtil.getInstance().doPost(TYPE_2, url, params, this);
		}
		
		/**
		 * Same reply layout as the add case, with decrease_score in data; on ret "0" it restores
		 * the empty icon and sets the flag back to "0".
		 */
		private void aftercancelPraise(String result) {
			String ret = null;
			String msg = null;
			String timestamp = null;
			String data = null;
			String decrease_score = null;
			String praise_num = null;
			try {
				JSONObject jo = new JSONObject(result);
				ret = jo.getString("ret");
				msg = jo.getString("msg");
				timestamp = jo.getString("timestamp");
				data = jo.getString("data");
				JSONObject jData = new JSONObject(data);
				decrease_score  = jData.getString("decrease_score");
				praise_num = jData.optString("praise_num");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ret != null && "0".equals(ret)) {
				TextView tv = (TextView) view;
				tv.setText(praise_num);
				Drawable drawable = context.getResources().getDrawable(R.drawable.zan_no);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv.setCompoundDrawables(drawable, null, null, null);//不需要设置图片某方向，就给该方向传null
				
				pem.setHas_addpraise("0");
			} else {
				Toast.makeText(context, msg + "", Toast.LENGTH_SHORT).show();
			}
		}
		
		
		// 删除点赞
		private void delPraise(String experience_id) {
			// Here the held view is the iv_del ImageView, which afterDelPraise never casts to
			// TextView.
			String url = "http://open.api.example/preg/experiencepatient/delpraise";
			Map<String, String> params = new HashMap<String, String>();
			params.put("experience_id", experience_id);
			HttpCacheUtil.getInstance().doPost(TYPE_10, url, params, this);
		}
		
		/**
		 * On ret "0" it removes the entry this request was made for, then
		 * redraws the list.
		 */
		private void afterDelPraise(String result) {
			String ret = null;
			String msg = null;
			String timestamp = null;
			String data = null;
			String add_score = null;
			try {
				JSONObject jo = new JSONObject(result);
				ret = jo.getString("ret");
				msg = jo.getString("msg");
				timestamp = jo.getString("timestamp");
				data = jo.getString("data");
				JSONObject jData = new JSONObject(data);
				// A data object without decrease_score lands in the catch after ret is read, so
				// deletion still goes ahead when ret is "0".
				add_score = jData.getString("decrease_score");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ret != null && "0".equals(ret)) {
				// Removes the first element equal to the model rather than by the captured
				// position, so earlier removals that shifted the list do not change the target.
				mList.remove(pem);
				PatientExpListAdapter.this.notifyDataSetChanged();
			} else {
				Toast.makeText(context, msg + "", Toast.LENGTH_SHORT).show();
			}
		}
		
		
		
	}

	/**
	 * Filled by findViewById once per inflated row and kept in the row view's tag.
	 */
	public static class PatientExpListViewHolder {
		ImageView iv_head;
		TextView tv_content;
		RatingBar rb_tm;
		TextView tv_user;
		TextView tv_time;
		TextView tv_pnum;
		ImageView iv_del; // 用户回复后才有删除按钮
	}
}
