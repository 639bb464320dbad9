/*
 * Shows a child's vaccine schedule as a list and lets the user mark each vaccine as given or not
 * given. onCreate sends the list request, and the HttpCacheListener callbacks receive the answers.
 * onSuccess handles each answer by its request type: it fills the adapter from a list reply, or it
 * flips one VaccineInfo in place after a mark or cancel reply. VaccineAdapter flattens the grouped
 * reply into one list of String group headers and VaccineInfo rows. Its row clicks open a date
 * picker, a confirm dialog or the detail screen, and the edit and detail screens send their
 * changes back through onActivityResult.
 */
package com.lanravo.pregnancypartner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.entity.VaccineInfo;
import com.lanravo.gson.VaccineList;
import com.lanravo.gson.VaccineListItem;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.widget.time.DateTimePickDialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疫苗时间列表
 * 
 */
public class VaccineListAct extends BaseActivity implements
		ErrorPagerView.OnButtonClickListener, HttpCacheListener {
	private static final String TAG = "VaccineListAct";

	@ViewInject(R.id.mListView)
	private ListView mListView;
	@ViewInject(R.id.textTitle)
	private TextView textTitle;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.help_rl)
	private RelativeLayout help_rl;
	@ViewInject(R.id.help_tv)
	private TextView help_tv;
	@ViewInject(R.id.help_btn)
	private Button help_btn;
	@ViewInject(R.id.help_close_btn)
	private Button help_close_btn;
	@ViewInject(R.id.edit_baby_info)
	private ImageView edit_baby_info;

	@ViewInject(R.id.birthdaydesc)
	private TextView birthdaydesc;
	@ViewInject(R.id.head_image)
	private ImageView head_image;
	/**
	 * Filled from the list reply's user_info. It is shown in the header and is also the earliest
	 * date the vaccination date picker allows.
	 */
	private String birthday_desc;
	/**
	 * Page number sent as "p" with a fixed page size of 100.
	 */
	private int p = 1;
	/**
	 * These three values pick the endpoint and parameters in requestData. They also travel with
	 * the request as its type and come back as result.type, which is how the callbacks tell the
	 * replies apart.
	 */
	private static final int TYPE_LIST_VACCINE = 1;
	private static final int TYPE_LIST_VACCINE_DO = 2;
	private static final int TYPE_LIST_VACCINE_CANCEL = 3;
	private int currentType = TYPE_LIST_VACCINE;
	/**
	 * The last failed list request. The error page's retry button sends it again, so it is only
	 * set for the list type.
	 */
	private HttpResponse excptionResponse;

	private VaccineAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vaccine_list);
		ViewUtils.inject(this);
		textTitle.setText("疫苗时间表");
		mAdapter = new VaccineAdapter(this);
		mListView.setAdapter(mAdapter);
		error_page_ll.setOnButtonClickListener(this);
		// The first load always fetches the list. Rows, headers and birthday text appear only once
		// onSuccess parses the reply.
		requestData(currentType);
	}

	@Override
	@OnClick({ R.id.btnLeft, R.id.edit_baby_info, R.id.help_close_btn,
			R.id.help_btn, R.id.help_rl })
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnLeft:
			finish();
			break;
		case R.id.help_close_btn:
		case R.id.help_btn:
			help_rl.setVisibility(View.GONE);
			break;
		case R.id.edit_baby_info:
			Intent mIntent = new Intent(this, SettingBabyInfoAct.class);
			mIntent.putExtra("flag", "vaccine");
			// Request code 200. onActivityResult branches on the result code, not this request
			// code, so it relies on the settings screen returning result code 200 with a "change"
			// extra.
			startActivityForResult(mIntent, 200);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求数据
	 * 
	 * @param type
	 *            : 请求类型： 获取疫苗列表、标记已接种、取消接种
	 */
	private void requestData(int type) {
		requestData(type, null, 0);
	}

	private void requestData(int type, VaccineInfo vacc) {
		requestData(type, vacc, 0);
	}

	/**
	 * Mark and cancel need a non-null vacc, because its id is read here. jztime is in seconds.
	 * vacc is handed to doPost so that onSuccess can read the same object back from
	 * result.extObject and update it without reloading the list.
	 */
	private void requestData(int type, VaccineInfo vacc, long jztime) {
		String urlString = "";
		Map<String, String> params = new HashMap<String, String>();
		if (TYPE_LIST_VACCINE == type) {
			urlString = "http://open.api.example/preg/vaccine/list";
			params.put("p", p + "");
			params.put("ps", "100");
		} else if (TYPE_LIST_VACCINE_DO == type) {
			urlString = "http://open.api.example/preg/vaccine/do";
			params.put("status", "1");
			params.put("vid", vacc.id);
			params.put("jztime", jztime + "");
		} else if (TYPE_LIST_VACCINE_CANCEL == type) {
			urlString = "http://open.api.example/preg/vaccine/do";
			params.put("status", "0");
			params.put("vid", vacc.id);
		}
		// The request type is passed through, so it can be read back as result.type in onStart,
		// onException and onSuccess.
		HttpCacheUtil.getInstance().doPost(type, urlString, params, this, vacc);
	}

	private void showTips(String tips) {

		// The preference flag makes the tip panel appear at most once per install. After the first
		// non-empty tip is shown, later tips are never shown, even if they differ.
		if (!preferenceUtil.getBoolean("isshowtips", false)
				&& !TextUtils.isEmpty(tips)) {
			help_rl.setVisibility(View.VISIBLE);
			help_tv.setText(tips);
			preferenceUtil.saveBoolean("isshowtips", true);
		}
	}

	@Override
	public void onButtonClickListener() {
		// Only list failures are stored. A failed mark or cancel shows a toast instead, so the
		// retry button does nothing for those.
		if (excptionResponse != null) {
			error_page_ll.setVisibility(View.GONE);
			// The stored type, url and params are reposted, so the reply goes through onSuccess as
			// a normal list reply.
			HttpCacheUtil.getInstance().doPost(excptionResponse.type,
					excptionResponse.url, excptionResponse.postParams, this);
		}
	}

	private void setEmpty() {
		error_page_ll.showNoContentError("暂无数据呃");
	}

	@Override
	public void onCacheLoad(HttpResponse result) {

	}

	@Override
	public void onStart(int type) {
		progress_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public void onException(HttpResponse result) {
		progress_ll.setVisibility(View.GONE);
		// A failed list load replaces the screen with a retry page. A failed mark or cancel keeps
		// the list and only shows a toast.
		if (result.type == TYPE_LIST_VACCINE) {
			error_page_ll.showNotNetWorkError();
			excptionResponse = result;
		} else {
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(HttpResponse result) {
		progress_ll.setVisibility(View.GONE);
		// An empty body is dropped silently. The progress panel is already hidden, but no error
		// page or toast appears.
		if (!TextUtils.isEmpty(result.result)) {
			try {
				JSONObject resulJsonObject = new JSONObject(result.result);
				// The server's "0" ret means success. Any other ret shows the server's "msg" as a
				// toast.
				if (resulJsonObject.has("ret")
						&& "0".equals(resulJsonObject.opt("ret"))) {
					if (resulJsonObject.has("data")
							&& result.type == TYPE_LIST_VACCINE) {
						JSONObject dataJsonObject = resulJsonObject
								.optJSONObject("data");
						if (dataJsonObject.has("user_info")) {
							birthday_desc = dataJsonObject.getJSONObject(
									"user_info").optString("birthday_desc");
							birthdaydesc.setText("出生日期:" + birthday_desc);
						}

						Gson gson = new Gson();
						// The whole data object is mapped onto VaccineList. Its tips field feeds
						// the one-time help panel, and its grouped list feeds the adapter.
						VaccineList list = gson.fromJson(
								dataJsonObject.toString(), VaccineList.class);
						showTips(list.tips);
						mAdapter.changeData(list);
					} else if (result.type == TYPE_LIST_VACCINE_DO
							&& result.extObject != null) {
						// The same object the adapter holds is changed in place. The date saved in
						// tempString when the user picked it becomes the shown vaccination date,
						// so no reload is needed.
						VaccineInfo vaccineInfo = (VaccineInfo) result.extObject;
						vaccineInfo.is_do = "1";
						vaccineInfo.jz_date = vaccineInfo.tempString;
						mAdapter.notifyDataSetChanged();
						Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
					} else if (result.type == TYPE_LIST_VACCINE_CANCEL
							&& result.extObject != null) {
						((VaccineInfo) result.extObject).is_do = "0";
						mAdapter.notifyDataSetChanged();
						Toast.makeText(this, "已经取消", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, resulJsonObject.optString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that cannot be parsed is treated like a network failure, but only for
				// the list, so it can be retried.
				if (result.type == TYPE_LIST_VACCINE) {
					error_page_ll.showNotNetWorkError();
					excptionResponse = result;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 200 from the baby-info screen reloads the whole list, but only when it
		// reports a change. Result code 300 from the detail screen patches one row in place by id.
		if (resultCode == 200 && data != null) {
			boolean change = data.getBooleanExtra("change", false);
			if (change) {
				requestData(currentType);
			}
		} else if (resultCode == 300 && data != null) {
			String id = data.getStringExtra("id");
			String dateString = data.getStringExtra("date");
			String isdo = data.getStringExtra("isdo");
			mAdapter.changeDate(id, dateString, isdo);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds a flat list mixing two kinds of entry. A String is a group header and a VaccineInfo is
	 * one vaccine row. getView tells them apart by type, and row clicks call back into the
	 * activity's requests and dialogs.
	 */
	private class VaccineAdapter extends BaseAdapter implements View.OnClickListener {

		private final static int TYPE_STRING = 1;
		private final static int TYPE_VACC = 2;
		private LayoutInflater mInflater;
		private List<Object> mDatas;
		private VaccineListAct mContext;

		public VaccineAdapter(VaccineListAct mContext) {
			this.mContext = mContext;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// mDatas stays null until the first non-empty list reply, so an empty list view is
			// shown before that.
			return (null != mDatas) ? mDatas.size() : 0;
		}

		/**
		 * A null reply or a null list leaves the current rows untouched. An empty list shows the
		 * no-content page and returns before the rows are cleared or rebuilt.
		 */
		public void changeData(VaccineList data) {
			if (data == null || data.list == null) {
				return;
			} else {
				error_page_ll.setVisibility(View.GONE);
				if (data.list.size() < 1) {
					setEmpty();
					return;
				}
				if (mDatas == null) {
					mDatas = new ArrayList<Object>();
				} else {
					mDatas.clear();
				}
				// Flattening example: groups A with {v1, v2}, B with {}, and C with {v3} give
				// ["A", v1, v2, "C", v3]. A group with no vaccines is left out along with its
				// header. A group with an empty description adds its vaccines without a header.
				int size1 = data.list.size();
				for (int i = 0; i < size1; i++) {
					VaccineListItem item = data.list.get(i);
					if (item.list == null || item.list.size() == 0) {
						continue;
					}
					if(!TextUtils.isEmpty(item.time_type_desc)){
						mDatas.add(new String(item.time_type_desc));
					}
					
					int size2 = item.list.size();
					for (int k = 0; k < size2; k++) {
						mDatas.add(item.list.get(k));
					}
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * Only the first VaccineInfo whose id matches is updated. A null or empty date or isdo
		 * leaves that field as it was, so the detail screen can send just the values it changed.
		 * Each stored row needs a non-null id for the equals call.
		 */
		public void changeDate(String id, String date, String isdo) {
			if (mDatas == null || mDatas.size() == 0) {
				return;
			}
			for (Object obj : mDatas) {
				if (obj instanceof VaccineInfo) {
					VaccineInfo vInfo = (VaccineInfo) obj;
					if (vInfo.id.equals(id)) {
						if (!TextUtils.isEmpty(date)) {
							vInfo.jz_date = date;
						}
						if (!TextUtils.isEmpty(isdo)) {
							vInfo.is_do = isdo;
						}
						notifyDataSetChanged();
						return;
					}
				}
			}
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Any entry that is not a String is taken to be a vaccine row. changeData adds only these
		 * two kinds.
		 */
		public int getItemType(int position) {
			Object object = mDatas.get(position);
			if (object instanceof String) {
				return TYPE_STRING;
			} else {
				return TYPE_VACC;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			View view = convertView;
			if (view == null) {
				// Headers and vaccines share one layout. Each branch below sets every part it
				// toggles, so a recycled view never keeps the other kind's visibility.
				view = mInflater.inflate(R.layout.vaccine_list_item, null);
				mHolder = new ViewHolder();
				mHolder.content_date = (TextView) view
						.findViewById(R.id.content_date);
				mHolder.vac_title = (TextView) view
						.findViewById(R.id.vac_title);
				mHolder.vac_dialog_fm = (FrameLayout) view
						.findViewById(R.id.vac_dialog_fm);
				mHolder.vac_dian_fm = (FrameLayout) view
						.findViewById(R.id.vac_dian_fm);
				mHolder.vac_content_ll = (LinearLayout) view
						.findViewById(R.id.vac_content_ll);
				mHolder.vac_prevention = (TextView) view
						.findViewById(R.id.vac_prevention);
				mHolder.vac_jz_date = (TextView) view
						.findViewById(R.id.vac_jz_date);
				mHolder.vac_isdo = (ImageView) view.findViewById(R.id.vac_isdo);
				mHolder.vac_jc = (TextView) view.findViewById(R.id.vac_jc);
				mHolder.vac_is_free = (TextView) view
						.findViewById(R.id.vac_is_free);
				mHolder.vac_cate_desc = (TextView) view
						.findViewById(R.id.vac_cate_desc);
				view.setTag(mHolder);
			} else
				mHolder = (ViewHolder) view.getTag();
			if (getItemType(position) == TYPE_STRING) {
				mHolder.vac_content_ll.setVisibility(View.GONE);
				mHolder.vac_dian_fm.setVisibility(View.VISIBLE);
				mHolder.vac_dialog_fm.setVisibility(View.VISIBLE);
				mHolder.content_date.setText((String) getItem(position));
			} else {
				mHolder.vac_content_ll.setVisibility(View.VISIBLE);
				mHolder.vac_dian_fm.setVisibility(View.INVISIBLE);
				mHolder.vac_dialog_fm.setVisibility(View.GONE);
				VaccineInfo vacc = (VaccineInfo) getItem(position);
				// Empty values are written as "", so a recycled row never shows the previous
				// vaccine's text.
				setTextView(mHolder.vac_title, vacc.name);
				setTextView(mHolder.vac_prevention, vacc.prevention);
				setTextView(mHolder.vac_jz_date, vacc.jz_date);
				if (!TextUtils.isEmpty(vacc.jc)) {
					mHolder.vac_jc.setVisibility(View.VISIBLE);
					mHolder.vac_jc.setText(vacc.jc);
				} else
					mHolder.vac_jc.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(vacc.is_free)) {
					mHolder.vac_is_free.setVisibility(View.VISIBLE); // 免费
					mHolder.vac_is_free.setText(vacc.is_free);
					// Only the exact text "免费" gets the mianfei background. Any other non-empty
					// value gets shoufei.
					if ("免费".equals(vacc.is_free)) {
						mHolder.vac_is_free
								.setBackgroundResource(R.drawable.mianfei);
					} else {
						mHolder.vac_is_free
								.setBackgroundResource(R.drawable.shoufei);
					}
				} else {
					mHolder.vac_is_free.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(vacc.cate_desc)) {
					mHolder.vac_cate_desc.setVisibility(View.VISIBLE);
					mHolder.vac_cate_desc.setText(vacc.cate_desc);
					// Only the exact text "一类" gets the mianfei background. Any other non-empty
					// category gets shoufei.
					if ("一类".equals(vacc.cate_desc)) {
						mHolder.vac_cate_desc
								.setBackgroundResource(R.drawable.mianfei);
					} else {
						mHolder.vac_cate_desc
								.setBackgroundResource(R.drawable.shoufei);
					}
				} else {
					mHolder.vac_cate_desc.setVisibility(View.GONE);
				}

				if ("1".equals(vacc.is_do)) {
					mHolder.vac_isdo.setImageResource(R.drawable.bt_selector_3_f);
				} else {
					mHolder.vac_isdo.setImageResource(R.drawable.bt_selector_3_n);
				}

				// The row's VaccineInfo is stored as the tag on both clickable views. onClick
				// reads it back from there instead of using the position.
				mHolder.vac_isdo.setTag(vacc);
				mHolder.vac_isdo.setOnClickListener(this);
				mHolder.vac_content_ll.setOnClickListener(this);
				mHolder.vac_content_ll.setTag(vacc);
			}
			return view;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			VaccineInfo vacc = (VaccineInfo) v.getTag();
			switch (id) {
			case R.id.vac_isdo:
				// Only is_do "0" opens the date picker. Any other value, including "1" or null,
				// offers to cancel.
				if ("0".equals(vacc.is_do)) {
					setDateDialog(vacc);
				} else {
					cancellDateDialog(vacc);
				}

				break;
			case R.id.vac_content_ll:
				Intent mIntent = new Intent(mContext, VaccineDetailAct.class);
				mIntent.putExtra("id", vacc.id);
				mIntent.putExtra("flag", "list");
				// This is started through the activity with request code 300. Edits made on the
				// detail screen come back through onActivityResult and changeDate.
				mContext.startActivityForResult(mIntent, 300);
				break;
			default:
				break;
			}

		}

		private void setDateDialog(final VaccineInfo vacc) {

			DateTimePickDialogUtil dataPick = new DateTimePickDialogUtil(
					mContext, "");
			dataPick.setDialogTitle("我在这一天接种了疫苗");
			dataPick.setSureButton("确定");
			// The earliest allowed date is the birthday parsed in the "yyyy年MM月dd日" pattern. If
			// the birthday is missing or cannot be parsed, the picker has no lower limit.
			if (!TextUtils.isEmpty(birthday_desc)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				try {
					dataPick.setMinDate(sdf.parse(birthday_desc).getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			dataPick.dateTimePicKDialog(false, "yyyy年MM月dd日",
					new DateTimePickDialogUtil.OnDateChangeListener() {

						@Override
						public void onDateChangeListener(String tiemString) {
							try {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy年MM月dd日");
								// The picked date is stored before the request, because onSuccess
								// copies it into jz_date only after the server accepts it.
								vacc.tempString = tiemString; // 选择的时间赋给该类，后面回调成功使用
								// The picked string is turned into epoch milliseconds and then
								// divided down to seconds. For example, 1,500,000,000,000 ms is
								// sent as 1500000000.
								requestData(
										TYPE_LIST_VACCINE_DO,
										vacc,
										sdf.parse(tiemString).getTime() / 1000);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
		}

		/**
		 * Only the positive button sends the cancel request. onSuccess then sets is_do to "0". The
		 * negative button just closes the dialog.
		 */
		private void cancellDateDialog(final VaccineInfo vacc) {
			Tools.showConfirmDialog(mContext, "温馨提示", "恢复为未完成状态吗?", "确定",
					"取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestData(TYPE_LIST_VACCINE_CANCEL, vacc);
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}

		private void setTextView(TextView v, String value) {
			if (!TextUtils.isEmpty(value)) {
				v.setText(Tools.stringFilter(value));
			} else {
				v.setText("");
			}
		}

		/**
		 * Caches the row's child views, so getView looks them up only once per inflated view.
		 */
		class ViewHolder {
			public TextView content_date;
			public TextView vac_title;
			public FrameLayout vac_dian_fm;
			public TextView vac_prevention;
			public TextView vac_jz_date;
			public FrameLayout vac_dialog_fm;
			public ImageView vac_isdo;
			public TextView vac_jc;
			public TextView vac_is_free;
			public TextView vac_cate_desc;
			public LinearLayout vac_content_ll;
		}
	}
}
