/*
 * Shows one vaccine's details and lets the user mark it done, undo that, or plan a date for it,
 * all through HTTP posts to a vaccine service. onCreate reads an id and flag from the intent, then
 * requests the detail; each request's type code comes back in the HttpResponse, and
 * onSuccess/onException use it to choose how to update the screen. Marking or cancelling a vaccine
 * triggers a silent re-fetch of the detail, so the count and avatars refresh. The flag "list"
 * makes exiting return the chosen date, id and done state to the caller.
 */
package com.lanravo.pregnancypartner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.VaccineInfo;
import com.lanravo.entity.VaccineUserInfo;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.widget.time.DateTimePickDialogUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VaccineDetailAct extends BaseActivity  implements ErrorPagerView.OnButtonClickListener,HttpCacheListener{
	/**
	 * Request type codes passed to HttpCacheUtil.doPost and read back from HttpResponse.type to
	 * route the callbacks; TYPE_REVACCINE is the same detail request as TYPE_VACCINE but shows no
	 * progress bar or error UI.
	 */
	private static final int TYPE_VACCINE_DO = 3;
	private static final int TYPE_VACCINE_UPDATE = 2;
	private static final int TYPE_VACCINE = 1;
	private static final int TYPE_REVACCINE = 0;
	private static final int TYPE_VACCINE_CANCEL = 4;
	private static final String TAG = "VaccineDetailAct";
	@ViewInject(R.id.vac_cate_desc) private TextView vac_cate_desc;
	@ViewInject(R.id.vac_name) private TextView vac_name;
	@ViewInject(R.id.vac_time_type) private TextView vac_time_type;
	@ViewInject(R.id.vac_is_free) private TextView vac_is_free;
	@ViewInject(R.id.vac_jc) private TextView vac_jc;
	@ViewInject(R.id.vac_isdo) private ImageView vac_isdo;
	@ViewInject(R.id.vac_is_do_arrow) private ImageView vac_is_do_arrow;
	@ViewInject(R.id.vac_jz_date) private TextView vac_jz_date;
	@ViewInject(R.id.vac_do_num) private TextView vac_do_num;
	@ViewInject(R.id.vac_introduce) private TextView vac_introduce;
	@ViewInject(R.id.vac_prevention) private TextView vac_prevention;
	@ViewInject(R.id.vac_pathway) private TextView vac_pathway;
	@ViewInject(R.id.vac_announcement) private TextView vac_announcement;
	@ViewInject(R.id.vac_jz_date_ll) private LinearLayout vac_jz_date_ll;
	@ViewInject(R.id.vac_do_num_ll) private LinearLayout vac_do_num_ll;
	@ViewInject(R.id.vac_content_ll) private LinearLayout vac_content_ll;
	@ViewInject(R.id.vac_introduce_ll) private LinearLayout vac_introduce_ll;
	@ViewInject(R.id.vac_prevention_ll) private LinearLayout vac_prevention_ll;
	@ViewInject(R.id.vac_pathway_ll) private LinearLayout vac_pathway_ll;
	@ViewInject(R.id.vac_bottom_info_ll) private LinearLayout vac_bottom_info_ll;
	@ViewInject(R.id.userhead_ll) private LinearLayout userhead_ll;
	@ViewInject(R.id.vac_announcement_ll) private LinearLayout vac_announcement_ll;
	@ViewInject(R.id.error_page_ll) private  ErrorPagerView error_page_ll;
	@ViewInject(R.id.progress_ll) private LinearLayout progress_ll;
	/**
	 * Set only by setData once a detail has loaded; onSuccess later changes is_do in place after a
	 * mark or cancel succeeds.
	 */
	private VaccineInfo vaccineMode;
	private String id="";
	/**
	 * Compared with "statistics" in onCreate and "list" in onBackPressed/onExit; any other value,
	 * including null, gives a plain finish.
	 */
	private String flag="";
	/**
	 * Holds the exact text from the last date picked, so it can be shown after a successful update
	 * and handed back by onExit.
	 */
	private String temp_dataString="";
	protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
	/**
	 * True from onStart until onSuccess or onException, and clicks on the done icon and date row
	 * are ignored meanwhile, so only one change request runs at a time.
	 */
	private boolean isRequest=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentLayout(R.layout.vaccine_detail);
        ViewUtils.inject(this);
        // Kept hidden until setData gets a non-null detail, so a failed first load shows only the
        // error page.
        vac_content_ll.setVisibility(View.GONE);
        textTitle.setText("疫苗详情");
        showBtnRight();
        btnRight.setBackgroundResource(R.drawable.more_bt);
        // The right button is wired by hand because it is not in the @OnClick list; onClick
        // handles it the same as the left button.
        btnRight.setOnClickListener(this);
        if(getIntent()!=null){
        	id = getIntent().getStringExtra("id");
        	flag = getIntent().getStringExtra("flag");
        }
        imageLoader = ImageLoader.getInstance();
        options =  new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_album_pic).showImageOnFail(R.drawable.default_album_pic)
				.showImageOnLoading(R.drawable.default_album_pic).cacheInMemory(true).cacheOnDisk(true).build();
        error_page_ll.setOnButtonClickListener(this);
        requestData(TYPE_VACCINE);
        // The statistics post passes no listener and uses type 5, which matches none of the
        // request constants, so it never reaches the callbacks below.
        if("statistics".equals(flag)){
        	String urlString="http://open.api.example/preg/statistics/index";
        	Map<String, String> params =new HashMap<String, String>();
        	params.put("type", "79");
        	HttpCacheUtil.getInstance().doPost(5,urlString, params, null);
        }
	}
	/**
	 * Fills every view from the parsed detail; a null detail leaves the screen unchanged. Optional
	 * labels are only made visible, never hidden again, which is fine on the first load but means
	 * a silent reload cannot hide one that became empty.
	 */
	private void setData(VaccineInfo vacc) {
		if(vacc!=null){
			vaccineMode = vacc;
			
			vac_content_ll.setVisibility(View.VISIBLE);
			setTextViewValue(vac_name, vacc.name);
			setTextViewValue(vac_time_type, vacc.time_type);
			
			if(!TextUtils.isEmpty(vacc.jc)){
				vac_jc.setVisibility(View.VISIBLE);
				setTextViewValue(vac_jc, vacc.jc);
			}
			if(!TextUtils.isEmpty(vacc.is_free)){
				vac_is_free.setVisibility(View.VISIBLE);
				setTextViewValue(vac_is_free, vacc.is_free);
				if("免费".equals(vacc.is_free)){
					vac_is_free.setBackgroundResource(R.drawable.mianfei);
				}else{
					vac_is_free.setBackgroundResource(R.drawable.shoufei);
				}
			}
			if(!TextUtils.isEmpty(vacc.cate_desc)){
				vac_cate_desc.setVisibility(View.VISIBLE);
				setTextViewValue(vac_cate_desc, vacc.cate_desc);
				if("一类".equals(vacc.cate_desc)){
					vac_cate_desc.setBackgroundResource(R.drawable.mianfei);
				}else{
					vac_cate_desc.setBackgroundResource(R.drawable.shoufei);
				}
			}
			
			
			// Once done, the arrow is hidden because onClick only opens the date editor while
			// is_do is "0".
			if("1".equals(vacc.is_do)){
				vac_isdo.setImageResource(R.drawable.bt_selector_3_f);
				vac_is_do_arrow.setVisibility(View.GONE);
			}else{
				vac_isdo.setImageResource(R.drawable.bt_selector_3_n);
			}
			setTextViewValue(vac_jz_date, vacc.jz_date);
			// A count that is empty or "0" hides the whole count row, and setUserHead is skipped.
			if(TextUtils.isEmpty(vacc.do_num)||"0".equals(vacc.do_num)){
				vac_do_num_ll.setVisibility(View.GONE);
			}else{
				vac_do_num_ll.setVisibility(View.VISIBLE);
				setTextViewValue(vac_do_num, vacc.do_num);
				setUserHead();
			}
			// set when any of the bottom info sections has content
			boolean flag=false;
			if(!TextUtils.isEmpty(vacc.introduce)){
				flag=true;
				vac_introduce_ll.setVisibility(View.VISIBLE);
				setTextViewValue(vac_introduce, vacc.introduce);
			}
			if(!TextUtils.isEmpty(vacc.prevention)){
				flag=true;
				vac_prevention_ll.setVisibility(View.VISIBLE);
				setTextViewValue(vac_prevention, vacc.prevention);
			}
			if(!TextUtils.isEmpty(vacc.pathway)){
				flag=true;
				vac_pathway_ll.setVisibility(View.VISIBLE);
				setTextViewValue(vac_pathway, vacc.pathway);
			}
			if(!TextUtils.isEmpty(vacc.announcement)){
				flag=true;
				vac_announcement_ll.setVisibility(View.VISIBLE);
				setTextViewValue(vac_announcement, vacc.announcement);
			}
			// The bottom block is hidden only when all four sections are empty.
			if(!flag){
				vac_bottom_info_ll.setVisibility(View.GONE);
			}
			
		}
	}
	/**
	 * Rebuilds the avatar row from vaccineMode.do_users. Each slot is a FrameLayout with the
	 * avatar and a frame image stacked in it. Each slot is 35dp wide plus 2dp margin on each side,
	 * 39dp in all, so five slots take 195dp.
	 */
	private void setUserHead() {
		if(vaccineMode!=null&&vaccineMode.do_users!=null&&vaccineMode.do_users.size()!=0){
			// Cleared first because a silent reload after marking or cancelling calls this again
			// and would otherwise add duplicates.
			userhead_ll.removeAllViews();
			int width =(int)Tools.dip2px2(this, 35);
			int gap=(int) Tools.dip2px2(this, 2);
			int size = vaccineMode.do_users.size();
			// At most five avatars are shown, whatever the list size.
			for(int i=0;i<size&&i<5;i++){
				FrameLayout fLayout = new FrameLayout(this);
				FrameLayout.LayoutParams fLayoutParams =new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				fLayout.setLayoutParams(fLayoutParams);
				ImageView userView = new ImageView(this);
				userView.setImageResource(R.drawable.default_face_rect);
				FrameLayout.LayoutParams fLayoutParams1 =new FrameLayout.LayoutParams(width, width);
				userView.setLayoutParams(fLayoutParams1);
				fLayout.addView(userView);
				if(!TextUtils.isEmpty(vaccineMode.do_users.get(i).face)){
					imageLoader.displayImage(vaccineMode.do_users.get(i).face, userView,options);
				}
				// The tag carries the user entry so the shared click handler can read its uid
				// without keeping the loop index.
				userView.setTag(vaccineMode.do_users.get(i));
				userView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VaccineUserInfo vInfo=(VaccineUserInfo)v.getTag();
						Intent mIntent = new Intent(VaccineDetailAct.this,UserDetailAct.class);
						mIntent.putExtra("uid", vInfo.uid);
						startActivity(mIntent);
					}
				});
				// Added second, so the frame image draws on top of the avatar.
				ImageView userView1 = new ImageView(this);
				userView1.setImageResource(R.drawable.face_frame);
				FrameLayout.LayoutParams fLayoutParams2 =new FrameLayout.LayoutParams(width, width);
				userView1.setLayoutParams(fLayoutParams2);
				fLayout.addView(userView1);
				LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin=gap;
				layoutParams.rightMargin=gap;
				userhead_ll.addView(fLayout, layoutParams);
			}
		}else{
			// With no users the row is hidden. It is not made visible again here, so it stays
			// hidden if later reloads bring users.
			userhead_ll.setVisibility(View.GONE);
		}
	}
	/**
	 * Opens a date picker whose choice is turned into epoch seconds and sent as a mark-done
	 * request (TYPE_VACCINE) or a date update (any other type).
	 */
	private void setDateDialog(final int type) {
		DateTimePickDialogUtil dataPick=new DateTimePickDialogUtil(VaccineDetailAct.this, "");
		if(type==TYPE_VACCINE_UPDATE){
			dataPick.setDialogTitle("计划这一天去接种此疫苗");	
		}else if(type==TYPE_VACCINE){
			dataPick.setDialogTitle("我在这一天接种了疫苗");
		}
		dataPick.setSureButton("确定");
		
		// user_birthday is in seconds and setMinDate takes milliseconds, so "1000" becomes
		// 1,000,000. A bad number is ignored and the dialog opens with no minimum.
		try {
			if(!TextUtils.isEmpty(vaccineMode.user_birthday)){
				dataPick.setMinDate(Long.parseLong(vaccineMode.user_birthday)*1000);
			}
		} catch (Exception e) {
		}
		dataPick.dateTimePicKDialog(false, "yyyy年MM月dd日", new DateTimePickDialogUtil.OnDateChangeListener() {
			
			@Override
			public void onDateChangeListener(String selectTime) {
				try {
					temp_dataString = selectTime;
					// This pattern must match the one passed to dateTimePicKDialog, or parse
					// throws and the request is silently skipped.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
					if(type==TYPE_VACCINE){
						// getTime() is milliseconds, so 1,000,000 ms is sent as "1000".
						requestData(TYPE_VACCINE_DO,sdf.parse(selectTime).getTime()/1000+"");
					}else{
						requestData(TYPE_VACCINE_UPDATE,sdf.parse(selectTime).getTime()/1000+"");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Empty or null values clear the view rather than leaving old text; other values pass through
	 * Tools.stringFilter first.
	 */
	private void setTextViewValue(TextView tv,String value) {
		if(!TextUtils.isEmpty(value)){
			tv.setText(Tools.stringFilter(value));
		}else{
			tv.setText("");
		}
	}
	@Override
	@OnClick({R.id.btnLeft,R.id.vac_isdo,R.id.vac_jz_date_ll})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			onExit();
			break;
		case R.id.btnRight:
			onExit();
			break;
		case R.id.vac_isdo:
			// Without braces this if covers the whole if/else below, so while a request runs
			// neither dialog opens.
			if(!isRequest)
				if("1".equals(vaccineMode.is_do)){
					cancellDateDialog();
				}else{
					setDateDialog(TYPE_VACCINE);
				}
			break;
		case R.id.vac_jz_date_ll:
			if(!isRequest){
				// A planned date can only be changed while the vaccine is not done.
				if("0".equals(vaccineMode.is_do)){
					setDateDialog(TYPE_VACCINE_UPDATE);
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void requestData(int type){
		requestData(type, null);
	}
	@Override
	public void onBackPressed() {
		if("list".equals(flag)){
			onExit();
		}else{
			super.onBackPressed();
		}
	}
	/**
	 * For the "list" flag, returns result code 300 with the picked date (empty if none was
	 * picked), the id, and the current done state, then always finishes.
	 */
	private void onExit(){
		if("list".equals(flag)){
			Intent mIntent = new Intent();
			mIntent.putExtra("date", temp_dataString);
			mIntent.putExtra("id", id);
			if(vaccineMode!=null)
				mIntent.putExtra("isdo", vaccineMode.is_do);
			setResult(300, mIntent );
		}
		finish();
	}
	/**
	 * Confirming sends a cancel request, which sets status back to 0 on the server.
	 */
	private void cancellDateDialog() {
		Tools.showConfirmDialog(this, "温馨提示", "恢复未完成状态吗?", "确定", "取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestData(TYPE_VACCINE_CANCEL);
			}
		}, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Builds the URL and parameters for one request type. DO and CANCEL post to the same endpoint
	 * and differ only in status 1 or 0. Any other type leaves urlString null.
	 */
	private void requestData(int type, String jztime) {
		String urlString=null;
		Map<String, String> params =new HashMap<String, String>();
		if(TYPE_VACCINE==type||TYPE_REVACCINE==type){
			urlString="http://open.api.example/preg/vaccine/detail";
			params.put("id",id);
		}else if(TYPE_VACCINE_DO==type){
			urlString="http://open.api.example/preg/vaccine/do";
			params.put("status",1+"");
			params.put("vid",id);
			params.put("jztime", jztime+"");
		}else if(TYPE_VACCINE_CANCEL==type){
			urlString="http://open.api.example/preg/vaccine/do";
			params.put("status",0+"");
			params.put("vid",id);
		}else if(TYPE_VACCINE_UPDATE==type){
			urlString="http://open.api.example/preg/vaccine/updateJztime";
			params.put("vid",id);
			params.put("jztime", jztime);
		}
		// The activity is the listener, so every reply comes back through
		// onStart/onSuccess/onException tagged with the same type.
		HttpCacheUtil.getInstance().doPost(type,urlString, params, this);
	}
	@Override
	public void onButtonClickListener() {
		if(excptionResponse!=null){
			error_page_ll.setVisibility(View.GONE);
			HttpCacheUtil.getInstance().doPost(excptionResponse.type, excptionResponse.url, excptionResponse.postParams, this);
		}
	}
	@Override
	public void onStart(int type) {
		// TYPE_REVACCINE still sets isRequest, so clicks stay blocked during the silent reload,
		// but no progress bar is shown.
		isRequest=true;
		if(type!=TYPE_REVACCINE)
			progress_ll.setVisibility(View.VISIBLE);
	}
	private HttpResponse excptionResponse;
	@Override
	public void onException(HttpResponse result) {
		isRequest=false;
		if(result.type!=TYPE_REVACCINE){
			progress_ll.setVisibility(View.GONE);
			if(result.type==TYPE_VACCINE){
				error_page_ll.showNotNetWorkError();
				excptionResponse=result;
			}else{
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onSuccess(HttpResponse result) {
		isRequest=false;
		progress_ll.setVisibility(View.GONE);
		JSONObject resulJsonObject;
		if(TextUtils.isEmpty(result.result))
			return;
		try {
			resulJsonObject = new JSONObject(result.result);
			// opt returns the raw JSON value, so this matches only when ret is the string "0"; any
			// other reply shows the server's msg text.
			if(resulJsonObject.has("ret")&&"0".equals(resulJsonObject.opt("ret"))){
				if(resulJsonObject.has("data")&&(result.type==TYPE_VACCINE||result.type==TYPE_REVACCINE)){
					Gson gson = new Gson();
					// The detail sits under data.info; a missing info object throws JSONException,
					// which is only printed.
					VaccineInfo vaccineInfo= gson.fromJson(resulJsonObject.getJSONObject("data").getJSONObject("info").toString(), VaccineInfo.class);
					setData(vaccineInfo);
				}else if(result.type==TYPE_VACCINE_UPDATE){
					vac_jz_date.setText(temp_dataString);
					Toast.makeText(VaccineDetailAct.this, "修改时间成功", Toast.LENGTH_SHORT).show();
				}else if(result.type==TYPE_VACCINE_DO){
					vac_jz_date.setText(temp_dataString);
					vac_is_do_arrow.setVisibility(View.GONE);
					vaccineMode.is_do = "1";
					vac_isdo.setImageResource(R.drawable.bt_selector_3_f);
					Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
					// After a local update, the detail is fetched again silently to refresh the
					// done count and avatars.
					requestData(TYPE_REVACCINE);
				}else if(result.type==TYPE_VACCINE_CANCEL){
					vac_is_do_arrow.setVisibility(View.VISIBLE);
					vaccineMode.is_do = "0";
					vac_isdo.setImageResource(R.drawable.bt_selector_3_n);
					Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
					requestData(TYPE_REVACCINE);
				}
			}else{
				Toast.makeText(VaccineDetailAct.this, resulJsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCacheLoad(HttpResponse result) {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	
}
