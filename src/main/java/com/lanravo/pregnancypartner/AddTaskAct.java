/*
 * Screen for creating a pregnancy task or, when a "task_id" extra is present, editing one. The
 * field week is the pregnancy week as a string, and it is shared by three paths: the cyclic week
 * wheel, the date picker callback, and the server's task detail. Picking a week fills in a default
 * date for that week. Picking a date recomputes the week. In edit mode, getDetailSelf posts to the
 * handler, which fills the form. The OK button posts the form to the update or add endpoint and
 * closes the screen one second after the server accepts it.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.adapter.WheelAdapter;
import com.lanravo.entity.TaskDetailSelf;
import com.lanravo.utils.Define;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;
import com.widget.time.DateTimePickDialogUtil;
import com.widget.time.TosAdapterView;
import com.widget.time.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加孕期任务
 * */
public class AddTaskAct extends BaseActivity {
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.ok_btn)
	private Button ok_btn;
	@ViewInject(R.id.title_content_et)
	private EditText title_content_et;
	@ViewInject(R.id.add_describle_et)
	private EditText add_describle_et;
	@ViewInject(R.id.select_date_rl)
	private RelativeLayout select_date_rl;
	@ViewInject(R.id.week_content_tv)
	private TextView week_content_tv;
	@ViewInject(R.id.date_content_tv)
	private TextView date_content_tv;
	@ViewInject(R.id.time_content_tv)
	private TextView time_content_tv;
	@ViewInject(R.id.slip_btn)
	private ImageView slip_btn;
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;
	/**
	 * Reminder switch state: "1" means on, anything else is treated as off. It is toggled by
	 * slip_btn, overwritten by the loaded task, and sent as is_notice.
	 */
	private String is_notice = "1";
	/**
	 * Selected pregnancy week as a decimal string. It stays empty in add mode until the wheel, the
	 * picker or the "week" extra sets it, and it is sent unchanged to the server.
	 */
	private String week = "";
	/**
	 * Week that today falls in, computed once from bbbirthday in onCreate. Week choices and date
	 * bounds are measured against it.
	 */
	private int true_week = 0;
	private String titleStr = "";
	private String addStr = "";
	private String task_id = "";
	@ViewInject(R.id.wheel_view)
	private WheelView wheel_view;
	/**
	 * Always empty here; passed as the initial value to every DateTimePickDialogUtil.
	 */
	private String initDateTime = "";
	PreferenceUtil preferenceUtil;
	/**
	 * Stored as a string of epoch seconds, which is why later code parses it as a long and
	 * multiplies by 1000L before handing it to date pickers. It defaults to "0" when the
	 * preference is missing.
	 */
	private String bbbirthday = "";
	private boolean isfrist_selectDate = true;
	/**
	 * True only after the wheel reported a selection since the week panel was last opened. If it
	 * is false, week_ok_btn falls back to the first week in the list.
	 */
	private boolean isScroll = false;
	private WheelAdapter wheelAdapter;
	/**
	 * Weeks the user may pick, in ascending order up to 40. Built by initData, and it must exist
	 * before initView hands it to the wheel adapter.
	 */
	private ArrayList<String> week_list;
	@ViewInject(R.id.week_ok_btn)
	private Button week_ok_btn;
	@ViewInject(R.id.week_cancel_btn)
	private Button week_cancel_btn;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.rl)
	private RelativeLayout rl;
	TaskDetailSelf taskDetailSelf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_task_act);
		ViewUtils.inject(this);
		preferenceUtil = PreferenceUtil.getInstance(this);
		bbbirthday = preferenceUtil.getString("loginUser_bbbirthday", "0");
		if(getIntent().hasExtra("task_id"))//编辑任务
		{
			title_text_tv.setText("任务编辑");
			task_id = getIntent().getStringExtra("task_id");
			//加载详情
			getDetailSelf(task_id);
		}
		if(getIntent().hasExtra("week"))
		{
			week = getIntent().getStringExtra("week");
		}
		// Must run before initData, which builds the week range starting from true_week.
		true_week = Tools.calculateCurWeek(bbbirthday);//true_week表示当前日期对应的孕周
		initData();
		initView();
		//点击选择周布局时将其隐藏
		select_date_rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch that reaches the overlay itself closes the week panel without applying
				// a week, and returning true consumes the event.
				select_date_rl.setVisibility(View.GONE);
				return true;
			}
		});
		wheel_view.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(TosAdapterView<?> parent, View view,
					int position, long id) {
				// The wheel scrolls cyclically, so position grows past the list size. circle
				// always equals week_list.size(), because both list branches end at 40. Example:
				// true_week 30 gives weeks 30..40, so circle is 11. Position 225 gives 225 % 11 =
				// 5, which selects "35".
				int circle = 41-Integer.valueOf(week_list.get(0)).intValue();
				String week_circle = week_list.get(position%circle);
				week = week_circle;
				isScroll = true;
			}
			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {
			}
		});
	}
	/**
	 * Builds the selectable weeks, from the current week (or the next week on the week's last day)
	 * up to 40 inclusive.
	 */
	private void initData() {
		week_content_tv.setText("");
		week_list = new ArrayList<String>();
		//用day来判断用户的选择的时间是当前孕周的第几天：每天有0-6天之分
		if(6==Tools.calculateCurDay(bbbirthday))//如果是本孕周最后一天
		{//从下周开始算起（下周 ~ 产周）
			// On day 6 the rest of this week has no date after today, so the list starts one week
			// later. Example: true_week 25 gives 26..40.
			for (int i = (true_week+1); i < 41; i++) {
				week_list.add(i+"");
			}
		}
		else//如果是其它天//即从这周开始算起（这周 ~ 产周）
		{
			for (int i = true_week; i < 41; i++) {
				week_list.add(i+"");
			}
		}
	}
	//加载任务详情
	private void getDetailSelf(String task_id) {
		// Loads an existing task so the form can be prefilled. Each request in this class sends
		// the same os, timestamp, client_flag and client_ver fields, plus the stored cookie.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("task_id", task_id);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.pregnancy.example/preg/task/detailSelf", params, new RequestCallBack<String>() {
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			};
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			};
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					jsonObject.optString("timestamp");
					if("0".equals(ret))
					{
						JSONObject dataObject = jsonObject.optJSONObject("data");
						String title = dataObject.optString("title");
						String content = dataObject.optString("content");
						// Writes the loaded week straight into the shared field, so submitting
						// without changes sends it back unchanged.
						week = dataObject.optString("week");
						String is_notice = dataObject.optString("is_notice");
						String ymd = dataObject.optString("ymd");
						String ms = dataObject.optString("ms");
						String dotime = dataObject.optString("dotime");
						taskDetailSelf = new TaskDetailSelf(title, content, dotime, week, is_notice, ymd, ms);
						// The parsed entity is stored in a field and the view update is routed
						// through handler message 0.
						Message message = handler.obtainMessage();
						message.what = 0;
						handler.sendMessage(message);
					}else{
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The progress overlay is hidden after both success and JSON errors. On a non-zero
				// ret only the server's msg is shown.
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}
		});
	}
	/**
	 * Only message 0 is handled. It expects taskDetailSelf to have been set by getDetailSelf just
	 * before.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				title_content_et.setText(taskDetailSelf.getTitle());
				add_describle_et.setText(taskDetailSelf.getContent());
				date_content_tv.setText(taskDetailSelf.getYmd());
				time_content_tv.setText(taskDetailSelf.getMs());
				week_content_tv.setText(taskDetailSelf.getWeek());
				is_notice = taskDetailSelf.getIs_notice();
				// The switch image is chosen by the same "1" test that slip_btn uses, so both stay
				// in step.
				if("1".equals(is_notice)){
					slip_btn.setBackgroundResource(R.drawable.switch_on);
				}else{
					slip_btn.setBackgroundResource(R.drawable.switch_off);
				}
				break;
			}
			
		};
	};
	@OnClick({R.id.back,R.id.ok_btn,R.id.date_content_tv,R.id.time_content_tv,R.id.slip_btn,R.id.title_content_et,R.id.week_content_tv,R.id.week_ok_btn,R.id.week_cancel_btn})
	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == ok_btn) {
			// Disabled so a second tap cannot send a duplicate request. Every path that does not
			// close the screen turns it back on.
			ok_btn.setClickable(false);
			titleStr = title_content_et.getText().toString().trim();
			addStr = add_describle_et.getText().toString().trim();
			// The title is trimmed first, so a title made only of spaces counts as empty and is
			// rejected.
			if (!"".equals(titleStr) && titleStr.length() > 0) {
				// The mode is decided by the intent extra, not by whether task_id is empty.
				if(getIntent().hasExtra("task_id"))
				{
					updateTask(task_id);
				}
				else
				{
					addTask();
				}
			} else {
				showShortToast("请输入任务标题...");
				ok_btn.setClickable(true);
			}
		} else if (v == date_content_tv) {
			//弹出日期选择
			calculateDateAboutWeek();
		} else if (v == time_content_tv) {
			DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
					AddTaskAct.this, initDateTime);
			// Opens a time-only picker with format "HH:mm". It writes straight into
			// time_content_tv, whose text is later sent as ms.
			dateTimePickDialogUtil.dateTimePicKDialog(time_content_tv, true, "HH:mm");
		} else if (v == slip_btn) {
			if ("1".equals(is_notice)) {
				slip_btn.setBackgroundResource(R.drawable.switch_off);
				is_notice = "0";
			} else {
				slip_btn.setBackgroundResource(R.drawable.switch_on);
				is_notice = "1";
			}
		}else if (v == title_content_et) {
			title_content_et.setHint("");
		}else if (v == week_content_tv){
			// Opening the panel clears the scroll flag, so confirming without scrolling selects
			// the list's first week.
			isScroll = false;
			if (select_date_rl.getVisibility() == View.GONE) {
				hideInputBoard();
				select_date_rl.setVisibility(View.VISIBLE);
			}
		}else if(v==week_ok_btn){
			//如果没有滑动，则默认选择第一项
			if(!isScroll)
			{
				// With no scroll, week_list.get(0) is the earliest allowed week, which matches the
				// wheel's start position set in initView.
				if(week_list!=null)
				{
					if(week_list.size()>0)
					{
						week = week_list.get(0);
					}
				}
			}
			week_content_tv.setText(week+"");
			//隐藏选择布局
			select_date_rl.setVisibility(View.GONE);
			//根据所选孕周初始化日期：当前周取明天（第40周取今天），其它周取该周第一天
			long dateMinTime = calculateMinTime();
			// calculateMinTime returns seconds, so the value is scaled to milliseconds before
			// formatting as yyyy-MM-dd.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String minString = sdf.format(new Date(dateMinTime * 1000L));
			date_content_tv.setText(minString);
		}else if(v==week_cancel_btn){
			//隐藏选择布局
			select_date_rl.setVisibility(View.GONE);
		}
	}
	/**计算出日期最小时间*/
	private long calculateMinTime() 
	{
		// Returns epoch seconds. For the current week it returns tomorrow, or today when that week
		// is 40. For any other week it returns that week's first day. If week matches neither
		// case, it returns 0.
		long minTime = 0;
		Calendar calendar = Calendar.getInstance();
		if(week.equals(true_week+""))//如果是这周
		{
			if("40".equals(week))
			{
				minTime = calendar.getTimeInMillis()/1000L;
			}
			else
			{
				minTime = calendar.getTimeInMillis()/1000L + 86400;
			}
		}
		else if(!week.equals(true_week+""))//如果是其它周
		{
			long when = Long.parseLong(bbbirthday);
			int week01 = Integer.valueOf(week);
			// The first day of week N lies 279 - (7N - 1) days before bbbirthday. Example: N = 10
			// gives 279 - 69 = 210 days, or 210 * 86400 seconds. N = 40 gives 0, which is
			// bbbirthday itself.
			minTime = when - (279 - (week01*7-1)) * 24*60*60;
		}
		return minTime;
	}
	/**
	 * Chooses the picker's latest and earliest allowed dates, passed in that order after
	 * initDateTime. The choice depends on whether a week is already shown, on the chosen week, and
	 * on the current day within the week.
	 */
	private void calculateDateAboutWeek() {
		// The week text being empty is what marks this as a first selection. A week set by
		// edit-mode loading or an earlier pick counts as already chosen.
		if (!"".equals(week_content_tv.getText()) && week_content_tv.getText().length() > 0) {
			isfrist_selectDate = false;
		} else {
			isfrist_selectDate = true;
		}
		if (isfrist_selectDate)//如果第一次选择日期（即，未选择周）
		{
			//max:预产期	min:当前时间+1天
			long maxTime = Long.parseLong(bbbirthday);
			long minTime = System.currentTimeMillis()/1000L;
			// On the last day of week 39, both bounds are the due date, so only that day can be
			// picked.
			if(39==Tools.calculateCurWeek(bbbirthday) && (6==Tools.calculateCurDay(bbbirthday)))//如果是第39周的最后一天
			{
				DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
						AddTaskAct.this, initDateTime,maxTime*1000L ,maxTime*1000L,0,"任务提醒日期");
				dateTimePickDialogUtil.dateTimePicKDialog(false, "yyyy-MM-dd", onDateChangeListener);
			}
			else//否则从第二天开始选（即选不了当天）
			{
				// Otherwise the range runs from tomorrow (now + 86400 s) up to the due date.
				DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
						AddTaskAct.this, initDateTime,maxTime*1000L ,(minTime+86400)*1000L,1,"任务提醒日期");
				dateTimePickDialogUtil.dateTimePicKDialog(false, "yyyy-MM-dd", onDateChangeListener);
			}
		} else {
			Calendar calendar = Calendar.getInstance();
			if(week.equals(true_week+""))//如果是当前选择周是这周
			{
				if(5!=Tools.calculateCurDay(bbbirthday))//若非本周倒数第二天，则从第二天选到本周最后一天
				{
					// The latest date is the week's last day, (6 - day) days ahead. Example: day 2
					// gives now + 4 days, with the earliest date tomorrow.
					DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
							AddTaskAct.this, initDateTime,calendar.getTimeInMillis() +  86400*((6-Tools.calculateCurDay(bbbirthday))) * 1000L,calendar.getTimeInMillis() + 86400 * 1000L,1,"任务提醒日期");
					dateTimePickDialogUtil.dateTimePicKDialog(false, "yyyy-MM-dd", onDateChangeListener);
				}
				else//否则只能选第二天
				{
					Log.v("Tag", Tools.calculateCurDay(bbbirthday)+"");
					// On day 5, tomorrow is the only remaining day of this week, so both bounds
					// are set to it.
					DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
							AddTaskAct.this, initDateTime,calendar.getTimeInMillis() + 86400 * 1000L,calendar.getTimeInMillis() + 86400 * 1000L,0,"任务提醒日期");
					dateTimePickDialogUtil.dateTimePicKDialog(false, "yyyy-MM-dd", onDateChangeListener);
				}
			}
			else if(!week.equals(true_week+""))//如果是其它周
			{
				if("40".equals(week))//如果是第40周
				{
					// For week 40, both bounds are bbbirthday, so only that date is offered.
					long when = Long.parseLong(bbbirthday);
					DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
							AddTaskAct.this, initDateTime,when*1000L ,when*1000L,1,"任务提醒日期");
					dateTimePickDialogUtil.dateTimePicKDialog(false, "yyyy-MM-dd", onDateChangeListener);
				}
				else//否则从该周第一天到最后一天
				{
					long when = Long.parseLong(bbbirthday);
					int week01 = Integer.valueOf(week);
					// Same first-day formula as calculateMinTime, with the last day 6 days later.
					// Example: week 10 spans from bbbirthday minus 210 days to bbbirthday minus
					// 204 days.
					long minTmp = when - (279 - (week01*7-1)) * 24*60*60;//当前选择周的第一天时间
					long maxTmp = minTmp + 6 * 24*60*60;//当前选择周的最后一天时间
					DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
							AddTaskAct.this, initDateTime,maxTmp*1000L ,minTmp*1000L,0,"任务提醒日期");
					dateTimePickDialogUtil.dateTimePicKDialog(false, "yyyy-MM-dd", onDateChangeListener);
				}
			}
		
		}
	}
	/**
	 * Runs when a date is picked. It writes the date and then derives the week from it, so a date
	 * outside the previously chosen week moves the week field to match.
	 */
	DateTimePickDialogUtil.OnDateChangeListener onDateChangeListener = new DateTimePickDialogUtil.OnDateChangeListener(){
		public void onDateChangeListener(String selectTime) {
			date_content_tv.setText(selectTime);
			if(!"".equals(date_content_tv.getText()) && date_content_tv.getText().length()>0)
			{
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = df.parse(date_content_tv.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(date !=null)
				{
					//根据所选日期计算孕周
					int wk = Tools.calculateCurWeekAboutData(date.getTime()/1000l,bbbirthday);
					// If parsing fails, date stays null and week keeps its old value, even though
					// the text already shows the new date.
					week = wk+"";
					week_content_tv.setText(week);
				}
			}
		}
   };
	/**
	 * The taskId parameter is not read. The request uses the task_id field set in onCreate.
	 */
	private void updateTask(String taskId) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("week", week);
		params.addBodyParameter("task_id", task_id);
		params.addBodyParameter("is_notice", is_notice);
		params.addBodyParameter("title", titleStr);
		params.addBodyParameter("content", addStr);
		params.addBodyParameter("ymd", date_content_tv.getText().toString());
		params.addBodyParameter("ms", time_content_tv.getText().toString());
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.pregnancy.example/preg/task/updateTask", params, new RequestCallBack<String>() {
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			};
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			};
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					jsonObject.optString("timestamp");
					if("0".equals(ret))
					{
						JSONObject dataObject = jsonObject.optJSONObject("data");
						dataObject.optJSONObject("info");
						showShortToast("任务修改成功");
						// Closing is delayed 1000 ms on a new main-thread Handler. The button
						// stays disabled meanwhile, so no second submit is possible.
						Handler delayHandler = new Handler();
						delayHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// The edited week is broadcast so listeners can reload that week's
								// tasks, followed by a separate gestational-age refresh.
								Intent intent = new Intent();
								intent.setAction("refresh_week_task");
								intent.putExtra("week", week);
								sendBroadcast(intent);
								sendBroadcast(new Intent("refresh_gestationalage"));
								finish();
							}
						}, 1000);
					}else{
						showShortToast(msg);
						ok_btn.setClickable(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast(R.string.request_failed);
					ok_btn.setClickable(true);
				}
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				ok_btn.setClickable(true);
			}
		});
	}
	/**
	 * Same form fields as updateTask but without task_id. On success the new task's week is
	 * returned to the caller through setResult, not through a broadcast.
	 */
	private void addTask() {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("week", week);
		params.addBodyParameter("is_notice", is_notice);
		params.addBodyParameter("title", titleStr);
		params.addBodyParameter("content", addStr);
		params.addBodyParameter("ymd", date_content_tv.getText().toString());
		params.addBodyParameter("ms", time_content_tv.getText().toString());
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.pregnancy.example/preg/task/add", params, new RequestCallBack<String>() {
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			};
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			};
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					jsonObject.optString("timestamp");
					if("0".equals(ret))
					{
						JSONObject dataObject = jsonObject.optJSONObject("data");
						dataObject.optJSONObject("info");
						// The toast names the week from the shared field, which is the same value
						// that was sent.
						showShortToast("任务添加到"+week+"周任务");
						Handler delayHandler = new Handler();
						delayHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// The result must be set before finish() for the calling activity
								// to receive it.
								Intent intent = new Intent();
								intent.putExtra("week", week);
								setResult(RESULT_OK, intent);
								
								sendBroadcast(new Intent("refresh_gestationalage"));
								finish();
							}
						}, 1000);
					}else{
						showShortToast(msg);
						ok_btn.setClickable(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast(R.string.request_failed);
					ok_btn.setClickable(true);
				}
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				ok_btn.setClickable(true);
			}
		});
	}
	/**
	 * Depends on initData having filled week_list.
	 */
	private void initView() {
		wheel_view.setScrollCycle(true);
		wheelAdapter = new WheelAdapter(week_list, this);
		wheel_view.setAdapter(wheelAdapter);
		// Starting at size * 20 gives the cyclic wheel room to scroll backwards. Because it is a
		// multiple of the size, position % size is 0, so the first week is shown.
		wheel_view.setSelection(week_list.size()*20,true);
		wheel_view.setUnselectedAlpha(0.5f);
		
		//加载时屏蔽点击事件
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			// Returning true makes the visible overlay absorb every touch, blocking the form while
			// a request runs.
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
}
