/*
 * Shows one user's pregnancy or after-birth photo album as a grid loaded from a server, and lets
 * the album's owner add photos from the gallery or the camera. onCreate works out whether the
 * viewer owns the album and which tab and buttons to show, then calls setSelection, which sets
 * isBaby and starts getPregAlbum. getPregAlbum posts to one of two endpoints, flattens the early,
 * middle and late week arrays into albumList and signals the handler, which builds the grid
 * adapter. A camera photo is written to filePath, added to the app-wide image list and handed to
 * the add screen. The "refresh_preg_album_list" broadcast reloads the grid; its receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.lanravo.pregnancypartner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.PregAlbumGridAdapter;
import com.lanravo.entity.Images;
import com.lanravo.entity.PregAlbum;
import com.lanravo.entity.Thumbnails;
import com.lanravo.utils.Define;
import com.prirerix.home.utils.ImageManager;
import com.lanravo.utils.Logcat;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * httpUtils, bitmapUtils, mScreenWidth and showShortToast are not declared here, so they come from
 * the superclass.
 */
public class PregAlbumAct extends BaseActivity {

	@ViewInject(R.id.back)
	private Button backBtn;

	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;

	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;

	@ViewInject(R.id.gridview)
	private GridView gridview;

	@ViewInject(R.id.preg_btn)
	private Button preg_btn;

	@ViewInject(R.id.baby_btn)
	private Button baby_btn;

	@ViewInject(R.id.btn_ll)
	private LinearLayout btn_ll;

	@ViewInject(R.id.camera_btn)
	private Button camera_btn;

	@ViewInject(R.id.select_pic_rl)
	private RelativeLayout select_pic_rl;

	@ViewInject(R.id.select_cancle_btn)
	private Button select_cancle_btn;

	@ViewInject(R.id.select_album_btn)
	private Button select_album_btn;

	@ViewInject(R.id.select_camera_btn)
	private Button select_camera_btn;

	PreferenceUtil preferenceUtil;

	private App app;

	/**
	 * Request code for the camera intent, matched again in onActivityResult.
	 */
	public static final int SELECT_PIC_FROM_CAMERA = 357;

	/**
	 * Set just before the camera is launched and read when its result returns; it is saved in
	 * onSaveInstanceState so it survives the activity being recreated while the camera app is in
	 * front.
	 */
	String filePath = "";

	/**
	 * True only when the "uid" extra equals the stored login uid; it decides camera button
	 * visibility and the bucket preload, and it is passed to the grid adapter.
	 */
	private boolean isMySelf = false;

	/**
	 * curWeek and curPublic come from the "album" object of the latest successful response and are
	 * forwarded to the gallery and add screens; they stay empty until the first load succeeds.
	 */
	private String curWeek = "";

	private String curPublic = "";

	@Override
	@OnClick({ R.id.back, R.id.camera_btn, R.id.select_cancle_btn,
			R.id.select_album_btn, R.id.select_camera_btn, R.id.preg_btn,
			R.id.baby_btn })
	public void onClick(View v) {
		// The @OnClick ids route every listed button here, and the branches compare against the
		// injected view fields.
		if (v == backBtn) {
			finish();
		} else if (v == camera_btn) {
			// The camera button only opens the chooser overlay and records an analytics event; the
			// actual source is picked by the overlay's buttons.
			select_pic_rl.setVisibility(View.VISIBLE);
			HashMap<String, String> hashMapForUM = new HashMap<String, String>();
			hashMapForUM.put("toUpload", "1");
			MobclickAgent.onEvent(this, "YQ10024", hashMapForUM);
		} else if (v == select_album_btn) {
			select_pic_rl.setVisibility(View.GONE);
			// The gallery path is started without a result request, so chosen images never come
			// back through onActivityResult.
			Intent intent = new Intent();
			intent.putExtra("from", "PregAlbumAct");
			intent.putExtra("week_id", curWeek);
			intent.putExtra("is_public", curPublic);
			intent.setClass(this, BucketAct.class);
			startActivity(intent);
		} else if (v == select_camera_btn) {
			select_pic_rl.setVisibility(View.GONE);
			File destDir = new File(Environment.getExternalStorageDirectory()
					+ "/preg/album");
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			// A millisecond timestamp gives each capture its own file name in the directory
			// created above.
			filePath = Environment.getExternalStorageDirectory()
					+ "/preg/album/" + System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true);
			// FileProvider.getUriForFile throws IllegalArgumentException when the path is outside
			// the provider's configured paths, and the authority must equal the package name plus
			// ".fileprovider".
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
					getPackageName() + ".fileprovider", new File(filePath)));
			Logcat.v("filepath" + filePath);
			startActivityForResult(intent, SELECT_PIC_FROM_CAMERA);
		} else if (v == select_cancle_btn) {
			select_pic_rl.setVisibility(View.GONE);
		} else if (v == preg_btn) {
			setSelection(1);
		} else if (v == baby_btn) {
			setSelection(2);
		}
	}

	/**
	 * Chooses the after-birth endpoint when true; only setSelection changes it while the screen is
	 * alive.
	 */
	private boolean isBaby = false;
	/**
	 * The album owner's id, sent as "touid"; it stays empty when the intent has no "uid" extra.
	 */
	private String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			filePath = savedInstanceState.getString("filePath", filePath);
		}
		setContentView(R.layout.preg_album_act);
		ViewUtils.inject(this);
		preferenceUtil = PreferenceUtil.getInstance(this);
		app = (App) getApplication();
		initView();
		// Without a "uid" extra isMySelf stays false and the bucket preload is skipped.
		if (getIntent().hasExtra("uid")) {
			uid = getIntent().getStringExtra("uid");
			if (uid.equals(preferenceUtil.getString("loginUser_uid", "-1"))) {
				isMySelf = true;
				// Device image buckets are preloaded only for the owner, the only viewer who can
				// add photos.
				loadBucketList();
			} else {
				isMySelf = false;
				camera_btn.setVisibility(View.GONE);
			}
		}
		// During pregnancy the tab row is hidden and the camera is shown to the owner only;
		// otherwise the tabs show and the camera is hidden for everyone.
		if (Tools.isStateOfPregnancy(PregAlbumAct.this)) {
			btn_ll.setVisibility(View.GONE);
			if (isMySelf) {
				camera_btn.setVisibility(View.VISIBLE);
			}
		} else {
			btn_ll.setVisibility(View.VISIBLE);
			camera_btn.setVisibility(View.GONE);
		}
		// The owner after birth starts on the baby tab (isMySelf true, not pregnant, so
		// setSelection(2) sets isBaby to true); every other case starts on the pregnancy tab.
		if (isMySelf && !Tools.isStateOfPregnancy(PregAlbumAct.this)) {
			setSelection(2);
		} else {
			setSelection(1);
		}
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("refresh_preg_album_list");
		mReceiver01 = new RefreshPregAlbumList();
		registerReceiver(mReceiver01, mFilter);
	}

	/**
	 * Index 1 is the pregnancy tab and 2 the baby tab; any other value changes nothing and sends
	 * no request, while a valid index always reloads even if that tab is already selected.
	 */
	private void setSelection(int index) {
		switch (index) {
		case 1:
			preg_btn.setBackgroundResource(R.drawable.top_btn_select);
			baby_btn.setBackgroundResource(R.drawable.item_bottom_background);
			preg_btn.setTextColor(getResources().getColor(
					R.color.text_color_deep));
			baby_btn.setTextColor(getResources().getColor(
					R.color.text_color_mid));
			isBaby = false;
			getPregAlbum();
			break;
		case 2:
			baby_btn.setBackgroundResource(R.drawable.top_btn_select);
			preg_btn.setBackgroundResource(R.drawable.item_bottom_background);
			baby_btn.setTextColor(getResources()
					.getColor(R.color.text_color_deep));
			preg_btn.setTextColor(getResources()
					.getColor(R.color.text_color_mid));
			isBaby = true;
			getPregAlbum();
			break;
		default:
			break;
		}
	}

	ArrayList<PregAlbum> albumList;

	private void getPregAlbum() {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("touid", uid);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// Cookies are set on the shared client before each request.
		httpUtils.configCookieStore(Tools.getCookie(this));
		String url;
		if (isBaby) {
			url = "https://open.album-service.example/preg/albumbirthout/index";
		} else {
			url = "https://open.album-service.example/preg/album/index";
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						error_page_ll.hideErrorPage();
						progress_ll.setVisibility(View.VISIBLE);
						// A fresh list on every request means the adapter built later only holds
						// items from this response.
						albumList = new ArrayList<PregAlbum>();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							// A ret of "0" means success; any other value shows the server message
							// and leaves the current grid as it was.
							if ("0".equals(ret)) {
								JSONObject dataObject = jsonObject
										.optJSONObject("data");
								JSONObject albumObject = dataObject
										.optJSONObject("album");
								curPublic = albumObject.optString("is_public");
								curWeek = albumObject.optString("week");
								// The grid order is early, then middle, then late weeks; middle
								// and late are read only when present.
								JSONArray earlyArr = dataObject
										.optJSONArray("early");
								for (int i = 0; i < earlyArr.length(); i++) {
									JSONObject earlyObj = earlyArr
											.optJSONObject(i);
									String early_week = earlyObj
											.optString("week");
									String early_cover_pic = earlyObj
											.optString("cover_pic");
									String early_is_public = earlyObj
											.optString("is_public");
									String early_is_empty = earlyObj
											.optString("is_empty");
									PregAlbum early_pregAlbum = new PregAlbum(
											early_week, early_cover_pic,
											early_is_public, early_is_empty);
									albumList.add(early_pregAlbum);
								}
								if (dataObject.has("middle")) {
									JSONArray middleArr = dataObject
											.optJSONArray("middle");
									for (int i = 0; i < middleArr.length(); i++) {
										JSONObject middleObj = middleArr
												.optJSONObject(i);
										String middle_week = middleObj
												.optString("week");
										String middle_cover_pic = middleObj
												.optString("cover_pic");
										String middle_is_public = middleObj
												.optString("is_public");
										String middle_is_empty = middleObj
												.optString("is_empty");
										PregAlbum middle_pregAlbum = new PregAlbum(
												middle_week, middle_cover_pic,
												middle_is_public,
												middle_is_empty);
										albumList.add(middle_pregAlbum);
									}
								}
								if (dataObject.has("late")) {
									JSONArray lateArr = dataObject
											.optJSONArray("late");
									for (int i = 0; i < lateArr.length(); i++) {
										JSONObject lateObj = lateArr
												.optJSONObject(i);
										String late_week = lateObj
												.optString("week");
										String late_cover_pic = lateObj
												.optString("cover_pic");
										String late_is_public = lateObj
												.optString("is_public");
										String late_is_empty = lateObj
												.optString("is_empty");
										PregAlbum late_pregAlbum = new PregAlbum(
												late_week, late_cover_pic,
												late_is_public, late_is_empty);
										albumList.add(late_pregAlbum);
									}
								}
								// The adapter is built in handleMessage, not in this callback.
								Message message = handler.obtainMessage();
								message.what = 0;
								handler.sendMessage(message);
							} else {
								showShortToast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Sitting outside the try, this hides the progress overlay after both a
						// good parse and a parse exception.
						progress_ll.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progress_ll.setVisibility(View.GONE);
						PregAlbumAct.this
								.showShortToast(R.string.request_failed);
						// The error page's button calls getPregAlbum again through the listener
						// set in initView.
						error_page_ll.showNotNetWorkError();
					}
				});
	}

	/**
	 * Created without a Looper, so it runs on the thread that builds the activity; only what 0
	 * does anything.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				error_page_ll.hideErrorPage();
				// A new adapter is built on every load, carrying the current isMySelf, uid and
				// isBaby.
				PregAlbumGridAdapter earlyAdapter = new PregAlbumGridAdapter(
						albumList, PregAlbumAct.this, mScreenWidth,
						bitmapUtils, isMySelf, uid, isBaby);
				gridview.setAdapter(earlyAdapter);
				break;

			default:
				break;
			}
		}
	};

	private void initView() {
		// Overlays consume touches so the views beneath them stay inactive
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		select_pic_rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				getPregAlbum();
			}
		});
	}

	/**
	 * Runs off the main thread and stores its result in the static ImageManager.bucketList; when
	 * external storage is not mounted the list is left unchanged.
	 */
	public void loadBucketList() {
		new Thread() {
			public void run() {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					ImageManager.bucketList = ImageManager
							.loadAllBucketList(PregAlbumAct.this);
				}
			}
		}.start();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled capture does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case SELECT_PIC_FROM_CAMERA:
				Tools.saveBitmapAndGetPath(PregAlbumAct.this, filePath);
				if (null != filePath) {
					try {
						FileInputStream is = new FileInputStream(new File(
								filePath));
						// Two-pass decode: the first reads only the size by path, leaving the
						// stream opened above unread, and the second decodes from that stream at a
						// sample size from Tools.getFitSample1 aimed at 100 by 100.
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(filePath, opt);
						opt.inSampleSize = Tools.getFitSample1(opt.outWidth, opt.outHeight, 100,
								100);
						opt.inJustDecodeBounds = false;
						Bitmap d = BitmapFactory.decodeStream(is, null, opt);
						is.close();
						// The small bitmap is used only to tell landscape from portrait by
						// comparing width and height.
						int width1 = d.getWidth();
						int height1 = d.getHeight();
						Logcat.v("width1" + width1 + "height1" + height1);
						// Landscape shots are rotated to portrait
						if (width1 > height1) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							try {
								// Tools.rotateImg works on the file at filePath, which is reopened
								// and decoded afterwards in RGB_565.
								Tools.rotateImg(filePath, 90);
								FileInputStream is1 = new FileInputStream(
										new File(filePath));
								options.inPreferredConfig = Bitmap.Config.RGB_565;
								options.inPurgeable = true;
								options.inInputShareable = true;
								BitmapFactory.decodeStream(is1, null, options);
								is1.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The photo joins app.imageChose as an Images entry with its path and an
						// empty Thumbnails object.
						Images image = new Images();
						image.set_data(filePath);
						Thumbnails thumbnails = new Thumbnails();
						image.setThumbnails(thumbnails);
						image.set_data(filePath);
						app.imageChose.add(image);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Outside the try, so the add screen opens with the current week and publicity
				// even when decoding failed.
				Intent intent1 = new Intent();
				intent1.putExtra("from", "PregAlbumAct");
				intent1.putExtra("week_id", curWeek);
				intent1.putExtra("is_public", curPublic);
				intent1.setClass(PregAlbumAct.this, PregAlbumAddAct.class);
				startActivity(intent1);
				break;
			default:
				break;
			}
		}
	}

	private RefreshPregAlbumList mReceiver01;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(mReceiver01);
		isBaby = false;
	}

	/**
	 * Reloads whichever tab isBaby currently points to.
	 */
	class RefreshPregAlbumList extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("refresh_preg_album_list")) {
				getPregAlbum();
			}
		}
	}
}
