/*
 * Shows one hospital's detail page, loaded from the server. On every onResume, and on every
 * "refresh_hospital" broadcast, getHospitalDetail posts the hospital id and the user's coordinates
 * to the detail endpoint. It parses the JSON into a HospitalDetail held in hospital, and
 * initUiData then fills the header, the label strip and the patient-experience rows from it. The
 * flag hasSeted is true when the server's my_mch_info id matches this hospital. It decides whether
 * the "set my hospital" button registers the hospital (then quietly joins its group) or checks
 * group membership and opens the group chat. Each experience row toggles its praise through an
 * ActionPraise bound to that row.
 */
package com.lanravo.pregnancypartner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.HospitalDetail;
import com.lanravo.entity.Patient;
import com.lanravo.groupchat.GroupChatActivity;
import com.lanravo.lib_message.MaMaHelp.GroupChatPlaceShow;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院介绍页
 * */
public class AboutHospitalAct extends BaseActivity{

	//==========================标题栏
	@ViewInject(R.id.back) private Button backBtn;
	/**
	 * Loading overlay. Each request shows it in onStart and hides it on failure or after a parsed
	 * response; initView makes it swallow touches while it is up.
	 */
	@ViewInject(R.id.progress_ll) private LinearLayout progress_ll;
	/**
	 * Shows a no-network page when a detail or group request fails; its button in initView retries
	 * the detail request only.
	 */
	@ViewInject(R.id.error_page_ll) private ErrorPagerView error_page_ll;
	
	//================附连，志愿者，更多评论，设为我的医院
	@ViewInject(R.id.guid_hospital_rl) private RelativeLayout guid_hospital_rl;            //引导页
	/**
	 * Shown only when the hospital's is_fulian is "1"; a tap opens mch_introduce_url in
	 * SignInWebActivity.
	 */
	@ViewInject(R.id.fu_lian_rl) private RelativeLayout fu_lian_rl;
	@ViewInject(R.id.set_my_hospital_rl) private RelativeLayout set_my_hospital_rl;        //设为我的医院
	/**
	 * Hidden when patient_count is "0"; otherwise a tap opens the full experience list for this
	 * hospital id.
	 */
	@ViewInject(R.id.more_experience_iv) private ImageView more_experience_iv;             //更多评论
	
	/**
	 * Icon and text switch between the group-chat look and the set-hospital look, following
	 * hasSeted, both in initUiData and after a successful setMyHospital.
	 */
	@ViewInject(R.id.set_my_hospital_iv) private ImageView set_my_hospital_iv;
	@ViewInject(R.id.set_my_hospital_tv) private TextView set_my_hospital_tv;
	/**
	 * Icon and text read "post experience" when my_patient_id is "0", and "my experience" for any
	 * other value.
	 */
	@ViewInject(R.id.write_my_experience_iv) private ImageView write_my_experience_iv;
	@ViewInject(R.id.write_my_experience_tv) private TextView write_my_experience_tv;
	@ViewInject(R.id.write_my_experience_rl) private RelativeLayout write_my_experience_rl; //我要发表就医经验
	
	//======================医院蓝色标签
	@ViewInject(R.id.hospital_label_tv1) private TextView hospital_label_tv1;               //专家出诊
	/**
	 * Like the first label, each of the ten label views is shown only when its matching has_* flag
	 * from the detail response is exactly "1"; tapping one opens that section's content.
	 */
	@ViewInject(R.id.hospital_label_tv2) private TextView hospital_label_tv2;               //建档流程
	@ViewInject(R.id.hospital_label_tv3) private TextView hospital_label_tv3;               //产检流程
	@ViewInject(R.id.hospital_label_tv4) private TextView hospital_label_tv4;               //入院生产流程
	@ViewInject(R.id.hospital_label_tv5) private TextView hospital_label_tv5;               //孕期课程
	@ViewInject(R.id.hospital_label_tv6) private TextView hospital_label_tv6;               //科室动态
	@ViewInject(R.id.hospital_label_tv7) private TextView hospital_label_tv7;               //唐氏筛查
	@ViewInject(R.id.hospital_label_tv8) private TextView hospital_label_tv8;               //甲状腺功能筛查
	@ViewInject(R.id.hospital_label_tv9) private TextView hospital_label_tv9;               //待产准备
	@ViewInject(R.id.hospital_label_tv10) private TextView hospital_label_tv10;             //陪住/探视制度
	/**
	 * initUiData sets this and bottom_ll visible after each successful detail load.
	 */
	@ViewInject(R.id.scroll) private ScrollView scroll;
	/**
	 * The whole label strip is hidden when all ten has_* flags are "0".
	 */
	@ViewInject(R.id.horizontalScrollView) private HorizontalScrollView horizontalScrollView;
	
	/**
	 * Placeholder text, shown only when the hospital has no patient rows to list (list null or
	 * empty).
	 */
	@ViewInject(R.id.hospital_patient_tv) private TextView hospital_patient_tv;
	@ViewInject(R.id.bottom_ll) private LinearLayout bottom_ll;
	
	/**
	 * Re-read from phone_number_tv on every tap of the phone row, so it always matches what is
	 * displayed.
	 */
	private String telphoneNumber="";
	/**
	 * The has_set value from the hospitalset response; showOrNotHospitalFromAct reads it right
	 * after it is assigned.
	 */
	private String has_set;
	/**
	 * Group id returned by the group endpoints; when isJoinHospital returns 0 the code calls the
	 * join endpoint instead of opening a chat.
	 */
	private String gid = "";
	/**
	 * Taken from the detail response and passed to HospitalIntroduceAct together with the
	 * description.
	 */
	private String site_url;
	/**
	 * True only when the server reports this hospital as the user's chosen one; a successful
	 * setMyHospital also flips it to true.
	 */
	private Boolean hasSeted = false;
	//=====================详情
	@ViewInject(R.id.about_hospital_rl) private RelativeLayout about_hospital_rl;
	/**
	 * Tapping this row opens a map screen at the hospital's coordinates.
	 */
	@ViewInject(R.id.address_detail_rl) private RelativeLayout address_detail_rl;
	@ViewInject(R.id.address_detail_tv) private TextView address_detail_tv;       //详细地址
	@ViewInject(R.id.phone_number_rl) private RelativeLayout phone_number_rl;
	
	/**
	 * Holds one inflated row per patient experience; it is emptied before each rebuild.
	 */
	@ViewInject(R.id.hospital_patient_ll) private LinearLayout hospital_patient_ll;//就医评论展示
	
	/**
	 * Hospital thumbnail, loaded only when the thumb URL is non-empty.
	 */
	@ViewInject(R.id.img_iv) private ImageView img_iv;
	
	/**
	 * Header text with the experience count, for example "(12条)" when patient_count is "12".
	 */
	@ViewInject(R.id.experience_num_tv) private TextView experience_num_tv;
	/**
	 * Shows patient_star_num, or a "no score yet" text when it is "0".
	 */
	@ViewInject(R.id.recommendation_num_tv) private TextView recommendation_num_tv;
	
	/**
	 * Set from patient_star_num_show only when that string is non-empty.
	 */
	@ViewInject(R.id.hospital_rb) private RatingBar hospital_rb;
	@ViewInject(R.id.hospital_name_tv) private TextView hospital_name_tv;
	@ViewInject(R.id.hospital_rank_tv) private TextView hospital_rank_tv;
	@ViewInject(R.id.hospital_distance_tv) private TextView hospital_distance_tv;
	@ViewInject(R.id.phone_number_tv) private TextView phone_number_tv;
	
	/**
	 * Used when the launching intent has no "hospital_id" extra, and replaced by the id in each
	 * successful detail response.
	 */
	private String hospital_id = "000";
	/**
	 * Filled in initData from the "weidu"/"jingdu" extras or, failing those, from the stored
	 * "lat"/"lon" preferences with "00" as the default.
	 */
	private String latitude = "";
	private String longitude = "";
	/**
	 * Read once in initData and sent only with the set-hospital request.
	 */
	private String mobile_imei = "";
	
	/**
	 * Null until the first successful detail response; initUiData and most click branches read it.
	 */
	private HospitalDetail hospital;
	/**
	 * Injection must run before initData and initView because the listeners they install use
	 * injected views. No request is sent here; the first load comes from onResume, which follows
	 * onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_hospital_act);
		ViewUtils.inject(this);//加载xUtils，找寻所有控件
		
		initData();
		initView();
		// Lets other screens ask this page to reload by broadcasting "refresh_hospital"; onDestroy
		// unregisters the same receiver.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("refresh_hospital");
		mReceiver = new RefreshAboutHospital();
		registerReceiver(mReceiver, mFilter);
	}

	/**
	 * Installs touch and retry listeners only; no data is shown until the detail request succeeds.
	 */
	private void initView() {
		
		//===========引导页去除
		guid_hospital_rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				guid_hospital_rl.setVisibility(View.GONE);
				preferenceUtil.saveBoolean("sp_guide_hospital", true);
				// Consuming the event keeps the touch from reaching the views under the overlay.
				return true;
			}
		});
		
		//=================错误页在中间的监听
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				getHospitalDetail();
			}
		});
		
		// Returning true makes the loading overlay absorb taps, so buttons underneath can't start
		// a second action while a request runs.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	

	/**
	 * Reads the target hospital and the coordinates sent with the detail request. An extra that is
	 * present overrides the stored location.
	 */
	private void initData() {
		//========传来的医院id
		if (getIntent().hasExtra("hospital_id")) {
			hospital_id=getIntent().getStringExtra("hospital_id");
		}
		if(getIntent().hasExtra("jingdu")){
			longitude=getIntent().getStringExtra("jingdu");
		}else{
			// When no "jingdu" extra is given, the last stored longitude is used, or "00" if none
			// was stored.
			longitude=preferenceUtil.getString("lon","00");
		}
		if(getIntent().hasExtra("weidu")){
			latitude=getIntent().getStringExtra("weidu");
		}else{
			latitude=preferenceUtil.getString("lat","00");
		}
		mobile_imei=Tools.getIMEI(this);
	}
	

	/**
	 * Asks the group service, by hospital title and session cookie, whether the user is in this
	 * hospital's group. A gid of 0 leads to JoinHospitalGroup, which then opens the chat; any
	 * other gid opens GroupChatActivity directly. onClick calls it only when hasSeted is true.
	 */
	private void IsJoinHospitalGroup() {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("title",hospital.getTitle());
		
		// The cookie store is set before every send so the request carries the user's session.
		httpUtils.configCookieStore(Tools.getCookie(AboutHospitalAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://group-api.example/user/isJoinHospital", params,new RequestCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// Any transport failure swaps in the full-page network error, the same as a failed
				// detail load.
				error_page_ll.showNotNetWorkError();
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					// Only ret "0" counts as success; any other value shows the server's msg as a
					// toast.
					if("0".equals(ret)){
						if(jsonObject.has("data")){
							JSONObject dataObj = jsonObject.optJSONObject("data");
							gid = dataObj.optString("gid");
							// The gid string is parsed as an int. For example "0" triggers a join
							// request, while "57" opens the chat with extra gid "57".
							if(Integer.valueOf(gid)==0){
								JoinHospitalGroup();
							}else{
								Intent intent = new Intent();
								intent.putExtra("gid", gid);
								intent.setClass(AboutHospitalAct.this, GroupChatActivity.class);
								startActivity(intent);
							}
						}
					}else{
						showShortToast(msg);
					}
					// Hidden after both the success and the non-zero-ret branches.
					progress_ll.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Sends an empty body; the session cookie is what identifies the user to the group service. On
	 * ret "0" with data, it opens the chat with the gid the join returned.
	 */
	protected void JoinHospitalGroup() {
		RequestParams params = new RequestParams("UTF-8");
		httpUtils.configCookieStore(Tools.getCookie(AboutHospitalAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://group-api.example/user/joinHospital", params,new RequestCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				error_page_ll.showNotNetWorkError();
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if("0".equals(ret)){
						if(jsonObject.has("data")){
							JSONObject dataObj = jsonObject.optJSONObject("data");
							dataObj.optString("status");
							gid = dataObj.optString("gid");
							Intent intent = new Intent();
							intent.putExtra("gid", gid);
							intent.setClass(AboutHospitalAct.this, GroupChatActivity.class);
							startActivity(intent);
						}
					}else{
						showShortToast(msg);
					}
					progress_ll.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	

	/** 获取医院详情 */
	private void getHospitalDetail() {
		
		// Loads the hospital detail. It is called from onResume, from the error page's retry
		// button and from the refresh broadcast, so each of these rebuilds the whole page.
		RequestParams params = new RequestParams("UTF-8");
		// These four common fields (os, timestamp, client_flag, client_ver) are also sent by
		// setMyHospital.
		params.addBodyParameter("os","android");
		params.addBodyParameter("timestamp",System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag","preg");
		params.addBodyParameter("client_ver",Define.client_ver);
		//==========以下是独有的请求参数
		params.addBodyParameter("id",hospital_id);
		params.addBodyParameter("latitude",latitude);
		params.addBodyParameter("longitude",longitude);
		
		httpUtils.configCookieStore(Tools.getCookie(AboutHospitalAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open-api.example/preg/mch/detail", params,new RequestCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				error_page_ll.showNotNetWorkError();
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					//客户端约定ret=0为取得数据成功
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					jsonObject.optString("timestamp");
					// On ret "0" the data object is unpacked; any other ret only shows msg, plus
					// the delayed close for "02".
					if("0".equals(ret)){	//===data存在
						JSONObject dataObject = jsonObject.optJSONObject("data");
						// The id from the server replaces the stored one, so later set, edit and
						// list requests use it.
						hospital_id = dataObject.optString("id");
						String title = dataObject.optString("title");
						String address = dataObject.optString("address");
						String desc = dataObject.optString("desc");
						String level = dataObject.optString("level");
						String orderby = dataObject.optString("orderby");
						String jingdu = dataObject.optString("jingdu");
						String weidu = dataObject.optString("weidu");
						String phone = dataObject.optString("phone");
						String thumb = dataObject.optString("thumb");
						String is_fulian = dataObject.optString("is_fulian");
						String is_volunteer = dataObject.optString("is_volunteer");
						String province = dataObject.optString("province");
						String city = dataObject.optString("city");
						String area = dataObject.optString("area");
						String distance = dataObject.optString("distance");
						String has_filing_process = dataObject.optString("has_filing_process");
						String has_check_flow = dataObject.optString("has_check_flow");
						String has_production_process = dataObject.optString("has_production_process");
						String has_curriculum = dataObject.optString("has_curriculum");
						String has_exporder_visits = dataObject.optString("has_exporder_visits");
						String has_dynamic = dataObject.optString("has_dynamic");
						String has_thyroid_screening = dataObject.optString("has_thyroid_screening");
						String has_tang_screening = dataObject.optString("has_tang_screening");
						String has_prepare = dataObject.optString("has_prepare");
						String has_visit_rules = dataObject.optString("has_visit_rules");
					
						// Stored as has_my_patient; "0" selects the post-experience look, and the
						// same value is later sent to PatientExpEditAct under two keys.
						String has_my_patient = dataObject.optString("my_patient_id");
						String patient_count = dataObject.optString("patient_count");
						String patient_star_num = dataObject.optString("patient_star_num");
						String patient_star_num_show = dataObject.optString("patient_star_num_show");
						String mch_introduce_url = dataObject.optString("mch_introduce_url");
						
						String filing_process = dataObject.optString("filing_process");
						String check_flow = dataObject.optString("check_flow");
						String production_process = dataObject.optString("production_process");
						String curriculum = dataObject.optString("curriculum");
						site_url = dataObject.optString("site_url");
						
						// Stays null when the key is absent and becomes an empty list when the
						// array is empty; initUiData treats both cases the same.
						ArrayList<Patient> patient_list = null;
						if(dataObject.has("patient_list")){	
							JSONArray patientArr = dataObject.optJSONArray("patient_list");
							 patient_list = new ArrayList<Patient>();
							for (int i = 0; i < patientArr.length(); i++) {
								// getJSONObject throws for a non-object element; the outer catch
								// then skips the rest of this response, including initUiData.
								JSONObject patientObj = patientArr.getJSONObject(i);
								String id = patientObj.optString("id");
								String uid = patientObj.optString("uid");
								String mch_id = patientObj.optString("mch_id");
								String mch_name = patientObj.optString("mch_name");
								String content = patientObj.optString("content");
								String good_star_num = patientObj.optString("good_star_num");
								String praise_num = patientObj.optString("praise_num");
								String dateline = patientObj.optString("dateline");
								String has_addpraise = patientObj.optString("has_addpraise");
								String is_my_experience = patientObj.optString("is_my_experience");
								String user_face = patientObj.optString("user_face");
								String user_nick = patientObj.optString("user_nick");
								Patient patient =new Patient(id, uid, mch_id, mch_name, content,good_star_num,
										praise_num, dateline, has_addpraise, is_my_experience, user_face, user_nick);
								patient_list.add(patient);
							}
						}
						// hasSeted comes from comparing ids. For example my_mch_info id "12" with
						// this hospital "12" gives true, id "15" gives false, and a missing
						// my_mch_info gives false.
						JSONObject my_mch_info_Object = dataObject.optJSONObject("my_mch_info");//我的医院
						if (my_mch_info_Object!=null) {
							String selected_hospital_id = my_mch_info_Object.optString("id");
							my_mch_info_Object.optString("title");
							if (selected_hospital_id.equals(hospital_id)) {
								hasSeted =true; 
							}else {
								hasSeted = false;
							}
							
						}else {
							hasSeted = false;
						}
					
						
						// The constructor takes the first set of flags and texts; the five later
						// flags are assigned as fields just below.
						hospital = new HospitalDetail(hospital_id, title, desc, address, level, orderby, jingdu, weidu, phone, thumb, is_fulian,
								is_volunteer, province, city, area, distance, hasSeted, has_filing_process, has_check_flow, has_production_process, 
								has_curriculum, has_exporder_visits,has_my_patient, patient_count, patient_list, patient_star_num,
								patient_star_num_show,mch_introduce_url,filing_process,check_flow,production_process,curriculum);
						hospital.has_dynamic = has_dynamic;	hospital.has_thyroid_screening = has_thyroid_screening;	hospital.has_tang_screening = has_tang_screening;
						hospital.has_prepare = has_prepare;	hospital.has_visit_rules = has_visit_rules;
						
						// Each section's text is read only when its flag is "1", the same
						// condition that makes its label visible.
						if("1".equals(has_dynamic)){	hospital.dynamic = dataObject.optString("dynamic");	}
						if("1".equals(has_thyroid_screening)){	hospital.thyroid_screening = dataObject.optString("thyroid_screening");	}
						if("1".equals(has_tang_screening)){	hospital.tang_screening = dataObject.optString("tang_screening");	}
						if("1".equals(has_prepare)){	hospital.prepare = dataObject.optString("prepare");	}
						if("1".equals(has_visit_rules)){	hospital.visit_rules = dataObject.optString("visit_rules");	}
						
						// The page is rebuilt only after hospital has been replaced with fresh
						// data.
						initUiData();
					}else{
						
						showShortToast(msg);
						// For ret "02", the toast stays on screen for 1000 ms before the page
						// closes itself.
						if(ret.equals("02")){
							new Handler().postDelayed(new java.lang.Runnable() {
								public void run() {
									finish();
								}
							}, 1000);
							
						}
					}
					// Reached for both the success and the error-ret paths once parsing has
					// finished.
					progress_ll.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	//==========================================收到刷新广播时重新获取医院详情===========================
	class RefreshAboutHospital extends BroadcastReceiver {
		/**
		 * Reloads only for the "refresh_hospital" action it was registered with.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("refresh_hospital")) {
				getHospitalDetail();
			}
		}
	}
	/**
	 * Created and registered in onCreate; onDestroy unregisters it.
	 */
	RefreshAboutHospital mReceiver;
	
	/**
	 * Renders everything from hospital and hasSeted, so it must run only after a successful detail
	 * parse. It is safe to repeat because the rows are cleared first and each view's visibility is
	 * set again.
	 */
	private void initUiData() {
		// The guide shows until the first touch stores the flag in initView.
		boolean guide = preferenceUtil.getBoolean("sp_guide_hospital", false);//默认显示引导页
		if (!guide) {
			guid_hospital_rl.setVisibility(View.VISIBLE);
		}else {
			guid_hospital_rl.setVisibility(View.GONE);
		}
		
		scroll.setVisibility(View.VISIBLE);
		bottom_ll.setVisibility(View.VISIBLE);
		error_page_ll.hideErrorPage();
		ArrayList<Patient> list = hospital.getPatient_list();
		if (list != null && list.size() > 0) {
			// Avatars show default_face while loading, on failure and for an empty URL, and are
			// cached in memory and on disk.
			DisplayImageOptions options=new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_face).showImageOnFail(R.drawable.default_face).showImageOnLoading(R.drawable.default_face)
			.cacheInMemory(true).cacheOnDisc(true).build();//构建完成
			// Clearing first keeps repeated loads, one per onResume, from stacking duplicate rows.
			hospital_patient_ll.removeAllViews();
			hospital_patient_tv.setVisibility(View.GONE);
			for (int i = 0; i < list.size(); i++) {
				// Final so the click listeners below can read and update this row's Patient.
				final Patient patient=list.get(i);
				View view=LayoutInflater.from(this).inflate(R.layout.hospital_patient_experience, null);
				TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
				ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
				TextView user_nick_name_tv = (TextView) view.findViewById(R.id.user_nick_name_tv);
				TextView time_tv = (TextView) view.findViewById(R.id.time_tv);
				TextView zan_num_tv = (TextView) view.findViewById(R.id.zan_num_tv);
				RatingBar rb_tm = (RatingBar) view.findViewById(R.id.rb_tm);
				ImageView zan_iv = (ImageView) view.findViewById(R.id.zan_iv);
				RelativeLayout iv_rl = (RelativeLayout) view.findViewById(R.id.iv_rl);
				RelativeLayout zan_rl = (RelativeLayout) view.findViewById(R.id.zan_rl);
				
				//===========设置数据
				tv_content.setText(patient.getContent());
				ImageLoader.getInstance().displayImage(patient.getUser_face(),iv_head,options);
				user_nick_name_tv.setText(patient.getUser_nick());
				time_tv.setText(patient.getDateline());
				zan_num_tv.setText(patient.getPraise_num());
				// The star string is parsed as a float, for example "4" gives a rating of 4.0.
				rb_tm.setRating(Float.valueOf(patient.getGood_star_num()));
				// Only "1" switches the icon to the praised drawable; any other value keeps the
				// layout's own icon.
				if(list.get(i).getHas_addpraise().equals("1"))
				{
					zan_iv.setBackgroundResource(R.drawable.zan_ok);
				}
				final String expUid=patient.getUid();
				//===========各种监听
				zan_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActionPraise mActionAddPraise=new ActionPraise(v,patient);
						if ("0".equals(patient.getHas_addpraise())) {
							mActionAddPraise.addPraise(patient.getId());
						}
						if ("1".equals(patient.getHas_addpraise())) {
							mActionAddPraise.cancelPraise(patient.getId());
						}
					}
				});
				// Tapping the avatar area opens that author's profile by uid.
				iv_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(AboutHospitalAct.this, UserDetailAct.class);
						intent.putExtra("uid", expUid);
						startActivity(intent);
					}
				});
				hospital_patient_ll.addView(view);
			}
		}else {
			hospital_patient_ll.removeAllViews();
			hospital_patient_tv.setVisibility(View.VISIBLE);
		}
		
		// The strip is hidden only when every flag is exactly "0". For example, if one flag is ""
		// it is neither "0" nor "1", so the strip shows but that label stays hidden.
		if (hospital.getHas_filing_process().equals("0")&&hospital.getHas_check_flow().equals("0")&&hospital.getHas_production_process().equals("0")&&hospital.getHas_curriculum().equals("0") && hospital.getHas_exporder_visits().equals("0")
				&& hospital.has_dynamic.equals("0") && hospital.has_tang_screening.equals("0") && hospital.has_thyroid_screening.equals("0") && hospital.has_prepare.equals("0") && hospital.has_visit_rules.equals("0")) {
			horizontalScrollView.setVisibility(View.GONE);
		} else {
			horizontalScrollView.setVisibility(View.VISIBLE);
			// The label mapping: tv1 = expert visits, tv2 = filing, tv3 = check flow, tv4 =
			// production, tv5 = curriculum, tv6 = dynamic, tv7 = tang screening, tv8 = thyroid
			// screening, tv9 = prepare, tv10 = visit rules.
			if (hospital.getHas_exporder_visits().equals("1")) {
				hospital_label_tv1.setVisibility(View.VISIBLE);
			}else {
				hospital_label_tv1.setVisibility(View.GONE);
			}
			if (hospital.getHas_filing_process().equals("1")) {
				hospital_label_tv2.setVisibility(View.VISIBLE);
			}else {
				hospital_label_tv2.setVisibility(View.GONE);
			}
			if (hospital.getHas_check_flow().equals("1")) {
				hospital_label_tv3.setVisibility(View.VISIBLE);
			}else {
				hospital_label_tv3.setVisibility(View.GONE);
			}
			if (hospital.getHas_production_process().equals("1")) {
				hospital_label_tv4.setVisibility(View.VISIBLE);
			}else {
				hospital_label_tv4.setVisibility(View.GONE);
			}
			if (hospital.getHas_curriculum().equals("1")) {
				hospital_label_tv5.setVisibility(View.VISIBLE);
			}else {
				hospital_label_tv5.setVisibility(View.GONE);
			}
			if (hospital.has_dynamic.equals("1")) {
				hospital_label_tv6.setVisibility(View.VISIBLE);
			}else {
				hospital_label_tv6.setVisibility(View.GONE);
			}
			if (hospital.has_tang_screening.equals("1")) {
				hospital_label_tv7.setVisibility(View.VISIBLE);
			}else {
				hospital_label_tv7.setVisibility(View.GONE);
			}
			if (hospital.has_thyroid_screening.equals("1")) {
				hospital_label_tv8.setVisibility(View.VISIBLE);
			}else {
				hospital_label_tv8.setVisibility(View.GONE);
			}
			if (hospital.has_prepare.equals("1")) {
				hospital_label_tv9.setVisibility(View.VISIBLE);
			}else {
				hospital_label_tv9.setVisibility(View.GONE);
			}
			if (hospital.has_visit_rules.equals("1")) {
				hospital_label_tv10.setVisibility(View.VISIBLE);
			}else {
				hospital_label_tv10.setVisibility(View.GONE);
			}
		}
		
		// The is_fulian row is shown only for "1".
		if (hospital.getIs_fulian().equals("1")) {
			fu_lian_rl.setVisibility(View.VISIBLE);
		}else {
			fu_lian_rl.setVisibility(View.GONE);
		}
		//是否已设为我的医院
		if (hasSeted) {
			// hasSeted picks the button's role; onClick sends the same hasSeted value to either
			// the group check or setMyHospital.
			set_my_hospital_iv.setBackgroundResource(R.drawable.hospital_group);
			set_my_hospital_tv.setText("同医院产检群");
		}else {
			set_my_hospital_iv.setBackgroundResource(R.drawable.set_my_hospital);
			set_my_hospital_tv.setText("设为我的医院");
		}
		
		// "0" means the user has no experience here yet; any other value is treated as an existing
		// experience.
		if (hospital.getHas_my_patient().equals("0")) {
			//发表就医经验
			write_my_experience_iv.setBackgroundResource(R.drawable.write_my_experience);
			write_my_experience_tv.setText("发就医经验");
		}else {
			//我的就医经验
			write_my_experience_iv.setBackgroundResource(R.drawable.my_patient_icon);
			write_my_experience_tv.setText("我的就医经验");
		}
		//============推荐指数
		if (hospital.getPatient_star_num().equals("0")) {
			// A score of "0" is shown as a "no score yet" text instead of the number.
			recommendation_num_tv.setText("暂无评分");
		}else {
			recommendation_num_tv.setText(hospital.getPatient_star_num());
		}
		// The rating is left unchanged when the show value is empty, because Float.valueOf can't
		// parse "".
		if (!hospital.getPatient_star_num_show().equals("")) {
			hospital_rb.setRating(Float.valueOf(hospital.getPatient_star_num_show()));
		}
		// The "more" entry is hidden when there are zero experiences.
		if (hospital.getPatient_count().equals("0")) {
			more_experience_iv.setVisibility(View.GONE);
		}else {
			more_experience_iv.setVisibility(View.VISIBLE);
		}
		
		experience_num_tv.setText("妇产科就医经验(" + hospital.getPatient_count() + "条)");
		hospital_name_tv.setText(hospital.getTitle());
		hospital_rank_tv.setText(hospital.getLevel());
		// The rank text is hidden when the level string is empty.
		if ("".equals(hospital.getLevel())) {
			hospital_rank_tv.setVisibility(View.GONE);
		}
		address_detail_tv.setText(hospital.getAddress());
		hospital_distance_tv.setText("距离"+hospital.getDistance());
		// 设置医院电话
		phone_number_tv.setText(hospital.getPhone());
		
		// The thumbnail loads only when the thumb URL is non-empty; otherwise img_iv keeps its
		// current image.
		if (!"".equals(hospital.getThumb())&&hospital.getThumb().length() > 0) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(hospital.getThumb(), img_iv);
		}
	}
	
	/**
	 * xUtils routes clicks from all listed ids here; branches compare the clicked view by identity
	 * with the injected fields, so each id needs a matching injected field to be handled.
	 */
	@Override
	@OnClick({R.id.back,R.id.phone_number_rl,R.id.set_my_hospital_rl,R.id.about_hospital_rl,R.id.address_detail_rl,R.id.write_my_experience_rl,
		R.id.more_experience_iv,R.id.fu_lian_rl,R.id.hospital_label_tv1,R.id.hospital_label_tv2,R.id.hospital_label_tv3,R.id.hospital_label_tv4,R.id.hospital_label_tv5,
		R.id.hospital_label_tv6,R.id.hospital_label_tv7,R.id.hospital_label_tv8,R.id.hospital_label_tv9,R.id.hospital_label_tv10})
	public void onClick(View v){
		if(v==backBtn){
			finish();
		}else if(v==phone_number_rl){
			// An empty or blank number shows an "unknown number" toast instead of opening the
			// dialer.
			telphoneNumber=phone_number_tv.getText().toString().trim();
			if(!TextUtils.isEmpty(telphoneNumber)){
				Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+telphoneNumber));
				// ACTION_DIAL only pre-fills the dialer; the user still has to place the call.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);       
				startActivity(intent);
			}else{
				showShortToast("电话号码未知");
			}
		}else if (v == set_my_hospital_rl) {//设为我的医院||我的医院
			// When set, the button leads to the group chat and logs an analytics event; otherwise
			// it registers this hospital as the user's own.
			if (hasSeted) {
				IsJoinHospitalGroup();
				try {
					// The analytics call is wrapped so that a failure there can't stop the click.
					MobclickAgent.onEvent(this, "YQ10053");
				} catch (Exception e) {}
			}else {
				setMyHospital(hospital_id);
			}
		}else if(v==about_hospital_rl){
			Intent intent = new Intent();
			// Full-width commas in the description are replaced with ASCII commas before it is
			// passed on.
			intent.putExtra("introduce_detail", hospital.getDesc().replaceAll("，", ","));
			intent.putExtra("site_url", site_url);
			intent.setClass(this, HospitalIntroduceAct.class);
			startActivity(intent);
			
		}else if(v==address_detail_rl){//=============来到地图上
			
			Intent intent = new Intent();
			// jingdu is sent as "lon" and weidu as "lat", together with "from" = "hospital" and
			// the title as the group name.
			intent.putExtra("lon", hospital.getJingdu());
			intent.putExtra("lat", hospital.getWeidu());
			intent.putExtra("from", "hospital");
			intent.putExtra("groupName", hospital.getTitle());
			intent.setClass(AboutHospitalAct.this, GroupChatPlaceShow.class);
			startActivity(intent);
		}else if (v == write_my_experience_rl) {
			Intent intent = new Intent();
			// The same my_patient_id value goes under both "has_my_patient" and "my_patient_id".
			intent.putExtra("has_my_patient", hospital.getHas_my_patient());
			intent.putExtra("hospital_id", hospital_id);
			intent.putExtra("my_patient_id", hospital.getHas_my_patient());
			intent.setClass(this, PatientExpEditAct.class);
			startActivity(intent);
			
		}else if (v == more_experience_iv) {
			//================更多就医经验
			Intent intent = new Intent();
			intent.putExtra("mch_id", hospital_id);
			intent.setClass(this, PatientExpListAct.class);
			startActivity(intent);
		}else if (v == fu_lian_rl) {
			Intent intent = new Intent();
			intent.putExtra("url", hospital.getMch_introduce_url());
			intent.setClass(this, SignInWebActivity.class);
			startActivity(intent);
		}else if (v == hospital_label_tv1) {
			// The expert label opens a list screen by hospital id, then logs a statistics report
			// with this label's code.
			Intent intent = new Intent();
			intent.putExtra("hospital_id", hospital_id);
			intent.setClass(this, ExpertWorkListAct.class);
			startActivity(intent);
			report("902054");
		}else if (v == hospital_label_tv2) {
			// startInstance takes a page title and the section text loaded with the detail
			// response.
			HospitalIntroduceAct.startInstance(this, "建档流程", hospital.getFiling_process());
		    report("902055");
		}else if (v == hospital_label_tv3) {
			HospitalIntroduceAct.startInstance(this, "产检流程", hospital.getCheck_flow());
			report("902056");
		}else if (v == hospital_label_tv4) {
			HospitalIntroduceAct.startInstance(this, "入院生产流程", hospital.getProduction_process());
			report("902057");
		}else if (v == hospital_label_tv5) {
			// The curriculum value is handed to the picture viewer as its "url".
			Intent intent = new Intent();
			intent.setClass(this, PictureViewerAct.class);
			intent.putExtra("url", hospital.getCurriculum());
			startActivity(intent);
			report("902058");
		}else if (v == hospital_label_tv6) {
			// Labels 6 to 10 open their text pages without sending a report.
			HospitalIntroduceAct.startInstance(this, "科室动态", hospital.dynamic);
		}else if (v == hospital_label_tv7) {
			HospitalIntroduceAct.startInstance(this, "唐氏筛查", hospital.tang_screening);
		}else if (v == hospital_label_tv8) {
			HospitalIntroduceAct.startInstance(this, "甲状腺功能筛查", hospital.thyroid_screening);
		}else if (v == hospital_label_tv9) {
			HospitalIntroduceAct.startInstance(this, "待产准备", hospital.prepare);
		}else if (v == hospital_label_tv10) {
			HospitalIntroduceAct.startInstance(this, "陪住/探视制度", hospital.visit_rules);
		}
	}
	/**
	 * Sends a statistics GET with the log type and the common client fields in the query string. A
	 * ret "0" response does nothing; any other ret shows its msg.
	 */
	private void report(String type){
		String uriAPI = "https://open-api.example/preg/statistics/report?log_type="+type+"&os=android&client_flag=preg&client_ver="+Define.client_ver+"&timestamp="+System.currentTimeMillis()+"&market="+Define.market;
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.GET, uriAPI,new RequestCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
				// The report also raises the loading overlay, even though its result changes
				// nothing on screen.
				progress_ll.setVisibility(View.VISIBLE);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast(R.string.request_failed);
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					jsonObject.optString("timestamp");
				
					if("0".equals(ret)){
					}else{
						showShortToast(msg);
					}
					progress_ll.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
//===============================设为我的医院===============================
	/** 设为我的医院 */
	private void setMyHospital(String hospital_id) {
		// Registers this hospital as the user's own. On success it updates the button at once,
		// quietly joins the hospital group, may open HospitalFromAct, stores the title and
		// broadcasts refreshes to other screens.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("os","android");
		params.addBodyParameter("timestamp",System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag","preg");
		params.addBodyParameter("client_ver",Define.client_ver);
		//==========以下是独有的请求参数
		params.addBodyParameter("id",hospital_id);
		// The device IMEI from initData goes only with this request.
		params.addBodyParameter("mobile_imei",mobile_imei);
		httpUtils.configCookieStore(Tools.getCookie(AboutHospitalAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open-api.example/preg/mch/hospitalset", params,new RequestCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast(R.string.request_failed);
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					//客户端约定ret=0为取得数据成功
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					jsonObject.optString("timestamp");
					
					if("0".equals(ret)){/**请求数据成功 */
						showShortToast("产检医院设置成功");
						// has_set must be assigned before showOrNotHospitalFromAct runs two
						// statements later, because that method reads it.
						has_set = jsonObject.optJSONObject("data").optString("has_set");
						// The button switches at once, without waiting for the next detail reload.
						hasSeted = true;
						set_my_hospital_iv.setBackgroundResource(R.drawable.hospital_group);
						set_my_hospital_tv.setText("同医院产检群");
						
						// The 01 variants join the group when needed but never open the chat
						// screen.
						IsJoinHospitalGroup01();
						
						showOrNotHospitalFromAct();
						// The chosen hospital's title is stored under "sp_hospital".
						preferenceUtil.saveString("sp_hospital", hospital.getTitle());
						// Three broadcasts let the settings, hospital selection and found screens
						// reload their data.
						sendBroadcast(new Intent("refresh_setting_act"));
						sendBroadcast(new Intent("refresh_select_hospital"));
						sendBroadcast(new Intent("refresh_found_fragment"));
					}else{	showShortToast(msg);	}
					progress_ll.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**设置医院后，未加入医院群时自动加入*/
	protected void IsJoinHospitalGroup01() {
		// Same membership check as IsJoinHospitalGroup, but a gid other than 0 does nothing, and a
		// gid of 0 calls the join that doesn't open the chat.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("title",hospital.getTitle());
		
		httpUtils.configCookieStore(Tools.getCookie(AboutHospitalAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://group-api.example/user/isJoinHospital", params,new RequestCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				error_page_ll.showNotNetWorkError();
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if("0".equals(ret)){
						if(jsonObject.has("data")){
							JSONObject dataObj = jsonObject.optJSONObject("data");
							gid = dataObj.optString("gid");
							if(Integer.valueOf(gid)==0){
								JoinHospitalGroup01();
							}
						}
					}else{
						showShortToast(msg);
					}
					progress_ll.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**加入医院群，不跳转*/
	protected void JoinHospitalGroup01() {
		// Joins the hospital group with an empty body and the session cookie, keeping the returned
		// gid and staying on this page.
		RequestParams params = new RequestParams("UTF-8");
		httpUtils.configCookieStore(Tools.getCookie(AboutHospitalAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://group-api.example/user/joinHospital", params,new RequestCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				error_page_ll.showNotNetWorkError();
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if("0".equals(ret)){
						if(jsonObject.has("data")){
							JSONObject dataObj = jsonObject.optJSONObject("data");
							dataObj.optString("status");
							gid = dataObj.optString("gid");
						}
					}else{
						showShortToast(msg);
					}
					progress_ll.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/** 志愿者医院且此前未设置过医院时，打开HospitalFromAct */
	private void showOrNotHospitalFromAct() {
		// Opens HospitalFromAct only when the hospital's is_volunteer is "1" and the set
		// response's has_set is "0".
		if("1".equals(hospital.getIs_volunteer())&&has_set.equals("0")){
			Intent intent = new Intent();
			intent.setClass(this, HospitalFromAct.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(mReceiver);
	}
	
	//=================点赞与取消点赞
	class ActionPraise implements HttpCacheListener{
		/**
		 * The request type tags each response so the shared onSuccess can route add and cancel
		 * results to their own handlers.
		 */
		private static final int TYPE_1=1;
		private static final int TYPE_2=2;
		/**
		 * The row view holding the praise count and icon, plus its Patient, whose has_addpraise is
		 * updated after each successful toggle.
		 */
		private View view;
		private Patient pem;
		public ActionPraise(View view,Patient pem) {
			super();
			this.view = view;
			this.pem=pem;
		}
		@Override
		public void onStart(int type) {	System.out.println("@@@@@@@@@@开始");	progress_ll.setVisibility(View.VISIBLE);	}
		@Override
		public void onException(HttpResponse result) {	progress_ll.setVisibility(View.GONE);	}
		@Override
		public void onCacheLoad(HttpResponse result) {	}
		@Override
		public void onSuccess(HttpResponse result) {
			// Both handlers run on the same listener, so the type decides which one parses the
			// body.
			if (TYPE_1==result.type) {	System.out.println("@@@@@@@@点赞");		afterAddPraisePost(result.result);	}
			if (TYPE_2==result.type) {	System.out.println("@@@@@@@@取消");		aftercancelPraise(result.result);	}
			progress_ll.setVisibility(View.GONE);
		}
		/**添加点赞请求*/
		private void addPraise(String expId) {
			// Posts the experience id to the add-praise endpoint with request type TYPE_1.
			String url="https://open-api.example/preg/experiencepatient/addpraise";
			Map<String, String> params=new HashMap<String, String>();
			params.put("experience_id", expId);
			HttpCacheUtil.getInstance().doPost(TYPE_1, url, params, this);
		}
		/**添加点赞回调函数与显示赞量
		 * ret=0 赞按钮高亮*/
		private void afterAddPraisePost(String json){
			// If parsing throws, ret stays null and the else branch toasts msg; msg+"" shows the
			// text "null" when msg was never read.
			String ret=null;String msg=null;String praise_num=null;
			try {
				JSONObject jo=new JSONObject(json);
				ret=jo.getString("ret");
				msg=jo.getString("msg");
				jo.getString("timestamp");
				String data=jo.getString("data");
				JSONObject jData=new JSONObject(data);
				jData.getString("add_score");
				praise_num=jData.optString("praise_num");
			} catch (Exception e) {	e.printStackTrace();	}
			// On ret "0" the server's praise_num replaces the count, the icon turns to zan_ok, and
			// the Patient is marked praised.
			if (ret != null && "0".equals(ret)) {
				TextView tv=(TextView) view.findViewById(R.id.zan_num_tv);
				ImageView iv=(ImageView) view.findViewById(R.id.zan_iv);
				tv.setText(praise_num);
				iv.setBackgroundResource(R.drawable.zan_ok);
				pem.setHas_addpraise("1");
			}else {
				Toast.makeText(AboutHospitalAct.this, msg+"", Toast.LENGTH_SHORT).show();
			}
		}
		/**取消点赞请求*/
		private void cancelPraise(String expId) {
			// Posts the same experience_id field as addPraise, but with type TYPE_2 so the cancel
			// handler parses the reply.
			String url = "https://open-api.example/preg/experiencepatient/cancelpraise";

			Map<String, String> params = new HashMap<String, String>();
			params.put("experience_id", expId);
			HttpCacheUtil.getInstance().doPost(TYPE_2, url, params, this);
		}
		/**取消点赞回调函数与显示赞量
		 * ret=0 赞按钮灰色*/
		private void aftercancelPraise(String json){
			// Same parsing as afterAddPraisePost, except that the data object carries
			// decrease_score.
			String ret=null;String msg=null;String praise_num=null;
			try {
				JSONObject jo=new JSONObject(json);
				ret=jo.getString("ret");
				msg=jo.getString("msg");
				jo.getString("timestamp");
				String data =jo.getString("data");
				JSONObject jData =new JSONObject(data);
				jData.optString("decrease_score");
				praise_num=jData.optString("praise_num");
			} catch (Exception e) {	e.printStackTrace();	}
			// On ret "0" the icon returns to zan_no, the count takes the server's praise_num and
			// the Patient is marked not praised.
			if (ret != null && "0".equals(ret)) {
				TextView tv=(TextView) view.findViewById(R.id.zan_num_tv);
				ImageView iv=(ImageView) view.findViewById(R.id.zan_iv);
				iv.setBackgroundResource(R.drawable.zan_no);
				tv.setText(praise_num);
				pem.setHas_addpraise("0");
			}else {
				Toast.makeText(AboutHospitalAct.this, msg+"", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onResume() {
		// This is also the first load, because onCreate sends no request. Coming back from the
		// edit, set or list screens reloads the page with fresh data.
		super.onResume();
		getHospitalDetail();
	}

	/** 医院主页 */
	public static void startActivity(Context context, String hospital_id) {
		// Builds the launch intent with the hospital id extra that initData reads, and hands it to
		// Tools.startActivity.
		Intent intent = new Intent(context, AboutHospitalAct.class);
		intent.putExtra("hospital_id", hospital_id);
		Tools.startActivity(context, intent);
	}
}
