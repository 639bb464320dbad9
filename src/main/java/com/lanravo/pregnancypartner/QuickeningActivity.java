/*
 * Runs a one-hour movement-counting session screen backed by QuickeningService, and keeps past
 * sessions in a local QuickeningDao table that is synced with the server. init starts and binds
 * the service. Once it connects, the service's UpdateListener pushes elapsed seconds to the
 * progress ring and countdown, and asks for list refreshes. Taps on the start image or running
 * area either start the service or add a counted movement, which is handed to the service through
 * setCount. Rows whose QId is "-1" are collected by doGetMutiJSONData and uploaded through
 * addmuti, deleted locally on success, and then the server list is fetched and merged into the
 * table by doSetDataInDao.
 */
package com.lanravo.pregnancypartner;

import com.lanravo.utils.Tools;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lanravo.adapter.QuickeningAdapter;
import com.lanravo.db.dao.QuickeningDao;
import com.lanravo.interfaces.IHttpRequestCallback;
import com.lanravo.interfaces.UpdateListener;
import com.lanravo.preg.view.RoundProgressBar;
import com.lanravo.services.QuickeningService;
import com.lanravo.utils.Common;
import com.lanravo.utils.Define;
import com.lanravo.utils.EmojiUtils;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.widget.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickeningActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListView.OnRefreshListener {

	private QuickeningService quickeningService;

	private RoundProgressBar roundProgressBar;
	private ImageView imageStart;
	private ImageView butFinish;
	private TextView textNum;
	private TextView textTime;
	private LinearLayout rlRunning;


	private QuickeningAdapter adapter;
	/**
	 * Backs the adapter: either the session rows read from the DAO, or a single map holding only a
	 * "msg" key that serves as the empty or recording placeholder.
	 */
	private List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private PreferenceUtil preferenceUtil;
	/**
	 * True while a doGetListData request is outstanding; onRefresh checks it so a pull does not
	 * send a second fetch.
	 */
	private boolean isRefreshing = false;
	private QuickeningDao quickeningDao;
	private LayoutInflater mInflater;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
	/**
	 * Mirrors the service's count: it is copied back from the service on reconnect and reset to 0
	 * by initData.
	 */
	private int count = 0; //触动次数
	private static final int MAXFIVE = 300;//制定五分钟标准	
	private RotateAnimation rotate_animation;
	private AnimationSet operatingAnim;


	private PullToRefreshListView listQuickening;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.quickening);
		init();
		// Statistics are sent only when the launching intent carries a non-empty type extra.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
			Common.statistics(getIntent().getStringExtra("type"), "0");
		}
	}

	private void init() {
		setTitle(R.string.quickening);
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		setBtnRightBg(R.drawable.but_right_instruct_bg);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		listQuickening = (PullToRefreshListView) findViewById(R.id.listQuickening);
		
		mInflater = LayoutInflater.from(this);
		View headView = mInflater.inflate(R.layout.quickening_up_view, null);
		listQuickening.addHeaderView(headView);
		listQuickening.setonRefreshListener(this);
		
		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		butFinish = (ImageView) findViewById(R.id.butFinish);
		butFinish.setOnClickListener(this);
		imageStart = (ImageView) findViewById(R.id.imageStart);
		imageStart.setOnClickListener(this);
		rlRunning = (LinearLayout) findViewById(R.id.rlRunning);
		rlRunning.setOnClickListener(this);

		textNum = (TextView) findViewById(R.id.textNum);
		textTime = (TextView) findViewById(R.id.textTime);
		
		textNum.setTypeface(Define.Bertholdtypeface);
		textTime.setTypeface(Define.Bertholdtypeface);

		adapter = new QuickeningAdapter(getApplicationContext(), listData, mScreenWidth);
		listQuickening.setAdapter(adapter);
		
		listQuickening.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// Single context entry with item id 0, handled in onContextItemSelected.
				menu.add(0, 0, 0, "删除");
			}
		});

		quickeningDao = new QuickeningDao(getApplicationContext());
		preferenceUtil = PreferenceUtil.getInstance(this);
		
		// Starting the service before binding keeps it running after onDestroy unbinds, so a
		// session continues while this screen is closed; the bind delivers the MsgBinder handled
		// in conn.
		startService(new Intent(this,QuickeningService.class));
		Intent intent = new Intent(this,QuickeningService.class);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);

		initData();
		setValues();
	}

	/**
	 * Shows the stored rows first, then either uploads pending local rows or, when there are none,
	 * fetches the server list; the upload path fetches only after it succeeds.
	 */
	private void setValues() {
		doShowListData();
		//判断有没有需要传给后台的数据
		JSONArray jsonArray = doGetMutiJSONData();
		debug(jsonArray);
		if (jsonArray.length()==0) {
			doGetListData();
		}else {
			doAddmuti(jsonArray);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo minfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case 0:
			// The menu info id is used as a position into listData, and that row's QId selects
			// what to delete.
			if (minfo.id >= 0) {
				doDeleteQuickeningData(listData.get((int) minfo.id).get("QId"));
			}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 重置显示
	 */
	private void initData(){
		// Returns the header to idle: finish button hidden, start image shown, count 0, empty
		// progress and the full 60:00 countdown. Called at setup, when the service reports 0 or at
		// least 3600 seconds, and after stopping.
		isShowButFinish(false);
		count = 0;
		imageStart.setVisibility(View.VISIBLE);
		rlRunning.setVisibility(View.GONE);
		textNum.setText(count + "");
		roundProgressBar.setProgress(0);
		textTime.setText(doGetLastTimeStr(0));
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The listener is removed before unbinding so the still-started service stops calling into
		// this destroyed activity's views.
		if (quickeningService!=null) {
			quickeningService.removeUpateListener();
		}
		if (conn!=null) {
			unbindService(conn);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnLeft:
			onBackPressed();
			break;
		case R.id.btnRight:
			intent = new Intent(getApplicationContext(), HelpIllustrateActivity.class);
			startActivity(intent);
			break;
		case R.id.imageStart:
		case R.id.rlRunning:
			// quickeningService is set only in onServiceConnected, so this branch relies on the
			// binding having completed.
			if (quickeningService.getIsStart()) {
				// During a session, a tap counts only as the first movement or when getTimeNum
				// returns -1; any other tap shows the five-minute toast instead.
				if (count==0||quickeningService.getTimeNum()==-1) {
					count++;
					textNum.setText(count+"");	//传递次数值
					quickeningService.setCount(count);
				}else {
					toastCustom(R.string.five_minite_toast);
				}
			}else {
				// Starts a new session with the service count at 0 and swaps the start image for
				// the running area; if the list has no rows, a recording placeholder replaces the
				// empty one.
				quickeningService.start();
				quickeningService.setCount(0);
				imageStart.setVisibility(View.GONE);
				rlRunning.setVisibility(View.VISIBLE);
				textNum.setText(count+"");
				if (!adapter.hasData()) {
					listData.clear();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("msg", "正在记录...");
					listData.add(map);
					adapter.setisNoData(true);
					adapter.notifyDataSetChanged();
				}	
			}
			
			// The finish button follows the service state as read after the branch above.
			isShowButFinish(quickeningService.getIsStart());
			break;
		case R.id.butFinish:
			doShowStopDialog();
			break;
		default:
			break;
		}
	}

	private void doShowStopDialog() {
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		bd.setTitle(R.string.warm_title);
		bd.setMessage(R.string.stop_dialog_msg);
		bd.setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
				// Confirming stops the service session, resets the header and closes the screen;
				// cancelling leaves the session running.
				quickeningService.stop();
				initData();
				finish();
			}
		});
		bd.setNegativeButton(R.string.cancle,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();

			}
		});
		bd.create().show();
	}

	private void isShowButFinish(boolean isStart) {
		butFinish.setVisibility(isStart?View.VISIBLE:View.GONE);
	}


	private String doGetLastTimeStr(int recLen){
		String str = "60:00";
		// recLen is elapsed seconds and the display shows 3600 minus it; e.g. 90 gives 3510 s,
		// shown as 58:30. Zero is handled separately because 3600 s in mm:ss would wrap round to
		// 00:00.
		if (recLen!=0) {
			str = formatter.format((3600-recLen)*1000);
		}
		return str;
	}


	/**
	 * 获取列表
	 */

	private void doGetListData() {
		// Set before the request so onRefresh ignores pulls until the callback or the catch clears
		// it.
		isRefreshing = true;
		try {
			requestParams = new RequestParams("UTF-8");
			httpRequestService.doRequestData(QuickeningActivity.this, "/preg/quickening/list",
					requestParams, new IHttpRequestCallback() {
				@Override
				public void onRequestCallBack(String result) {
					isRefreshing = false;
					listQuickening.onRefreshComplete();
					// A result of "99" is handled as a network failure; otherwise, when ret is
					// "0", the data object is parsed by Common.doAnalyze and merged into the local
					// table.
					if ("99".equals(result)) {
						toast(R.string.network_busy_wait);
					} else {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							if (jsonObject.optString("ret").equals("0")) {
								doSetDataInDao(Common.doAnalyze(jsonObject.optJSONObject("data")));
							} else {
								toast("获取失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			isRefreshing = false;
			e.printStackTrace();
		}

	}
	
	//存数据库
	private void doSetDataInDao(List<HashMap<String, String>> listSerData){
		// listData is reloaded from the DAO so the local QIds can be compared with the server ids.
		listData.clear();
		listData.addAll(quickeningDao.doGetList(null, null));
        List<String> listDataStr = new ArrayList<String>();
        List<String> listSerDataStr = new ArrayList<String>();
        
        if (listData!=null) {
        	for (int i = 0; i < listData.size(); i++) {
        		listDataStr.add(listData.get(i).get("QId"));
			}
		}
        if (listSerData!=null) {
        	for (int i = 0; i < listSerData.size(); i++) {
        		listSerDataStr.add(listSerData.get(i).get("id"));
			}
		}		
		//判断本地比后台多的rid，然后删除
		if (listDataStr!=null) {
			for (int i = 0; i < listDataStr.size(); i++) {
				if (!listSerDataStr.contains(listDataStr.get(i))) {
					quickeningDao.doDelete(preferenceUtil.getString("loginUser_uid", ""),listDataStr.get(i));
				}
			}
		}
		//判断本地没有的后台值，然后添加
		
		if (listSerDataStr!=null) {
			for (int i = 0; i < listSerDataStr.size(); i++) {
				// Index i also addresses listSerData, because listSerDataStr was built from it in
				// the same order; status passes through EmojiUtils.convertTag before storage.
				if (!listDataStr.contains(listSerDataStr.get(i))) {
					quickeningDao.doAdd(listSerData.get(i).get("id"), listSerData.get(i).get("date"), listSerData.get(i).get("times"),
							listSerData.get(i).get("dttime"), listSerData.get(i).get("count"),
							EmojiUtils.convertTag(listSerData.get(i).get("status")), preferenceUtil.getString("loginUser_uid", ""));
				}
			}
		}
        // The merged table is re-read for display.
        doShowListData();
	}
	
	private void doShowListData(){
		listData.clear();
		// Only rows of the logged-in uid are shown, newest dttime first.
		listData.addAll(quickeningDao.doQueryRowsBySql("select * from Quickening where UserId = "+ preferenceUtil.getString("loginUser_uid", "") + " order by dttime desc"));
		debug(listData);
		if (listData.size()>0) {
			adapter.setisNoData(false);
		}else {
			// With no rows, a single placeholder map is shown, reading as recording when a session
			// is running and blank otherwise; quickeningService can still be null here during
			// init.
			HashMap<String, String> map = new HashMap<String, String>();
			if (quickeningService!=null&&quickeningService.getIsStart()) {
				map.put("msg", "正在记录...");
			}else {
				map.put("msg", "");
			}
			listData.clear();
			listData.add(map);
			adapter.setisNoData(true);
		}
		adapter.notifyDataSetChanged();
	}
	/*-----------------------------------添加列表--------------------------------------*/
	/**
	 * 获取传递数据JSONArray
	 * @return
	 */
	private JSONArray doGetMutiJSONData(){
		JSONArray array;
		try {
			// Pending rows are what doGetAbnormalList returns for the user; each is sent with
			// tdtime taken from dttime and tdcount taken from Num.
			List<HashMap<String,String>> list = quickeningDao.doGetAbnormalList(preferenceUtil.getString("loginUser_uid", ""));
			List<HashMap<String,String>> listTmp = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("tdtime", list.get(i).get("dttime"));
				map.put("tdcount", list.get(i).get("Num"));						
				listTmp.add(map);
			}	
			array = new JSONArray(listTmp.toString());
		} catch (JSONException e) {
			// On failure an empty array is returned, so callers fall back to a plain fetch.
			e.printStackTrace();
			array = new JSONArray();
		}
		return array;
	}
	
	private void doAddmuti(JSONArray jsonArray) {
		try {
			RequestParams requestParams = new RequestParams("UTF-8");
			// All pending rows go in one request as the data body parameter.
			requestParams.addBodyParameter("data",jsonArray.toString());
			httpRequestService.doRequestData(QuickeningActivity.this, false, "/preg/quickening/addmuti",
					requestParams, new IHttpRequestCallback() {
				@Override
				public void onRequestCallBack(String result) {
					listQuickening.onRefreshComplete();
					if ("99".equals(result)) {
						toast(R.string.network_busy_wait);
					} else {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							if (jsonObject.optString("ret").equals("0")) {
								// On success the local rows with QId -1 are deleted and the server
								// list is fetched to refill the table.
								quickeningDao.doDelete(preferenceUtil.getString("loginUser_uid", ""), "-1");
								doGetListData();

							} else {								
								Common.showToast(getApplicationContext(), "添加失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 删除某一条纪录
	 * @param id
	 */
	private void doDeleteQuickeningData(final String id) {
		if (id == null) {
			return;
		}
		// A row with QId -1 is deleted locally without a server request, but only when a network
		// connection is reported.
		if (id.equals("-1")) {
			if (!Common.isNetworkConnected(this)) {
				toast(R.string.network_busy_wait);
			}else {
				toast("删除成功");
				quickeningDao.doDelete(preferenceUtil.getString("loginUser_uid", ""),id);
				doShowListData();
			}
		}else {
			try {
				// Other ids are deleted on the server first; the local row is removed only when
				// ret is "0", otherwise the list is just redrawn.
				requestParams = new RequestParams("UTF-8");
				requestParams.addBodyParameter("id",id + "");
				httpRequestService.doRequestData(QuickeningActivity.this, "/preg/quickening/del",
						requestParams, new IHttpRequestCallback() {
					@Override
					public void onRequestCallBack(String result) {
						if ("99".equals(result)) {
							toast(R.string.network_busy_wait);
						} else {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								if (jsonObject.optString("ret").equals("0")) {
									toast("删除成功");
									quickeningDao.doDelete(preferenceUtil.getString("loginUser_uid", ""),id);
									doShowListData();
								} else {
									toast("删除失败");
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**------------------------------------服务------------------------------------------**/

	//后台服务接口调用
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if(service==null)
				finish();
			quickeningService = ((QuickeningService.MsgBinder)service).getService();
			// When binding to a session already in progress, the running view and the service's
			// count are restored.
			if (quickeningService.getIsStart()) {
				imageStart.setVisibility(View.GONE);
				rlRunning.setVisibility(View.VISIBLE);
				count = quickeningService.getCount();
				textNum.setText(count+"");
				isShowButFinish(true);
			}
			quickeningService.setOnUpdateListener(new UpdateListener() {

				@Override
				public void onUpdate(int recLen) {
					// recLen is elapsed seconds: 0, or one hour and beyond, resets the header; any
					// other value moves the ring and the countdown.
					if (recLen==0){
						initData();		
					}else if (recLen>= 3600){
						initData();
					}else {
						roundProgressBar.setProgress(recLen);
						textTime.setText(doGetLastTimeStr(recLen));	
					}
				}

				@Override
				public void doReflashList(int flag) {
					// Flag 0 asks for a server fetch; any other flag only re-reads the local
					// table.
					if (flag==0) {
						doGetListData();
					} else {
						doShowListData();
					}
				}
			});
		}
	};

	@Override
	public void onRefresh() {
		// A pull that arrives while a fetch is running is ended at once without a new request.
		if (!isRefreshing) {
			//判断有没有需要传给后台的数据
			JSONArray jsonArray = doGetMutiJSONData();
			debug(jsonArray);
			if (jsonArray.length()==0) {
				doGetListData();
			}else {
				doAddmuti(jsonArray);
			}
		}else{
			listQuickening.onRefreshComplete();
		}
	}


	/** 胎动计数，路由与里程碑弹窗的启动方法 */
	public static void startInstance(Context context) {
		Intent intent = new Intent(context, QuickeningActivity.class);
		Tools.startActivity(context, intent);
	}
}
