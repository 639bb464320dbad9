/*
 * Shows album photos passed in through the intent as a swipeable full-screen gallery, with the
 * current photo's description, page counter, like count and like state, and lets the user like,
 * unlike or (for their own album) delete the photo on screen through POST requests. photo_list and
 * thumb_list are parallel lists: index i in both is the same photo, and the pager shows
 * thumb_list. The fields position, pid and is_like describe the current page; the page-change
 * listener writes them, and the click handler and request callbacks read them. After each
 * successful server change the activity sends broadcasts so other screens can refresh.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.entity.PregAlbumPhoto;
import com.lanravo.utils.Define;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;
import com.lanravo.widget.Emoji;

import java.util.ArrayList;

import org.json.JSONObject;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class PregAlbumBigPictureAct extends BaseActivity{
	@ViewInject(R.id.viewer) private GalleryViewPager	viewer;
	@ViewInject(R.id.content_tv) private Emoji context_tv;
	@ViewInject(R.id.page_tv) private TextView page_tv;
	@ViewInject(R.id.zan_num_tv) private TextView zan_num_tv;
	@ViewInject(R.id.zan_iv) private ImageView zan_iv;
	@ViewInject(R.id.delete_iv) private ImageView delete_iv;
	/**
	 * Kept index-aligned with thumb_list; every add and remove touches both lists at the same
	 * index.
	 */
	private ArrayList<PregAlbumPhoto> photo_list = new ArrayList<PregAlbumPhoto>();
    private ArrayList<String> thumb_list = new ArrayList<String>();
    /**
     * "0" means the current photo is not liked, and any other value is treated as liked; it stays
     * empty until a page-change callback or a request result sets it.
     */
    private String is_like = "";
    private String pid = "";
    
	UrlPagerAdapter pagerAdapter;
	PreferenceUtil preferenceUtil;
    /**
     * Index of the page on screen; it starts from the "select_position" extra and then follows
     * page changes and deletions.
     */
    int position = 0;
    
    /**
     * Always overwritten by initData, so this default never reaches initView.
     */
    boolean is_myself = true; // 默认是自己的相册
    private boolean isBaby = false;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preg_album_big_picture_act);
        ViewUtils.inject(this);
		PregAlbumPhoto item;
		Object[] obj = null;
		if(getIntent().hasExtra("photos")){
			// The extra is a serialized Object array; each element is cast to PregAlbumPhoto
			// below, so an element of another type throws ClassCastException.
			obj = (Object[])getIntent().getSerializableExtra("photos");
		}
		
		if (obj != null) {
			for (int i=0; i<obj.length; i++) {
				item = (PregAlbumPhoto)obj[i];
				photo_list.add(item);
				thumb_list.add(item.getThumb());
			}
		}
		
	    // isBaby becomes true only when the extra is true; it chooses the albumbirthout endpoints
	    // over the album endpoints in all three requests.
	    if (getIntent().getBooleanExtra("isBaby", isBaby)) {
			isBaby = getIntent().getBooleanExtra("isBaby", false);
		}
		
		// initData must run before initView because initView reads is_myself.
		initData();
		initView();
		if(getIntent().hasExtra("select_position")){
			 position = getIntent().getIntExtra("select_position", 0);
		}
		// Pages are built from the thumbnail strings, so adapter positions match photo_list
		// indexes.
		pagerAdapter = new UrlPagerAdapter(this, thumb_list);
		// The text views, pid, is_like and position refresh only when this callback runs.
		pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {
				context_tv.setEmojiText(photo_list.get(currentPosition).getDescription());  //照片的描述
				page_tv.setText(currentPosition+1+"/"+photo_list.size()); //第几张/共多少张 的文本
				zan_num_tv.setText(photo_list.get(currentPosition).getLike_num()); //点赞的个数更新
				is_like = photo_list.get(currentPosition).getIs_like(); //点赞的状态更新
				pid = photo_list.get(currentPosition).getPhoto_id(); //图片的ID
				position = currentPosition;
				if("0".equals(is_like)){ //没有点赞
					zan_iv.setBackgroundResource(R.drawable.zan_no); //红心的状态
				}else{
					zan_iv.setBackgroundResource(R.drawable.zan_ok);
				}
			}
		});
		viewer = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps one page on each side of the current one loaded.
		viewer.setOffscreenPageLimit(1);
		viewer.setAdapter(pagerAdapter);
		viewer.setCurrentItem(position);
		// Tapping any page closes the viewer; the callback's position parameter hides the field of
		// the same name.
		viewer.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {      //点击关闭大图
			@Override
			public void onItemClicked(View view, int position) {
				finish();
			}
		});
	}

	/**
	 * is_myself is true only when the "uid" extra equals the stored login uid; a missing extra
	 * counts as someone else's album.
	 */
	private void initData() {
		preferenceUtil = PreferenceUtil.getInstance(this);
		String loginUid = preferenceUtil.getString("loginUser_uid", "");
		if(getIntent().hasExtra("uid")){    //相册所属用户是否为登录用户
		  if(getIntent().getStringExtra("uid").equals(loginUid)){
			 is_myself = true;
		  }else{
			 is_myself = false;
		  }
		}else{
		  is_myself = false;
		}
	}
	/**
	 * Delete is offered only to the album's owner.
	 */
	private  void initView() {
		if(!is_myself){
			delete_iv.setVisibility(View.GONE);
		}
	}
	// ================================================= 点击事件 =======================================================================
	@Override
	@OnClick({R.id.zan_iv,R.id.delete_iv})
	public void onClick(View v) {
		// The like button toggles: when is_like is "0" it sends a like, otherwise a cancel, both
		// for the current pid.
		if(v==zan_iv){
			if("0".equals(is_like)){//没有赞
				pregPhotoLike(pid);
			}else{
				pregPhotoCanelLike(pid);
			}
		}
		if(v==delete_iv){
			pregPhotoDelete(pid, position);
		}
	}
	
	// ================================================= 请求数据 =======================================================================
	private void pregPhotoDelete(String d_pid, final int d_position) {
		// 删除单独照片，参数：pid
		RequestParams params = new RequestParams("UTF-8");
		// Each request sends the photo id plus os, a millisecond timestamp, client flag and client
		// version.
		params.addBodyParameter("pid", d_pid);
		params.addBodyParameter("os", "android"); // 操作系统
		params.addBodyParameter("timestamp",System.currentTimeMillis() + ""); // 时间戳
		params.addBodyParameter("client_flag", "preg"); // 客户端标识（如：preg）
		params.addBodyParameter("client_ver", Define.client_ver); // 客户端版本
		// The stored cookies are set on httpUtils before each send.
		httpUtils.configCookieStore(Tools.getCookie(this));
		String url = "";
		if(isBaby){
			url = "https://api.photoalbum.example/preg/albumbirthout/delPhoto";
		}else{
			url = "https://api.photoalbum.example/preg/album/delPhoto";
		}
		// The request is asynchronous; d_position is fixed at call time, so the removal below uses
		// the index that was on screen when delete was tapped.
		httpUtils.send( HttpRequest.HttpMethod.POST,url,	params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							// A ret of "0" means success; any other value shows the server's msg.
							if ("0".equals(ret)) {
								showShortToast("删除成功");
								sendBroadcast(new Intent("refresh_gestationalage"));
								sendBroadcast(new Intent("refresh_userinfo_detail"));
								// Removing the same index from both lists keeps them aligned.
								photo_list.remove(d_position);
								thumb_list.remove(d_position);
								// flag true marks this broadcast as a deletion, and position tells
								// the receiver which index to drop.
								Intent intent = new Intent();
								intent.putExtra("is_like", is_like);
								intent.putExtra("position", d_position);
								intent.putExtra("flag", true);
								intent.setAction("refresh_preg_album_detail_data");
								sendBroadcast(intent);
								
								// Deleting the last remaining photo closes the viewer.
								if (thumb_list.size() == 0) { // 说明全部删完了
									finish();
								} else {
									// The adapter is rebuilt so the pager shows the shortened
									// list.
									pagerAdapter = new UrlPagerAdapter(PregAlbumBigPictureAct.this, thumb_list);
									viewer.setAdapter(pagerAdapter);
									// The view moves to the previous photo: deleting index 3 of 5
									// shows index 2; deleting index 0 stays at 0, which now holds
									// the former index 1.
									if (d_position == 0) {
										position = 0;
									} else {
										position = d_position - 1;
									}
									
									viewer.setCurrentItem(position);
									// For example, after deleting index 3 of 5 this shows "3/4".
									page_tv.setText((position + 1) + "/" + photo_list.size()); // 第几张/共多少张 的文本
									is_like = photo_list.get(position).getIs_like(); // 点赞的状态更新
									if ("0".equals(is_like)) { // 没有点赞
										zan_iv.setBackgroundResource(R.drawable.zan_no); // 红心的状态
									} else {
										zan_iv.setBackgroundResource(R.drawable.zan_ok);
									}
									zan_num_tv.setText(photo_list.get(position).getLike_num()); // 点赞的个数更新
									context_tv.setEmojiText(photo_list.get(position).getDescription()); // 照片的描述
									pid = photo_list.get(position).getPhoto_id(); // 图片的ID
									// The new adapter needs its own listener; its body matches the
									// one set in onCreate.
									pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
										@Override
										public void onItemChange(int currentPosition) {
											context_tv.setEmojiText(photo_list.get(currentPosition).getDescription()); // 照片的描述
											page_tv.setText(currentPosition + 1 + "/" + photo_list.size()); // 第几张/共多少张 的文本
											zan_num_tv.setText(photo_list.get(currentPosition).getLike_num()); // 点赞的个数更新
											pid = photo_list.get(currentPosition).getPhoto_id(); // 图片的ID
											position = currentPosition;
											is_like = photo_list.get(currentPosition).getIs_like(); // 点赞的状态更新
											if ("0".equals(is_like)) { // 没有点赞
												zan_iv.setBackgroundResource(R.drawable.zan_no); // 红心的状态
											} else {
												zan_iv.setBackgroundResource(R.drawable.zan_ok);
											}
										}
									});
								}
							} else {
								showShortToast(msg);
							}
						} catch (Exception e) {
							// Any JSON or indexing error shows the generic request-failed toast.
							e.printStackTrace();
							showShortToast(R.string.request_failed);
						}
					}
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    	showShortToast(R.string.request_failed);
                    }
		 });
	}

	private void pregPhotoCanelLike(String pid) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("pid", pid);
		params.addBodyParameter("os", "android"); // 操作系统
		params.addBodyParameter("timestamp",System.currentTimeMillis() + ""); // 时间戳
		params.addBodyParameter("client_flag", "preg"); // 客户端标识（如：preg）
		params.addBodyParameter("client_ver", Define.client_ver); // 客户端版本
		httpUtils.configCookieStore(Tools.getCookie(this));
		String url = "";
		if(isBaby){
			url = "https://api.photoalbum.example/preg/albumbirthout/cancelLikePhoto";
		}else{
			url = "https://api.photoalbum.example/preg/album/cancelLikePhoto";
		}
		// Captured so the response updates the photo that was liked, even if the user swipes away
		// before it returns.
		final int like_position = position;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject;
					jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if ("0".equals(ret)) {
						// The local copy is updated first, so swiping back to this photo shows the
						// new state.
						photo_list.get(like_position).setIs_like("0");
						// The count is stored as a string, so it is parsed, decremented and
						// written back: "5" becomes "4".
						Integer like_num = Integer.valueOf(photo_list.get(like_position).getLike_num());
						like_num--;

						photo_list.get(like_position).setLike_num(like_num+"");
						// The visible views and is_like change only if that photo is still on
						// screen.
						if (like_position == position) {
							zan_num_tv.setText(like_num+"");
							zan_iv.setBackgroundResource(R.drawable.zan_no);
							is_like = "0";
						}
						// Receivers get the new like state, the count as an int and the photo's
						// index.
						Intent intent = new Intent();
						intent.putExtra("is_like", "0");
						intent.putExtra("like_num", like_num);
						intent.putExtra("position", like_position);
						intent.setAction("refresh_preg_album_detail_data");
						sendBroadcast(intent);
						sendBroadcast(new Intent("refresh_userinfo_detail"));
					} else {
						showShortToast(msg);
					}
				} catch (Exception e) {
					// Errors here are only printed; unlike delete, no toast is shown.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast(R.string.request_failed);
			}
		});

	}

	private void pregPhotoLike(String pid) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("pid", pid);
		params.addBodyParameter("os", "android"); // 操作系统
		params.addBodyParameter("timestamp",System.currentTimeMillis() + ""); // 时间戳
		params.addBodyParameter("client_flag", "preg"); // 客户端标识（如：preg）
		params.addBodyParameter("client_ver", Define.client_ver); // 客户端版本
		httpUtils.configCookieStore(Tools.getCookie(this));
		String url = "";
		if(isBaby){
			url = "https://api.photoalbum.example/preg/albumbirthout/likePhoto";
		}else{
			url = "https://api.photoalbum.example/preg/album/likePhoto";
		}
		// Captured for the same reason as in the cancel request: the response applies to the photo
		// that was tapped.
		final int like_position = position;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,	new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							if ("0".equals(ret)) {
								photo_list.get(like_position).setIs_like("1");
								Integer like_num = Integer.valueOf(photo_list.get(like_position).getLike_num());
								// For example, "5" becomes 6 and is stored back as "6".
								like_num++;

								photo_list.get(like_position).setLike_num(like_num+"");
								// The on-screen heart and count change only when the liked photo
								// is still the current page.
								if (like_position == position) {
									zan_num_tv.setText(like_num+"");
									zan_iv.setBackgroundResource(R.drawable.zan_ok);
									is_like = "1";
								}
								Intent intent = new Intent();
								intent.putExtra("is_like", "1");
								intent.putExtra("like_num", like_num);
								intent.putExtra("position", like_position);
								intent.setAction("refresh_preg_album_detail_data");
								sendBroadcast(intent);
								sendBroadcast(new Intent("refresh_userinfo_detail"));
							} else {
								showShortToast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showShortToast(R.string.request_failed);
					}
				});
	}
	
}
