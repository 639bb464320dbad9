/*
 * Shows one week's pregnancy or baby photo album for a given user, and lets the owner change its
 * visibility or add photos. onCreate reads the week id, owner id and baby flag from the launching
 * intent, sets up the controls for owner or visitor, and posts the detail request. On success the
 * request parses the JSON into a PregAlbumDetail and sends message 0 to the handler, which fills
 * the title, count, visibility icons and photo grid. Taking a photo keeps its file path in
 * filePath across the camera round trip. Two broadcast receivers, registered in onCreate and
 * unregistered in onDestroy, either reload the whole album or patch one photo in place.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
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
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
import com.lanravo.adapter.PregAlbumDetailGridAdapter;
import com.lanravo.entity.Images;
import com.lanravo.entity.PregAlbumDetail;
import com.lanravo.entity.PregAlbumPhoto;
import com.lanravo.entity.Thumbnails;
import com.lanravo.utils.Define;
import com.prirerix.home.utils.ImageManager;
import com.lanravo.utils.Logcat;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PregAlbumDetailAct extends BaseActivity {

    @ViewInject(R.id.back)
    private Button       backBtn;
    @ViewInject(R.id.preg_album_setting_rl)
    private RelativeLayout preg_album_setting_rl;
    @ViewInject(R.id.preg_album_num_tv)
    private TextView preg_album_num_tv;
    @ViewInject(R.id.private_iv)
    private ImageView private_iv;
    @ViewInject(R.id.public_iv)
    private ImageView public_iv;
    @ViewInject(R.id.title_text_tv)
    private TextView     title_text_tv;
    @ViewInject(R.id.album_gridview)
    private GridView     album_gridview;
    @ViewInject(R.id.camera_btn)
    private Button       camera_btn;
    @ViewInject(R.id.slip_view)
    private View         slip_view;
    /** 选择图片 */
    @ViewInject(R.id.select_pic_rl)
    private RelativeLayout select_pic_rl;
    @ViewInject(R.id.select_camera_btn)
    private Button       select_camera_btn;
    @ViewInject(R.id.select_album_btn)
    private Button       select_album_btn;
    @ViewInject(R.id.select_cancle_btn)
    private Button       select_cancle_btn;
    @ViewInject(R.id.progress_ll)
    private LinearLayout progress_ll;
    @ViewInject(R.id.error_page_ll)
    private ErrorPagerView error_page_ll;
    @ViewInject(R.id.guide_rl)
    private RelativeLayout guide_rl;

    /**
     * Week id sent with the detail request and reused by retry and refresh; it stays empty when
     * the intent has no "wid" extra.
     */
    private String wid = "";
    /**
     * Owner's user id; it is compared with the stored "loginUser_uid" preference to decide whether
     * the viewer owns the album.
     */
    private String uid = "";
    private App app;
    private RefreshPregAlbumDetail mReceiver01;
    private RefreshPregAlbumDetailData mReceiver02;
    /**
     * Set only by a successful detail response or by state restore, and null until then, which is
     * why the click, result and receiver paths check it first.
     */
    private PregAlbumDetail pregAlbumDetail;
    private PregAlbumDetailGridAdapter adapter;
    private PreferenceUtil preferenceUtil;
    /** 拍照请求码 */
    public static final int SELECT_PIC_FROM_CAMERA = 357;
    // 拍照的图片路径
    String filePath = "";

    /**
     * Chooses the baby-album endpoints over the pregnancy-album ones for both requests, and lets
     * the owner see the camera button when no longer pregnant.
     */
    private boolean isBaby = false;
    
    /**
     * Message 0 is sent only by the detail success callback after pregAlbumDetail has been
     * replaced; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // An is_public of "1" lights the public icon and greys the private one; any
                    // other value, empty included, shows the private state.
                    if ("1".equals(pregAlbumDetail.getIs_public())) {
                        public_iv.setBackgroundResource(R.drawable.preg_album_public);
                        private_iv.setBackgroundResource(R.drawable.preg_album_private_gray);
                    } else {
                        public_iv.setBackgroundResource(R.drawable.preg_album_public_gray);
                        private_iv.setBackgroundResource(R.drawable.preg_album_private);
                    }
                    title_text_tv.setText(pregAlbumDetail.getWeek_desc());
                    String picture_num = pregAlbumDetail.getPicture_num();
                    // optString returns the text "null" for a JSON null, so both that and a real
                    // null show as zero, giving "共0张图片".
                    if(picture_num == null || "null".equals(picture_num)){
                        picture_num = "0";
                    }
                    preg_album_num_tv.setText("共"+ picture_num + "张图片");
                    preg_album_setting_rl.setVisibility(View.VISIBLE);
                    if (pregAlbumDetail.getPhotos().size()==0) {
                        // An empty photo list shows different empty-page text to visitors and to
                        // the owner; with the "-1" default, a missing login never matches an empty
                        // uid here.
                        if (!uid.equals(preferenceUtil.getString("loginUser_uid", "-1"))) {
                            	error_page_ll.showNoContentError(R.string.no_album_others_error);
						} else {
							error_page_ll.showNoContentError(R.string.no_album_self_error);
						}
                    } else {
                        error_page_ll.hideErrorPage();
                        // A fresh adapter is built on each load and given the detail's photo list,
                        // which the data receiver later edits in place before calling
                        // notifyDataSetChanged.
                        adapter = new PregAlbumDetailGridAdapter(pregAlbumDetail.getPhotos(), PregAlbumDetailAct.this, bitmapUtils, mScreenWidth,
                                uid,isBaby);
                        album_gridview.setAdapter(adapter);
                    }
                    // The one-time guide overlay is offered only to the owner, until the touch
                    // handler in initView stores sp_guide_album as true.
                    if (uid.equals(preferenceUtil.getString("loginUser_uid", ""))) {
                        boolean isGuide = preferenceUtil.getBoolean("sp_guide_album", false);
                        if (!isGuide) {
                            guide_rl.setVisibility(View.VISIBLE);
                        }else{
                            guide_rl.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        };
    };

    @Override
    @OnClick({R.id.back,R.id.camera_btn,R.id.select_cancle_btn,R.id.select_camera_btn,R.id.select_album_btn,R.id.public_iv,R.id.private_iv})
    public void onClick(View v) {
        // One handler serves all seven views listed in the annotation, told apart by comparing the
        // clicked view with the injected fields.
        if (v == backBtn) {
            finish();
        } else if (v == camera_btn) {
            // Opens the camera/gallery chooser panel, and records an analytics event with a
            // toUpload value of "2".
            select_pic_rl.setVisibility(View.VISIBLE);
            
            HashMap<String, String> hashMapForUM = new HashMap<String, String>();
            hashMapForUM.put("toUpload", "2");
            MobclickAgent.onEvent(PregAlbumDetailAct.this, "YQ10024",hashMapForUM);
        } else if (v == select_cancle_btn) {
            select_pic_rl.setVisibility(View.GONE);
        } else if (v == select_camera_btn) {
            select_pic_rl.setVisibility(View.GONE);
            // Captured photos go under preg/album on external storage; mkdirs runs only when that
            // folder is missing.
            File destDir = new File(Environment.getExternalStorageDirectory()
                    + "/preg/album");
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            // A millisecond timestamp gives each capture its own file name. filePath is kept for
            // onActivityResult and saved in onSaveInstanceState in case the activity is recreated
            // while the camera is open.
            filePath = Environment.getExternalStorageDirectory() + "/preg/album/" + System.currentTimeMillis() + ".jpg";
            // The camera receives a content URI from the provider whose authority is the package
            // name plus ".fileprovider", not a raw file path.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filePath));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, SELECT_PIC_FROM_CAMERA);
        }else if (v == select_album_btn) {
            // Gallery picking passes this album's week and visibility on, so the panel stays open
            // while the detail has not loaded.
            if (pregAlbumDetail!=null) {
                select_pic_rl.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("from", "PregAlbumDetailAct");
                intent.putExtra("week_id", pregAlbumDetail.getWeek());
                intent.putExtra("is_public", pregAlbumDetail.getIs_public());
                intent.setClass(PregAlbumDetailAct.this, BucketAct.class);
                startActivity(intent);
            }
        }else if (v == public_iv) {
            // Visibility requests are sent only once the album id is known; "1" makes the album
            // public and "0" makes it private.
            if (pregAlbumDetail!=null) {
                settingAlbumPublic(pregAlbumDetail.getAlbum_id(),"1");
            }
        }else if (v == private_iv) {
            if (pregAlbumDetail!=null) {
                settingAlbumPublic(pregAlbumDetail.getAlbum_id(),"0");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preg_album_detail_act);
        ViewUtils.inject(this);
        app = (App) getApplication();
        preferenceUtil = PreferenceUtil.getInstance(PregAlbumDetailAct.this);
        // Every extra is optional; a missing one keeps the field's default of empty text or false.
        if (getIntent().hasExtra("wid")) {
            wid = getIntent().getStringExtra("wid");
        }
        if (getIntent().hasExtra("uid")) {
            uid = getIntent().getStringExtra("uid");
        }
        if (getIntent().hasExtra("isBaby")) {
            isBaby = getIntent().getBooleanExtra("isBaby", false);
        }
        // initView reads uid and isBaby, so it must run after they are taken from the intent.
        initView();
        getPregAlbumDetail(wid);
        // 广播
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("refresh_preg_album_detail");
        mReceiver01 = new RefreshPregAlbumDetail();
        // The first receiver reloads the whole album, while the second one below patches single
        // photos without a request.
        registerReceiver(mReceiver01, mFilter);

        IntentFilter fliter = new IntentFilter();
        fliter.addAction("refresh_preg_album_detail_data");
        mReceiver02 = new RefreshPregAlbumDetailData();
        registerReceiver(mReceiver02, fliter);

        // post统计
        postStatistics("902014");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pregAlbumDetail != null) {
            // PregAlbumDetail must be Serializable for putSerializable to accept it; storing it
            // lets a recreated screen skip an empty state.
            outState.putSerializable("detail", pregAlbumDetail);
        }
        if(filePath != null){
            outState.putString("filePath", filePath);
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The album is restored only when nothing is loaded yet. The camera path is read inside
        // the same check, so it is restored only when a saved detail is present as well.
        if (savedInstanceState != null && savedInstanceState.getSerializable("detail") != null && pregAlbumDetail == null) {
            pregAlbumDetail = (PregAlbumDetail) savedInstanceState.getSerializable("detail");
            String fp = savedInstanceState.getString("filePath");
            if(!TextUtils.isEmpty(fp) ){
                filePath = fp;
            }
        }
    }

    private void postStatistics(final String log_type) {
        // sendSync blocks, so the report runs on its own thread; the caller never waits for it,
        // and an HttpException is only printed.
        new Thread() {
            @Override
            public void run() {
        try {
            String urlString = "http://open.api.example/preg/statistics/report";

            // Parameters are appended as a query string, with the timestamp in milliseconds since
            // the epoch.
            urlString += "?log_type=" + log_type;
            urlString += "&os=android";
            urlString += "&timestamp=" + System.currentTimeMillis();
            urlString += "&client_flag=preg";
            urlString += "&client_ver=" + Define.client_ver;

            httpUtils.sendSync(HttpRequest.HttpMethod.GET, urlString);

        } catch (HttpException e) {
            e.printStackTrace();
        }
            }
        }.start();
    }
    
    /**
     * 获取相册详情
     */
    private void getPregAlbumDetail(String wid) {
        RequestParams params = new RequestParams("UTF-8");
        // touid selects whose album is read. Cookies from Tools.getCookie are set on the shared
        // httpUtils before sending.
        params.addBodyParameter("touid",uid);
        params.addBodyParameter("wid", wid);
        params.addBodyParameter("os", "android");
        params.addBodyParameter("timestamp",System.currentTimeMillis()+ "");
        params.addBodyParameter("client_flag", "preg");
        params.addBodyParameter("client_ver", Define.client_ver);
        httpUtils.configCookieStore(Tools.getCookie(this));
    	String url;
    	// The same parameters go to the baby-album or the pregnancy-album detail endpoint,
    	// depending on isBaby.
    	if (!isBaby) {
    		url = "http://open.api.example/preg/album/detail";
		}else {
			url = "http://open.api.example/preg/albumbirthout/detail";
		}
        httpUtils.send(
        		HttpRequest.HttpMethod.POST,
        		url
              , params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Hides any earlier error page so a retry starts clean, and shows the progress
                // overlay, which swallows touches (see initView).
                error_page_ll.hideErrorPage();
                progress_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.optString("ret");
                    String msg = jsonObject.optString("msg");
                    // A ret of "0" means success; any other value toasts the server's msg and
                    // leaves the previous detail and grid untouched.
                    if ("0".equals(ret)) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        String album_id = dataObject.optString("album_id");
                        String week_desc = dataObject.optString("week_desc");
                        String is_public = dataObject.optString("is_public");
                        String picture_num = dataObject.optString("picture_num");
                        String week = dataObject.optString("week");
                        // getJSONArray throws when "photos" is missing or is not an array, which
                        // lands in the JSONException branch and shows the network error page.
                        JSONArray photosArr = dataObject.getJSONArray("photos");
                        ArrayList<PregAlbumPhoto> photos_list = new ArrayList<PregAlbumPhoto>();
                        // Photos keep the server's order, which is also the position index the
                        // data receiver later uses.
                        for (int i = 0; i < photosArr.length(); i++) {
                            JSONObject photoObject = photosArr.optJSONObject(i);
                            String photo_id = photoObject.optString("photo_id");
                            String album_id2 = photoObject.optString("album_id");
                            String picture = photoObject.optString("picture");
                            String thumb = photoObject.optString("thumb");
                            String original = photoObject.optString("original");
                            String like_num = photoObject.optString("like_num");
                            String photo_week = photoObject.optString("week");
                            String description = photoObject.optString("description");
                            String is_like = photoObject.optString("is_like");

                            PregAlbumPhoto photo = new PregAlbumPhoto(photo_id, album_id2, picture, thumb, original, like_num, photo_week,
                                    description,is_like);
                            photos_list.add(photo);
                        }

                        // The detail is replaced before message 0 is sent, so the handler reads
                        // the new data.
                        pregAlbumDetail = new PregAlbumDetail(album_id, week_desc, is_public, picture_num, week, photos_list);
                        Message message=handler.obtainMessage();
                        message.what=0;
                        handler.sendMessage(message);
                    } else {
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showShortToast(R.string.request_failed);
                    error_page_ll.showNotNetWorkError();
                }
                // The progress overlay is hidden after both a parsed response and a JSON failure.
                progress_ll.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
                error_page_ll.showNotNetWorkError();
            }
        });
    }

    /**
     * 设定相册公开
     */
    private void settingAlbumPublic(String album_id,final String status) {
        // status is "1" for public or "0" for private, as sent by onClick.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("album_id", album_id);
        params.addBodyParameter("status", status);
        params.addBodyParameter("os", "android");
        params.addBodyParameter("timestamp",
                System.currentTimeMillis() + "");
        params.addBodyParameter("client_flag", "preg");
        params.addBodyParameter("client_ver", Define.client_ver);
        httpUtils.configCookieStore(Tools.getCookie(this));
    	String url;
    	// Picks the baby-album or the pregnancy-album endpoint, the same way as the detail
    	// request.
    	if (!isBaby) {
    		url = "http://open.api.example/preg/album/setAlbumPublic";
		}else {
			url = "http://open.api.example/preg/albumbirthout/setAlbumPublic";
		}
        httpUtils.send(
        		HttpRequest.HttpMethod.POST
                ,url
                , params, new RequestCallBack<String>() {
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
                            progress_ll.setVisibility(View.GONE);
                            String result = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(result);
                            String ret = jsonObject.optString("ret");
                            String msg = jsonObject.optString("msg");
                            if ("0".equals(ret)) {
                                // Local state and icons change only after the server confirms with
                                // ret "0"; the broadcast then tells the album list to refresh.
                                pregAlbumDetail.setIs_public(status);
                                if ("1".equals(status)) {
                                    public_iv.setBackgroundResource(R.drawable.preg_album_public);
                                    private_iv.setBackgroundResource(R.drawable.preg_album_private_gray);
                                } else {
                                    public_iv.setBackgroundResource(R.drawable.preg_album_public_gray);
                                    private_iv.setBackgroundResource(R.drawable.preg_album_private);
                                }
                                // 刷新相册列表页面数据
                                sendBroadcast(new Intent("refresh_preg_album_list"));
                            } else {
                                showShortToast(msg);
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed; the progress overlay was already
                            // hidden above, so the icons keep their old state.
                            e.printStackTrace();
                        }
                    }
                });
    }
    
    private void initView() {
        // Returning true consumes every touch on the progress overlay, blocking the screen while a
        // request runs.
        progress_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        
        
        // Visitors lose the visibility toggles, the slip view and the camera button.
        if (!uid.equals(preferenceUtil.getString("loginUser_uid", "-1"))) {
            private_iv.setVisibility(View.GONE);
            public_iv.setVisibility(View.GONE);
            slip_view.setVisibility(View.GONE);
            camera_btn.setVisibility(View.GONE);
        } else {
            // The owner sees the camera button while pregnant; when not pregnant, it is shown only
            // for a baby album. For example, a non-pregnant owner viewing a pregnancy week gets no
            // camera button.
            if (!Tools.isStateOfPregnancy(this)) {
            	if (isBaby) {
            		camera_btn.setVisibility(View.VISIBLE);
				}else{
					   camera_btn.setVisibility(View.GONE);
				}
            } else {
                camera_btn.setVisibility(View.VISIBLE);
            }
            // Gallery buckets are preloaded only for the owner, since only the owner can pick
            // photos.
            loadBucketList();
        }
        error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

            @Override
            public void onButtonClickListener() {
                // Retry reloads the same week through the normal request path, progress overlay
                // included.
                getPregAlbumDetail(wid);
            }
        });
        guide_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch dismisses the guide and stores the flag, so the handler never shows it
                // again.
                guide_rl.setVisibility(View.GONE);
                preferenceUtil.saveBoolean("sp_guide_album", true);
                return true;
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the camera request is handled; a cancelled capture queues nothing
        // and opens no screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 相机拍照
                case SELECT_PIC_FROM_CAMERA:
                    Tools.saveBitmapAndGetPath(PregAlbumDetailAct.this, filePath);
                    if (filePath != null) {
                        try {
                            FileInputStream is = new FileInputStream(new File(filePath));
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            // The first pass reads only the dimensions into outWidth and
                            // outHeight. getFitSample1 then picks a sample size for a 100x100
                            // target, and the stream is decoded for real. For example, a sample
                            // size of 4 turns a 3000x4000 photo into about 750x1000.
                            opt.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(filePath, opt);
                            opt.inSampleSize = Tools.getFitSample1(opt.outWidth, opt.outHeight, 100, 100);
                            opt.inJustDecodeBounds = false;
                            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
                            is.close();
                            int width1 = bitmap.getWidth();
                            int height1 = bitmap.getHeight();
                            Logcat.v("width1" + width1 + "height1" + height1);
                            // A landscape result is rotated 90 degrees on disk before being
                            // queued; a 1000x750 bitmap takes this branch, while a 750x1000 one
                            // skips it.
                            if (width1 > height1) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                try {
                                    Tools.rotateImg(filePath, 90.0F);
                                    FileInputStream is1 = new FileInputStream(new File(filePath));
                                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                                    options.inPurgeable = true;
                                    options.inInputShareable = true;
                                    BitmapFactory.decodeStream(is1, null, options);
                                    is1.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The photo is added to app.imageChose, the selection list held by the
                            // App instance, with an empty Thumbnails object attached.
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
                    // The upload screen opens even when decoding failed, because every exception
                    // above is caught and only printed.
                    Intent intent = new Intent();
                    intent.setClass(PregAlbumDetailAct.this, PregAlbumAddAct.class);
                    intent.putExtra("from", "PregAlbumDetailAct");
                    // 相册详情还没取到时不带相册，由上传页选择
                    if (pregAlbumDetail != null) {
                        intent.putExtra("week_id", pregAlbumDetail.getWeek());
                        intent.putExtra("is_public", pregAlbumDetail.getIs_public());
                    }
                    startActivity(intent);
                    break;
            }
        }
    }
    
    public void loadBucketList() { // 获取所有相册信息
        new Thread() {
            @Override
            public void run() {
                // The scan runs only while external storage is mounted; otherwise
                // ImageManager.bucketList keeps its previous value.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Scans the gallery off the main thread and stores the result in a static
                    // field shared with other screens.
                    ImageManager.bucketList = ImageManager.loadAllBucketList(PregAlbumDetailAct.this);
                }
            };
        }.start();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver registered in onCreate is unregistered here once.
        unregisterReceiver(mReceiver01);
        unregisterReceiver(mReceiver02);
    }
    
    // 刷新广播
    class RefreshPregAlbumDetail extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refresh_preg_album_detail")) {
                // Refetches the current week from the server, replacing the detail and rebuilding
                // the grid through message 0.
                getPregAlbumDetail(wid);
            }
        }
    }

    // 刷新广播
    class RefreshPregAlbumDetailData extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refresh_preg_album_detail_data")) {
                // position defaults to -1 when absent, which fails the range check and leaves
                // every photo unchanged.
                int position = intent.getIntExtra("position", -1);
                if(pregAlbumDetail != null && pregAlbumDetail.getPhotos() != null
                        && position >= 0 && position < pregAlbumDetail.getPhotos().size()){
                if (intent.hasExtra("like_num")) {
                    // like_num is read as any Serializable and turned into text by concatenation,
                    // so an Integer 5 is stored as "5".
                    Serializable like_num = intent.getSerializableExtra("like_num");
                    pregAlbumDetail.getPhotos().get(position).setLike_num(like_num + "");
                }
                if (intent.hasExtra("is_like")) {
                    String is_like = intent.getStringExtra("is_like");
                    pregAlbumDetail.getPhotos().get(position).setIs_like(is_like);
                }
                if (intent.hasExtra("flag")) {
                    boolean flag = intent.getBooleanExtra("flag", false);
                    if (flag) {
                        // A true flag removes the photo at that position, and the count is taken
                        // from the remaining list; 10 photos become "共9张照片".
                        pregAlbumDetail.getPhotos().remove(position);
                        preg_album_num_tv.setText("共"+pregAlbumDetail.getPhotos().size() + "张照片");
                        // The grid is refreshed and the list screen notified only when an adapter
                        // exists, which means photos have been shown before.
                        if (adapter!=null) {
                            adapter.notifyDataSetChanged();
                            //刷新相册列表
                            sendBroadcast(new Intent("refresh_preg_album_list"));
                        }
                    }
                }
            }
            }
        }
    }
}
