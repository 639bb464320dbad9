/*
 * Shows a stock-up goods screen: an optional ad banner, a row of category tabs and a paged goods
 * list that the user can mark as ready or add to a personal list. Each onResume clears the
 * category cache and posts the index request (TYPE_1), whose success sets the list badge, picks a
 * category and calls getDatasItem for a page of goods (TYPE_2). The first TYPE_2 success builds
 * the headers and the adapter through initUiData and initUiList, and later ones replace or append
 * rows in the same list. Marking a goods sends TYPE_3 through remark, and its success flies an
 * icon to the list button and updates the badge. Every request reports back to onStart, onFault
 * and onSuccess with its type code, and those handlers share selectGoodsId, lastSelectGoodsId, p,
 * pullToLoading and isFirstIn.
 */
package com.lanravo.pregnancypartner;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.main.adapter.CommonAdapter;
import com.lanravo.adapter.LoadingAdapter;
import com.prirerix.home.main.adapter.ViewHolder;
import com.lanravo.entity.AdInfo;
import com.lanravo.utils.Common;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.MyViewPager;
import com.lanravo.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.CategoryListItem;
import com.lanravo.entity.Goods;
import com.lanravo.entity.PregShopping;
import com.lanravo.entity.PregShoppingFragmentItem;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  囤货--商品列表
 *
 */
public class PregShoppingList extends BaseActivity implements View.OnClickListener{
	/**
	 * Request type codes passed to LmbRequestRunabel and handed back to onStart, onFault and
	 * onSuccess so the handlers can tell responses apart: 1 is the index, 2 a category page, 3 a
	 * remark.
	 */
	private static final int TYPE_1 = 1;
	private static final int TYPE_2 = 2;
	private static final int TYPE_3 = 3;
	
	/**
	 * Parsed index payload; initUiData reads its category list and onSuccess reads its ad list and
	 * manifest count.
	 */
	private PregShopping pregShopping;
	private PullToRefreshListView lv;
	private CommonAdapter<Goods> adapter;
	private LoadingAdapter adapter2;
	private ErrorPagerView error_page_ll;
	private LinearLayout progress_ll;
	private LinearLayout horizental_ll;
	private HorizontalScrollView horizental_scroll;
	private LinearLayout invis_ll;
	private HorizontalScrollView invis_scroll;
	private LinearLayout invis_big_ll;
	private TextView textView;
	private ImageView imageView;
	private View errorView;
	private ImageView my_goods_list_iv;
	private ImageView back_to_top_iv;
	private TextView my_list_name_tv;
	private RelativeLayout my_goods_list_rl;
	/**
	 * Its goods list is the adapter's backing list, so it is changed in place with clear and
	 * addAll and never replaced after initUiList.
	 */
	private PregShoppingFragmentItem pregShoppingFragmentItem;
	/**
	 * The most recently parsed page. On later loads its goods are copied into
	 * pregShoppingFragmentItem rather than becoming the list.
	 */
	private PregShoppingFragmentItem dataCache;
	private RefreshPregShoppingList mReceiver01;
	private RelativeLayout viewpager_rl;
	private ArrayList<AdInfo> adLists;
	private MyViewPager viewPager;
	private LinearLayout dot_ll;
	private TextView pager_back_tv;
	/**
	 * Stays true until the first page with a non-null goods list has built the UI. While true,
	 * getDatasItem does not advance the page number.
	 */
	private Boolean isFirstIn =true;
	/**
	 * Position of the last visible list row, including headers. onScroll writes it and
	 * onScrollStateChanged compares it with the last goods row.
	 */
	private int visibleLastIndex = 0;
	/**
	 * Id of the category whose goods are shown. It is kept across onResume so a refresh reloads
	 * the same tab.
	 */
	private String selectGoodsId = null;
	/**
	 * True when the pending page request appends a further page of the same category instead of
	 * replacing the list.
	 */
	private boolean pullToLoading = false;
	/**
	 * Current page number sent as "p". It is reset to 1 whenever the list is replaced.
	 */
	private int p=0;
	/**
	 * Total goods in the category, as reported by the server. Paging stops once the adapter holds
	 * this many.
	 */
	private int goodsCount;
	private List<ImageView> dotList;
	private ArrayList<ImageView> imageViewList;
	private String goods_type = null;
	/**
	 * Set when the screen is opened with a goods_type extra, so that category is highlighted and
	 * loaded first. initUiData clears it after the tabs are built.
	 */
	private boolean locating = false;
	/**
	 * Set in initUiData when the ad list is null or empty. It changes the header count used by the
	 * scroll listener from 2 to 1.
	 */
	private boolean noAd = false;
	/**
	 * Category of the last page request. getDatasItem compares the next id with it to decide
	 * between appending and replacing.
	 */
	private String lastSelectGoodsId;
	/**
	 * Per-category cache of goods that the tab click handlers consult before requesting. onResume
	 * empties it.
	 */
	private HashMap<String, PregShoppingFragmentItem> hashMap = null;
	private int currentItem = 0;
	private ViewGroup anim_mask_layout;
	private Goods goods;
	private Goods remarkGoods;
	private ImageView buyImg;
	/**
	 * Window coordinates of the tapped mark button. The click handler fills it before calling
	 * remark, and the TYPE_3 success reads it as the animation start.
	 */
	private int[] start_location = new int[2];
	private int screenWidth;
	/**
	 * Value reported with the goods detail analytics event. It is "1" unless the launching intent
	 * supplies umFlag.
	 */
	private String umFlag = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver registered here is unregistered in onDestroy, so the two must stay paired.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preg_shopping_list);
		hashMap = new HashMap<String, PregShoppingFragmentItem>();
		
		DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	screenWidth = dm.widthPixels;	
		
		// A goods_type extra switches the screen into locating mode, which decides the first
		// category loaded and highlighted.
		if (getIntent().hasExtra("goods_type")) {
			goods_type = getIntent().getStringExtra("goods_type");
			locating = true;
		}
		
		if (getIntent().hasExtra("umFlag")) {
			umFlag = getIntent().getStringExtra("umFlag");
		}
		
		IntentFilter mFilter01 = new IntentFilter();
		mFilter01.addAction("refresh_refreshPregShoppingList");
		
		mReceiver01 = new RefreshPregShoppingList();
		this.registerReceiver(mReceiver01, mFilter01);
		initView();
	}
	
	class RefreshPregShoppingList extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("refresh_refreshPregShoppingList")) {
				
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Drops any pending banner auto-advance message so the handler does not move the pager
		// after the activity is gone.
		mhandler.removeMessages(1);
		if (mReceiver01 != null) {
			unregisterReceiver(mReceiver01);
		}
	}
	@Override
	protected void onResume() {
		
		// Runs on first show and on every return, for example from the detail screen, so stored
		// flags and the badge count are reloaded. After the first load isFirstIn is false, so the
		// new page replaces the rows in the existing adapter.
		hashMap.clear();
		getDatas();
		super.onResume();
	}
	
	private void initView() {
		
		getTitleHeaderBar().setTitle("囤货列表");	
		error_page_ll = (ErrorPagerView) this.findViewById(R.id.error_page_ll);
		progress_ll = (LinearLayout) this.findViewById(R.id.progress_ll);
		lv = (PullToRefreshListView) this.findViewById(R.id.lv);
		invis_scroll = (HorizontalScrollView) findViewById(R.id.invis_scroll);
		invis_ll = (LinearLayout) findViewById(R.id.invis_ll);
		my_goods_list_iv = (ImageView) findViewById(R.id.my_goods_list_iv);
		my_list_name_tv = (TextView) findViewById(R.id.my_list_name_tv);
		my_goods_list_rl = (RelativeLayout) findViewById(R.id.my_goods_list_rl);
		back_to_top_iv = (ImageView) findViewById(R.id.back_to_top_iv);
		invis_big_ll = (LinearLayout) findViewById(R.id.invis_big_ll);
		back_to_top_iv.setOnClickListener(this);
		my_goods_list_iv.setOnClickListener(this);
		// Inflated once and reused as a list footer for error and empty states. Callers remove it
		// before adding it again.
		errorView = LayoutInflater.from(this).inflate(R.layout.error_pager_view, null);
		
		// The progress overlay consumes every touch, so the list and tabs cannot be used while a
		// request is shown as running.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {//拦截触摸事件
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	 private ViewGroup createAnimLayout() {
	        // Adds a full-screen transparent layer to the decor view so the flying icon is drawn
	        // above the content and is not clipped by list rows.
	        ViewGroup rootView = (ViewGroup) getWindow().getDecorView(); 
	        LinearLayout animLayout = new LinearLayout(this);
	        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	        animLayout.setLayoutParams(lp);
	        animLayout.setId(Integer.MAX_VALUE);
	        animLayout.setBackgroundResource(android.R.color.transparent);
	        rootView.addView(animLayout);
	        return animLayout;
	    }
	    
	    /**
	     * 设置动画View在动画层中的起始位置
	     */
	    private View addViewToAnimLayout( ViewGroup vg, View view, int[] location) {
	        // The layer fills the decor view from its origin, so margins equal to window
	        // coordinates put the view at the start point on screen.
	        int x = location[0];
	        int y = location[1];
	        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	        		LinearLayout.LayoutParams.WRAP_CONTENT,
	        		LinearLayout.LayoutParams.WRAP_CONTENT);
	        lp.leftMargin = x;
	        lp.topMargin = y;
	        view.setLayoutParams(lp);
	        return view;
	    }
	    
	    /**
	     * Animates v from start_location to the list button, then shows num on the badge. A new
	     * layer is created for each call and removed when the animation ends.
	     */
	    private void setAnim(final View v, int[] start_location, final String num){
	    	
	        anim_mask_layout = null;
	        anim_mask_layout = createAnimLayout();
	        anim_mask_layout.addView(v);
	        View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
	        int[] end_location = new int[2];
	        my_goods_list_iv.getLocationInWindow(end_location); // 计算出动画的终到点坐标
	        // 计算位移
	        int endX = 0 - start_location[0] + end_location[0];
	        int endY = end_location[1] - start_location[1];
	        // X moves at constant speed while Y accelerates, which bends the path into a falling
	        // curve.
	        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0 , 0);
	        translateAnimationX.setInterpolator(new LinearInterpolator());//LinearInterpolator为匀速效果，Accelerateinterpolator为加速效果、
	        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
	        translateAnimationX.setFillAfter(true);
	        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0 , 0, endY);
	        translateAnimationY.setInterpolator(new AccelerateInterpolator());
	        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
	        translateAnimationX.setFillAfter(true);
	        // Passing false to AnimationSet lets each child keep its own interpolator. The 500 ms
	        // duration set on the set applies to both children.
	        AnimationSet set = new AnimationSet(false);
	        set.setFillAfter(false);
	        set.addAnimation(translateAnimationY);
	        set.addAnimation(translateAnimationX);
	        set.setDuration(500);// 动画的执行时间
	        view.startAnimation(set);
	        set.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					v.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// 更新清单数量
					v.setVisibility(View.GONE);
					final View layer = (View) v.getParent();
					// Removing the layer is posted so it happens after the end callback returns,
					// not while the animation is still being dispatched.
					getWindow().getDecorView().post(new Runnable() {
						public void run() {
							((ViewGroup) getWindow().getDecorView()).removeView(layer);
						}
					});
					// Counts above 99 are capped. For example, 150 shows "99+" while 12 shows
					// "12".
					if (Integer.parseInt(num) > 99) {
						my_list_name_tv.setVisibility(View.VISIBLE);
						my_list_name_tv.setText("99+");
					}else{
						my_list_name_tv.setVisibility(View.VISIBLE);
						my_list_name_tv.setText(num);
					}
				}
			});
	        
	    }
	
	@Override
	public void onClick(View view) {
		
		if (view == back_to_top_iv) {
			// Position 0 is the first header, so this scrolls back above the banner and tabs.
			lv.setSelection(0);
		}else if (view == my_goods_list_iv) {
			Intent intent = new Intent();
			intent.putExtra("umFlag", "1");
			intent.setClass(this, GoodsListAct.class);
			startActivity(intent);
			
			HashMap<String, String> hashMapForUM1 = new HashMap<String, String>();
    		hashMapForUM1.put("tothygqddj", "1");
    		MobclickAgent.onEvent(this, "YQ10065", hashMapForUM1);		
		}
	}
	
	private void getDatas(){
		
		// Index request with no parameters. Its TYPE_1 success goes on to request the first goods
		// page.
		String url = PregDefine.host+"/preg/goodsstock/index";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		requestData(new LmbRequestRunabel(this, TYPE_1, url, LmbRequestRunabel.POST, params, this));
	}
	
	/**
	 * 初始化广告轮播图
	 */
	private void initBanner(){
		// Builds one dot and one page per ad and tags each page with its AdInfo. It must run after
		// adLists is set and after initUiData has found dot_ll and viewPager.
		dot_ll.removeAllViews();
		dotList = new ArrayList<ImageView>();
		imageViewList = new ArrayList<ImageView>();
		// Each dot is a 5 dp square with a 5 dp left gap, and the first dot starts selected.
		int dotWidth = Tools.dip2px(this, 5f);
		for (int i = 0; i < adLists.size(); i++) {
			ImageView dotIv = new ImageView(this);
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotWidth, dotWidth);
			dotParams.leftMargin = dotWidth;
			dotIv.setLayoutParams(dotParams);
			if (i == 0) {
				dotIv.setBackgroundResource(R.drawable.dot_select);
			}else {
				dotIv.setBackgroundResource(R.drawable.dot_normal);
			}
			dotList.add(dotIv);
			dot_ll.addView(dotIv);
			
			final ImageView imageView = new ImageView(this);
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			params.width = BaseTools.getWidthHeightPixels(PregShoppingList.this).widthPixels;
			// Keeps a 750:352 banner ratio. For example, a 1080 px wide screen gives 1080*352/750
			// = 506 px with integer division.
			params.height = BaseTools.getWidthHeightPixels(PregShoppingList.this).widthPixels*(352)/(750);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			adLists.get(i).getAd_id();
			String pic_url = adLists.get(i).getPic();
			// With no usable picture URL the page keeps an empty ImageView but stays in the pager
			// and remains clickable.
			if (pic_url==null||"".equals(pic_url)||pic_url.equals(PregDefine.host)) {
				
				
			}else {
				imageLoader.displayImage(adLists.get(i).getPic(), imageView,  new SimpleImageLoadingListener() {
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						
						if (loadedImage==null) {
							return;
						}
						imageView.setImageBitmap(loadedImage);
					}
				});
			}
			
			imageView.setTag(adLists.get(i));
			imageViewList.add(imageView);
			
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The report covers the whole ad list, not only the tapped ad. The tapped ad's
					// type id and value then pick the destination in Common.JumpFromAD.
					report("902077");
					AdInfo info = (AdInfo) v.getTag();
					Bundle bundle = new Bundle();
					bundle.putString("typeId", info.getTypeid());
					bundle.putString("typeValue", info.getTypevalue());
					Common.JumpFromAD(PregShoppingList.this, bundle);
				}
			});
			
		}
		adapter2 = new LoadingAdapter(imageViewList);
		viewPager.setAdapter(adapter2);
		// First auto-advance after 2 s. Later ticks are scheduled from onPageSelected.
		mhandler.sendEmptyMessageDelayed(1, 2000);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int oldPosition = 0;
			
			@Override
			public void onPageSelected(int position) {
				
				if(dotList!=null||dotList.size()!=0){
					
					// Any page change, whether a swipe or an auto-advance, restarts a 5 s
					// countdown. That keeps the rotation going and delays it after a manual swipe.
					mhandler.removeMessages(1);
					mhandler.sendEmptyMessageDelayed(1, 5000);
					try {
						// Position is taken modulo the dot count. oldPosition remembers the
						// previous page so only that dot is reset.
						if(dotList.size()>position%dotList.size()){
							currentItem = position;
							dotList.get(position%dotList.size()).setBackgroundResource(R.drawable.dot_select);
							dotList.get(oldPosition%dotList.size()).setBackgroundResource(R.drawable.dot_normal);
							oldPosition = position;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Advances the banner one page and wraps past the end. With 3 pages, page 2 goes to 3,
			// which is at least the size, so it becomes 0. setCurrentItem fires onPageSelected,
			// which queues the next tick. With one page nothing moves and the cycle stops.
			if(viewPager != null){
				int index = viewPager.getCurrentItem();
				int maxSize = viewPager.getAdapter().getCount();
				if(maxSize > 1){
					index ++ ;
					if(index >= maxSize){
						index = 0;
					}
					viewPager.setCurrentItem(index);
				}
			}
		};
	};
	
	@Override
	public void onStart(int type) {
		// Shared by every request type sent with this activity as callback, so the overlay covers
		// index, page and remark requests alike.
		progress_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFault(int type, String url, String msg) {
		progress_ll.setVisibility(View.GONE);
		// A failed index load replaces the screen with the network error view without a retry
		// button.
		if (TYPE_1 == type) {
			error_page_ll.showNotNetWorkError();
			error_page_ll.setButtonGone();
		}
		// A failed page load empties the visible list and shows the error as a footer. The footer
		// is removed first so it is never added twice.
		if (TYPE_2 == type) {
			if (adapter != null) {
				pregShoppingFragmentItem.getGoods_list().clear();
				adapter.notifyDataSetChanged();
			}
			lv.removeFooterView(errorView);
			ErrorPagerView error_page_ll = (ErrorPagerView) errorView.findViewById(R.id.error_page_ll);
			error_page_ll.showNotNetWorkError();
			error_page_ll.setButtonGone();
			lv.addFooterView(errorView);
		}
		// Undoes the has_stored flag that the mark button set before sending, so the row shows its
		// add buttons again.
		if (TYPE_3 == type && remarkGoods != null) {
			remarkGoods.setHas_stored("0");
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onSuccess(int type, String url, Map<String, String> params, String responseInfo) {
		progress_ll.setVisibility(View.GONE);
		JSONObject jsonObject;
		if (TYPE_1 == type) {
			try {
				jsonObject = new JSONObject(responseInfo);
				String ret = jsonObject.optString("ret");
				jsonObject.optString("msg");
				// Only ret "0" with a data field is processed; other responses just hide the
				// progress overlay.
				if (ret.equals("0") && jsonObject.has("data")) {
					String dataStr = jsonObject.optString("data");
					Gson gson = new Gson();
					pregShopping = gson.fromJson(dataStr, PregShopping.class);
					adLists = pregShopping.getAd_list();
					// The badge is hidden when the count is "0" and otherwise shows the number,
					// capped at "99+".
					if (!pregShopping.getMy_manifest_count().equals("0")) {
						my_list_name_tv.setVisibility(View.VISIBLE);
						int goodsNumber = Integer.parseInt(pregShopping.getMy_manifest_count());
						if (goodsNumber > 99) {
							my_list_name_tv.setText("99+");
						}else{
							my_list_name_tv.setText(""+goodsNumber);
						}
					}else {
						my_list_name_tv.setVisibility(View.GONE);
					}
					//初始化按照type筛选出来的列表
					if (!locating) {
						if (selectGoodsId == null) {
							selectGoodsId = pregShopping.getCategory_list().get(0).getId();
							if (goods_type == null) {
								getDatasItem(selectGoodsId, false);
							}else{
								getDatasItem(goods_type, false);
							}
						}else{
							getDatasItem(selectGoodsId, false);
						}
					}else{
						selectGoodsId = goods_type;
						getDatasItem(goods_type, false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (TYPE_2 == type) {
			try {
				jsonObject = new JSONObject(responseInfo);
				String ret = jsonObject.optString("ret");
				jsonObject.optString("msg");
				if (ret.equals("0") && jsonObject.has("data")) {
					String dataStr = jsonObject.optString("data");
					Gson gson = new Gson();
					// Clears any error or empty footer from an earlier page before showing new
					// data.
					lv.removeFooterView(errorView);
					dataCache = gson.fromJson(dataStr, PregShoppingFragmentItem.class);
					if (isFirstIn) {
						// Parsed a second time so the adapter's list is a separate object from
						// dataCache's list, which is copied into it on later loads.
						pregShoppingFragmentItem = gson.fromJson(dataStr, PregShoppingFragmentItem.class);
						goodsCount = Integer.parseInt(pregShoppingFragmentItem.getGoods_count());
						if (pregShoppingFragmentItem.getGoods_list()!=null) {
							initUiData();
							isFirstIn = false;
						}
					}else{
						goodsCount = Integer.parseInt(dataCache.getGoods_count());
						// A replacing load clears the rows and, if the page is empty, shows the
						// no-content footer. An appending load keeps the rows, so page 1 with 10
						// goods plus page 2 gives 20 rows.
						if (!pullToLoading) {
							pregShoppingFragmentItem.getGoods_list().clear();
							if (dataCache.getGoods_list().size() == 0) {
								ErrorPagerView error_page_ll = (ErrorPagerView) errorView.findViewById(R.id.error_page_ll);
								error_page_ll.showNoContentError("正在努力挑选专属你的囤货推荐……");
								lv.addFooterView(errorView);
							}
						}
						pregShoppingFragmentItem.getGoods_list().addAll(dataCache.getGoods_list());
						adapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		if (TYPE_3 == type) {
			try {
				jsonObject = new JSONObject(responseInfo);
				String ret = jsonObject.optString("ret");
				jsonObject.optString("msg");
				if (ret.equals("0") && jsonObject.has("data")) {
					// The server returns the new manifest count. An empty value skips both the
					// redraw and the animation.
					String my_manifest_count = jsonObject.optJSONObject("data").optString("my_manifest_count");
					if (!my_manifest_count.equals("")) {
						// Redraws the marked row with the has_stored flag the click handler
						// already set.
						adapter.notifyDataSetChanged();
						final String strCarNum = my_manifest_count;

						// 小球开始动画
						buyImg = new ImageView(this);
						buyImg.setImageResource(R.drawable.lmall_addcar_highlight);
						
						setAnim(buyImg, start_location, strCarNum);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getDatasItem(String id, boolean loading){
		
		String url = PregDefine.host+"/preg/goodsstock/list";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		
		// Appending only happens for a scroll load in the same category as the last request. A tab
		// change or a refresh always replaces.
		if (id.equals(lastSelectGoodsId)) {
			if (loading) {
				pullToLoading = true;
			}else{
				pullToLoading = false;
			}
		}else{
			pullToLoading = false;
		}
		// For example, on category A at p=2, scrolling to the bottom sends p=3, while tapping
		// category B sends p=1.
		if (pullToLoading && (!isFirstIn)) {
			p=p+1;
		}else{
			p=1;
		}
		params.put("p", ""+p);
		params.put("ps", "10");
		params.put("goods_type", id);
		// Updated before the response arrives, so the next call compares against this request even
		// if it fails.
		lastSelectGoodsId = id;
		requestData(new LmbRequestRunabel(this, TYPE_2, url, LmbRequestRunabel.POST, params, this));
	}
	
	private void initUiData(){
		
		// Banner header. Its back text closes the activity, standing in for the title bar that is
		// hidden when ads exist.
		View headView01 = View.inflate(this, R.layout.advertisement_item, null);
		viewpager_rl = (RelativeLayout) headView01.findViewById(R.id.viewpager_rl);
		viewPager = (MyViewPager) headView01.findViewById(R.id.view_pager);
		pager_back_tv = (TextView) headView01.findViewById(R.id.pager_back_tv);
		dot_ll = (LinearLayout) headView01.findViewById(R.id.dot_ll);
		pager_back_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With no ads the banner header is not added and the title bar stays visible. With ads the
		// banner header is added before the tab header so it sits above it.
		if (adLists == null || adLists.size() < 1) {//无广告的时候
			noAd = true;
			headView01.setVisibility(View.GONE);
			viewpager_rl.setVisibility(View.GONE);
			getTitleHeaderBar().setVisibility(View.VISIBLE);
			invis_big_ll.setVisibility(View.GONE);
			lv.removeHeaderView(headView01);
		}else{
			
			viewpager_rl.setVisibility(View.VISIBLE);
			getTitleHeaderBar().setVisibility(View.GONE);
			initBanner();
			lv.addHeaderView(headView01);
		}
		
		if (noAd) {
			invis_big_ll.setVisibility(View.VISIBLE);
		}
		//初始化类型列表
		View headView02 = View.inflate(this, R.layout.horizentalscroll_head, null);
		horizental_ll = (LinearLayout) headView02.findViewById(R.id.horizental_ll);
		horizental_scroll = (HorizontalScrollView) headView02.findViewById(R.id.horizental_scroll);	
		horizental_ll.removeAllViews();
		for (int i = 0; i < pregShopping.getCategory_list().size(); i++) {
			RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.goods_list_title_item, null);
			textView = (TextView) view.findViewById(R.id.title_tv);
			imageView = (ImageView) view.findViewById(R.id.title_iv);
			textView.setText(pregShopping.getCategory_list().get(i).getTitle());
			view.setTag(i);
			if (!locating) {//非定位
				if (i==0) {
					textView.setTextColor(getResources().getColor(R.color.text_color_deep));
					imageView.setVisibility(View.VISIBLE);
				}
			}else{//定位
				if (goods_type.equals(pregShopping.getCategory_list().get(i).getId())) {
					textView.setTextColor(getResources().getColor(R.color.text_color_deep));
					imageView.setVisibility(View.VISIBLE);
					// A selected tab beyond the fourth scrolls the strip to its right end. The
					// scroll is posted because the strip has no scroll width until it is laid out.
					if (i > 3) {
						
						new Handler().post(new Runnable() {
						    public void run() {
						        horizental_scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
						    }
						});
					}
				}
			}

			horizental_ll.addView(view);
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears the highlight in this strip, then highlights the tapped tab and the
					// tab at the same index in the other strip, so both strips show one selection.
					for (int i = 0; i < horizental_ll.getChildCount(); i++) {
						ImageView imageView = (ImageView) horizental_ll.getChildAt(i).findViewById(R.id.title_iv);
						imageView.setVisibility(View.INVISIBLE);
						TextView textView= (TextView) horizental_ll.getChildAt(i).findViewById(R.id.title_tv);
						textView.setTextColor(getResources().getColor(R.color.text_color_mid));
					}
					TextView textView= (TextView) (v.findViewById(R.id.title_tv));
					textView.setTextColor(getResources().getColor(R.color.text_color_deep));
					ImageView imageView = (ImageView) v.findViewById(R.id.title_iv);
					imageView.setVisibility(View.VISIBLE);
					int select_title = (Integer) v.getTag();
					for (int i = 0; i < invis_ll.getChildCount(); i++) {
						ImageView imageView2 = (ImageView) invis_ll.getChildAt(i).findViewById(R.id.title_iv);
						imageView2.setVisibility(View.INVISIBLE);
						TextView textView2= (TextView) invis_ll.getChildAt(i).findViewById(R.id.title_tv);
						textView2.setTextColor(getResources().getColor(R.color.text_color_mid));
					}
					textView= (TextView) invis_ll.getChildAt(select_title).findViewById(R.id.title_tv);
					textView.setTextColor(getResources().getColor(R.color.text_color_deep));
					imageView = (ImageView) invis_ll.getChildAt(select_title).findViewById(R.id.title_iv);
					imageView.setVisibility(View.VISIBLE);	
					selectGoodsId = pregShopping.getCategory_list().get(select_title).getId();
					// A cached category is swapped into the existing list without a request.
					// Otherwise page 1 of that category is fetched.
					if (hashMap.containsKey(selectGoodsId) && hashMap.get(selectGoodsId) != null) {
						pregShoppingFragmentItem.getGoods_list().clear();
						pregShoppingFragmentItem.getGoods_list().addAll(hashMap.get(selectGoodsId).getGoods_list());
						adapter.notifyDataSetChanged();
					}else{
						getDatasItem(selectGoodsId, false);
					}
					// 统计 -- 分类列表点击
					HashMap hashMapForUM1 = new HashMap();
					hashMapForUM1.put("tothlb", select_title);
					MobclickAgent.onEvent(PregShoppingList.this, "YQ10064", hashMapForUM1);
				}
			});	
		}
		
		invis_ll.removeAllViews();
		// 遮挡的类型列表
		for (int i = 0; i < pregShopping.getCategory_list().size(); i++) {
			RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.goods_list_title_item, null);
			textView = (TextView) view.findViewById(R.id.title_tv);
			imageView = (ImageView) view.findViewById(R.id.title_iv);
			textView.setText(pregShopping.getCategory_list().get(i).getTitle());
			if (!locating) {//非定位
				if (i==0) {
					textView.setTextColor(getResources().getColor(R.color.text_color_deep));
					imageView.setVisibility(View.VISIBLE);
				}
			}else{//定位
				if (goods_type.equals(pregShopping.getCategory_list().get(i).getId())) {
					textView.setTextColor(getResources().getColor(R.color.text_color_deep));
					imageView.setVisibility(View.VISIBLE);
					
					if (i > 3) {
						new Handler().post(new Runnable() {
						    public void run() {
						        invis_scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
						    }
						});
					}
				}
			}
			invis_ll.addView(view);
			view.setTag(i);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < invis_ll.getChildCount(); i++) {
						ImageView imageView = (ImageView) invis_ll.getChildAt(i).findViewById(R.id.title_iv);
						imageView.setVisibility(View.INVISIBLE);
						TextView textView= (TextView) invis_ll.getChildAt(i).findViewById(R.id.title_tv);
						textView.setTextColor(getResources().getColor(R.color.text_color_mid));
					}
					TextView textView= (TextView) (v.findViewById(R.id.title_tv));
					textView.setTextColor(getResources().getColor(R.color.text_color_deep));
					ImageView imageView = (ImageView) v.findViewById(R.id.title_iv);
					imageView.setVisibility(View.VISIBLE);

					int select_title = (Integer) v.getTag();
					for (int i = 0; i < horizental_ll.getChildCount(); i++) {
						ImageView imageView2 = (ImageView) horizental_ll.getChildAt(i).findViewById(R.id.title_iv);
						imageView2.setVisibility(View.INVISIBLE);
						TextView textView2= (TextView) horizental_ll.getChildAt(i).findViewById(R.id.title_tv);
						textView2.setTextColor(getResources().getColor(R.color.text_color_mid));
					}
					textView= (TextView) horizental_ll.getChildAt(select_title).findViewById(R.id.title_tv);
					textView.setTextColor(getResources().getColor(R.color.text_color_deep));
					imageView = (ImageView) horizental_ll.getChildAt(select_title).findViewById(R.id.title_iv);
					imageView.setVisibility(View.VISIBLE);		
					selectGoodsId = pregShopping.getCategory_list().get(select_title).getId();
					if (hashMap.containsKey(selectGoodsId) && hashMap.get(selectGoodsId) != null) {
						pregShoppingFragmentItem.getGoods_list().clear();
						pregShoppingFragmentItem.getGoods_list().addAll(hashMap.get(selectGoodsId).getGoods_list());
						adapter.notifyDataSetChanged();
					}else{
						getDatasItem(selectGoodsId, false);
					}
					// 统计 -- 分类列表点击
					HashMap hashMapForUM1 = new HashMap();
					hashMapForUM1.put("tothlb", select_title);
					MobclickAgent.onEvent(PregShoppingList.this, "YQ10064", hashMapForUM1);
				}
			});
		}
		// Cleared so later loads and rebuilds follow selectGoodsId instead of the launch extra.
		locating = false;
		// Added after the optional banner, giving 2 headers with ads and 1 without, which the
		// scroll listener's offsets depend on.
		lv.addHeaderView(headView02);
		initUiList();
	}
	
	private void initUiList(){
		
		my_goods_list_rl.setVisibility(View.VISIBLE);
		back_to_top_iv.setVisibility(View.VISIBLE);
		
		// The adapter holds the list returned by getGoods_list, so later clear, addAll and
		// notifyDataSetChanged calls on that list update these rows.
		lv.setAdapter(adapter = new CommonAdapter<Goods>(this, pregShoppingFragmentItem.getGoods_list(), R.layout.gooods_list_item) {

			@Override
			public void convert(ViewHolder holder,  final Goods item) {
				RelativeLayout add_shopping_rl = (RelativeLayout) holder.getView(R.id.rl);
				add_shopping_rl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Remembers the tapped goods and opens its detail screen with its id. The
						// activity refetches on return through onResume.
						goods = item;
						Intent intent = new Intent();
						intent.putExtra("goods_id", item.getId());
						intent.setClass(PregShoppingList.this, GoodesDetailAct.class);
						startActivity(intent);
						
						// 统计 -- 囤货商品详情
						HashMap<String, String> hashMapForUM1 = new HashMap<String, String>();
						hashMapForUM1.put("tothxqsy", umFlag);
						MobclickAgent.onEvent(PregShoppingList.this, "YQ10063", hashMapForUM1);
					}
				});
				ImageView good_iv = (ImageView) holder.getView(R.id.good_iv);
				TextView goods_name_tv = (TextView) holder.getView(R.id.goods_name_tv);
				TextView goods_remark_tv = (TextView) holder.getView(R.id.goods_remark_tv);
				RatingBar rb_tm = (RatingBar) holder.getView(R.id.rb_tm);
				RelativeLayout is_ready_rl = (RelativeLayout) holder.getView(R.id.is_ready_rl);
				LinearLayout add_ll = (LinearLayout) holder.getView(R.id.add_ll);
				RelativeLayout add_rl01 = (RelativeLayout) holder.getView(R.id.add_rl01);
				RelativeLayout add_rl02 = (RelativeLayout) holder.getView(R.id.add_rl02);
				TextView ready_tv = (TextView) holder.getView(R.id.ready_tv);
				TextView ready_tv02 = (TextView) holder.getView(R.id.ready_tv02);
				ImageView add_icon_iv = (ImageView) holder.getView(R.id.add_icon_iv);
				ImageView add_icon_iv02 = (ImageView) holder.getView(R.id.add_icon_iv02);
				ImageLoader.getInstance().displayImage(item.getGoods_picture(), good_iv, options);
				goods_name_tv.setText(item.getGoods_title());
				goods_remark_tv.setText(item.getRecommend_content());
				// The star count arrives as a string and is parsed to a float for the rating bar.
				rb_tm.setRating(Float.parseFloat(item.getGood_star_num()));
				// A stored goods shows the ready mark in place of the two add buttons. The add
				// area becomes INVISIBLE rather than GONE, so the row keeps its size.
				if (item.getHas_stored().equals("1")) {
					add_ll.setVisibility(View.INVISIBLE);
					is_ready_rl.setVisibility(View.VISIBLE);
				}else{
					add_ll.setVisibility(View.VISIBLE);
					is_ready_rl.setVisibility(View.GONE);
				}
				
				add_rl01.setOnClickListener(new View.OnClickListener() {  //已备好
					
					@Override
					public void onClick(View v) {		
						// The flag is set before the request so the row changes at once. onFault
						// resets it and onSuccess redraws the list.
						item.setHas_stored("1");
						remarkGoods = item;
						v.getLocationInWindow(start_location);
						remark(item.getId(), "1");	
					}
				});
			
				add_rl02.setOnClickListener(new View.OnClickListener() {   //加入清单
					
					@Override
					public void onClick(View v) {
						item.setHas_stored("1");
						remarkGoods = item;
						v.getLocationInWindow(start_location);
						// Same as the other button but sends is_ready "0" rather than "1". Both
						// use the button's window position as the animation start.
						remark(item.getId(), "0");
					}
				});
			}		
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Converts the last goods index to a list position by adding the header count. For
				// example, with ads and 10 goods it is 9+2=11.
				int lastIndex = adapter.getCount()-1;
				if (noAd) {
					lastIndex = lastIndex +1;
				}else {
					lastIndex = lastIndex +2;
				}

				// Loads the next page when scrolling stops with the last goods row visible and the
				// server reports more. For example, 10 rows with goodsCount 35 triggers a load.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE //到底
						&& visibleLastIndex ==lastIndex 
						&& adapter.getCount() < goodsCount) {
					getDatasItem(selectGoodsId, true);
				}
				Log.v("TAG@@02", ""+visibleLastIndex);
				Log.v("TAG@@03", lastIndex+"@@@@@@@"+goodsCount);
			}

			@SuppressLint("NewApi")
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The tab header is the last header, position 0 without ads and 1 with ads. Once
				// it scrolls off, the pinned strip is shown and its offset is copied to the header
				// strip. While the header is visible, the offset goes the other way and the pinned
				// strip is hidden, so both strips stay at the same horizontal scroll.
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
				if (noAd) {
					if (firstVisibleItem > 0) {
						
						horizental_scroll.setScrollX(invis_scroll.getScrollX());
						invis_big_ll.setVisibility(View.VISIBLE);
						back_to_top_iv.setVisibility(View.VISIBLE);
					}else{
						
						invis_scroll.setScrollX(horizental_scroll.getScrollX());
						invis_big_ll.setVisibility(View.GONE);
						back_to_top_iv.setVisibility(View.GONE);
					}
				}else {
					if (firstVisibleItem > 1) {
						horizental_scroll.setScrollX(invis_scroll.getScrollX());
						invis_big_ll.setVisibility(View.VISIBLE);
						back_to_top_iv.setVisibility(View.VISIBLE);
					}else{
						invis_scroll.setScrollX(horizental_scroll.getScrollX());
						invis_big_ll.setVisibility(View.GONE);
						back_to_top_iv.setVisibility(View.GONE);
					}
				}			
			}
		});
	}
	
	private void remark( String goods_id , String is_ready){
		
		// Marks one goods for the user as TYPE_3. is_ready "1" means already prepared and "0"
		// means added to the list.
		String url = PregDefine.host+"/preg/goodsstock/remark";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("is_ready", is_ready);
		params.put("goods_id", goods_id);
		requestData(new LmbRequestRunabel(this, TYPE_3, url, params, this));
	}
	
	/**
	 * Goods images show the same drawable while loading, for an empty URL and on failure, and are
	 * cached in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
													.showImageForEmptyUri(R.drawable.mama_buy)
													.showImageOnFail(R.drawable.mama_buy)
													.showImageOnLoading(R.drawable.mama_buy)
													.cacheInMemory(true)
													.cacheOnDisc(true)
													.build();
	/**
	 * Posts an ad statistics log of the given type with ext_data shaped as {"list":[{ad_id,
	 * ad_pid, ad_source}]} over every ad. ad_source is left out when null.
	 */
	private void report(String type){
		
		JSONArray array = new JSONArray();
		JSONObject obj1 = new JSONObject();
		try {
			for (int i = 0; i < adLists.size(); i++) {
				JSONObject obj = new JSONObject();
				obj.put("ad_id", adLists.get(i).getAd_id());
				obj.put("ad_pid", adLists.get(i).getAd_pid());
				if (adLists.get(i).getAd_source()!=null) {
					obj.put("ad_source", adLists.get(i).getAd_source());
				}
				array.put(obj);
			}
			obj1.put("list", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("log_type", type);
		params.put("ext_data", obj1.toString());
		String url = PregDefine.host + "/preg/statistics/report";
		// Runs on executorService with its own callback, so the outcome never reaches this
		// activity's onSuccess or onFault even though it carries TYPE_1.
		executorService.execute(new LmbRequestRunabel(this, TYPE_1, url, LmbRequestRunabel.POST, params, 
				new LmbRequestCallBack() {
					
					@Override
					public void onSuccess(int type, String url, Map<String, String> params,String response) {
						JSONObject jsonobj;
						try {
							jsonobj = new JSONObject(response);
							String ret = jsonobj.optString("ret");
							String msg = jsonobj.optString("msg");
							// A non-"0" ret shows the server's message as a toast. The finally
							// block hides the overlay even if parsing throws.
							if (!"0".equals(ret)) {
								showShortToast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							progress_ll.setVisibility(View.GONE);
						}
					}
					
					@Override
					public void onStart(int type) {
						progress_ll.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onFault(int type, String url, String result) {
						showShortToast(R.string.request_failed);
						progress_ll.setVisibility(View.GONE);
					}
				})); 
	}
}
