/*
 * Feeds a ListView whose first row shows the user's spicy-bean balance with buy and ask-expert
 * entry points, followed by one row per task in userTasks. getCount adds one for that header row,
 * getItemViewType gives the header type only to position 0, and getView shifts the index by one
 * when reading tasks. notifyDataChange swaps in new task contents and a new balance, then redraws.
 * Tapping a task row opens GoldTaskDetailActivity, logs an event and sends a background GET for
 * that task's id.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lmbang.util.AsyncWeakTask;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LocalDisplay;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.entity.SpicyBeanTask;
import com.lanravo.net.HttpRequest;
import com.lanravo.pregnancypartner.GoldTaskDetailActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.ToolCollecteData;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的辣豆与任务
 *
 */
public class MySpicyAdapter extends BaseAdapter {

	/**
	 * Held by reference, and notifyDataChange refills this same list instead of replacing it, so
	 * the list object the caller passed in is changed too.
	 */
	private List<SpicyBeanTask> userTasks;
	private final static int DIVIDER_TYPE = 0;// 分割线条类型
	private final static int MY_DOU_TYPE = 1;// 自己的辣豆数量
	private final static int ITEM_TYPE = 2;// 字条目类型
	private final static int TYPE_COUNT = 3;// item类型数量
	private Context mContext;
	/**
	 * Balance text as received; getView shows "0" when it is null, blank or the literal string
	 * "null".
	 */
	private String goldNum;
	
	public MySpicyAdapter(Context context,List<SpicyBeanTask> userTasks,String goldNum){
		mContext=context;
		this.userTasks=userTasks;
		this.goldNum=goldNum;
	}

	
	/** 用来被listview查看 */
	public static int getTypeCount() {
		// Static, so callers can read the number of declared row types without an adapter
		// instance.
		return TYPE_COUNT;
	}
	
	/**
	 * 长度
	 */
	@Override
	public int getCount() {
		return userTasks.size() + 1;// 任务列表的长度加上顶部的辣豆条目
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
	public int getItemViewType(int position) {

		// The comparison is against the constant 0, so only position 0 becomes the balance header
		// and every other position is a task row.
		if (position == DIVIDER_TYPE) { // 控制第一条数据做为辣豆的显示内容
			return MY_DOU_TYPE;
		} else{
			return ITEM_TYPE;
		}
	
	}
	
	public void notifyDataChange(List<SpicyBeanTask> userTasks,String goldNum) {
		// The list is refilled only when one already exists; if the current list is null the new
		// tasks are dropped, but the balance is still updated and the view redrawn.
		if(null != this.userTasks){
			this.userTasks.clear();
			for (int i = 0; i < userTasks.size(); i++) {
				this.userTasks.add(userTasks.get(i));
			}
		}
		this.goldNum = goldNum;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		Holder holder;
		// A view is built and given its holder only on first use; a recycled view reuses the
		// holder stored in its tag.
		if (null == convertView) {
			holder = new Holder();
			switch (type) {
			case DIVIDER_TYPE: // 分割线
				convertView = new View(mContext);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						LocalDisplay.dp2px(30));
				convertView.setLayoutParams(lp);
				break;
			case MY_DOU_TYPE: // 第一项内容
				convertView = LayoutInflater.from(mContext).inflate(R.layout.spicy_my_item, null); // 辣豆任务说明item
				holder.icon_buy=(RelativeLayout) convertView.findViewById(R.id.icon_buy);
				holder.my_spicy_num = (TextView) convertView.findViewById(R.id.my_spicy_num);
				holder.spicy_askexpert_rl = (RelativeLayout) convertView.findViewById(R.id.spicy_askexpert_rl);
				holder.rl_item_tips_layout = (RelativeLayout) convertView.findViewById(R.id.rl_item_tips_layout);
				break;
			case ITEM_TYPE:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.spicy_detail_item,null);
				holder.taskNameTV=(TextView) convertView.findViewById(R.id.task_name_tv);
				holder.taskNumBtn=(TextView) convertView.findViewById(R.id.task_num_tv);
				holder.ivtask_icon=(ImageView)convertView.findViewById(R.id.ivtask_icon);
				holder.arrow=(TextView)convertView.findViewById(R.id.arrow);
				break;
			default:
				break;
			}
			convertView.setTag(holder);
		} else{
			holder = (Holder) convertView.getTag();
		}
		if (type == ITEM_TYPE) { // 任务列项内容的显示
			// Hides the bottom divider on the last row; for example, with 3 tasks getCount is 4,
			// so position 3 shows no divider.
			convertView.findViewById(R.id.divider).setVisibility((position == getCount() - 1) ? View.GONE : View.VISIBLE);
			// Subtracts one because position 0 is the header, so position 1 reads task 0.
			final SpicyBeanTask userTask=userTasks.get(position-1);
			boolean isEnable = false;
			// A task can still be claimed while done_num is below limit_num, for example done 1 of
			// limit 3; 3 of 3 cannot. Missing or non-numeric values throw and leave the task
			// unclaimable.
			try {
				isEnable=Integer.parseInt(userTask.getDone_num())<Integer.parseInt(userTask.getLimit_num());
			} catch (Exception e) {
				isEnable = false;
			}
			// A task with no title has its texts, button background and icon cleared, so a
			// recycled view shows nothing left over from an earlier row.
			if (userTask.getTask_title()== null||userTask.getTask_title().equals("")) {
				holder.taskNameTV.setText("");
				holder.taskNumBtn.setText("");
				holder.arrow.setText("");
				holder.arrow.setBackgroundResource(0);
				imageLoader.displayImage(null, holder.ivtask_icon);
			}else {
				holder.taskNameTV.setText(userTask.getTask_title());
				holder.taskNumBtn.setText("x" + userTask.getAddcoin());
				holder.arrow.setText(isEnable ? "去领取" : "已领取");
				holder.arrow.setTextColor(isEnable ? Color.parseColor("#52d0c6") : Color.parseColor("#cccccc"));
				holder.arrow.setBackgroundResource(isEnable ? R.drawable.pp_fetus_main_add_btn_bg : R.drawable.spicy_task_unfinish);
				imageLoader.displayImage(userTask.getIcon(), holder.ivtask_icon);
			}
			// The listener captures this row's task, so each rebind replaces it with the task now
			// shown.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, GoldTaskDetailActivity.class);
					intent.putExtra("userTask", userTask);
					mContext.startActivity(intent);
					BaseTools.collectStringData(mContext, "21113");
					unloadUserTaskInfo(userTask.getTask_id());
				}
			});

		} else if (type == MY_DOU_TYPE){
			// Null, blank or the literal "null" all display as 0 beans.
			holder.my_spicy_num.setText((goldNum == null || goldNum.trim().equals("") || goldNum.equals("null")) ?"0": goldNum);
			holder.icon_buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					BaseTools.collectStringData(mContext, "21105");
					AppManagerWrapper.getInstance().getAppManger().startSpicyPayActivity(mContext);
				}
			});
			holder.spicy_askexpert_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ToolCollecteData.collectStringData(mContext, "21111");
					AppManagerWrapper.getInstance().getAppManger().startExpertList(mContext, -1, "", "54");
				}
			});
			// The tips area appears only when there is at least one task.
			if (userTasks.size()>0) {
				holder.rl_item_tips_layout.setVisibility(View.VISIBLE);
			}else {
				holder.rl_item_tips_layout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

   /**
    * One holder class serves both row types. The header fills only icon_buy, my_spicy_num,
    * spicy_askexpert_rl and rl_item_tips_layout; task rows fill only the name, count, icon and
    * arrow fields.
    */
   static class Holder {
		TextView taskNameTV; // 任务名称
		TextView taskNumBtn; // 任务放的辣豆数量
		TextView my_spicy_num; // 我的辣豆数量
		TextView taskScoreTV; // 任务的积分
		TextView arrow; // 领取状态
		RelativeLayout icon_buy; //如何获取辣豆
		RelativeLayout spicy_askexpert_rl;
		RelativeLayout rl_item_tips_layout;
		ImageView ivtask_icon; //任务名称前的图标
		ImageView ivNewTaskSign; //新增
	}

	/**
	 * On a background task, sends a GET to the task detail endpoint with the id as its only
	 * parameter. The response is discarded, and errors go to the default onException handling.
	 */
	private void unloadUserTaskInfo(final String id) {
		new AsyncWeakTask<String, Void, Void>() {
			@Override
			protected Void doInBackgroundImpl(String... args) throws Exception {
				String id = args[0];
				String url = BaseDefine.host + "/task/profile/detail";
				LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
				param.put("id", id);
				HttpRequest.sendGetRequestWithMd5(null, url, param);
				return null;
			}

			@Override
			protected void onException(Object[] objs, Exception e) {
				super.onException(objs, e);
			}

		}.execute(id);
	}
	
}
