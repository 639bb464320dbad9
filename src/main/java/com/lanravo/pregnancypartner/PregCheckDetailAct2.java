/*
 * Shows one prenatal check item, loaded by the id from the starting intent, and lets the user mark
 * it done with a date, change its planned date, or set it back to not done. Every server call goes
 * through requestData, which posts to HttpCacheUtil tagged with a request type. The replies come
 * back to onStart, onException and onSuccess, which use that type to choose between filling the
 * page with setData and updating the done state. The handlers share checkMode (the last loaded
 * detail), temp_dataString (the last picked date text) and isRequest (blocks new taps while a call
 * is running). After a done or undo change, a silent reload refreshes the page.
 */
package com.lanravo.pregnancypartner;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.VaccineUserInfo;
import com.lanravo.gson.ButtonItem;
import com.lanravo.gson.PregCheckDetailInfo;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.FlowLayout;
import com.widget.time.DateTimePickDialogUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产检记录
 */
public class PregCheckDetailAct2 extends BaseActivity implements ErrorPagerView.OnButtonClickListener, HttpCacheListener {

	private static final String TAG = "PregCheckDetailAct2";
	@ViewInject(R.id.vac_name)
	private TextView vac_name;//标题
	@ViewInject(R.id.vac_time_type)
	private TextView vac_time_type;
	@ViewInject(R.id.vac_isdo)
	private ImageView vac_isdo;//是否已做
	@ViewInject(R.id.vac_is_do_arrow)
	private ImageView vac_is_do_arrow;//是否显示选择已做的箭头
	@ViewInject(R.id.vac_jz_date_ll)
	private LinearLayout vac_jz_date_ll;
	@ViewInject(R.id.vac_jz_date)
	private TextView vac_jz_date;//产检时间
	@ViewInject(R.id.vac_do_num_ll)
	private LinearLayout vac_do_num_ll;
	@ViewInject(R.id.vac_do_num)
	private TextView vac_do_num;//多少人已做
	@ViewInject(R.id.userhead_ll)
	private LinearLayout userhead_ll;//已做的用户头像
	@ViewInject(R.id.vac_content_ll)
	private LinearLayout vac_content_ll;
	@ViewInject(R.id.vac_content_sv)
	private ScrollView vac_content_sv;
	@ViewInject(R.id.vac_introduce_ll)
	private LinearLayout vac_introduce_ll;
	@ViewInject(R.id.vac_introduce)
	private TextView vac_introduce;//简介
	@ViewInject(R.id.vac_prevention_ll)
	private LinearLayout vac_prevention_ll;
	@ViewInject(R.id.vac_prevention_flowLayout)
	private FlowLayout vac_prevention_flowLayout;
	@ViewInject(R.id.vac_pathway_ll)
	private LinearLayout vac_pathway_ll;
	@ViewInject(R.id.vac_pathway_flowLayout)
	private FlowLayout vac_pathway_flowLayout;
	@ViewInject(R.id.vac_announcement_ll)
	private LinearLayout vac_announcement_ll;//公告备注
	@ViewInject(R.id.vac_announcement)
	private TextView vac_announcement;
	@ViewInject(R.id.vac_bottom_info_ll)
	private LinearLayout vac_bottom_info_ll;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;

	/**
	 * Sent as "id" for the detail request and as "cid" for the done, undo and date-change
	 * requests, and also returned by onExit; getStringExtra gives null if the extra is missing.
	 */
	private String id = "";//产检id
	/**
	 * Only two values are checked: "statistics" sends an extra statistics post in onCreate, and
	 * "list" makes back and exit return a result.
	 */
	private String flag = "";//标记从哪过来的
	/**
	 * Set only by setData with a non-null parsed detail; the tap handlers and setDateDialog read
	 * it directly, so they need a detail to have loaded first.
	 */
	private PregCheckDetailInfo checkMode;
	/**
	 * Request types are passed to doPost and come back as HttpResponse.type so the callbacks know
	 * which call finished. TYPE_RECHECK is a silent reload with no spinner or error UI. TYPE_T is
	 * the statistics post, sent with no listener.
	 */
	private static final int TYPE_RECHECK = 0;
	private static final int TYPE_CHECK = 1;
	private static final int TYPE_CHECK_UPDATE = 2;
	private static final int TYPE_CHECK_DO = 3;
	private static final int TYPE_CHECK_CANCEL = 4;
	private static final int TYPE_T = 5;
	/**存放临时时间的变量**/
	private String temp_dataString = "";

	/**
	 * Keeps the last failed TYPE_CHECK response so the retry button on the error page can post the
	 * same type, url and params again.
	 */
	private HttpResponse excptionResponse;
	/**
	 * Set true in onStart and false in onException and onSuccess; the done and date taps return
	 * early while it is true, so two change requests never overlap.
	 */
	private boolean isRequest = false;//是否在通过网络获取数据
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.preg_check_detail);
		ViewUtils.inject(this);
		// Content stays hidden until setData gets a parsed detail, so an empty layout is not shown
		// while loading or after a failed load.
		vac_content_ll.setVisibility(View.GONE);
		textTitle.setText("产检详情");
		showBtnRight();
		btnRight.setBackgroundResource(R.drawable.more_bt);
		// btnRight reaches onClick through this listener and not through @OnClick; there it exits
		// the same way as the back button.
		btnRight.setOnClickListener(this);
		if (null != getIntent()) {
			id = getIntent().getStringExtra("id");
			flag = getIntent().getStringExtra("flag");
		}
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_album_pic)
				.showImageOnFail(R.drawable.default_album_pic)
				.showImageOnLoading(R.drawable.default_album_pic)
				.cacheInMemory(true).cacheOnDisk(true).build();
		error_page_ll.setOnButtonClickListener(this);
		// The first load uses TYPE_CHECK, so a failure shows the full error page with retry and
		// not just a toast.
		requestData(TYPE_CHECK);
		if ("statistics".equals(flag)) {
			String urlString = "http://open.server.example/preg/statistics/index";
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "78");
			// A null listener means nothing reacts to this post's reply; it runs separately from
			// the detail request above.
			HttpCacheUtil.getInstance().doPost(TYPE_T, urlString, params, null);
		}

	}

	private void setData(PregCheckDetailInfo vacc) {
		if (vacc != null) {
			checkMode = vacc;
			vac_content_ll.setVisibility(View.VISIBLE);
			setTextViewValue(vac_name, vacc.week_count + "产检");
			setTextViewValue(vac_time_type, "怀孕" + vacc.week_name);
			// Only "1" counts as done: the filled image is shown and the arrow is hidden. Any
			// other value shows the empty image and leaves the arrow's visibility as it is.
			if ("1".equals(vacc.is_do)) {
				vac_isdo.setImageResource(R.drawable.btn_selector_4_f);
				vac_is_do_arrow.setVisibility(View.GONE);
			} else {
				vac_isdo.setImageResource(R.drawable.btn_selector_4_n);
			}
			setTextViewValue(vac_jz_date, vacc.check_time);
			// The count row is shown only when do_num is non-empty and not "0", and only then are
			// avatars built.
			if (TextUtils.isEmpty(vacc.do_num) || "0".equals(vacc.do_num)) {
				vac_do_num_ll.setVisibility(View.GONE);
			} else {
				vac_do_num_ll.setVisibility(View.VISIBLE);
				setTextViewValue(vac_do_num, vacc.do_num);
				setUserHead();
			}

			// This local flag hides the field of the same name; it records whether any of the four
			// sections had content, and if none did, the whole bottom block is hidden.
			boolean flag = false;
			if (!TextUtils.isEmpty(vacc.content)) {
				flag = true;
				vac_introduce_ll.setVisibility(View.VISIBLE);
				setTextViewValue(vac_introduce, vacc.content);
			}
			if (vacc.lx_item != null && vacc.lx_item.size() > 0) {
				flag = true;
				vac_prevention_ll.setVisibility(View.VISIBLE);
				setProjectItem(vac_prevention_flowLayout, vacc.lx_item);
			}
			if (vacc.dq_item != null && vacc.dq_item.size() > 0) {
				flag = true;
				vac_pathway_ll.setVisibility(View.VISIBLE);
				setProjectItem(vac_pathway_flowLayout, vacc.dq_item);
			}
			if (!TextUtils.isEmpty(vacc.note)) {
				flag = true;
				vac_announcement_ll.setVisibility(View.VISIBLE);
				setTextViewValue(vac_announcement, vacc.note);
			}
			if (!flag) {
				vac_bottom_info_ll.setVisibility(View.GONE);
			}
			// Makes the scroll view measure again after the sections above changed visibility.
			vac_content_sv.requestLayout();
		}
	}

	/**
	 * 设置头像部分
	 */
	private void setUserHead() {
		if (checkMode == null || checkMode.do_users == null || checkMode.do_users.size() == 0) {
			userhead_ll.setVisibility(View.GONE);
			return;
		}

		// Clears old avatars so the silent reload after a done or undo change does not add
		// duplicates.
		userhead_ll.removeAllViews();
		// Avatars are 35dp squares with 2dp margins on each side, so neighbours sit 4dp apart.
		int width = (int) Tools.dip2px2(this, 35);
		int gap = (int) Tools.dip2px2(this, 2);
		int size = checkMode.do_users.size();
		// At most five avatars are shown; with 8 users, 5 frames are built, while the count text
		// still shows the full do_num.
		for (int i = 0; i < size && i < 5; i++) {

			FrameLayout fLayout = new FrameLayout(PregCheckDetailAct2.this);
			FrameLayout.LayoutParams fLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			fLayout.setLayoutParams(fLayoutParams);
			ImageView userView = new ImageView(this);
			userView.setImageResource(R.drawable.default_face_rect);
			FrameLayout.LayoutParams fLayoutParams1 = new FrameLayout.LayoutParams(width, width);
			userView.setLayoutParams(fLayoutParams1);
			fLayout.addView(userView);
			if (!TextUtils.isEmpty(checkMode.do_users.get(i).face)) {
				imageLoader.displayImage(checkMode.do_users.get(i).face, userView, options);
			}
			// The tag holds the user entry, so the click handler reads uid from the view that was
			// tapped.
			userView.setTag(checkMode.do_users.get(i));
			userView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					VaccineUserInfo vInfo = (VaccineUserInfo) v.getTag();
					Intent mIntent = new Intent(PregCheckDetailAct2.this, UserDetailAct.class);
					mIntent.putExtra("uid", vInfo.uid);
					startActivity(mIntent);
				}
			});

			// The frame image is added after the avatar, so the FrameLayout draws it on top at the
			// same size.
			ImageView userView1 = new ImageView(PregCheckDetailAct2.this);
			userView1.setImageResource(R.drawable.face_frame);
			FrameLayout.LayoutParams fLayoutParams2 = new FrameLayout.LayoutParams(width, width);
			userView1.setLayoutParams(fLayoutParams2);
			fLayout.addView(userView1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = gap;
			layoutParams.rightMargin = gap;
			userhead_ll.addView(fLayout, layoutParams);
		}
	}

	/**
	 * 项目item
	 * 
	 * @param flowLayout
	 * @param valueList
	 */
	private void setProjectItem(FlowLayout flowLayout, List<ButtonItem> valueList) {
		if (valueList == null || valueList.size() == 0) {
			return;
		}
		int top = (int) Tools.dip2px2(this, 6);
		int right = (int) Tools.dip2px2(this, 15);
		// Clears earlier chips so reloading the same detail does not repeat them.
		flowLayout.removeAllViews();
		flowLayout.setVisibility(View.VISIBLE);

		for (int i = 0; i < valueList.size(); i++) {
			TextView button = new TextView(PregCheckDetailAct2.this);
			ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			button.setLayoutParams(layoutparams);
			button.setTextColor(Color.parseColor("#767676"));
			button.setPadding(right, top, right, top);
			button.setTextSize(14);
			button.setBackgroundColor(Color.parseColor("#f4fefd"));
			button.setText(valueList.get(i).pname);
			String cid = valueList.get(i).id;
			// The item id kept in the tag is read back in the click handler and sent to the
			// project page as "pid".
			button.setTag(cid);

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String cid = (String) v.getTag();
					HashMap<String, String> mClickInfoMap = Tools.getUserInfoForUM(PregCheckDetailAct2.this);
					mClickInfoMap.remove("login");
					mClickInfoMap.remove("nick");
					mClickInfoMap.remove("head");
					mClickInfoMap.remove("city");
					mClickInfoMap.remove("fans");
					mClickInfoMap.remove("follow");
					mClickInfoMap.put("toCJitem", "1");

					Intent intent = new Intent();
					intent.setClass(PregCheckDetailAct2.this, PregCheckProjectDetailAct.class);
					intent.putExtra("pid", cid);
					startActivity(intent);
				}
			});
			flowLayout.addView(button);
		}
	}

	/**
	 * 设置时间
	 * 
	 * @param type
	 *            1 已完成本次产检 2 计划做本次产检的时间
	 */
	private void setDateDialog(final int type) {
		// Type 1 leads to TYPE_CHECK_DO (mark done with this date); any other type leads to
		// TYPE_CHECK_UPDATE (change planned date).
		DateTimePickDialogUtil dataPick = new DateTimePickDialogUtil(this, "");
		if (type == 1) {
			dataPick.setDialogTitle("我在这一天完成了本次产检");
		} else if (type == 2) {
			dataPick.setDialogTitle("计划这一天去做本次产检");
		}
		if (!TextUtils.isEmpty(checkMode.user_birthday)) {
			// user_birthday is in seconds and the limit is in milliseconds, so 100 becomes 100000;
			// a non-numeric value makes parseLong throw here, outside any try.
			dataPick.setMaxDate(Long.parseLong(checkMode.user_birthday)*1000L);
		}
		dataPick.setSureButton("确定");
		// The picker returns text in the "yyyy年MM月dd日" pattern, the same one parsed back in the
		// listener.
		dataPick.dateTimePicKDialog(false, "yyyy年MM月dd日",
				new DateTimePickDialogUtil.OnDateChangeListener() {

					@Override
					public void onDateChangeListener(String selectTime) {
						try {
							// Stored before the request so onSuccess can write it into the date
							// field and onExit can return it.
							temp_dataString = selectTime;
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
							if (type == 1) {
								// parse gives local midnight in milliseconds; dividing by 1000
								// gives the seconds that requestData sends as jztime or cktime.
								requestData(TYPE_CHECK_DO, sdf.parse(selectTime).getTime() / 1000);
							} else {
								requestData(TYPE_CHECK_UPDATE, sdf.parse(selectTime).getTime() / 1000);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 设置TextView的值
	 * 
	 * @param tv
	 * @param value
	 */
	private void setTextViewValue(TextView tv, String value) {
		// Null or empty clears the view; otherwise the text passes through Tools.stringFilter
		// before it is shown.
		if (!TextUtils.isEmpty(value)) {
			tv.setText(Tools.stringFilter(value));
		} else {
			tv.setText("");
		}
	}

	@Override
	@OnClick({ R.id.btnLeft, R.id.vac_isdo, R.id.vac_jz_date_ll })
	public void onClick(View v) {
		// btnLeft, vac_isdo and vac_jz_date_ll come through @OnClick; btnRight comes through the
		// listener set in onCreate.
		switch (v.getId()) {
		case R.id.btnLeft:
			onExit();
			break;
		case R.id.vac_isdo:
			if (isRequest) {
				return;
			}
			// A done item asks to be set back to not done; any other state opens the picker to
			// mark it done.
			if ("1".equals(checkMode.is_do)) {
				cancellDateDialog();
			} else {
				setDateDialog(1);
			}
			break;
		case R.id.vac_jz_date_ll:
			if (isRequest) {
				return;
			}
			// The planned date can only be changed while is_do is exactly "0".
			if ("0".equals(checkMode.is_do)) {
				setDateDialog(2);
			}
			break;
		case R.id.btnRight:
			onExit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// With "list", back goes through onExit so the list still gets the result.
		if ("list".equals(flag)) {
			onExit();
		} else {
			super.onBackPressed();
		}
	}

	private void onExit() {
		if ("list".equals(flag)) {
			Intent mIntent = new Intent();
			mIntent.putExtra("date", temp_dataString);
			mIntent.putExtra("id", id);
			if (checkMode != null) {
				mIntent.putExtra("isdo", checkMode.is_do);
			}
			// Result code 300 carries the last picked date text (empty if none), the id, and isdo
			// only if a detail has loaded.
			setResult(300, mIntent);
		}
		finish();
	}

	/**
	 * 恢复未完成状态
	 */
	private void cancellDateDialog() {
		// Confirming sends TYPE_CHECK_CANCEL; the other button just closes the dialog.
		Tools.showConfirmDialog(PregCheckDetailAct2.this, "温馨提示", "恢复未完成状态吗?", "确定", "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestData(TYPE_CHECK_CANCEL);
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});

	}

	/**
	 * 请求数据
	 * 
	 * @param type
	 */
	private void requestData(int type) {
		// jztime 0 is not sent by the detail or undo requests, which ignore it.
		requestData(type, 0L);
	}

	/**
	 * 请求数据
	 * 
	 * @param type
	 * @param jztime
	 *            时间戳（秒）
	 */
	private void requestData(int type, long jztime) {
		String urlString = "";
		Map<String, String> params = new HashMap<String, String>();
		// Each type picks its own endpoint and keys: detail sends "id"; the done endpoint sends
		// "cid" with status "1" plus jztime to mark done, or status "0" to undo; the date update
		// sends "cid" and "cktime".
		if (TYPE_CHECK == type || TYPE_RECHECK == type) {
			urlString = "http://open.server.example/preg/check/detail";
			params.put("id", id);
		} else if (TYPE_CHECK_DO == type) {
			urlString = "http://open.server.example/preg/check/do";
			params.put("status", "1");
			params.put("cid", id);
			params.put("jztime", jztime + "");
		} else if (TYPE_CHECK_CANCEL == type) {
			urlString = "http://open.server.example/preg/check/do";
			params.put("status", "0");
			params.put("cid", id);
		} else if (TYPE_CHECK_UPDATE == type) {
			urlString = "http://open.server.example/preg/check/updateCktime";
			params.put("cid", id);
			params.put("cktime", jztime + "");
		}
		// The type travels with the request, and this activity gets the callbacks.
		HttpCacheUtil.getInstance().doPost(type, urlString, params, this);
	}

	@Override
	public void onButtonClickListener() {
		// There is only something to retry after a TYPE_CHECK failure, because only that case
		// stores excptionResponse.
		if (excptionResponse != null) {
			error_page_ll.setVisibility(View.GONE);
			HttpCacheUtil.getInstance().doPost(excptionResponse.type, excptionResponse.url, excptionResponse.postParams, this);
		}
	}

	@Override
	public void onStart(int type) {
		isRequest = true;
		// The silent reload after a state change shows no spinner.
		if (type != TYPE_RECHECK) {
			progress_ll.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onException(HttpResponse result) {
		isRequest = false;
		// A failed silent reload shows nothing. A failed first load shows the error page and keeps
		// the response for retry. A failed change shows a toast.
		if (result.type != TYPE_RECHECK) {
			progress_ll.setVisibility(View.GONE);
			if (result.type == TYPE_CHECK) {
				error_page_ll.showNotNetWorkError();
				excptionResponse = result;
			} else {
				Toast.makeText(PregCheckDetailAct2.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onSuccess(HttpResponse result) {
		isRequest = false;
		// Hidden for every type, including the silent reload, where it was never shown.
		progress_ll.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(result.result)) {
			try {
				JSONObject resulJsonObject = new JSONObject(result.result);
				// opt returns the raw value, so only a JSON string "0" passes; a number 0 would
				// fall through to the msg toast.
				if (resulJsonObject.has("ret") && "0".equals(resulJsonObject.opt("ret"))) {
					// Detail responses with data are turned into PregCheckDetailInfo by Gson and
					// rebuild the page through setData.
					if (resulJsonObject.has("data") && (result.type == TYPE_CHECK || result.type == TYPE_RECHECK)) {
						Gson gson = new Gson();
						PregCheckDetailInfo pregCheck = gson.fromJson((resulJsonObject.getJSONObject("data")).toString(), PregCheckDetailInfo.class);
						setData(pregCheck);
					} else if (result.type == TYPE_CHECK_UPDATE) {//修改时间
						// Only the view changes here; checkMode.check_time keeps the old value
						// until a later reload.
						vac_jz_date.setText(temp_dataString);
						Toast.makeText(PregCheckDetailAct2.this, "修改时间成功", Toast.LENGTH_SHORT).show();
					} else if (result.type == TYPE_CHECK_DO) {
						vac_jz_date.setText(temp_dataString);
						vac_is_do_arrow.setVisibility(View.GONE);
						// Local state changes at once so taps act on the new state, and the silent
						// reload then refreshes the count and avatars.
						checkMode.is_do = "1";
						vac_isdo.setImageResource(R.drawable.btn_selector_4_f);
						Toast.makeText(PregCheckDetailAct2.this, "设置成功", Toast.LENGTH_SHORT).show();
						requestData(TYPE_RECHECK);
					} else if (result.type == TYPE_CHECK_CANCEL) {
						vac_is_do_arrow.setVisibility(View.VISIBLE);
						// Setting "0" lets the date row open the planned-date picker again.
						checkMode.is_do = "0";
						vac_isdo.setImageResource(R.drawable.btn_selector_4_n);
						Toast.makeText(PregCheckDetailAct2.this, "取消成功", Toast.LENGTH_SHORT).show();
						requestData(TYPE_RECHECK);
					}
				} else {
					// Any non-"0" ret shows the server's msg as a toast, with no other change.
					Toast.makeText(PregCheckDetailAct2.this, resulJsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCacheLoad(HttpResponse result) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
