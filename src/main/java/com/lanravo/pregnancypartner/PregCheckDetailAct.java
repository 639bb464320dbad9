/*
 * Loads one prenatal check detail using the "cid" and "wid" intent extras and shows its count,
 * week name and note. Each entry in its two item lists becomes a tag button that opens
 * PregCheckProjectDetailAct with that entry's id. The request callback stores the parsed result in
 * pregCheckDetail and posts a message. The handler reads that field to fill the views, so it
 * relies on a successful parse having run first. On network failure an error page appears whose
 * button re-sends the same request, and a progress overlay absorbs touches while a request runs.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.PregCheckDetail;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PregCheckDetailAct extends BaseActivity{
	@ViewInject(R.id.back)
	private Button backBtn;	
	@ViewInject(R.id.preg_check_count_tv)
	private TextView preg_check_count_tv;	
	@ViewInject(R.id.preg_check_week_num_tv)
	private TextView preg_check_week_num_tv;
	@ViewInject(R.id.remarks_tv)
	private TextView remarks_tv;
	@ViewInject(R.id.routine_check_rl)
	private RelativeLayout routine_check_rl;
	@ViewInject(R.id.routine_flowLayout)
	private FlowLayout routine_flowLayout;
	@ViewInject(R.id.regular_check_rl)
	private RelativeLayout regular_check_rl;
	@ViewInject(R.id.regular_flowLayout)
	private FlowLayout regular_flowLayout;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	
	/**
	 * Null until a successful response is parsed; written only by the request callback and read
	 * only by the handler.
	 */
	private PregCheckDetail pregCheckDetail;
	/**
	 * Empty when the intent has no "cid" extra; sent as the "id" body parameter and reused on
	 * retry. The locals named cid in the callback and in the handler loops shadow it, so the
	 * response never overwrites it.
	 */
	private String cid="";
	/**
	 * getPregCheckDetail reads this field directly rather than taking it as a parameter, so it
	 * must be set before the first request.
	 */
	private String wid = "";
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Clears any error page left from an earlier failed attempt before the data is shown.
			error_page_ll.hideErrorPage();
			try {
				preg_check_count_tv.setText(pregCheckDetail.getWeek_count());
				preg_check_week_num_tv.setText(pregCheckDetail.getWeek_name());
				remarks_tv.setText(pregCheckDetail.getNote());
				// Tag padding is converted from dp to pixels (5dp vertical, 12dp horizontal) so
				// the tags look the same size on screens of any density.
				final int v_top = Tools.dip2px(PregCheckDetailAct.this, 5f);
				final int h_left = Tools.dip2px(PregCheckDetailAct.this, 12f);
				// When lx_item is empty, both the section header and its flow layout are hidden
				// instead of showing an empty block.
				if(pregCheckDetail.getLx_item().size()>0){
					routine_check_rl.setVisibility(View.VISIBLE);
					routine_flowLayout.setVisibility(View.VISIBLE);
					for(int i = 0; i<pregCheckDetail.getLx_item().size();i++){
						Button button = new Button(PregCheckDetailAct.this);
						ViewGroup.LayoutParams flp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						button.setLayoutParams(flp);
						button.setTextColor(Color.parseColor("#333333"));
						button.setPadding(h_left, v_top, h_left, v_top);
						button.setTextSize(14);
						button.setBackgroundResource(R.drawable.preg_hot_tag_background);
						button.setText(pregCheckDetail.getLx_item().get(i).get("lx_pname"));
						// A final local copy made in each iteration lets every listener capture
						// its own item id rather than the cid field.
						final String cid = pregCheckDetail.getLx_item().get(i).get("lx_id");
						button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Analytics payload: the user info map with profile fields removed
								// and toCJitem set to 1, sent as event YQ10028 before the item
								// detail opens.
								HashMap<String, String> data_map = Tools.getUserInfoForUM(PregCheckDetailAct.this);
								data_map.remove("login");
								data_map.remove("nick");
								data_map.remove("head");
								data_map.remove("city");
								data_map.remove("fans");
								data_map.remove("follow");
								data_map.put("toCJitem", "1");
								MobclickAgent.onEvent(PregCheckDetailAct.this, "YQ10028", data_map);
								Intent intent = new Intent();
								intent.setClass(PregCheckDetailAct.this, PregCheckProjectDetailAct.class);
								intent.putExtra("pid", cid);
								startActivity(intent);
								
							}
						});
						routine_flowLayout.addView(button);
					}
				}else{
					routine_check_rl.setVisibility(View.GONE);
					routine_flowLayout.setVisibility(View.GONE);
				}
				
				// Same construction as the routine section, but it reads the dq_pname and dq_id
				// keys built from dq_item.
				if(pregCheckDetail.getDq_item().size()>0){
					regular_check_rl.setVisibility(View.VISIBLE);
					regular_flowLayout.setVisibility(View.VISIBLE);
					for(int i = 0; i<pregCheckDetail.getDq_item().size();i++){
						Button button = new Button(PregCheckDetailAct.this);
						ViewGroup.LayoutParams flp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						button.setLayoutParams(flp);
						button.setTextColor(Color.parseColor("#333333"));
						button.setPadding(h_left, v_top, h_left, v_top);
						button.setTextSize(14);
						button.setBackgroundResource(R.drawable.preg_hot_tag_background);
						button.setText(pregCheckDetail.getDq_item().get(i).get("dq_pname"));
						final String cid = pregCheckDetail.getDq_item().get(i).get("dq_id");
						button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								HashMap<String, String> data_map = Tools.getUserInfoForUM(PregCheckDetailAct.this);
								data_map.remove("login");
								data_map.remove("nick");
								data_map.remove("head");
								data_map.remove("city");
								data_map.remove("fans");
								data_map.remove("follow");
								data_map.put("toCJitem", "1");
								MobclickAgent.onEvent(PregCheckDetailAct.this, "YQ10028", data_map);
								Intent intent = new Intent();
								intent.setClass(PregCheckDetailAct.this, PregCheckProjectDetailAct.class);
								intent.putExtra("pid", cid);
								startActivity(intent);
								
							}
						});
						regular_flowLayout.addView(button);
					}
				}else{
					regular_check_rl.setVisibility(View.GONE);
					regular_flowLayout.setVisibility(View.GONE);
				}
				
			} catch (Exception e) {
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preg_check_detail_act);
		ViewUtils.inject(this);
		// Runs before the request so the touch blocker and the retry listener are in place before
		// any callback shows the overlay or the error page.
		initView();
		// The extras are read before the request because cid is passed in and wid is read from the
		// field inside getPregCheckDetail.
		if(getIntent().hasExtra("cid")){
			cid = getIntent().getStringExtra("cid");
		}
		if(getIntent().hasExtra("wid")){
			wid = getIntent().getStringExtra("wid");
		}
		getPregCheckDetail(cid);
	}
	
	@OnClick({R.id.back})
	@Override
	public void onClick(View v) {
		if(v==backBtn){
			finish();
		}
	}
	
	private void initView(){
		// Returning true consumes every touch on the progress overlay, so views beneath it cannot
		// be tapped while loading.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				// Retries with the cid field, which holds the intent extra, so the request is
				// repeated unchanged.
				getPregCheckDetail(cid);
			}
		});
	}
	/**
	 * 孕检详情
	 */
	private void getPregCheckDetail(String id){
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", id);
		params.addBodyParameter("wid", wid);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(PregCheckDetailAct.this));		
		httpUtils.send(HttpRequest.HttpMethod.POST,"http://open.service.example/preg/check/detail",params, new RequestCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
				// Hides the error page at the start of each attempt, so a retry shows only the
				// spinner.
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					final String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if("0".equals(ret)){
						JSONObject dataObject = jsonObject.optJSONObject("data");
						// This local cid shadows the field; the id from the response goes into
						// PregCheckDetail, while retries still use the id from the intent.
						String cid = dataObject.optString("id");
						String project = dataObject.optString("project");
						String content = dataObject.optString("content");
						String note = dataObject.optString("note");
						String week_name = dataObject.optString("week_name");
						String week_count = dataObject.optString("week_count");
						ArrayList<HashMap<String, String>> lx_item = new ArrayList<HashMap<String, String>>();
						ArrayList<HashMap<String, String>> dq_item = new ArrayList<HashMap<String, String>>();
						// Each array entry becomes a map with prefixed keys: {id:"7", pname:"X"}
						// in lx_item becomes {lx_id:"7", lx_pname:"X"}, which the handler reads
						// back by those keys.
						JSONArray lxArr = dataObject.optJSONArray("lx_item");
						JSONArray dqArr = dataObject.optJSONArray("dq_item");
						for(int i = 0;i<lxArr.length();i++){
							String lx_id = lxArr.optJSONObject(i).optString("id");
							String lx_pname = lxArr.optJSONObject(i).optString("pname");
							HashMap<String, String> lxMap = new HashMap<String, String>();
							lxMap.put("lx_id", lx_id);
							lxMap.put("lx_pname", lx_pname);
							lx_item.add(lxMap);
						}
						for(int j = 0;j<dqArr.length();j++){
							String dq_id = dqArr.optJSONObject(j).optString("id");
							String dq_pname = dqArr.optJSONObject(j).optString("pname");
							HashMap<String, String> dqMap = new HashMap<String, String>();
							dqMap.put("dq_id", dq_id);
							dqMap.put("dq_pname", dq_pname);
							dq_item.add(dqMap);
						}
						
						// The field is assigned before the message is sent, so the handler sees
						// the fully built object.
						pregCheckDetail = new PregCheckDetail(cid, project, content, note, week_name, week_count, lx_item, dq_item);
						Message message = handler.obtainMessage();
						message.what = 0;
						handler.sendMessage(message);
					}else{
						// A ret other than "0" shows the server's msg as a toast; no error page is
						// shown here, unlike a network failure.
						showShortToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after a success, a non-zero ret or a parse exception, so the spinner is
				// always hidden once a response arrives.
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On network failure the spinner is hidden, a toast appears, and the no-network
				// page is shown; its button calls getPregCheckDetail again with the same cid.
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
			}}
		);
		
	}
}
