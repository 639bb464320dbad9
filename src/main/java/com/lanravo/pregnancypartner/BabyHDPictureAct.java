/*
 * Shows a baby's picture for a pregnancy week from the PregWeekBabyInfo passed as the "pregInfo"
 * extra. The screen also has growth text behind a hint toggle, an optional ad link and an optional
 * 3D model button. initView picks the picture size by screen width and shows or hides the ad, the
 * 3D button and a first-run guide from the info's fields; with no extra it leaves the layout as
 * inflated. Opening the screen and tapping the 3D button each send a statistics report, and the 3D
 * tap also logs a Umeng event before opening the model viewer.
 */
package com.lanravo.pregnancypartner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.PregWeekBabyInfo;
import com.lanravo.utils.Define;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;

import java.util.HashMap;

public class BabyHDPictureAct extends BaseActivity{

	@ViewInject(R.id.close_iv)
	private ImageView close_iv;
	@ViewInject(R.id.show_3d_iv)
	private ImageView show_3d_iv;
	@ViewInject(R.id.guide_rl)
	private RelativeLayout guide_rl;
	@ViewInject(R.id.hint_iv)
	private ImageView hint_iv;
	@ViewInject(R.id.hint_content_tv)
	private TextView hint_content_tv;
	@ViewInject(R.id.ad_tv)
	private TextView ad_tv;
	@ViewInject(R.id.pic_iv)
	private ImageView pic_iv;
	/**
	 * Null when the intent has no "pregInfo" extra; both initView and the 3D click check for that
	 * first.
	 */
	PregWeekBabyInfo babyInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_hd_picture_act);
		ViewUtils.inject(this);
		if(getIntent().hasExtra("pregInfo")){
			babyInfo = (PregWeekBabyInfo) getIntent().getSerializableExtra("pregInfo");
		}
		initView();
		postStatistics("902011");
	}
	
	/**
	 * Reports log_type with a GET on its own thread; timestamp and client values go in the query
	 * string. An HttpException is only logged, so the screen carries on either way.
	 */
	private void postStatistics(final String log_type){
		// sendSync waits for the response, so the report runs on a new thread and not on the UI
		// thread.
		new Thread() {
			@Override
			public void run() {
		try {
			String url = "http://open.pregapp.example/preg/statistics/report";
			url += "?log_type="+log_type;
			url +="&os=android";
			url +="&timestamp="+System.currentTimeMillis();
			url +="&client_flag=preg";
			url +="&client_ver="+Define.client_ver;
			httpUtils.sendSync(HttpRequest.HttpMethod.GET, url);
		} catch (HttpException e) {
			e.printStackTrace();
		}
			}
		}.start();
	}
	
	@Override
	@OnClick({R.id.close_iv,R.id.show_3d_iv,R.id.hint_iv})
	public void onClick(View v){
		if(v==close_iv){
			finish();
		}else if(v== show_3d_iv){
			// The user info map is trimmed before it goes to Umeng by removing the login, nick,
			// head, city, fans and follow entries.
			HashMap<String,String>hashMap = Tools.getUserInfoForUM(this);
			hashMap.remove("login");
			hashMap.remove("nick");
			hashMap.remove("head");
			hashMap.remove("city");
			hashMap.remove("fans");
			hashMap.remove("follow");
			MobclickAgent.onEvent(this, "YQ10015",hashMap);
			postStatistics("902012");
			// The model is offered only when the week is known. With no network a toast is shown,
			// on Wi-Fi the viewer opens at once, and on other connections a dialog warns about the
			// download size and opens the viewer only on confirm.
			if(babyInfo!=null&&!TextUtils.isEmpty(babyInfo.getWeek())){
				final String down_3d = babyInfo.getDown_3durl();
				if (!Tools.isNetworkAvailable(BabyHDPictureAct.this)) {
					showShortToast("无可用网络，请检查网络设置。");
				}else if (Tools.isWiFiNetworkAvailable(BabyHDPictureAct.this)) {
					ModelViewerActivity.viewModel(BabyHDPictureAct.this, down_3d);
				} else {
					ModelViewerActivity.showConfirmDialog(BabyHDPictureAct.this, "", "3D模型数M大小，建议wifi下查看", R.string.dialog_goon, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ModelViewerActivity.viewModel(BabyHDPictureAct.this, down_3d);
						}
					});
				}
			}
		}else if(v== hint_iv) {
			// Tapping the hint icon toggles the growth text. Visible text fades out over 1000 ms
			// and is set GONE; hidden text is made visible and fades in over 1500 ms. The icon
			// background switches to match.
			if(hint_content_tv.getVisibility() == View.VISIBLE){
				hint_iv.setBackgroundResource(R.drawable.baby_hd_picture_hint_normal);
				final Animation an = new AlphaAnimation(1, 0.1f);  
				an.setDuration(1000);
				final AnimationSet set = new AnimationSet(true);  
				set.addAnimation(an); 
				hint_content_tv.startAnimation(set);  
				hint_content_tv.setVisibility(View.GONE);
			}else{
				hint_iv.setBackgroundResource(R.drawable.baby_hd_picture_hint_select);
				hint_content_tv.setVisibility(View.VISIBLE);
				final Animation an = new AlphaAnimation(0.1f, 1); // 淡入，与上面的淡出相反
				an.setDuration(1500);  
				final AnimationSet set = new AnimationSet(true);  
				set.addAnimation(an);  
				hint_content_tv.startAnimation(set); 
			}
		}
	}
	
	private void initView(){
		if(babyInfo!=null){
			// When mScreenWidth is below 1080 the small picture is used, otherwise the big one; an
			// empty url string leaves pic_iv unset.
			if(mScreenWidth<1080){
				if(!"".equals(babyInfo.getPicture_small())){
					bitmapUtils.display(pic_iv, babyInfo.getPicture_small());
				}
			}else{
				if(!"".equals(babyInfo.getPicture_big())){
					bitmapUtils.display(pic_iv, babyInfo.getPicture_big());
				}
			}
			hint_content_tv.setText(babyInfo.getBbchange());
			
			String ad_show = babyInfo.getAd_show();
			final String ad_title = babyInfo.getAd_title();
			final String ad_link = babyInfo.getAd_link();
			// The ad line appears only when ad_show is exactly "1", and tapping it opens
			// WebViewAct with ad_title and ad_link.
			if("1".equals(ad_show)){
				ad_tv.setVisibility(View.VISIBLE);
				ad_tv.setText(ad_title);
				ad_tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(BabyHDPictureAct.this, WebViewAct.class);
						intent.putExtra("title", ad_title);
						intent.putExtra("urlStr", ad_link);
						startActivity(intent);
					}
				});
			}else{
				ad_tv.setVisibility(View.GONE);
			}
			
			String is_round = babyInfo.getIs_round();
			// The 3D button is hidden only for is_round "0". Any other value, including null,
			// shows the button and logs a Umeng event.
			if("0".equals(is_round)){
				show_3d_iv.setVisibility(View.GONE);
			}else{
				HashMap<String,String>hashMap = Tools.getUserInfoForUM(this);
				hashMap.remove("login");
				hashMap.remove("nick");
				hashMap.remove("head");
				hashMap.remove("city");
				hashMap.remove("fans");
				hashMap.remove("follow");
				MobclickAgent.onEvent(this, "YQ10014",hashMap);
				show_3d_iv.setVisibility(View.VISIBLE);
			}
			
			final PreferenceUtil preferenctUtil = PreferenceUtil.getInstance(this);
			// The guide overlay shows until its first touch, which hides it and saves the
			// preference flag so later visits skip it.
			boolean isGuide = preferenctUtil.getBoolean("sp_guide_babyHDPicture", false);
			if(!isGuide){
				guide_rl.setVisibility(View.VISIBLE);
			}else{
				guide_rl.setVisibility(View.GONE);
			}
			
			guide_rl.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					guide_rl.setVisibility(View.GONE);
					preferenctUtil.saveBoolean("sp_guide_babyHDPicture", true);
					return true;
				}
			});
		}
	}
}
