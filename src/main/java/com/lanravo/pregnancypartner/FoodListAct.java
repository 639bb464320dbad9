/*
 * Shows the foods of one category, whose id arrives in the "id" extra, and opens a food's detail
 * page when a row is tapped. onCreate injects the views, wires the row click and the retry button,
 * then calls getFoodList. getFoodList POSTs the category id and parses the JSON reply into a fresh
 * food_list and catname. It then sends a message to handler, which sets the title and a new
 * adapter. Every row shows the food picture through ImageLoader and four status icons chosen by
 * setBitmap.
 */
package com.lanravo.pregnancypartner;

import com.prirerix.home.main.common.genericTemplate.FoodDetailAct;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.prirerix.home.main.adapter.CommonAdapter;
import com.prirerix.home.main.adapter.ViewHolder;
import com.lanravo.entity.FoodList;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类的详细列表
 *
 */
public class FoodListAct extends BaseActivity{
	
	//关键要用  @ViewInject 
	@ViewInject(R.id.back)	private Button backBtn;
	@ViewInject(R.id.title_text_tv)	private TextView title_text_tv;
	@ViewInject(R.id.lv)	private PullToRefreshListView lv;
	@ViewInject(R.id.error_page_ll)	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.progress_ll)	private LinearLayout progress_ll;
	private String catid = "";
	private String catname = "";
	private ArrayList<FoodList> food_list;
	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there. It ignores msg.what and reads the food_list and catname that
	 * onSuccess has just filled.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			error_page_ll.hideErrorPage();
			title_text_tv.setText(catname);
			// A new adapter is built on each load, so a retry replaces the rows instead of adding
			// to them.
			lv.setAdapter(new CommonAdapter<FoodList>(FoodListAct.this, food_list,
					R.layout.food_list_item) {
				@Override
				public void convert(ViewHolder holder, FoodList item) {
					TextView title_tv = holder.getView(R.id.title_tv);
					TextView desc_tv = holder.getView(R.id.desc_tv);
					//通过id 设置 Image
					ImageView img_iv = holder.getView(R.id.img_iv);
					ImageView monther_iv = holder.getView(R.id.monther_iv);
					ImageView confinement_iv = holder.getView(R.id.confinement_iv);
					ImageView breastfeeding_iv = holder.getView(R.id.breastfeeding_iv);
					ImageView baby_iv = holder.getView(R.id.baby_iv);
					//赋值
					title_tv.setText(item.getFname());
					desc_tv.setText(item.getSame());
					//引入第三方 ： 使用ImageLoader框架引入图片：
					ImageLoader imageLoader = ImageLoader.getInstance();
					// options shows default_pic while loading, for an empty URI and on failure, so
					// a row never shows a blank picture area.
					imageLoader.displayImage(item.getPicture(), img_iv, options);
					// Each of the four id fields picks its icon in the same way; for example, a
					// pregid of "2" shows no_eat_mid on monther_iv.
					setBitmap(item.getPregid(), monther_iv);
					setBitmap(item.getYueid(), confinement_iv);
					setBitmap(item.getLactationid(), breastfeeding_iv);
					setBitmap(item.getBbid(), baby_iv);
				}
			});
		}
	};
	
	//图片配置文件
	DisplayImageOptions options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_pic)//服务器图去加载之前
			.showImageForEmptyUri(R.drawable.default_pic)//为空的时候
			.showImageOnFail(R.drawable.default_pic)//报错的时候
			.cacheOnDisk(true)//保存到本地
			.cacheInMemory(true)
			.build();
	
	/**
	 * 通过 id 设置 Image 的背景
	 * @param type
	 * @param imageView
	 * 
	 */
	private void setBitmap(String type, ImageView imageView) {
		// The string constant is the receiver of equals, so a null or empty type is safe and falls
		// through to the else branch.
		if("1".equals(type)){ //宜吃
			imageView.setBackgroundResource(R.drawable.yes_eat_mid);
		}else if("2".equals(type)){ //不宜
			imageView.setBackgroundResource(R.drawable.no_eat_mid);
		}else if("3".equals(type)){ //慎吃
			imageView.setBackgroundResource(R.drawable.careful_eat_mid);
		}else{
			// Resource 0 removes any background, which also clears an icon left on a recycled row
			// view.
			imageView.setBackgroundResource(0);
		}
	}
	
	/**
	 * ViewUtils.inject must run before any annotated field is used. If there is no "id" extra,
	 * catid stays "" and the request is still sent.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		//替代findviewid导入  Activity  和  fragment  通过   ViewUtils.inject(this)    fragment  需要view 
		ViewUtils.inject(this);  
		//判断 intent 中是否存在该值
		if(getIntent().hasExtra("id")){
			//获取指定 intent 的值
			catid = getIntent().getStringExtra("id");
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracting one treats the list view's first position as something other than a
				// food, so position 1 maps to food_list index 0.
				String fid = food_list.get(position-1).getFid();
				//toFood=1 通过什么方法 进入这个页面
				//统计Umeng
				HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(FoodListAct.this);
				// The user info map is trimmed of four keys, and FoodID and toFood are added
				// before the event is logged.
				hashMapForUM.remove("login");
				hashMapForUM.remove("nick");
				hashMapForUM.remove("head");
				hashMapForUM.remove("city");
				hashMapForUM.put("FoodID", fid);
				hashMapForUM.put("toFood", "1");
				MobclickAgent.onEvent(FoodListAct.this, "YQ10019", hashMapForUM);
				//跳到此页面下
				Intent intent = new Intent();
				intent.setClass(FoodListAct.this, FoodDetailAct.class);
				intent.putExtra("fid", fid);
				startActivity(intent);
			}
			
		});
		// initView runs before the first request so that the retry button already works if that
		// request fails.
		initView();
		getFoodList();
	}
	
	private void initView(){
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				getFoodList();
			}
		});
		// Returning true consumes every touch, so the views under the progress overlay can't be
		// tapped while it is visible.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	@OnClick({R.id.back})
	public void onClick(View v) {
		// The back button is matched by identity against the injected field.
		if(v == backBtn){
			finish();
		}
	}
	
	/**
	 * 获取食物详细列表
	 */
	private void getFoodList() {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("catid", catid);
		params.addBodyParameter("os", "android");
		// The timestamp is the current time in milliseconds, sent as a decimal string.
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// The cookie store is set again before each request, so a retry uses the current cookies.
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://open.pregpartner.example/preg/food/list", 
				params, 
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						error_page_ll.hideErrorPage();
						progress_ll.setVisibility(View.VISIBLE);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							// Only a ret of "0" builds the list. Any other value shows the server
							// msg and leaves the rows as they were.
							if("0".equals(ret)){
								food_list = new ArrayList<FoodList>();
								JSONObject dataObj = jsonObject.optJSONObject("data");
								// If "data" or "list" is missing, the null result throws here or
								// in the loop. The catch below then shows the request-failed toast
								// and the error page.
								catname = dataObj.optString("catname");
								JSONArray listArr = dataObj.optJSONArray("list");
								for (int i = 0; i < listArr.length(); i++) {
									JSONObject foodObj = listArr.optJSONObject(i);
									String id = foodObj.optString("id");
									String name = foodObj.optString("name");
									String same = foodObj.optString("same");
									String picture = foodObj.optString("picture");
									String pregid = foodObj.optString("pregid");
									String yueid = foodObj.optString("yueid");
									String lactationid = foodObj.optString("lactationid");
									String bbid = foodObj.optString("bbid");
									FoodList food = new FoodList(id, name, same, picture, pregid, yueid, lactationid, bbid);
									food_list.add(food);
								}
								// message.what is set, but handleMessage doesn't read it.
								Message message = handler.obtainMessage();
								message.what = 0;
								handler.sendMessage(message);
							}else{
								showShortToast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showShortToast(R.string.request_failed);
							error_page_ll.showNotNetWorkError();
						}
						// This runs after both the try and the catch, so the progress overlay is
						// hidden on every success-path outcome.
						progress_ll.setVisibility(View.GONE);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);
						error_page_ll.showNotNetWorkError();
					}
				}
		);
	}
}
