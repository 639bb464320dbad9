/*
 * Base for the app's screens: applies the stored theme, inflates a shared title bar and content
 * frame, records screen size and status bar height, and obtains the shared HTTP, bitmap and image
 * loader helpers. It also registers a receiver, so a "close_all_activity" broadcast finishes every
 * live instance of a subclass. Helpers cover the title bar, toasts, a loading dialog, the soft
 * keyboard, connectivity, the storage path, a single location fix saved to preferences, and
 * circular image display. Subclasses must call super.onCreate first, because httpUtils,
 * bitmapUtils and the receiver are set up there, and the receiver is unregistered in onDestroy.
 */
package com.lanravo.pregnancypartner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpResponse;
import com.lanravo.preg.view.LoadingDialog;
import com.lanravo.services.HttpRequestService;
import com.lanravo.utils.BitmapHelper;
import com.lanravo.utils.Common;
import com.lanravo.MaMaHelp.base.CrashHandler;
import com.lanravo.utils.HttpHelper;
import com.prirerix.home.utils.PreferenceUtil;

import java.io.File;
import java.net.SocketException;

/*
 * 基类
 * 构造基本的页面布局 
 * 
 * */
public class BaseActivity extends FragmentActivity implements View.OnClickListener,HttpCacheListener{

	/**
	 * These views come from the base layout through init(). Every helper except setContentViewBg
	 * null-checks them, because a subclass may replace that layout.
	 */
	protected RelativeLayout titleViewPanl;//标头view
	protected TextView btnLeft;//标题左边按钮
	protected TextView btnRight;//标题右边按钮
	protected TextView textTitle;//标头文字
	protected LinearLayout llContentView;//内容view父容器
	protected View contentView;//内容view
	/**
	 * Width and height in pixels, read from the default display in onCreate.
	 */
	protected int mScreenWidth;//手机屏幕宽度
	protected int mScreenHeight;//手机屏隔高度
	protected int statusBarHeight;
	protected DisplayImageOptions options;
	/**
	 * Shared instance from HttpHelper, public so subclasses' callbacks can send through it.
	 */
	public HttpUtils httpUtils;
	protected RequestParams requestParams;
	protected PreferenceUtil preferenceUtil;
	protected HttpRequestService httpRequestService;
	protected ImageLoader imageLoader;
	public BitmapUtils bitmapUtils;
	/**
	 * Stays null until getMyPostion runs, and is replaced on each call.
	 */
	public LocationClient mLocClient = null;
	private closeCurActivity mReceiver;
	private MyLocationListenner myListener ;
	private String tag = "";
	/**
	 * Created in onCreate; showLoadingDialog builds a new one if it has been set to null.
	 */
	protected LoadingDialog loadingDialog = null;
	// 收到关闭广播时结束当前页面
	private class closeCurActivity extends BroadcastReceiver
	{
	    @Override
	    public void onReceive(Context context, Intent intent) 
	    {
	        if (intent.getAction().equals("close_all_activity")) 
	        {
	        	// Each open subclass instance registers its own receiver, so one broadcast closes
	        	// all of them.
	        	BaseActivity.this.finish();
				
	        }
	    }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferenceUtil = PreferenceUtil.getInstance(this);
		// "preg" is the default and selects the default theme, and any other stored value selects
		// the red one. The theme is set before setContentView so the base layout inflates with it.
		String themeStyle = preferenceUtil.getString("themeStyle", "preg");
		if("preg".equals(themeStyle)){
			setTheme(R.style.MyThemeDefault);
		}else {
			setTheme(R.style.MyThemeRed);
		}
		setContentView(R.layout.base);
		init();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the window's visible frame, or the platform status bar height while the
		// window is not laid out yet.
		statusBarHeight = frame.top;
		int statusBarResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (statusBarHeight == 0 && statusBarResId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(statusBarResId);
		}
		tag = this.getClass().getSimpleName();
		// Set here and again in onResume, so it names the activity most recently created or
		// resumed.
		CrashHandler.current_classname = tag;
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; 
		mScreenHeight = metric.heightPixels; 
		bitmapUtils = BitmapHelper.getInstance(this);
		httpUtils = HttpHelper.getInstance();
		// App.instance must exist before any activity is created, or this line fails.
		httpRequestService = App.instance.getHttpRequestService();
		imageLoader = ImageLoader.getInstance();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("close_all_activity");
		mReceiver = new closeCurActivity();
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(mReceiver, mFilter);
		if(loadingDialog == null){
			loadingDialog = new LoadingDialog(this);
		}
	}
	private void init(){
		titleViewPanl = (RelativeLayout) findViewById(R.id.titleViewPanl);
		btnLeft = (TextView) findViewById(R.id.btnLeft);
		btnRight = (TextView) findViewById(R.id.btnRight);
		textTitle = (TextView) findViewById(R.id.textTitle);
		llContentView = (LinearLayout) findViewById(R.id.llContentView);
	}
	/**
	 * Creates the dialog when missing, and otherwise shows it only if hidden, so repeated calls
	 * show one dialog.
	 */
	protected void showLoadingDialog(){
		if(loadingDialog == null){
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
		}else{
			if(!loadingDialog.isShowing()){
				loadingDialog.show();
			}
		}
	}
	/**
	 * Does nothing when the dialog is null or already hidden.
	 */
	protected void dismissLoadingDialog(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	/*
	 * 以LinairLayout.layoutParams添加内容布局到llContentView 
	 * */
	public void setContentLayout(View v)
	{
		// Without the container nothing is added, and contentView keeps its previous value.
		if( llContentView != null)
		{
			contentView = v;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( 
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			llContentView.addView(v,lp);
		}
	}
	
	/**
	 * Builds display options that use one placeholder for an empty URI, a failure and loading, and
	 * that cache in memory and on disk. onCreate does not call it, so options stays null until a
	 * subclass does.
	 */
	public void  initImageView()
	{
		//showImageForEmptyUri(Drawable)设置图片Uri为空或是错误的时候显示的图片
		//showImageOnFail(Drawable)设置图片加载/解码过程中错误时候显示的图片
		//cacheInMemory(boolean)设置下载的图片是否缓存在内存中
		//cacheOnDisc(boolean)设置下载的图片是否缓存在SD卡中
		options  = new DisplayImageOptions.Builder().
				showImageForEmptyUri(R.drawable.default_album_pic).
				showImageOnFail(R.drawable.default_album_pic).
				showImageOnLoading(R.drawable.default_album_pic).
				cacheInMemory(true).cacheOnDisc(true).build();  
		imageLoader = ImageLoader.getInstance();
	}
	public void setContentLayout(int resId)
	{
		// Inflated without a parent, so the fill-parent params are applied at addView. contentView
		// is set even when the container is absent.
		View v = LayoutInflater.from(this).inflate(resId, null);
		contentView = v;
		if( llContentView != null)
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( 
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			llContentView.addView(v,lp);
		}
	}
	/**
	 * Requires llContentView to have been found by init(), since it is used without a check.
	 */
	public void setContentViewBg(int rid){
		llContentView.setBackgroundResource(rid);
	}
	public void setTitle(String title)
	{
		if(textTitle != null)
		{
			textTitle.setText(title);
		}
	}
	@Override
	public void setTitle(int resId)
	{
		if(textTitle != null)
		{
			textTitle.setText(resId);
		}
	}
	
	/*
	 * 隐藏标题view 
	 * */
	public void hideTitleView()
	{
		if( titleViewPanl != null )
		{
			titleViewPanl.setVisibility(View.GONE);
		}
	}
	public void hideBtnLeft()
	{
		if( btnLeft != null )
		{
			btnLeft.setVisibility(View.GONE);
		}
	}
	public void showBtnLeft()
	{
		if( btnLeft != null )
		{
			btnLeft.setVisibility(View.VISIBLE);
		}
	}
	public void hideBtnRight(){
		if(btnRight != null)
		{
			btnRight.setVisibility(View.GONE);
		}
		
	}
	public void showBtnRight()
	{
		if(btnRight != null)
		{
			btnRight.setVisibility(View.VISIBLE);
		}
	}
	public void setBtnRightBg(int rid){
		if(btnRight != null){
			btnRight.setBackgroundResource(rid);
		}
	}
	
	/*
	 * 点击监听器
	 * 具体页面可以重写此监听器 
	 * 
	 * */
	@Override
	public void onClick(View v) {
	}
	
	public void showShortToast(Integer ResId)
	{
		try{
				// Any exception from building or showing the toast is printed and not rethrown.
				Toast.makeText(this, ResId, Toast.LENGTH_SHORT).show();
			}catch(Exception e){
				e.printStackTrace();
			}
	}
	
	public void showShortToast(String text)
	{
		try{
				Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			}catch(Exception e){
				e.printStackTrace();
			}
	}
	public void debug(Object obj){
		Common.showDeBug(obj);
	}

	public void logs(String tag,Object obj){
		Common.showLog(tag, obj);
	}

	public void toast(String obj){
		Common.showToast(this, obj);
	}
	public void toast(int rId){
		Common.showToast(this, rId);
	}
	public void toastCustom(String text){
		// Unlike showShortToast, this places the toast at the screen centre.
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public void toastCustom(int rid ){
		Toast toast = Toast.makeText(this, rid, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * 隐藏软键盘
	 */
	public void hideInputBoard() {
		IBinder binder = getCurrentFocus() == null ? null : getCurrentFocus()
				.getWindowToken();
		// With no focused view there is no window token, and the keyboard is left alone.
		if (binder == null)
			return;
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(binder,
						InputMethodManager.HIDE_NOT_ALWAYS);
	}
	@Deprecated
	public boolean checkInternetConnection() throws SocketException {
		return isNetworkAvailable();		
	}  
	public boolean isNetworkAvailable() {  
		boolean status = false;  
		try {  
			ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE );
			// test for connection  
			if (cm != null) {   
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				if (netInfo != null) { // 判断网络是否已连接  
					// true only when an active network exists and reports both available and
					// connected. A missing service, no active network or any exception gives
					// false.
					if (netInfo.isAvailable() && netInfo.isConnected()) {
						status = true;  
					}  
				} else {  
					status = false;  
				}  
			}  
		} catch (Exception ex) {  
			ex.printStackTrace();
		}  
		return status;  
	} 
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		// Returns an empty string when external storage is not mounted.
		return sdDir != null ? sdDir.toString() : "";
	}
	@Override
	protected void onResume() {
		super.onResume();
		tag = this.getClass().getSimpleName();
		CrashHandler.current_classname = tag;
		// Analytics resume and pause calls are paired per lifecycle pass.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	
	public void getMyPostion(Context context){
		// Stops the previous client before replacing it, so only the newest one runs.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(context);
	    myListener = new MyLocationListenner(context);
		mLocClient.registerLocationListener(myListener);
		//定位模式的设置 
		setLocationOption();
		//定位启动 
		mLocClient.start();
	}
	
	/**
	 * Last fix passed to the listener; it may be null.
	 */
	BDLocation location;
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); //打开gps
		option.setCoorType("gcj02"); //设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		// A 300 ms interval is requested, but the listener stops the client after its first
		// callback, so each getMyPostion call yields one result.
		option.setScanSpan(300); //设置发起定位请求的间隔时间为300ms
		option.disableCache(true); //禁止启用缓存定位
		mLocClient.setLocOption(option);

	}
	private class MyLocationListenner implements BDLocationListener {
		
		private Context context;
		
		public MyLocationListenner(Context context) {
			this.context = context;
		}
		
		@Override
		public void onReceiveLocation(BDLocation local_location) {
			// The result is stored even when null. A fix is saved as decimal strings under "lon"
			// and "lat", and the client is stopped either way.
			location = local_location;
	    	if (location != null) {
				Double lon = location.getLongitude();
				Double lat = location.getLatitude();
				PreferenceUtil.getInstance(context).saveString("lon", ""+lon);
				PreferenceUtil.getInstance(context).saveString("lat", ""+lat);
				Log.v("TAG---------------------->Double", lon + "@@@AND@@@" + lat);
			}
	    	mLocClient.stop();
		}
		
		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
		
    }
	
	/**
	 * Draws a bitmap clipped to a circle centred in its bounds through a shader. onBoundsChange
	 * recomputes the scale and radius; before bounds are set, radius is 0 and nothing visible is
	 * drawn.
	 */
	public class CircleDrawable extends Drawable {

	    public static final String TAG="CircleDrawable";

	    protected final Paint           paint;
	    protected final BitmapShader    bitmapShader;
	    protected Bitmap				oBitmap;
	    protected float                 radius;
	    protected final int             margin;

	    public CircleDrawable(final Bitmap bitmap) {
	        this(bitmap, 0);
	    }

	    public CircleDrawable(final Bitmap bitmap, final int margin) {
	        this.margin=margin;
	        oBitmap=bitmap;
	        // CLAMP repeats edge pixels wherever the scaled bitmap does not reach.
	        bitmapShader=new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	        paint=new Paint();
	        paint.setAntiAlias(true);
	        paint.setShader(bitmapShader);
	    }

	    @Override
	    protected void onBoundsChange(final Rect bounds) {
	        super.onBoundsChange(bounds);
	        computeBitmapShaderSize();
	        computeRadius();
	    }

	    @Override
	    public void draw(final Canvas canvas) {
	        final Rect bounds=getBounds();
	        canvas.drawCircle(bounds.width()/2.0f, bounds.height()/2.0f, radius, paint);
	    }

	    @Override
	    public int getOpacity() {
	        return PixelFormat.TRANSLUCENT;
	    }

	    @Override
	    public void setAlpha(final int alpha) {
	        paint.setAlpha(alpha);
	    }

	    @Override
	    public void setColorFilter(final ColorFilter colorFilter) {
	        paint.setColorFilter(colorFilter);
	    }

	    public void computeBitmapShaderSize() {
	        final Rect bounds=getBounds();
	        if (bounds!=null) {
	            final Matrix matrix=new Matrix();
	            // Example: bounds 100x200 and a 50x50 bitmap give scaleX 2 and scaleY 4, so scale
	            // 4 makes it 200x200 and covers the bounds. No translation is applied, so the
	            // image is anchored at the top-left corner.
	            final float scaleX=bounds.width()/(float)oBitmap.getWidth();
	            final float scaleY=bounds.height()/(float)oBitmap.getHeight();
	            // 取较大的缩放比例，使图片铺满区域
	            float scale=scaleX > scaleY ? scaleX : scaleY;

	            matrix.postScale(scale, scale);

	            bitmapShader.setLocalMatrix(matrix);
	        }
	    }

	    public void computeRadius() {
	        final Rect bounds=getBounds();
	        // The radius comes from the shorter side minus margin; e.g. 100x200 with margin 5
	        // gives 45. A square takes the else branch and uses the height.
	        if (bounds.width()<bounds.height()) {
	            // Portrait
	            radius=bounds.width()/2.0f - margin;
	        }
	        else {
	            // Landscape
	            radius=bounds.height()/2.0f - margin;
	        }
	    }

	}
	
	/**
	 * Used as an image loader displayer: each bitmap is wrapped in a CircleDrawable with this
	 * margin. A target that is not an ImageViewAware raises IllegalArgumentException.
	 */
	public class CircleBitmapDisplayer implements BitmapDisplayer {

	    protected final int margin;

	    public CircleBitmapDisplayer() {
	        this(0);
	    }

	    public CircleBitmapDisplayer(final int margin) {
	        this.margin=margin;
	    }

	    @Override
	    public void display(final Bitmap bitmap, final ImageAware imageAware, final LoadedFrom loadedFrom) {
	        if (imageAware instanceof ImageViewAware) {
	            imageAware.setImageDrawable(new CircleDrawable(bitmap, margin));
	        }
	        else {
	            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
	        }
	    }

	}
	
	/**
	 * The HttpCacheListener callbacks are empty here, so subclasses override only the ones they
	 * need.
	 */
	@Override
	public void onStart(int back) {
	}

	@Override
	public void onException(HttpResponse result) {
	}

	@Override
	public void onSuccess(HttpResponse result) {
	}

	@Override
	public void onCacheLoad(HttpResponse result) {
	}
}
