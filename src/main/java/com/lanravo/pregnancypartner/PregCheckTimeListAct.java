/*
 * Shows a screen of pregnancy check-up schedule entries, fetched from a server and grouped into
 * early, middle and late sections. onCreate binds the views and starts a POST request; the success
 * callback parses the JSON response into three entity lists, then posts message 0 to a Handler.
 * The Handler inflates one row per entry into the matching section container. Tapping a row logs a
 * Umeng analytics event and opens PregCheckDetailAct with that entry's cid. A progress overlay
 * covers the screen while the request runs, and an error page offers a retry if the request fails.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.PregCheckTimeList;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose three section containers are filled only by the Handler, after a successful
 * response.
 */
public class PregCheckTimeListAct extends BaseActivity{
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.early_ll)
	private LinearLayout early_ll;
	@ViewInject(R.id.middle_ll)
	private LinearLayout middle_ll;
	@ViewInject(R.id.late_ll)
	private LinearLayout late_ll;
	/**
	 * Loading overlay; it is made visible in onStart and hidden again when the request ends,
	 * whether it succeeded or failed.
	 */
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	/**
	 * Error view shown when the request fails; its button calls getPregCheckTimeList again.
	 */
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
    private LayoutInflater mInflater;
    
    /**
     * The three lists are filled in onSuccess and read in handleMessage, where index 0 of each
     * list gets the section icon.
     */
    ArrayList<PregCheckTimeList> early_list = new ArrayList<PregCheckTimeList>();
    ArrayList<PregCheckTimeList> middle_list = new ArrayList<PregCheckTimeList>();
    ArrayList<PregCheckTimeList> late_list = new ArrayList<PregCheckTimeList>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preg_check_time_list_act);
		ViewUtils.inject(this);
		mInflater = LayoutInflater.from(this);
		initView();
		getPregCheckTimeList();
	}
	
	private void initView() {
		// Returning true consumes every touch, so while the overlay is visible, taps never reach
		// the views beneath it.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }       
        });
		
        // Retry reuses the same request path, so onStart hides the error page and shows the
        // overlay again.
        error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
            @Override
            public void onButtonClickListener() {
            	getPregCheckTimeList();
            }
        });
	}
	
	@Override
	@OnClick(value = { R.id.back })
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}
	}
	
	/**
	 * 产检安排列表
	 */
	private void getPregCheckTimeList(){
        // Body parameters are sent as UTF-8 form fields; timestamp is the current epoch time in
        // milliseconds, as a decimal string.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("os", "android");
        params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
        params.addBodyParameter("client_flag", "preg");
        params.addBodyParameter("client_ver", Define.client_ver);

        // The cookie store from Tools.getCookie is set on the shared httpUtils before each send,
        // so the request carries the app's session cookies.
        httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.pregapp.example/preg/check/list", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// The error page is hidden at the start of every attempt, including retries, so a
				// previous failure does not stay on screen.
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					// optString returns "" for a missing key, so a response without "ret" takes
					// the else branch and shows msg, which may also be empty.
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if ("0".equals(ret)) {
						// If "data" or any of the three arrays is missing, the opt call returns
						// null, and the next dereference throws; the catch below only prints that
						// exception.
						JSONObject dataObject = jsonObject.optJSONObject("data");
						JSONArray earlyArr = dataObject.optJSONArray("early");
						JSONArray middleArr = dataObject.optJSONArray("middle");
						JSONArray lateArr = dataObject.optJSONArray("late");
						
						// Each array element becomes one PregCheckTimeList; a missing field
						// becomes "", because optString returns "" rather than null.
						for(int i=0;i<earlyArr.length();i++){
							JSONObject earlyObj = earlyArr.optJSONObject(i);
							String early_id = earlyObj.optString("id");
							String early_week = earlyObj.optString("week");
							String early_project = earlyObj.optString("project");
							String early_content = earlyObj.optString("content");
							String early_week_name = earlyObj.optString("week_name");
							// Constructor arguments are id, week, project, content and week_name,
							// in that order; the same order is used for all three sections.
							PregCheckTimeList early_info = new PregCheckTimeList(early_id, early_week, early_project, early_content, early_week_name);
							early_list.add(early_info);
						}
						
						for(int i=0;i<middleArr.length();i++){
							JSONObject middleObj = middleArr.optJSONObject(i);
							String middle_id = middleObj.optString("id");
							String middle_week = middleObj.optString("week");
							String middle_project = middleObj.optString("project");
							String middle_content = middleObj.optString("content");
							String middle_week_name = middleObj.optString("week_name");
							PregCheckTimeList middle_info = new PregCheckTimeList(middle_id, middle_week, middle_project, middle_content, middle_week_name);
							middle_list.add(middle_info);
						}
						
						for(int i=0;i<lateArr.length();i++){
							JSONObject lateObj = lateArr.optJSONObject(i);
							String late_id = lateObj.optString("id");
							String late_week = lateObj.optString("week");
							String late_project = lateObj.optString("project");
							String late_content = lateObj.optString("content");
							String late_week_name = lateObj.optString("week_name");
							PregCheckTimeList late_info = new PregCheckTimeList(late_id, late_week, late_project, late_content, late_week_name);
							late_list.add(late_info);
						}

						// Rows are built in the Handler only after all three lists are filled;
						// what = 0 is the only case handleMessage renders.
						Message message = handler.obtainMessage();
						message.what = 0;
						handler.sendMessage(message);
					}else{
						showShortToast(msg);
					}
				} catch (Exception e) {
					// Parse errors are only logged, so on bad JSON no rows and no error page
					// appear; the overlay is still hidden below.
					e.printStackTrace();
				}
				// Runs after both the success and non-success branches, and after a caught
				// exception, so the overlay never stays up once a response arrives.
				progress_ll.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network or HTTP failure the lists are left untouched, and the error page's
				// retry button becomes the way to reload.
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
			}
		});
	}
	
	/**
	 * Created in a field initializer, so it uses the looper of the thread that constructs the
	 * activity, and handleMessage then updates views on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			error_page_ll.hideErrorPage();
			switch (msg.what) {
			case 0:
				for(int i=0;i<early_list.size();i++){
					// Inflated with a null parent; the row is attached to its section container by
					// addView at the end of each iteration.
					RelativeLayout early_view = (RelativeLayout) mInflater.inflate(R.layout.preg_check_time_list_item, null);
					ImageView preg_icon_iv = (ImageView) early_view.findViewById(R.id.preg_icon_iv);
					TextView title_tv = (TextView) early_view.findViewById(R.id.title_tv);
					TextView check_project_tv = (TextView) early_view.findViewById(R.id.check_project_tv);
					TextView desc_content_tv = (TextView) early_view.findViewById(R.id.desc_content_tv);
					RelativeLayout preg_time_rl = (RelativeLayout) early_view.findViewById(R.id.preg_time_rl);
					RelativeLayout content_rl = (RelativeLayout) early_view.findViewById(R.id.content_rl);
					// Only the first row of a section shows the section icon and has
					// preg_time_rl's top margin set to 0; for example, with three early entries,
					// rows 1 and 2 keep the layout's own margin and visibility.
					if(i == 0){
						preg_icon_iv.setVisibility(View.VISIBLE);
						preg_icon_iv.setBackgroundResource(R.drawable.preg_icon_early);
						// The params object is changed in place before the row is attached, so the
						// zero margin takes effect when the row is first laid out.
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) preg_time_rl.getLayoutParams();
						lp.topMargin = 0;
					}
					String title_tv_txt = early_list.get(i).getWeek_name();
					title_tv.setText(title_tv_txt);
					
					// The label is wrapped in a #333333 font tag, and the server text is appended
					// and parsed by Html.fromHtml as well, so any markup it contains is rendered.
					String check_project_tv_txt = "<font color=\"#333333\">【检查项目】:</font>" + early_list.get(i).getProject();
					check_project_tv.setText(Html.fromHtml(check_project_tv_txt));
					
					
					String desc_content_tv_txt = "<font color=\"#333333\">【详细内容】:</font>" + early_list.get(i).getContent();
					desc_content_tv.setText(Html.fromHtml(desc_content_tv_txt));
					// Copied into a final local so each row's click listener keeps its own entry's
					// cid.
					final String cid = early_list.get(i).getCid();
					content_rl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//umeng
							HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(PregCheckTimeListAct.this);
							// Starts from the user map returned by Tools.getUserInfoForUM, drops
							// six profile keys, and adds toCJ = "2" before sending the event.
							hashMapForUM.remove("login");
							hashMapForUM.remove("nick");
							hashMapForUM.remove("head");
							hashMapForUM.remove("city");
							hashMapForUM.remove("fans");
							hashMapForUM.remove("follow");
							hashMapForUM.put("toCJ", "2");
							// The event id and attributes are identical in all three sections, so
							// the event does not record which section was tapped.
							MobclickAgent.onEvent(PregCheckTimeListAct.this, "YQ10027",hashMapForUM);
							Intent intent = new Intent();
							intent.setClass(PregCheckTimeListAct.this, PregCheckDetailAct.class);
							// PregCheckDetailAct receives the entry's cid under the extra key
							// "cid".
							intent.putExtra("cid", cid);
							startActivity(intent);
						}
					});
					
					// Rows are appended in the order of the list, which follows the order of the
					// server's "early" array.
					early_ll.addView(early_view);
				}
				
				// Same row building as the early section, but with the interim icon, middle_list
				// and middle_ll.
				for(int i=0;i<middle_list.size();i++){
					RelativeLayout early_view = (RelativeLayout) mInflater.inflate(R.layout.preg_check_time_list_item, null);
					ImageView preg_icon_iv = (ImageView) early_view.findViewById(R.id.preg_icon_iv);
					TextView title_tv = (TextView) early_view.findViewById(R.id.title_tv);
					TextView check_project_tv = (TextView) early_view.findViewById(R.id.check_project_tv);
					TextView desc_content_tv = (TextView) early_view.findViewById(R.id.desc_content_tv);
					RelativeLayout preg_time_rl = (RelativeLayout) early_view.findViewById(R.id.preg_time_rl);
					RelativeLayout content_rl = (RelativeLayout) early_view.findViewById(R.id.content_rl);
					if(i == 0){
						preg_icon_iv.setVisibility(View.VISIBLE);
						preg_icon_iv.setBackgroundResource(R.drawable.preg_icon_interim);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) preg_time_rl.getLayoutParams();
						lp.topMargin = 0;
					}
					String title_tv_txt = middle_list.get(i).getWeek_name();
					title_tv.setText(title_tv_txt);
					
					String check_project_tv_txt = "<font color=\"#333333\">【检查项目】:</font>" + middle_list.get(i).getProject();
					check_project_tv.setText(Html.fromHtml(check_project_tv_txt));
					
					
					String desc_content_tv_txt = "<font color=\"#333333\">【详细内容】:</font>" + middle_list.get(i).getContent();
					desc_content_tv.setText(Html.fromHtml(desc_content_tv_txt));
					
					final String cid = middle_list.get(i).getCid();
					content_rl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//umeng
							HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(PregCheckTimeListAct.this);
							hashMapForUM.remove("login");
							hashMapForUM.remove("nick");
							hashMapForUM.remove("head");
							hashMapForUM.remove("city");
							hashMapForUM.remove("fans");
							hashMapForUM.remove("follow");
							hashMapForUM.put("toCJ", "2");
							MobclickAgent.onEvent(PregCheckTimeListAct.this, "YQ10027",hashMapForUM);
							
							Intent intent = new Intent();
							intent.setClass(PregCheckTimeListAct.this, PregCheckDetailAct.class);
							intent.putExtra("cid", cid);
							startActivity(intent);
						}
					});
					middle_ll.addView(early_view);
				}
				
				// Same row building again, using the late icon, late_list and late_ll.
				for(int i=0;i<late_list.size();i++){
					RelativeLayout early_view = (RelativeLayout) mInflater.inflate(R.layout.preg_check_time_list_item, null);
					ImageView preg_icon_iv = (ImageView) early_view.findViewById(R.id.preg_icon_iv);
					TextView title_tv = (TextView) early_view.findViewById(R.id.title_tv);
					TextView check_project_tv = (TextView) early_view.findViewById(R.id.check_project_tv);
					TextView desc_content_tv = (TextView) early_view.findViewById(R.id.desc_content_tv);
					RelativeLayout preg_time_rl = (RelativeLayout) early_view.findViewById(R.id.preg_time_rl);
					RelativeLayout content_rl = (RelativeLayout) early_view.findViewById(R.id.content_rl);
					if(i == 0){
						preg_icon_iv.setVisibility(View.VISIBLE);
						preg_icon_iv.setBackgroundResource(R.drawable.preg_icon_late);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) preg_time_rl.getLayoutParams();
						lp.topMargin = 0;
					}
					String title_tv_txt = late_list.get(i).getWeek_name();
					title_tv.setText(title_tv_txt);
					
					String check_project_tv_txt = "<font color=\"#333333\">【检查项目】:</font>" + late_list.get(i).getProject();
					check_project_tv.setText(Html.fromHtml(check_project_tv_txt));
					
					
					String desc_content_tv_txt = "<font color=\"#333333\">【详细内容】:</font>" + late_list.get(i).getContent();
					desc_content_tv.setText(Html.fromHtml(desc_content_tv_txt));
					
					final String cid = late_list.get(i).getCid();
					content_rl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//umeng
							HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(PregCheckTimeListAct.this);
							hashMapForUM.remove("login");
							hashMapForUM.remove("nick");
							hashMapForUM.remove("head");
							hashMapForUM.remove("city");
							hashMapForUM.remove("fans");
							hashMapForUM.remove("follow");
							hashMapForUM.put("toCJ", "2");
							MobclickAgent.onEvent(PregCheckTimeListAct.this, "YQ10027",hashMapForUM);
							Intent intent = new Intent();
							intent.setClass(PregCheckTimeListAct.this, PregCheckDetailAct.class);
							intent.putExtra("cid", cid);
							startActivity(intent);
						}
					});
					late_ll.addView(early_view);
				}
				
				// Any other what value leaves the sections unchanged; only the error page is
				// hidden, at the top of handleMessage.
				break;
			}
		};
	};

}
