/*
 * Activity screen that lets the user add photos from the camera or an album picker, write a
 * description with an emoji panel, pick a week album, and upload everything. Chosen photos live in
 * the shared app.imageChose list. Pressing upload posts message 0 with index 0 to the handler,
 * which copies that image to Define.fileName and uploads it. Each upload callback posts the next
 * index, so images go up strictly one after another, and server-returned names collect in
 * pictureList. When the index reaches the list size, addAlbumPhoto submits the week id, the
 * description and the collected names as one album entry.
 */
package com.lanravo.pregnancypartner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.lanravo.adapter.PregAlbumAddPicAdapter;
import com.lanravo.entity.Images;
import com.lanravo.entity.Thumbnails;
import com.lanravo.utils.Define;
import com.lanravo.utils.Logcat;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;
import com.lanravo.widget.EmojiView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加孕期照片
 */
public class PregAlbumAddAct extends BaseActivity {
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;
	@ViewInject(R.id.cancel_btn)
	private Button cancel_btn;
	@ViewInject(R.id.upload_btn)
	private Button upload_btn;
	@ViewInject(R.id.desc_et)
	private EditText desc_et;
	@ViewInject(R.id.grid_view)
	private GridView gridView;
	@ViewInject(R.id.week_tv)
	private TextView week_tv;
	@ViewInject(R.id.emoji_iv)
	private ImageView emoji_iv;
	@ViewInject(R.id.input_board_iv)
	private ImageView input_board_iv;
	@ViewInject(R.id.emoji_container)
	private EmojiView emoji_container;
	@ViewInject(R.id.is_public_iv)
	private ImageView is_public_iv;
	
	/**
	 * Overlay holding the camera, album and cancel buttons; choosing any of those three hides it
	 * again.
	 */
	@ViewInject(R.id.select_pic_rl)
	public RelativeLayout select_pic_rl;
	@ViewInject(R.id.select_camera_btn)
	private Button select_camera_btn;
	@ViewInject(R.id.select_album_btn)
	private Button select_album_btn;
	@ViewInject(R.id.select_cancle_btn)
	private Button select_cancle_btn;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	
	/**
	 * Recreated by initFlowLayout on every onStart and after camera or album results.
	 */
	PregAlbumAddPicAdapter adapter;
	/**
	 * Camera output path, set when the camera is launched and read back in onActivityResult; stays
	 * empty until the camera is used.
	 */
	String filePath = "";
	private App app;
	private PreferenceUtil preferenceUtil;
	/**
	 * Request codes that onActivityResult switches on to tell the three returning screens apart.
	 */
	public static final int SELECT_PIC_FROM_CAMERA = 357;
	public static final int SELECT_PIC_FROM_ALBUM = 358;
	public static final int SELECT_WEEK = 359;
	/**
	 * An empty value means no album is chosen yet; upload refuses empty, zero-length or literal
	 * "null" values.
	 */
	private String week_id = "";
	private String album_id = "";
	/**
	 * "1" shows the public icon, "0" the private icon, and any other value hides the icon.
	 */
	private String is_public = "";
	/**
	 * When this equals "PregAlbumAct", a successful upload opens the album detail screen instead
	 * of just finishing.
	 */
	private String from = "";
	/**
	 * Values returned by successful single-image uploads, cleared at the start of each upload run;
	 * its size is the count shown to the user and sent to analytics.
	 */
	private ArrayList<String> pictureList = new ArrayList<String>();
	/**
	 * Trimmed description captured at the moment upload is pressed.
	 */
	private String content = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preg_album_add_act);
		// Must run before initView and emoji_container.init, which both use injected views.
		ViewUtils.inject(this);
		app = (App) getApplication();
		initView();
		preferenceUtil = PreferenceUtil.getInstance(this);
		
		// Binds the emoji panel to the description field so picked emoji go into it.
		emoji_container.init(desc_et);
		if (getIntent().hasExtra("from"))
			from = getIntent().getStringExtra("from");
		if (getIntent().hasExtra("week_id"))
		week_id = getIntent().getStringExtra("week_id");
		if (getIntent().hasExtra("is_public"))
		is_public = getIntent().getStringExtra("is_public");
		
		// Without a week id from the intent, the label prompts for a choice and the visibility
		// icon is hidden.
		if (week_id != null && !"".equals(week_id)) {
			if(Tools.isStateOfPregnancy(this)){
				week_tv.setText(week_id + "周孕照相册");
			}else{
				week_tv.setText(week_id + "周宝宝相册");
			}
			if ("1".equals(is_public)){
				is_public_iv.setBackgroundResource(R.drawable.public_small_icon);
			}else if ("0".equals(is_public)){
				is_public_iv.setBackgroundResource(R.drawable.private_small_icon);
			}else{
				is_public_iv.setVisibility(View.GONE);
			}
		} else {
			week_tv.setText("请选择相册");
			is_public_iv.setVisibility(View.GONE);
		}
	}

	/**
	 * One handler serves every listed view; the branch is chosen by comparing the clicked view
	 * with the injected fields.
	 */
	@Override
	@OnClick({ R.id.cancel_btn, R.id.week_tv, R.id.select_album_btn,
			R.id.select_camera_btn, R.id.select_cancle_btn, R.id.upload_btn,
			R.id.input_board_iv, R.id.emoji_iv, R.id.desc_et })
	public void onClick(View v) {
		// Confirmation is asked only when something would be lost: a chosen image or any untrimmed
		// text, so a description of only spaces also triggers it.
		if (v == cancel_btn) {
			if(app.imageChose.size() > 0 || !"".equals(desc_et.getText().toString())){
				showExitDialog();
			}else {
				finish();
			}
		} else if (v == week_tv) {
			Intent intent = new Intent();
			intent.setClass(this, PregAlbumSelectWeekAct.class);
			startActivityForResult(intent, SELECT_WEEK);
		} else if (v == select_album_btn) {
			select_pic_rl.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.putExtra("from", "PregAlbumAddAct");
			intent.setClass(this, BucketAct.class);
			startActivityForResult(intent, SELECT_PIC_FROM_ALBUM);
		} else if (v == select_camera_btn) {
			select_pic_rl.setVisibility(View.GONE);
			// The target folder on external storage is created before the camera runs; the
			// millisecond timestamp gives each shot its own file name.
			File destDir = new File(Environment.getExternalStorageDirectory()+"/preg/album");
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			filePath =  Environment.getExternalStorageDirectory()+"/preg/album/"+System.currentTimeMillis()+".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true);
			// Passing a FileProvider URI as EXTRA_OUTPUT makes the camera write the full image to
			// filePath instead of returning only a thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
					getPackageName() + ".fileprovider", new File(filePath)));
			startActivityForResult(intent, SELECT_PIC_FROM_CAMERA);
		} else if (v == select_cancle_btn) {
			select_pic_rl.setVisibility(View.GONE);
		}else if(v == input_board_iv){
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Switching back to the keyboard hides the emoji panel and swaps which of the two
			// toggle icons is shown.
			imm.showSoftInput(desc_et, InputMethodManager.SHOW_FORCED);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
			emoji_container.setVisibility(View.GONE);
			input_board_iv.setVisibility(View.GONE);
			emoji_iv.setVisibility(View.VISIBLE);
		}else if(v == emoji_iv){
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(desc_et.getWindowToken(), 0);
			// A second tap on the emoji icon with the panel open just closes it; otherwise the
			// panel appears 200 ms after the keyboard is asked to hide, so the two do not show at
			// once.
			if(emoji_container.getVisibility() == View.VISIBLE){
				emoji_container.setVisibility(View.GONE);
			}else{
				Handler xHandler = new Handler();
				xHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						emoji_container.setVisibility(View.VISIBLE);
						emoji_iv.setVisibility(View.GONE);
						input_board_iv.setVisibility(View.VISIBLE);
					}
				}, 200);
			}
		}else if(v == upload_btn){
			content = desc_et.getText().toString().trim();
			// Images are checked before the album, so with neither set only the image prompt is
			// shown.
			if(app.imageChose.size() <= 0){
				showShortToast("请添加图片");
			}else if("".equals(week_id) || week_id.length() < 1 || "null".equals(week_id)){
				showShortToast("请选择您要上传的孕周相册");
			}else{
				progress_ll.setVisibility(View.VISIBLE);
				pictureList.clear();
				// Starts the upload chain; obj must be an Integer because the handler casts it to
				// the index of the next image, here the first.
				Message message = handler.obtainMessage();
				message.what = 0;
				message.obj =0;
				handler.sendMessage(message);
			}
		}else if(v == desc_et){
			emoji_container.setVisibility(View.GONE);
			input_board_iv.setVisibility(View.GONE);
			emoji_iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilds the grid each time the screen becomes visible again, for example after
		// returning from the album picker.
		initFlowLayout();
	}

	private void initFlowLayout() {
		adapter = new PregAlbumAddPicAdapter(this,
				bitmapUtils, mScreenWidth, mScreenHeight);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results, such as a cancelled camera, are ignored, so no image is added.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PIC_FROM_CAMERA:
				// The camera result is read from filePath, the path chosen when the camera was
				// launched, not from the returned intent.
				Tools.saveBitmapAndGetPath(this, filePath);
				if (filePath != null) {
					try {
						FileInputStream inputStream = new FileInputStream(new File(filePath));
						BitmapFactory.Options opt = new BitmapFactory.Options();
						// Two-pass decode: the first pass reads only the bounds, which
						// Tools.getFitSample1 turns into a sample size for a 100x100 target, so
						// the full photo is never loaded just to compare width and height.
						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(filePath, opt);
						opt.inSampleSize = Tools.getFitSample1(opt.outWidth, opt.outHeight, 100, 100);
						opt.inJustDecodeBounds = false;
						Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
						inputStream.close();
						int width1 = bitmap.getWidth();
						int height1 = bitmap.getHeight();
						Logcat.v("width1" + width1 + "height1" + height1);
						// A landscape shot, for example 400x300 after sampling, has its file
						// rotated 90 degrees on disk by Tools.rotateImg before it is queued.
						if (width1 > height1) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							try {
								Tools.rotateImg(filePath, 90.0F);
								FileInputStream inputStream2 = new FileInputStream(new File(filePath));
								options.inPreferredConfig = Bitmap.Config.RGB_565;
								options.inPurgeable = true;
								options.inInputShareable = true;
								bitmap = BitmapFactory.decodeStream(inputStream2,
										null, options);
								inputStream2.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						// The entry only carries the file path and an empty Thumbnails object;
						// adding it to app.imageChose puts it in the upload queue.
						Images images = new Images();
						images.set_data(filePath);
						Thumbnails thumbnails = new Thumbnails();
						images.setThumbnails(thumbnails);
						images.set_data(filePath);
						app.imageChose.add(images);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				initFlowLayout();
				break;
			case SELECT_PIC_FROM_ALBUM:
				initFlowLayout();
				break;
			case SELECT_WEEK:
				// The week picker returns week_id and is_public; the icon is made visible first
				// because onCreate may have hidden it.
				if (data != null) {
					week_id = data.getStringExtra("week_id");
					is_public = data.getStringExtra("is_public");
					if(Tools.isStateOfPregnancy(this)){
						week_tv.setText(week_id + "周孕照相册");
					}else{
						week_tv.setText(week_id + "周宝宝相册");
					}
					is_public_iv.setVisibility(View.VISIBLE);
					if ("1".equals(is_public)){
						is_public_iv.setBackgroundResource(R.drawable.public_small_icon);
					}else if ("0".equals(is_public)){
						is_public_iv.setBackgroundResource(R.drawable.private_small_icon);
					}else{
						is_public_iv.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoji panel; only when the panel is closed does it behave like
		// the cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			input_board_iv.setVisibility(View.GONE);
			emoji_iv.setVisibility(View.VISIBLE);
			if(emoji_container.getVisibility() == View.VISIBLE){
				emoji_container.setVisibility(View.GONE);
			}else{
				if(app.imageChose.size() > 0 || !"".equals(desc_et.getText().toString())){
					showExitDialog();
				}else{
					finish();
				}
			}
		}
		return false;
	}
	
	/**
	 * Choosing "放弃" clears the shared app.imageChose list before finishing, so discarded photos
	 * are not carried into a later visit; "继续" just closes the dialog.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您要放弃上传吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("放弃",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						app.imageChose.clear();
						finish();
					}
				});

		builder.setNegativeButton("继续",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Runs only after every image upload has reported back and at least one succeeded. The
	 * pictures field is the JSON text from initDate, for example {"list":["a","b"]}. The endpoint
	 * depends on Tools.isStateOfPregnancy, and the session cookie from Tools.getCookie is applied
	 * first.
	 */
	private void addAlbumPhoto() {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("week_id", week_id);
		params.addBodyParameter("description", content);
		params.addBodyParameter("pictures", initDate()+"");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp",
				System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		String url = "";
		if(Tools.isStateOfPregnancy(this)){
			url = "http://api.example/preg/album/addPhoto";
		}else{
			url = "http://api.example/preg/albumbirthout/addPhoto";
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						progress_ll.setVisibility(View.VISIBLE);
						title_text_tv.setText("上传照片");
					}
					
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							responseInfo.getAllHeaders();
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							// A ret of "0" means success; any other value shows the server's msg
							// and keeps the screen open with the images still chosen.
							if ("0".equals(ret)) {
								// The analytics event drops the login, nick, head and city fields
								// from the user map and adds the upload count and the week album.
								HashMap<String, String> hashMapForUM = Tools
										.getUserInfoForUM(PregAlbumAddAct.this);
								hashMapForUM.remove("login");
								hashMapForUM.remove("nick");
								hashMapForUM.remove("head");
								hashMapForUM.remove("city");

								hashMapForUM.put("upload_num", pictureList
										.size() + "");
								hashMapForUM.put("Albums", week_id);
								MobclickAgent.onEvent(PregAlbumAddAct.this,
										"YQ10023", hashMapForUM);
								
								app.imageChose.clear();
								showShortToast("您已上传成功"+ pictureList.size() +"张照片");
								sendBroadcast(new Intent(
										"refresh_gestationalage"));
								sendBroadcast(new Intent(
										"refresh_userinfo_detail"));
								// Coming from PregAlbumAct, the detail screen for this week is
								// opened, with uid falling back to "-21" when no login uid is
								// stored; otherwise the detail and list screens are told to
								// refresh through broadcasts.
								if("PregAlbumAct".equals(from)){
									sendBroadcast(new Intent(
											"refresh_preg_album_list"));
									Intent intent = new Intent();
									intent.setClass(PregAlbumAddAct.this, PregAlbumDetailAct.class);
									intent.putExtra("wid", week_id);
									intent.putExtra("isBaby", 
											!Tools.isStateOfPregnancy(PregAlbumAddAct.this));
									intent.putExtra("uid",
											preferenceUtil.getString("loginUser_uid", "-21"));
									startActivity(intent);
									finish();
								}else{
									sendBroadcast(new Intent(
											"refresh_preg_album_detail"));
									sendBroadcast(new Intent(
											"refresh_preg_album_list"));
									finish();
								}
							} else {
								showShortToast(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showShortToast(R.string.request_failed);
						}
						// Reached after a parsed success, a non-zero ret or a JSON error; only
						// onFailure hides the progress view separately.
						progress_ll.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);
					}
				});
	}

	/**
	 * Uploads one file as the multipart field file_name. Every outcome (HTTP failure, a non-zero
	 * ret or bad JSON) posts position+1, so the chain always moves on, and only ret "0" adds msg
	 * to pictureList. Example: with 3 images and the second failing, pictureList ends with 2
	 * entries and the album is still submitted.
	 */
	private void upload(String fileName, final int position) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("category", "preg");
		params.addBodyParameter("file_name", new File(fileName));
		httpUtils.configCookieStore(Tools.getCookie(this));
		String url = "http://api.example/preg/album/upload";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// Shows 1-based progress: position 0 of 3 chosen images displays 正在上传1/3张.
						title_text_tv.setText("正在上传" + (position + 1) + "/"+ app.imageChose.size()+ "张");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Message message = handler.obtainMessage();
						message.what = 0;
						message.obj = position+1;
						handler.sendMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							responseInfo.getAllHeaders();
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							if ("0".equals(ret)) {
								pictureList.add(msg);
							} else {
								showShortToast(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = handler.obtainMessage();
						message.what = 0;
						message.obj = position+1;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * Wraps pictureList in order as {"list":[...]}; a JSON error is only logged and returns
	 * whatever was built so far.
	 */
	private JSONObject initDate() {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray jsonArr = new JSONArray();
			for (int i = 0; i < pictureList.size(); i++) {
				jsonArr.put(i, pictureList.get(i));
			}
			jsonObject.put("list", jsonArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Returns without doing anything if the source is missing, not a regular file or unreadable.
	 * It creates the target's parent folders, deletes an existing target when rewrite is true, and
	 * then copies in 1024-byte chunks.
	 */
	public static void copyfile(File fromFile, File toFile, Boolean rewrite) {
		if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
			return;
		}
		if (!toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		if (toFile.exists() && rewrite) {
			toFile.delete();
		}
		try {
			FileInputStream fosfrom = new FileInputStream(fromFile);
			FileOutputStream fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	// Uploads the chosen images one by one; once all are done, submits the album entry
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// obj holds the index of the next image to upload, posted first by the upload
				// button and then by each upload callback.
				int position = (Integer) msg.obj;
				if (position < app.imageChose.size()) {
					
					// Every image is copied to the same path, Define.fileName, and processed there
					// before upload; this works only because the next copy happens after the
					// previous upload's callback.
					PregAlbumAddAct.copyfile(
							new File(app.imageChose.get(position).get_data()),
							new File(Define.fileName), true);
					Tools.saveBitmapAndGetPath(PregAlbumAddAct.this, Define.fileName);
					PregAlbumAddAct.this.upload(Define.fileName, position);
				} 
				// The index equal to the list size marks the end: with 2 images, indexes 0 and 1
				// upload and index 2 finishes. If no upload succeeded, the network hint is shown
				// and nothing is submitted.
				if (position == app.imageChose.size()) {
					if(pictureList.size() < 1){
						showShortToast("请检查您的网络，稍等再试。");
						progress_ll.setVisibility(View.GONE);
					}else{
						addAlbumPhoto();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Giving the description field focus hides the emoji panel, so typing always starts with the
	 * keyboard.
	 */
	private void initView() {
		desc_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
					emoji_container.setVisibility(View.GONE);
                }
            }
        });
	}
}
