/*
 * Binds a list of chat messages to rows in reverse storage order, so the last stored message
 * appears at position 0. getView inflates a new row each time and compares the sender uid with the
 * logged-in uid in PreferenceUtil to pick the right-hand (own) or left-hand half. It then branches
 * on message type and share subtype to fill a text, voice, picture, share-card, location or notice
 * bubble, plus send state, date label and avatar. Click handlers start other activities, or hand
 * resend, upload, report and delete back to the owning SendSecretSmsNew. Voice playback goes
 * through the shared Recorder, and its state lives in adapter fields that every row's listener
 * reads and writes, so starting one clip stops the one recorded as playing. handleJump, shareJump,
 * playVoice and isInsideFolder are helpers called from those listeners.
 */
package com.lanravo.groupchat.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.GoodsListActivity;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallOrderCommentList;
import com.lanravo.MaMaMall.MallOrderDetailActivity;
import com.lanravo.MaMaMall.MallSpecialStore;
import com.lanravo.MaMaMall.SecKillListActivity;
import com.lanravo.MaMaMall.ShoppingCarActivity;
import com.lanravo.MaMaMall.SpecialListActivity;
import com.lanravo.db.dao.SecretChatMsgDao;
import com.lanravo.groupchat.GroupChatMsgImgActivity;
import com.lanravo.lib_message.MaMaHelp.GroupChatPlaceShow;
import com.lanravo.groupchat.GroupDetailAct;
import com.lanravo.groupchat.SendSecretSmsNew;
import com.lanravo.groupchat.entity.GroupChatMsg;
import com.lanravo.imageload.AsyncImageLoader;
import com.lanravo.mallLib.MaMaHelp.Mall.MallCouponActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.mallLib.MaMaMall.mine.MallOrderList;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.SignInWebActivity;
import com.lanravo.pregnancypartner.SpicyBeanAct;
import com.lanravo.pregnancypartner.TaskDetailAct;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.EmojiUtils;
import com.lanravo.utils.Logcat;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Recorder;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.utils.Tools;
import com.lanravo.widget.EmojiTextView;
import com.blankj.utilcode.util.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * groupChatMsgs is held by reference, so the owner changes that list and then calls
 * notifyDataSetChanged. getItem, getView and the delete action all map a display position to
 * storage index size - 1 - position.
 */
public class SecretMsgAdapter extends BaseAdapter {
	public static String bucketName = "media";
	public static String domain = "s09.example";
	/**
	 * Animation of the voice bubble that is playing now. It is replaced on each new playback and
	 * stopped when playback is toggled off or another clip takes over.
	 */
	public AnimationDrawable mAnimationDrawable;
	private Context context;
	private List<GroupChatMsg> groupChatMsgs;
	/**
	 * Shared player. The voice click handler stops it before switching clips, and playVoice starts
	 * it.
	 */
	private Recorder mRecorder;
	/**
	 * Owning screen. It serves as the UI-thread runner and activity starter, and it carries out
	 * resend uploads, reports and deletions.
	 */
	private SendSecretSmsNew sendSecretSmsNew;
	private Html.ImageGetter emojiGetter;
	private App app;
	/**
	 * Group id attached to resent text, reports, deletions and the picture viewer intent.
	 */
	private String myGid;
	private PreferenceUtil preferenceUtil;
	/**
	 * Used here only to persist the unread flag of a voice message once it is tapped.
	 */
	private SecretChatMsgDao secretChatMsgDao;
	/**
	 * Socket used to re-emit text. It may be null, in which case the text resend sends nothing.
	 */
	private SocketIOClient mclient;
	/**
	 * Scratch bitmap for decoding local image files in getView. Each own-image row overwrites it.
	 */
	private Bitmap mBitmap;
	/**
	 * True while no clip is playing, so the next voice tap starts one. It is set false when
	 * playback starts and back to true when playback stops.
	 */
	public boolean playBln = true;
	/**
	 * Records whether the clip at myposition was started from a right-hand bubble. The stop code
	 * uses it to pick which ImageView id and idle drawable to restore on the old row.
	 */
	public boolean rightBln = true;
	/**
	 * Display position of the row whose clip is playing, or -1 when none is.
	 */
	private  int myposition = -1;
private int mydown=-1;
	/**
	 * Stores the collaborators as given. PreferenceUtil supplies the logged-in uid, face and
	 * nickname that getView and the resend payload read.
	 */
	public SecretMsgAdapter(Context context,
			List<GroupChatMsg> grouChatMsgs, Html.ImageGetter emojiGetter,
			Recorder mRecorder,SendSecretSmsNew sendSecretSmsNew,App app,String myGid,SecretChatMsgDao secretChatMsgDao,SocketIOClient mclient) {
		super();
		this.context = context;
		this.groupChatMsgs = grouChatMsgs;
		this.emojiGetter = emojiGetter;
		this.mRecorder=mRecorder;
		this.sendSecretSmsNew=sendSecretSmsNew;
		this.app=app;
		this.myGid=myGid;
		this.secretChatMsgDao=secretChatMsgDao;
		this.mclient = mclient;
		preferenceUtil = PreferenceUtil.getInstance(context);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView can be attached before any data arrives.
		return groupChatMsgs == null ? 0 : groupChatMsgs.size();
	}
	@Override
	public Object getItem(int position) {
		// Reverses the order. With 3 messages, position 0 returns index 2 and position 2 returns
		// index 0. getView uses the same mapping.
		return groupChatMsgs.get(groupChatMsgs.size() - 1 - position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView,
						final ViewGroup parent) {
		View view=null;
			// convertView is not reused, so every ViewHolder field is looked up fresh. Fields
			// belonging to the side or type not chosen stay null for this row.
			view = View.inflate(context, R.layout.group_chat_msg_detail_item,
					null);
		final ViewHolder holder = new ViewHolder();
		view.setTag(holder);
		// The whole binding runs inside this try. An OutOfMemoryError requests a collection and
		// any other exception is logged; either way the row is returned as far as it was bound.
		try{
		if (position < groupChatMsgs.size()) {
			final GroupChatMsg groupChatMsg = groupChatMsgs.get(groupChatMsgs
					.size()
					- 1 - position);
			final GroupChatMsg preGroupChatMsg;
			// preGroupChatMsg is the row shown just above: display position - 1, which is storage
			// index + 1. Row 0 has no such row, so it compares with itself, giving a time gap of
			// 0, and the date label below always shows on the first row.
			if (position!=0) {
				preGroupChatMsg = groupChatMsgs.get(groupChatMsgs
						.size()
						- 1 - position + 1);
			}else {
				preGroupChatMsg = groupChatMsgs.get(groupChatMsgs
						.size()
						- 1 - position);
			}
			holder.left_ll = (RelativeLayout) view
					.findViewById(R.id.left_ll);
			holder.right_ll = (RelativeLayout) view
					.findViewById(R.id.right_ll);
			holder.left_image = (ImageView) view
					.findViewById(R.id.left_image);
			holder.right_image = (ImageView) view
					.findViewById(R.id.right_image);
			holder.shadow_tv = (TextView)  view.findViewById(R.id.shadow_tv);
			holder.left_date_tv = (TextView) view
					.findViewById(R.id.left_date_tv);
			holder.right_date_tv = (TextView) view
					.findViewById(R.id.right_date_tv);
			holder.left_share_bang_title_tv = (TextView) view.findViewById(R.id.left_share_bang_title_tv);
			holder.right_share_bang_title_tv = (TextView) view.findViewById(R.id.right_share_bang_title_tv);
			
			holder.nickname_tv = (EmojiTextView) view
					.findViewById(R.id.nickname_tv);
			// databaseId identifies the local record for the picture viewer and for the unread
			// update.
			final String databaseId=groupChatMsg.getDatabaseId();
			final String uid = groupChatMsg.getUid();
			
			final String picture = groupChatMsg.getImageUrl();
			final String audiourl=groupChatMsg.getAudioUrl();
			
			// t is normalized to "" so the later "lm" checks never see null. When t is "lm",
			// picture and audio values are used as they are instead of being prefixed with a host.
			final String t = groupChatMsg.getT()==null?"":groupChatMsg.getT();
			// Size stored on the message. The left side uses it to size the image before it loads;
			// the right side overwrites it with the decoded bitmap's size.
			int width = (int) groupChatMsg.getWidth();
			int height = (int) groupChatMsg.getHeight();
			
			// Send state of own messages: "0" shows the resend icon, "1" shows neither spinner,
			// and "2" shows a spinner.
			String sendOr=groupChatMsg.getSendOr();
			final String mtype = groupChatMsg.getMessageType();
			// 判断是否是自己发的
			if (uid.equals(preferenceUtil.getString("loginUser_uid", ""))) {
				// Own message: only right-side views are looked up in this branch, so left-only
				// holder fields such as the error text and left share card stay null here.
				holder.right_share_title_tv = (EmojiTextView) view.findViewById(R.id.right_share_title_tv);
				holder.right_share_content_rl = (RelativeLayout) view.findViewById(R.id.right_share_content_rl);
				holder.right_share_content_tv =  (EmojiTextView) view.findViewById(R.id.right_share_content_tv);
				holder.right_share_image = (ImageView) view.findViewById(R.id.right_share_image);
				holder.right_share_image_progress = (ProgressBar) view.findViewById(R.id.right_share_image_progress);
				holder.right_location_iv = (Button) view.findViewById(R.id.right_location_iv);
				holder.right_share_mcontent_rl = (RelativeLayout) view.findViewById(R.id.right_share_mcontent_rl);
				
				holder.right_no_send_image = (ImageView) view
						.findViewById(R.id.right_no_send_image);
				// Tapping the failed-send icon asks for confirmation, then resends by message
				// type. Text is re-emitted over the socket; images and audio are re-uploaded
				// through sendSecretSmsNew with the original cid.
				holder.right_no_send_image.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						sendSecretSmsNew.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// The dialog is built only while the screen is not finishing, and
								// any exception while building or showing it is caught below.
								if (!sendSecretSmsNew.isFinishing()) {
									AlertDialog.Builder builder;	
									try{
										// Uses the parent activity as dialog context when the
										// screen is embedded in one, otherwise the adapter's
										// context.
										builder = new AlertDialog.Builder(
												sendSecretSmsNew.getParent() == null ? context : sendSecretSmsNew.getParent());
										builder.setTitle("提示");
										builder.setMessage("确定重发该消息？");
										builder.setPositiveButton("确定",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,	int which) {
														// b stays true unless the network check reports no
														// connection. A SocketException from the check also
														// leaves it true.
														boolean b=true;
														try{
															if (!Tools.checkInternetConnection(context)) {
																b=false;
																sendSecretSmsNew.runOnUiThread(new Runnable() {
																	
																	@Override
																	public void run() {
																		Toast.makeText(context, R.string.network_no_available, Toast.LENGTH_SHORT).show();
																	}
																});
															}
														}catch (SocketException e1) {
															e1.printStackTrace();
														}
														// Updates the in-memory message and this row's views
														// directly: "2" shows the spinner and "0" brings the
														// resend icon back.
														if (b) {
															groupChatMsg.setSendOr("2");
															holder.right_no_send_image.setVisibility(View.GONE);
															holder.right_progress.setVisibility(View.VISIBLE);
														}else {
															groupChatMsg.setSendOr("0");
															holder.right_no_send_image.setVisibility(View.VISIBLE);
															holder.right_progress.setVisibility(View.GONE);
														}
														// Text payload: an array holding one object {gid,
														// data}. data repeats gid and carries the text, the
														// sender's uid, face and nickname from preferences,
														// the original cid, and an empty ctt.
														if ("100".equals(mtype)) {
															JSONArray jSONArray = new JSONArray();
															JSONObject jSONObject = new JSONObject();
															JSONObject mjSONObject = new JSONObject();
															try {
																mjSONObject.put("mtype", "100");
																mjSONObject.put("text", groupChatMsg.getText());
																mjSONObject.put("ctt", "");
																mjSONObject.put("uid", preferenceUtil.getString("loginUser_uid", ""));
																mjSONObject.put("face", preferenceUtil.getString("loginUser_face", ""));
																mjSONObject.put("uname", preferenceUtil.getString("loginUser_nickname", ""));
																mjSONObject.put("cid", groupChatMsg.getCid());
																mjSONObject.put("gid",myGid);
																jSONObject.put("gid",myGid);
																Log.v("tag","mjSONObject"+jSONObject.toString());
																jSONObject.put("data", mjSONObject);
																String str=mjSONObject.toString();
																Log.v("tag","str"+str);
															} catch (JSONException e) {
																e.printStackTrace();
															}
															jSONArray.put(jSONObject);
															if (mclient != null) {
																// Sent as a "pub" event.
																mclient.emit("pub", jSONArray);
															}
														}else if ("101".equals(mtype)) {
															// The stored image path is read back into a bitmap.
															// A null result skips the upload.
															Bitmap bitMap = Tools.saveBitmapAndGetPath2(
																	context, groupChatMsg.getImageUrl());
															File file = new File(groupChatMsg
																	.getImageUrl());
															if (bitMap != null) {
																sendSecretSmsNew.doUploadFile(file,
																		groupChatMsg.getImageUrl(), bitMap, groupChatMsg.getCid());
															}
														}else if ("102".equals(mtype)) {
															File file = new File(groupChatMsg
																	.getAudioUrl());
															// Re-uploads the recorded file with its stored
															// duration and cid.
															sendSecretSmsNew.doUploadAudio(file,
																	groupChatMsg.getAudioUrl(), groupChatMsg.getCid(),
																	groupChatMsg.getAudioTime());
														}
														
													}
														});
												builder.setNegativeButton("取消",
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog,
																				int which) {
															}
														});
												builder.create().show();
									}catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
						
					}
				});
				// Looked up after the resend listener is created. The listener reads
				// holder.right_progress only when clicked, and by then it is set.
				holder.right_progress = (ProgressBar) view
						.findViewById(R.id.right_progress);
				holder.right_image_progress = (ProgressBar) view
						.findViewById(R.id.right_image_progress);
				holder.content_tv = (EmojiTextView) view
						.findViewById(R.id.right_content_tv);
				holder.content_rl = (RelativeLayout) view
						.findViewById(R.id.right_content_rl);
				
				holder.right_date_tv.setVisibility(View.GONE);
				holder.member_touXiang = (ImageView) view
						.findViewById(R.id.right_member_touXiang);
				holder.member_touXiang.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,UserDetailAct.class);
						intent.putExtra("uid", uid);
						context.startActivity(intent);
					}
				});
				// Default state for an own row: text bubble shown, voice and image views hidden.
				// The type branches below switch parts on or off, and the date label's visibility
				// is settled later by the timestamp check.
				holder.content_tv.setVisibility(View.VISIBLE);
				holder.left_ll.setVisibility(View.GONE);
				holder.left_date_tv.setVisibility(View.GONE);
				holder.right_ll.setVisibility(View.VISIBLE);
				holder.right_date_tv.setVisibility(View.VISIBLE);
				holder.right_image.setVisibility(View.GONE);
				holder.left_image.setVisibility(View.GONE);
				// Type "103" is a share card. Subtypes "10" and "14" share one card whose click
				// depends on the subtype. "11" and "12" fill the card, and only "12" gets a click.
				// "13" leaves the layout as inflated, and any other subtype falls back to the
				// plain text bubble.
				if ("103".equals(groupChatMsg.getMessageType())) {
						if (!"10".equals(groupChatMsg.getType()) && !"14".equals(groupChatMsg.getType())) { 
							if ("11".equals(groupChatMsg.getType())) {
								holder.right_share_content_rl.setVisibility(View.VISIBLE);
								holder.right_location_iv.setVisibility(View.GONE);
								
								holder.right_share_bang_title_tv.setVisibility(View.VISIBLE);
								holder.right_share_mcontent_rl.setVisibility(View.VISIBLE);
								holder.content_rl.setVisibility(View.GONE);
								try{
								// The try guards only the label text, so a failure here still lets
								// the title, description and picture be filled.
								holder.right_share_bang_title_tv.setText(groupChatMsg.getFrom());
								}catch (Exception e) {
									e.printStackTrace();
								}
								// Title and description pass through EmojiUtils.convertTag and
								// Html.fromHtml with emojiGetter, so emoji tags render as images
								// inside the text.
								String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
								Spanned title_spanned = Html.fromHtml(title, emojiGetter, null);
								String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
								Spanned desc_spanned = Html.fromHtml(desc, emojiGetter, null);
								holder.right_share_title_tv.setText(title_spanned);
								holder.right_share_content_tv.setText(desc_spanned);
								
								String pic = groupChatMsg.getPic();
								// An empty picture or the fixed placeholder URL hides the
								// thumbnail. Otherwise the URL becomes the view tag and
								// loadDrawable is asked for it: a cached bitmap comes back at
								// once, or null is returned and the callback fills the view later.
								// Both paths shrink the bitmap with Tools.deflate(…, 60, 60) and
								// show load_color while nothing is available.
								if (pic != null && pic.length() > 0 && !pic.equals("http://open.example")) {
									holder.right_share_image.setTag(pic);
									Bitmap cachedImage = MainAct
											.getAsyncImageLoader(
													context.getApplicationContext()).loadDrawable(
													pic,
													pic,
													new AsyncImageLoader.ImageCallback11() {

														@Override
														public void imageLoaded(
																Bitmap imageDrawable,
																String tag,
																String imageUrl) {
															if (imageDrawable != null) {
																Bitmap bitmap = Tools.deflate(imageDrawable, 60, 60);
																holder.right_share_image.setImageBitmap(bitmap);
															} else {
																holder.right_share_image.setImageResource(R.color.load_color);
															}
														}
													}, false);
									if (cachedImage == null) {
										holder.right_share_image.setImageResource(R.color.load_color);
									} else {
										cachedImage = Tools.deflate(cachedImage, 60, 60);
										holder.right_share_image.setImageBitmap(cachedImage);
									}
								}else {
									holder.right_share_image.setVisibility(View.GONE);
								}
							} else if ("12".equals(groupChatMsg.getType())) {
								holder.right_share_content_rl.setVisibility(View.VISIBLE);
								holder.right_location_iv.setVisibility(View.GONE);
								
								holder.right_share_bang_title_tv.setVisibility(View.VISIBLE);
								holder.right_share_mcontent_rl.setVisibility(View.VISIBLE);
								holder.content_rl.setVisibility(View.GONE);
								// Subtype "12" opens SignInWebActivity with the card's tid as the
								// url extra.
								holder.right_share_content_rl.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										try{
											Intent intent = new Intent();
											intent.putExtra("url", groupChatMsg.getTid());
											intent.setClass(context, SignInWebActivity.class);
											context.startActivity(intent);
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								});
								try{
								holder.right_share_bang_title_tv.setText(groupChatMsg.getFrom());
								}catch (Exception e) {
									e.printStackTrace();
								}
								String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
								Spanned title_spanned = Html.fromHtml(title, emojiGetter, null);
								String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
								Spanned desc_spanned = Html.fromHtml(desc, emojiGetter, null);
								holder.right_share_title_tv.setText(title_spanned);
								holder.right_share_content_tv.setText(desc_spanned);
								
								String pic = groupChatMsg.getPic();
								if (pic != null && pic.length() > 0 && !pic.equals("http://open.example")) {
									holder.right_share_image.setTag(pic);
									Bitmap cachedImage = MainAct
											.getAsyncImageLoader(
													context.getApplicationContext()).loadDrawable(
													pic,
													pic,
													new AsyncImageLoader.ImageCallback11() {

														@Override
														public void imageLoaded(
																Bitmap imageDrawable,
																String tag,
																String imageUrl) {
															if (imageDrawable != null) {
																Bitmap bitmap = Tools.deflate(imageDrawable, 60, 60);
																holder.right_share_image.setImageBitmap(bitmap);
															} else {
																holder.right_share_image.setImageResource(R.color.load_color);
															}
														}
													}, false);
									if (cachedImage == null) {
										holder.right_share_image.setImageResource(R.color.load_color);
									} else {
										cachedImage = Tools.deflate(cachedImage, 60, 60);
										holder.right_share_image.setImageBitmap(cachedImage);
									}
								}else {
									holder.right_share_image.setVisibility(View.GONE);
								}
							} else if ("13".equals(groupChatMsg.getType())) {
								
							}else {
								holder.right_share_content_rl.setVisibility(View.GONE);
								holder.content_rl.setVisibility(View.VISIBLE);
							}
						}else {
							holder.right_share_content_rl.setVisibility(View.VISIBLE);
							holder.right_location_iv.setVisibility(View.GONE);
							
							holder.right_share_bang_title_tv.setVisibility(View.VISIBLE);
							holder.right_share_mcontent_rl.setVisibility(View.VISIBLE);
							holder.content_rl.setVisibility(View.GONE);
							// "10" sends a "YQ10005" event through MobclickAgent with the
							// user-info map, minus login, nick, head and city, plus toTopic=6. It
							// then opens the topic tid at its floor. "14" splits tid on ':' and
							// passes the parts to handleJump; for example "4:123" opens goods 123.
							holder.right_share_content_rl.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									try {
										if ("10".equals(groupChatMsg.getType())) {
											HashMap<String, String> mHashMap = Tools.getUserInfoForUM(context);
											mHashMap.remove("login");
											mHashMap.remove("nick");
											mHashMap.remove("head");
											mHashMap.remove("city");
											mHashMap.put("toTopic", "6");
											MobclickAgent.onEvent(context,"YQ10005", mHashMap);
											Intent _intent = new Intent(context,TopicDetailActivity.class);
											_intent.putExtra("floor", groupChatMsg.getFloor());
											_intent.putExtra("tid", groupChatMsg.getTid());
											_intent.putExtra("ref","follow");
											_intent.putExtra("commId", 10);
											context.startActivity(_intent);
											com.lanravo.utils.Tools.collectNumberData(context, "20014","11");
										}else if ("14".equals(groupChatMsg.getType())) {
											try {
												String path = groupChatMsg.getTid();
												if (!TextUtils.isEmpty(path)) {
													String[] array_url = path.split(":");
													handleJump(array_url);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							});
							try{
							holder.right_share_bang_title_tv.setText(groupChatMsg.getFrom());
							}catch (Exception e) {
								e.printStackTrace();
							}
							String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
							Spanned title_spanned = Html.fromHtml(title, emojiGetter, null);
							String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
							Spanned desc_spanned = Html.fromHtml(desc, emojiGetter, null);
							holder.right_share_title_tv.setText(title_spanned);
							holder.right_share_content_tv.setText(desc_spanned);
							
							String pic = groupChatMsg.getPic();
							if (pic != null && pic.length() > 0 && !pic.equals("http://open.example")) {
								holder.right_share_image.setTag(pic);
								Bitmap cachedImage = MainAct
										.getAsyncImageLoader(
												context.getApplicationContext()).loadDrawable(
												pic,
												pic,
												new AsyncImageLoader.ImageCallback11() {

													@Override
													public void imageLoaded(
															Bitmap imageDrawable,
															String tag,
															String imageUrl) {
														if (imageDrawable != null) {
															Bitmap bitmap = Tools.deflate(imageDrawable, 60, 60);
															holder.right_share_image.setImageBitmap(bitmap);
														} else {
															holder.right_share_image.setImageResource(R.color.load_color);
														}
													}
												}, false);
								if (cachedImage == null) {
									holder.right_share_image.setImageResource(R.color.load_color);
								} else {
									cachedImage = Tools.deflate(cachedImage, 60, 60);
									holder.right_share_image.setImageBitmap(cachedImage);
								}
							}else {
								holder.right_share_image.setVisibility(View.GONE);
							}
						}
						}else if ("104".equals(groupChatMsg.getMessageType())) {
							holder.right_share_content_rl.setVisibility(View.VISIBLE);
							holder.right_location_iv.setVisibility(View.VISIBLE);
							holder.right_location_iv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									try{
										Intent intent = new Intent();
										intent.putExtra("from", "GroupChatActivity");
										intent.putExtra("lon", groupChatMsg.getLo());
										intent.putExtra("lat", groupChatMsg.getLa());
										intent.putExtra("groupName", groupChatMsg.getAddress());
										intent.setClass(context, GroupChatPlaceShow.class);
										sendSecretSmsNew.startActivity(intent);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							});
							holder.right_location_iv.setText(groupChatMsg.getAddress());
							
							holder.right_share_bang_title_tv.setVisibility(View.GONE);
							holder.right_share_mcontent_rl.setVisibility(View.GONE);
							holder.content_rl.setVisibility(View.GONE);
						}else {
							holder.right_share_content_rl.setVisibility(View.GONE);
							holder.content_rl.setVisibility(View.VISIBLE);
					}
					// In state "2", type "101" uses the image-overlay spinner and other types use
					// the bubble spinner. Other values leave these views as inflated.
					if ("0".equals(sendOr)) {
						holder.right_no_send_image.setVisibility(View.VISIBLE);
						holder.right_progress.setVisibility(View.GONE);
						holder.right_image_progress.setVisibility(View.GONE);
					}else if ("1".equals(sendOr)) {
						holder.right_no_send_image.setVisibility(View.GONE);
						holder.right_progress.setVisibility(View.GONE);
						holder.right_image_progress.setVisibility(View.GONE);
					}else if ("2".equals(sendOr)) {
						holder.right_no_send_image.setVisibility(View.GONE);
						if ("101".equals(mtype)) {
							holder.right_image_progress.setVisibility(View.VISIBLE);
						}else {
							holder.right_progress.setVisibility(View.VISIBLE);
						}
					}
					// A non-empty audio path turns the bubble into a voice bubble. The duration
					// label shows only once the message is sent ("1").
					if (null != audiourl && !"".equals(audiourl)) {
						holder.right_video_time_tv= (TextView) view
							    .findViewById(R.id.right_video_time_tv);
					    if ("1".equals(sendOr)) {
							holder.right_video_time_tv.setVisibility(View.VISIBLE);
						}else {
							holder.right_video_time_tv.setVisibility(View.GONE);
						}
					// Duration in seconds, read as a float; a missing value means 0. Non-numeric
					// text makes Float.parseFloat throw, and the outer catch absorbs it.
					float time=0;
					if (groupChatMsg.getAudioTime()!=null && !"".equals(groupChatMsg.getAudioTime())) {
					time=Float.parseFloat(groupChatMsg.getAudioTime());
					}
					holder.right_video_time_tv.setText(""+(int)time+"''");
						holder.content_tv.setVisibility(View.GONE);
						holder.right_image.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams parm = holder.right_image
								.getLayoutParams();
							// The bubble grows 8 px per second up to 10 s and 1 px per second
							// after that: 1 s gives 75, 5 s gives 107, 10 s gives 147, and 30 s
							// gives 167. A 0 duration gives 67. Widths are raw pixels.
							if (time<=10) {
								parm.width = (int) ((time-1)*8+75);
							}else {
								parm.width = (int) ((time-10)*1+147);
							}
							parm.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							holder.right_image.setLayoutParams(parm);
							holder.right_image
									.setImageResource(R.drawable.group_chat_voice_send);
					}
					// A local file that still exists is decoded here. Otherwise "lm" uses picture
					// as a full URL, a value without '/' is treated as a media-host key, and a
					// type "101" message that fits neither gets the expired-picture drawable.
					if (null != picture && picture.length() > 0) {
											if (new File(picture).exists()) {
												holder.content_tv.setVisibility(View.GONE);
												holder.right_image.setVisibility(View.VISIBLE);
												holder.right_image.setTag(picture);
												BitmapFactory.Options options = new BitmapFactory.Options();
												// The first pass reads only the bounds, so a large
												// photo is not loaded whole. The second pass decodes
												// in RGB_565 at the sample size Tools.getFitSample
												// gives for 480×800. A missing file or an
												// OutOfMemoryError leaves mBitmap null from the
												// bounds pass, and then no image is set.
												options.inJustDecodeBounds = true;
												mBitmap = BitmapFactory.decodeFile(picture, options);
												int mwidth = options.outWidth;
												int mheight = options.outHeight;
												options.inPreferredConfig = Bitmap.Config.RGB_565; 
												options.inPurgeable = true;
												options.inInputShareable = true;
												options.inJustDecodeBounds = false;
												options.inSampleSize = Tools.getFitSample(mwidth, mheight, 480, 800);
												FileInputStream is = null;
												try {
													is = new FileInputStream(new File(picture));
													mBitmap = BitmapFactory.decodeStream(is, null, options);
												} catch (FileNotFoundException e) {
													e.printStackTrace();
												} catch (OutOfMemoryError e) {
												} finally {
													CloseUtils.closeIO(is);
												}
									            // The view is sized so its longer side is 100 dp.
									            // With 100 dp = 300 px, a 400×300 bitmap gives width
									            // 300 and height 300*300/400 = 225; a 300×400 bitmap
									            // gives height 300 and width 225. Integer division
									            // rounds down.
									            if (mBitmap!=null) {
											     width = mBitmap.getWidth();
											     height = mBitmap.getHeight();
												if (width >= height) {
													ViewGroup.LayoutParams parm = holder.right_image
															.getLayoutParams();
													parm.width = Tools.dip2px(
															context, 100);
													parm.height = parm.width
															* height / width;
													holder.right_image
															.setLayoutParams(parm);
												} else {
													ViewGroup.LayoutParams parm = holder.right_image
															.getLayoutParams();
													parm.height = Tools.dip2px(
															context, 100);
													parm.width = parm.height
															* width / height;
													holder.right_image
															.setLayoutParams(parm);
												}
												holder.right_image
														.setImageBitmap(mBitmap);
									            }
											} else if ("lm".equals(t)) {
												holder.content_tv.setVisibility(View.GONE);
												holder.right_image.setVisibility(View.VISIBLE);
												holder.right_image.setTag(picture);
												Bitmap cachedImage = MainAct.getAsyncImageLoader(
																				context.getApplicationContext())
																					.loadDrawable(
																					picture,
																					picture,
																					new AsyncImageLoader.ImageCallback11() {	
																						@Override
																						public void imageLoaded(Bitmap imageDrawable, String tag,  String imageUrl) {
																							if (imageDrawable != null) {
																								holder.right_image.setImageBitmap(imageDrawable);
																							} else {
																								holder.right_image.setImageResource(R.color.load_color);
																							}
																						}
																			}, false);
												if (cachedImage == null) {
													holder.right_image.setImageResource(R.color.load_color);
												} else {
													holder.right_image.setImageBitmap(cachedImage);
												}
											}else  if(!picture.contains("/")){
														holder.content_tv.setVisibility(View.GONE);
														holder.right_image.setVisibility(View.VISIBLE);
														holder.right_image.setTag(picture);
														Bitmap cachedImage = MainAct
																	.getAsyncImageLoader(
																			context.getApplicationContext())
																			.loadDrawable(
																					"http://media.example/"+picture+"?imageMogr/v2/thumbnail/100x100^",
																					"http://media.example/"+picture+"?imageMogr/v2/thumbnail/100x100^",
																					new AsyncImageLoader.ImageCallback11() {
																						@Override
																						public void imageLoaded(Bitmap imageDrawable, String tag, String imageUrl) {
																							if (imageDrawable != null) {
																								holder.right_image.setImageBitmap(imageDrawable);
																							} else {
																								holder.right_image.setImageResource(R.color.load_color);
																							}
																						}
																					}, false);
														if (cachedImage == null) {
															holder.right_image.setImageResource(R.color.load_color);} else {
															holder.right_image.setImageBitmap(cachedImage);}
																}
														else  if ("101".equals(groupChatMsg.getMessageType())) {
																holder.content_tv.setVisibility(View.GONE);
																holder.right_image.setVisibility(View.VISIBLE);
																holder.right_image.setTag(picture);
																holder.right_image.setImageResource(R.drawable.expired_pic_bg);
															}}
						}else {
							// Someone else's message: the left half is shown, and content_tv and
							// content_rl now point at the left bubble, so the code after this
							// branch works on whichever side was chosen.
							holder.left_ll.setVisibility(View.VISIBLE);
							holder.right_ll.setVisibility(View.GONE);
							holder.content_tv = (EmojiTextView) view
									.findViewById(R.id.left_content_tv);
							holder.content_rl = (RelativeLayout) view
									.findViewById(R.id.left_content_rl);						
							holder.left_share_title_tv = (EmojiTextView) view
									.findViewById(R.id.left_share_title_tv);
							holder.left_share_content_rl = (RelativeLayout) view
									.findViewById(R.id.left_share_content_rl);
							holder.left_share_content_tv = (EmojiTextView) view
									.findViewById(R.id.left_share_content_tv);
							holder.left_share_image = (ImageView) view
									.findViewById(R.id.left_share_image);
							holder.left_error_tv = (TextView) view
									.findViewById(R.id.left_error_tv);
							
							holder.left_date_tv.setVisibility(View.VISIBLE);
							holder.right_date_tv.setVisibility(View.GONE);
							
							
							holder.left_share_mcontent_rl = (RelativeLayout) view.findViewById(R.id.left_share_mcontent_rl);
							
							holder.member_touXiang = (ImageView) view
									.findViewById(R.id.left_member_touXiang);
							holder.member_touXiang.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(context,UserDetailAct.class);
									intent.putExtra("uid", uid);
									context.startActivity(intent);
								}
							});
							
							holder.left_touXiang_fl = (RelativeLayout) view
									.findViewById(R.id.left_touXiang_fl);
							holder.left_location_iv= (Button) view.findViewById(R.id.left_location_iv);
							// Same share-card dispatch as the right side, with left-side
							// differences: "11" opens tid as a URI through ACTION_VIEW, "13" fills
							// the card with a click that does nothing, and subtypes 15 and 24 to
							// 31 go through shareJump. A subtype not listed leaves the layout as
							// inflated.
							if ("103".equals(groupChatMsg.getMessageType())) {
								if (!"10".equals(groupChatMsg.getType()) && !"14".equals(groupChatMsg.getType())) {
									if ("11".equals(groupChatMsg.getType())) {
										holder.left_share_content_rl.setVisibility(View.VISIBLE);
										holder.left_location_iv.setVisibility(View.GONE);
										
										holder.left_share_bang_title_tv.setVisibility(View.VISIBLE);
										holder.left_share_mcontent_rl.setVisibility(View.VISIBLE);
										holder.content_rl.setVisibility(View.GONE);
										holder.left_share_bang_title_tv.setText(groupChatMsg.getFrom());
										holder.left_share_content_rl.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												try {
													// If no installed app handles the URI, startActivity
													// throws ActivityNotFoundException, which is caught
													// here.
													Uri uri = Uri.parse(groupChatMsg.getTid());
													Log.v("TAG---------------->url",groupChatMsg.getTid());
													context.startActivity(new Intent(Intent.ACTION_VIEW,uri));
												} catch (Exception ex) {
													ex.printStackTrace();
												}
											}
										});
										String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
										Spanned title_spanned = Html.fromHtml(title, emojiGetter, null);
										String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
										Spanned desc_spanned = Html.fromHtml(desc, emojiGetter, null);
										holder.left_share_title_tv.setText(title_spanned);
										holder.left_share_content_tv.setText(desc_spanned);
										
										String pic = groupChatMsg.getPic();
										if (pic != null && pic.length() > 0 && !pic.equals("http://open.example")) {
											holder.left_share_image.setTag(pic);
											Bitmap cachedImage = MainAct
													.getAsyncImageLoader(
															context.getApplicationContext()).loadDrawable(
															pic,
															pic,
															new AsyncImageLoader.ImageCallback11() {
		
																@Override
																public void imageLoaded(
																		Bitmap imageDrawable,
																		String tag,
																		String imageUrl) {
																	if (imageDrawable != null) {
																		Bitmap bitmap = Tools.deflate(imageDrawable, 60, 60);
																		holder.left_share_image.setImageBitmap(bitmap);
																	} else {
																		holder.left_share_image.setImageResource(R.color.load_color);
																	}
																}
															}, false);
											if (cachedImage == null) {
												holder.left_share_image.setImageResource(R.color.load_color);
											} else {
												cachedImage = Tools.deflate(cachedImage, 60, 60);
												holder.left_share_image.setImageBitmap(cachedImage);
											}
										}else {
											holder.left_share_image.setVisibility(View.GONE);
										}
									} else if ("12".equals(groupChatMsg.getType())) {
										holder.left_share_content_rl.setVisibility(View.VISIBLE);
										holder.left_location_iv.setVisibility(View.GONE);
										
										holder.left_share_bang_title_tv.setVisibility(View.VISIBLE);
										holder.left_share_mcontent_rl.setVisibility(View.VISIBLE);
										holder.content_rl.setVisibility(View.GONE);
										holder.left_share_bang_title_tv.setText(groupChatMsg.getFrom());
										holder.left_share_content_rl.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												try{
													Intent intent = new Intent();
													intent.putExtra("url", groupChatMsg.getTid());
													intent.setClass(context, SignInWebActivity.class);
													context.startActivity(intent);
												} catch (Exception ex) {
													ex.printStackTrace();
												}
											}
										});
										String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
										Spanned title_spanned = Html.fromHtml(title, emojiGetter, null);
										String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
										Spanned desc_spanned = Html.fromHtml(desc, emojiGetter, null);
										holder.left_share_title_tv.setText(title_spanned);
										holder.left_share_content_tv.setText(desc_spanned);
										
										String pic = groupChatMsg.getPic();
										if (pic != null && pic.length() > 0 && !pic.equals("http://open.example")) {
											holder.left_share_image.setTag(pic);
											Bitmap cachedImage = MainAct
													.getAsyncImageLoader(
															context.getApplicationContext()).loadDrawable(
															pic,
															pic,
															new AsyncImageLoader.ImageCallback11() {
		
																@Override
																public void imageLoaded(
																		Bitmap imageDrawable,
																		String tag,
																		String imageUrl) {
																	if (imageDrawable != null) {
																		Bitmap bitmap = Tools.deflate(imageDrawable, 60, 60);
																		holder.left_share_image.setImageBitmap(bitmap);
																	} else {
																		holder.left_share_image.setImageResource(R.color.load_color);
																	}
																}
															}, false);
											if (cachedImage == null) {
												holder.left_share_image.setImageResource(R.color.load_color);
											} else {
												cachedImage = Tools.deflate(cachedImage, 60, 60);
												holder.left_share_image.setImageBitmap(cachedImage);
											}
										}else {
											holder.left_share_image.setVisibility(View.GONE);
										}
									} else if ("13".equals(groupChatMsg.getType())) {
										holder.left_share_content_rl.setVisibility(View.VISIBLE);
										holder.left_location_iv.setVisibility(View.GONE);
										
										holder.left_share_bang_title_tv.setVisibility(View.VISIBLE);
										holder.left_share_mcontent_rl.setVisibility(View.VISIBLE);
										holder.content_rl.setVisibility(View.GONE);
										holder.left_share_bang_title_tv.setText(groupChatMsg.getFrom());
										holder.left_share_content_rl.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												
										}});
										String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
										Spanned title_spanned = Html.fromHtml(title, emojiGetter, null);
										String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
										Spanned desc_spanned = Html.fromHtml(desc, emojiGetter, null);
										holder.left_share_title_tv.setText(title_spanned);
										holder.left_share_content_tv.setText(desc_spanned);
										
										String pic = groupChatMsg.getPic();
										if (pic != null && pic.length() > 0 && !pic.equals("http://open.example")) {
											holder.left_share_image.setTag(pic);
											Bitmap cachedImage = MainAct
													.getAsyncImageLoader(
															context.getApplicationContext()).loadDrawable(
															pic,
															pic,
															new AsyncImageLoader.ImageCallback11() {
		
																@Override
																public void imageLoaded(
																		Bitmap imageDrawable,
																		String tag,
																		String imageUrl) {
																	if (imageDrawable != null) {
																		Bitmap bitmap = Tools.deflate(imageDrawable, 60, 60);
																		holder.left_share_image.setImageBitmap(bitmap);
																	} else {
																		holder.left_share_image.setImageResource(R.color.load_color);
																	}
																}
															}, false);
											if (cachedImage == null) {
												holder.left_share_image.setImageResource(R.color.load_color);
											} else {
												cachedImage = Tools.deflate(cachedImage, 60, 60);
												holder.left_share_image.setImageBitmap(cachedImage);
											}
										}else {
											holder.left_share_image.setVisibility(View.GONE);
										}
									}else if ("15".equals(groupChatMsg.getType()))
									{
										shareJump(holder,groupChatMsg); //个人页
									}else if ("24".equals(groupChatMsg.getType())) {
										shareJump(holder,groupChatMsg);
									}
									else if ("25".equals(groupChatMsg.getType())) {
										shareJump(holder,groupChatMsg); //群空间
									}
									else if ("26".equals(groupChatMsg.getType())) {
										shareJump(holder,groupChatMsg);
									}
									else if ("27".equals(groupChatMsg.getType())) {
										shareJump(holder,groupChatMsg); //任务分享
									}
									else if ("28".equals(groupChatMsg.getType())) {
										shareJump(holder,groupChatMsg);
									}
									else if ("29".equals(groupChatMsg.getType())) {
										shareJump(holder,groupChatMsg);
									}
									else if ("30".equals(groupChatMsg.getType())) {
										shareJump(holder,groupChatMsg); //辣椒钱包
									}
									else if ("31".equals(groupChatMsg.getType())) {
										shareJump(holder,groupChatMsg);
									} 
								}else {
									holder.left_share_content_rl.setVisibility(View.VISIBLE);
									holder.left_location_iv.setVisibility(View.GONE);
									
									holder.left_share_bang_title_tv.setVisibility(View.VISIBLE);
									holder.left_share_mcontent_rl.setVisibility(View.VISIBLE);
									holder.content_rl.setVisibility(View.GONE);
									holder.left_share_bang_title_tv.setText(groupChatMsg.getFrom());
									
									holder.left_share_content_rl.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try {
												if ("10".equals(groupChatMsg.getType())) {
													HashMap<String, String> mHashMap = Tools.getUserInfoForUM(context);
													mHashMap.remove("login");
													mHashMap.remove("nick");
													mHashMap.remove("head");
													mHashMap.remove("city");
													mHashMap.put("toTopic", "6");
													MobclickAgent.onEvent(context,"YQ10005", mHashMap);
													Intent _intent = new Intent(context,TopicDetailActivity.class);
													_intent.putExtra("floor", groupChatMsg.getFloor());
													_intent.putExtra("tid", groupChatMsg.getTid());
													_intent.putExtra("ref","follow");
													_intent.putExtra("commId", 10);
													context.startActivity(_intent);
													com.lanravo.utils.Tools.collectNumberData(context, "20014","11");
												}else if ("14".equals(groupChatMsg.getType())) {
													try {
														String path = groupChatMsg.getTid();
														if (path != null && !"".equals(path)) {
															String[] array_url = path.split(":");
															handleJump(array_url);
														}
													} catch (Exception ex) {
														ex.printStackTrace();
													}
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									});
									String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
									Spanned title_spanned = Html.fromHtml(title, emojiGetter, null);
									String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
									Spanned desc_spanned = Html.fromHtml(desc, emojiGetter, null);
									holder.left_share_title_tv.setText(title_spanned);
									holder.left_share_content_tv.setText(desc_spanned);
									
									String pic = groupChatMsg.getPic();
									if (pic != null && pic.length() > 0 && !pic.equals("http://open.example")) {
										holder.left_share_image.setTag(pic);
										Bitmap cachedImage = MainAct
												.getAsyncImageLoader(
														context.getApplicationContext()).loadDrawable(
														pic,
														pic,
														new AsyncImageLoader.ImageCallback11() {
	
															@Override
															public void imageLoaded(
																	Bitmap imageDrawable,
																	String tag,
																	String imageUrl) {
																if (imageDrawable != null) {
																	Bitmap bitmap = Tools.deflate(imageDrawable, 60, 60);
																	holder.left_share_image.setImageBitmap(bitmap);
																} else {
																	holder.left_share_image.setImageResource(R.color.load_color);
																}
															}
														}, false);
										if (cachedImage == null) {
											holder.left_share_image.setImageResource(R.color.load_color);
										} else {
											cachedImage = Tools.deflate(cachedImage, 60, 60);
											holder.left_share_image.setImageBitmap(cachedImage);
										}
									}else {
										holder.left_share_image.setVisibility(View.GONE);
									}
								}
									}
									else if ("104".equals(groupChatMsg.getMessageType())) {
										holder.left_share_content_rl.setVisibility(View.VISIBLE);
										holder.left_location_iv.setVisibility(View.VISIBLE);
										holder.left_share_bang_title_tv.setVisibility(View.GONE);
										holder.left_share_mcontent_rl.setVisibility(View.GONE);
										holder.left_location_iv.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												try{
													Intent intent = new Intent();
													intent.putExtra("from", "GroupChatActivity");
													intent.putExtra("lon", groupChatMsg.getLo());
													intent.putExtra("lat", groupChatMsg.getLa());
													intent.putExtra("groupName", groupChatMsg.getAddress());
													intent.setClass(context, GroupChatPlaceShow.class);
													sendSecretSmsNew.startActivity(intent);
												} catch (Exception ex) {
													ex.printStackTrace();
												}
											}
										});
										holder.left_location_iv.setText(groupChatMsg.getAddress());
										holder.content_rl.setVisibility(View.GONE);
									}else{
										holder.left_share_content_rl.setVisibility(View.GONE);
										holder.content_rl.setVisibility(View.VISIBLE);
							}
							// Reset after the type branch: text bubble on, voice and image views
							// off. The voice and picture checks below turn them back on as needed.
							holder.content_tv.setVisibility(View.VISIBLE);
							holder.right_image.setVisibility(View.GONE);
							holder.left_image.setVisibility(View.GONE);
							// 语音
							if (null != audiourl && !"".equals(audiourl)) {
								float time=0;
								if (groupChatMsg.getAudioTime()!=null && !"".equals(groupChatMsg.getAudioTime())) {
								time=Float.parseFloat(groupChatMsg.getAudioTime());
								}
								holder.left_video_time_tv= (TextView) view
									    .findViewById(R.id.left_video_time_tv);
								holder.left_unread_image= (ImageView) view
									    .findViewById(R.id.left_unread_image);
								holder.left_video_time_tv.setVisibility(View.VISIBLE);
								// Unread "0" shows the dot. The voice click handler clears it.
								if ("0".equals(groupChatMsg.getUnread())) {
									holder.left_unread_image.setVisibility(View.VISIBLE);
								}else {
									holder.left_unread_image.setVisibility(View.GONE);
								}
								holder.left_video_time_tv.setText(""+(int)time+"''");
								holder.content_tv.setVisibility(View.GONE);
								holder.left_image.setVisibility(View.VISIBLE);
								ViewGroup.LayoutParams parm = holder.left_image
										.getLayoutParams();
								// 10秒内每秒加宽8，超过10秒后每秒加宽1
								if (time<=10) {
									parm.width = (int) ((time-1)*8+75);
								}else {
									parm.width = (int) ((time-10)*1+147);
								}
								parm.height = ViewGroup.LayoutParams.WRAP_CONTENT;
								holder.left_image.setLayoutParams(parm);
								holder.left_image
										.setImageResource(R.drawable.group_chat_voice_receive);
							}
							if (null != picture && picture.length() > 0) { //图片
								holder.content_tv.setVisibility(View.GONE);
								holder.left_image.setVisibility(View.VISIBLE);
								// Left pictures are sized from the message's stored width and
								// height before the download arrives. If either is 0, the layout
								// size stays as inflated.
								if (width!=0&&height!=0) {
								if (width >= height) {
									ViewGroup.LayoutParams parm = holder.left_image
											.getLayoutParams();
									parm.width = Tools.dip2px(
											context, 100);
									parm.height = parm.width
											* height / width;
									holder.left_image
											.setLayoutParams(parm);
								} else {
									ViewGroup.LayoutParams parm = holder.left_image
											.getLayoutParams();
									parm.height = Tools.dip2px(
											context, 100);
									parm.width = parm.height
											* width / height;
									holder.left_image
											.setLayoutParams(parm);
								}
								}
								holder.left_image.setTag(picture);
								String url="";
								// Unlike the right side there is no local-file check: "lm" uses
								// picture as it is, and any other value is appended to the media
								// host as a key, even one containing '/'.
								if ("lm".equals(t)) {
									url=picture;
								}else {
									url="http://media.example/"+picture+"?imageMogr/v2/thumbnail/100x100^";
								}
								Bitmap cachedImage = MainAct
										.getAsyncImageLoader(
												context.getApplicationContext()).loadDrawable(
												url,
												url,
												new AsyncImageLoader.ImageCallback11() {
													@Override
													public void imageLoaded(
															Bitmap imageDrawable,
															String tag,
															String imageUrl) {
														if (imageDrawable != null) {
															holder.left_image
																	.setImageBitmap(imageDrawable);
														} else {
															holder.left_image
																	.setImageResource(R.color.load_color);
														}
													}
												}, false);
								if (cachedImage == null) {
									holder.left_image
											.setImageResource(R.color.load_color);
								} else {
									holder.left_image
											.setImageBitmap(cachedImage);
								}
							}else  if ("101".equals(groupChatMsg.getMessageType())) {
								holder.content_tv.setVisibility(View.GONE);
								holder.left_image.setVisibility(View.VISIBLE);
								holder.left_image.setTag(picture);
								holder.left_image.setImageResource(R.drawable.expired_pic_bg);
								}
							
							 // "200" rows show only the centered shadow text. Avatar, nickname and
							 // bubble are hidden.
							 if("200".equals(groupChatMsg.getMessageType())){
								holder.shadow_tv.setVisibility(View.VISIBLE);
								holder.shadow_tv.setText(groupChatMsg.getText());
				                 holder.left_touXiang_fl.setVisibility(View.GONE);
				                 holder.nickname_tv.setVisibility(View.GONE);
				                 holder.content_rl.setVisibility(View.GONE);
				    		}
						}
					// Runs for both sides. The nickname view is hidden when nothing is left after
					// emoji conversion and HTML parsing.
					String nickname = EmojiUtils
							.convertTag(groupChatMsg.getNickname());
					Spanned nickname_spanned = Html.fromHtml(nickname,
							emojiGetter, null);
					if (nickname_spanned == null || nickname_spanned.length() <= 0
							|| StringUtils.isEmpty(nickname_spanned.toString())) {
						holder.nickname_tv.setVisibility(View.GONE);
					} else {
						holder.nickname_tv.setText(nickname_spanned);
					}
				Logcat.v("++++"+"picture"+picture);
			// A received message whose type is none of 100 to 104 or 200 shows its text in the
			// left error slot. The slot sits inside the share card frame, whose other parts are
			// hidden.
			if (!uid.equals(preferenceUtil.getString("loginUser_uid", ""))&&!"100".equals(mtype)&&!"101".equals(mtype)&&!"102".equals(mtype)&&!"103".equals(mtype)&&!"104".equals(mtype)&&!"200".equals(mtype)) {
				holder.left_share_content_rl.setVisibility(View.VISIBLE);

				holder.content_rl.setVisibility(View.GONE);
				holder.content_tv.setVisibility(View.GONE);
				holder.left_share_title_tv.setVisibility(View.GONE);
				holder.left_share_content_tv.setVisibility(View.GONE);
				holder.left_share_bang_title_tv.setVisibility(View.GONE);
				holder.left_share_image.setVisibility(View.GONE);
				holder.left_error_tv.setVisibility(View.VISIBLE);
				holder.left_error_tv.setText(groupChatMsg.getText());
				
			}
			
			/* 添加图片点击事件 */
			if (null != picture && picture.length() > 0) {
				// Picture rows open GroupChatMsgImgActivity, which is told which message to show
				// through databaseId and myGid.
				holder.content_rl
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										GroupChatMsgImgActivity.class);
								intent.putExtra("flag", "SendSecretSmsNew");
								intent.putExtra("databaseId", databaseId);
								intent.putExtra("myGid", myGid);
								context.startActivity(intent);
							}
						});
			} 
			// 语音
			else if (null != audiourl && audiourl.length() > 0) {
				// A voice tap marks a received clip as read, stops any other playing clip, then
				// toggles this one. After the stop step, playBln is true when nothing plays, so
				// the tap starts this clip; it is false only when this same row is playing, so the
				// tap stops it.
				holder.content_rl.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							if (!uid.equals(preferenceUtil.getString("loginUser_uid", ""))) {
								if ("0".equals(groupChatMsg.getUnread())) {
									if (holder.left_unread_image!=null) {
										
									
									// The flag is updated on the in-memory item and, off the main
									// thread, in the database, so the dot stays hidden on rebind
									// and after the screen is reopened.
									holder.left_unread_image.setVisibility(View.GONE);
									groupChatMsgs.get(groupChatMsgs
											.size()
											- 1 - position).setUnread("1");
									new Thread(){
										public void run() {
											secretChatMsgDao.updateUnread(groupChatMsg.getDatabaseId());
										};
									}.start();
								}
								}
							}
							// 正在播放其他条语音时，先停止它
							if (myposition>-1) {
								if (myposition != position) {
									if (rightBln) {
										try{
									// ListView children are only the visible rows, so the old
									// row's index is myposition + header count - first visible
									// position. If that row has scrolled off, getChildAt returns
									// null and the exception is caught; that row gets its idle
									// icon again when it is rebound.
									holder.old_image=(ImageView) parent.getChildAt(myposition+((ListView) parent).getHeaderViewsCount()-((ListView) parent).getFirstVisiblePosition()).findViewById(R.id.right_image);
									holder.old_image.setImageResource(R.drawable.group_chat_voice_send);
									}catch (Exception e) {
										e.printStackTrace();
									}
										playBln = true;
										if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
											mAnimationDrawable.stop();
										}
									}else {
										try{
											holder.old_image=(ImageView) parent.getChildAt(myposition+((ListView) parent).getHeaderViewsCount()-((ListView) parent).getFirstVisiblePosition()).findViewById(R.id.left_image);
											holder.old_image.setImageResource(R.drawable.group_chat_voice_receive);
										}catch (Exception e) {
											e.printStackTrace();
										}
										playBln = true;
										if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
											mAnimationDrawable.stop();
										}
									}
									myposition = -1;
									try {
										mRecorder.stop();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							
							if (playBln) {
								// The play state is claimed before any download starts. A second
								// tap during the download therefore takes the stop branch instead
								// of starting the clip twice.
								myposition = position;
								playBln = false;
								try {
									final String audioUrl;
									if ("lm".equals(groupChatMsg.getT())) {
										audioUrl=audiourl;
									}else {
										audioUrl="http://"+domain+"/"+audiourl;
									}
									File file = new File(Environment
											.getExternalStorageDirectory().getAbsolutePath()+"/lmbang/voice/"+audiourl);
									File voiceDir = new File(Environment
											.getExternalStorageDirectory().getAbsolutePath()+"/lmbang/voice/");
									boolean downloading = false;
									// Downloads only when the file is not cached and the cache
									// path, after '.' and '..' are resolved, stays inside the
									// voice folder. Otherwise downloading stays false and the path
									// goes straight to playVoice.
									if (!file.exists() && isInsideFolder(voiceDir, file)) {
										if (audiourl!=null && !"".equals(audiourl)) {
											downloading = true;
											new Thread(){
												public void run() {
											InputStream is=null;
											FileOutputStream fos=null;
											HttpURLConnection conn=null;
											try{
												try {
													URL url=new URL(audioUrl);
													conn=(HttpURLConnection)url.openConnection();
													conn.connect();
													conn.getContentLength();//获取文件大小
													is=conn.getInputStream();
													File mfile=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/lmbang/voice/");
													// mkdir creates only the last folder, so the folder
													// above it must already exist.
													if (!mfile.exists()) {
														mfile.mkdir();
													}
													String myurl=Environment.getExternalStorageDirectory().getAbsolutePath()+"/lmbang/voice/"+audiourl;
													File myFile=new File(myurl);
													fos=new FileOutputStream(myFile);
													int numread;//缓冲区中的有效数据量
													int count=0;//累计变量
													byte buf[]=new byte[1024];//读取缓冲区中的数据
													// Copies in 1 KB chunks until read returns -1.
													while((numread=is.read(buf))>0){
														count+=numread;
														fos.write(buf, 0, numread);
													}
												} catch (MalformedURLException e) {
													e.printStackTrace();
												} catch(IOException e){
													e.printStackTrace();
													file.delete();//未下完的文件不能当作已缓存
												} finally {
													CloseUtils.closeIO(fos, is);
													if (conn != null) {
														conn.disconnect();
													}
												}
											}catch (Exception e) {
												e.printStackTrace();
											}
											// Back on the UI thread, the clip plays only if this
											// row is still selected and still marked playing; a
											// tap on this or another row in the meantime cancels
											// it. This also runs after a failed download.
											sendSecretSmsNew.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (myposition == position && !playBln) {
														playVoice(audiourl);
													}
												}
											});
												}
											}.start();
										}
									} 
									if (!downloading) {
										playVoice(audiourl);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The bubble animation starts at once, even while downloading.
								// rightBln records which side it is on, so a later tap on another
								// row restores the right idle drawable.
								if (uid.equals(preferenceUtil.getString(
										"loginUser_uid", ""))) {
									rightBln = true;
									holder.right_image.setImageResource(R.anim.bubble_right_anim);
									mAnimationDrawable = (AnimationDrawable) holder.right_image.getDrawable();
									mAnimationDrawable.start();
								} else {
									rightBln = false;
									holder.left_image.setImageResource(R.anim.bubble_left_anim);
									mAnimationDrawable = (AnimationDrawable) holder.left_image.getDrawable();
									mAnimationDrawable.start();
								}
							} else {
								// Stop: clears the selection, restores this row's idle icon and
								// stops the recorder.
								myposition = -1;
								playBln = true;
								if (mAnimationDrawable != null	&& mAnimationDrawable.isRunning()) {
									mAnimationDrawable.stop();
								}
								if (uid.equals(preferenceUtil.getString("loginUser_uid", ""))) {
									holder.right_image.setImageResource(R.drawable.group_chat_voice_send);
								}else {
									holder.left_image.setImageResource(com.lanravo.pregnancypartner.R.drawable.group_chat_voice_receive);
								}
								try {
									mRecorder.stop();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
			}else {
				holder.content_rl.setOnClickListener(null);
			}
			// Captured as final so the async avatar callback can set the image on this row's
			// avatar view.
			final ImageView final_member_touXiang = holder.member_touXiang;
			String topic_content = EmojiUtils.convertTag(groupChatMsg
					.getText());
			Spanned content_spanned = Html
					.fromHtml(topic_content, emojiGetter,null);
			holder.content_tv.setText(content_spanned);
			// Kept for the long-press popup, which anchors to this view's position on screen.
			final TextView temp_content_tv=holder.content_tv;

			// dateline is parsed as a long and compared in milliseconds. The time label shows when
			// the gap from the row above is 0 or over 5 minutes (300000 ms): 10:00:00 then
			// 10:06:00 gives 360000 and shows; 10:00:00 then 10:03:00 gives 180000 and hides. A
			// non-numeric dateline throws and leaves the row partly bound.
			long dateline = Long
					.parseLong(groupChatMsg.getDateline());
			long preDateline = Long
					.parseLong(preGroupChatMsg.getDateline());
			if (uid.equals(preferenceUtil.getString(
					"loginUser_uid", ""))) {
				if ((dateline - preDateline) == 0
						|| (dateline - preDateline) > 5 * 60 * 1000) {
					holder.right_date_tv.setVisibility(View.VISIBLE);
					holder.right_date_tv.setText(Tools
							.formatTimeStampString2(
									context, dateline, false));
				} else {
					holder.right_date_tv.setVisibility(View.GONE);
				}
			} else {
				if ((dateline - preDateline) == 0
					|| (dateline - preDateline) > 5 * 60 * 1000) {
						holder.left_date_tv.setVisibility(View.VISIBLE);
						holder.left_date_tv.setText(Tools
							.formatTimeStampString2(
									context, dateline, false));
				} else {
					holder.left_date_tv.setVisibility(View.GONE);
				}
			}

			final String face = groupChatMsg.getUserIcon();
			// Same cache-or-callback loading as the pictures, with default_face shown while the
			// avatar is missing or fails to load.
			if (face != null && face.length() > 0
					&& !face.equals("http://open.example")) {
				final_member_touXiang.setTag(face);
				Bitmap cachedImage = MainAct.getAsyncImageLoader(
						context.getApplicationContext()).loadDrawable(
						face,
						face,
						new AsyncImageLoader.ImageCallback11() {
							@Override
							public void imageLoaded(Bitmap imageDrawable,
									String tag, String imageUrl) {
								if (imageDrawable != null) {
									final_member_touXiang
											.setImageBitmap(imageDrawable);
								} else {
									final_member_touXiang
											.setImageResource(R.drawable.default_face);
								}
							}
						}, false);
				if (cachedImage == null) {
					final_member_touXiang
							.setImageResource(R.drawable.default_face);
				} else {
					final_member_touXiang
							.setImageBitmap(cachedImage);
				}
			} else {
				holder.member_touXiang
						.setImageResource(R.drawable.default_face);
			}
// 添加长按监听
holder.content_rl.setOnLongClickListener(new OnLongClickListener() {
	@Override
	public boolean onLongClick(View arg0) {
		// A long press on the bubble opens a 262×55 dp popup with copy, report and delete,
		// positioned against content_tv's rectangle on screen. The touch interceptor dismisses it
		// on a touch outside.
		final PopupWindow popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
			//判断需要显示的位置	
	        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		    // getDefaultDisplay().getWidth() and getHeight() give the display size in pixels, the
		    // same unit as the dp conversions below.
		    int phoneScreenWidth = windowManager.getDefaultDisplay().getWidth();
		    int phoneScreenHeight = windowManager.getDefaultDisplay().getHeight();

		    int xPos, yPos, diff;
			
		    int[] location = new int[2];
		    temp_content_tv.getLocationOnScreen(location);
			
			//anchorRect 是temp_content_tv的边界范围
            Rect anchorRect =
                         new Rect(location[0], location[1], location[0] + temp_content_tv.getWidth(), location[1]
                                         + temp_content_tv.getHeight());

		    // 载入popupWindow的布局文件
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			boolean arrowOnTop = true;
			// Both layouts are inflated, and the placement check decides which one becomes the
			// content view.
			View qaBarRoot_1 = inflater.inflate(R.layout.sms_pup_1, null); //箭头朝上
			View qaBarRoot_2 = inflater.inflate(R.layout.sms_pup_2, null); //箭头朝下
		
			// Centered horizontally: with a 1080 px screen and 262 dp = 786 px, xPos = (1080 -
			// 786) >> 1 = 147. yPos starts at the anchor's bottom. If the popup would pass the
			// screen height, it moves above the anchor and the arrow-down layout is used. diff
			// stays 0 in both cases.
			int rootWidth = Tools.dip2px(context, 262);
			int rootHeight = Tools.dip2px(context, 55);
			// 水平居中
			xPos = (phoneScreenWidth - rootWidth) >> 1 ;
			yPos = anchorRect.bottom;
			diff = 0;

			//如果底部不放，则将pop窗口放到anchor上方
			if(anchorRect.bottom + diff +  rootHeight > phoneScreenHeight) {
				yPos = anchorRect.top - rootHeight;
				diff = -diff;
				arrowOnTop = false;
			}

			// A background drawable combined with focusable and outside-touchable lets touches
			// outside and the back key dismiss the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setWidth(Tools.dip2px(context, 262));
			popupWindow.setHeight(Tools.dip2px(context, 55));
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			
			View qaBarRoot = qaBarRoot_1;
			if(arrowOnTop) {
				qaBarRoot = qaBarRoot_1;
				popupWindow.setContentView(qaBarRoot);
			} else {
				qaBarRoot = qaBarRoot_2;
				popupWindow.setContentView(qaBarRoot);
			}
				
			// 设置好参数之后再show
			Button copy_btn = (Button) qaBarRoot.findViewById(R.id.copy_btn);
			Button report_btn = (Button) qaBarRoot.findViewById(R.id.report_btn);
			Button delete_btn = (Button) qaBarRoot.findViewById(R.id.delete_btn);
			// 复制
			copy_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ClipboardManager cbm = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies the raw message text, not the rendered emoji spans.
					cbm.setText(groupChatMsg.getText());
					popupWindow.dismiss();
					Toast.makeText(context, "已经拷贝到剪切版",
							Toast.LENGTH_SHORT).show();
				}
			});
			// 举报
			report_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
					try{
						// Reports by the server message id and group id. The toast appears unless
						// the report call throws.
						sendSecretSmsNew.report(groupChatMsg.getId(), myGid);
						Toast.makeText(context, "举报成功",Toast.LENGTH_SHORT).show();;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			// 删除
			delete_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
					try {
						// Passes the storage index (position reversed), the database id, the fixed
						// flag "2", the server id and the gid. What deletion does is left to
						// sendSecretSmsNew.
						sendSecretSmsNew.deleteMessage(
								groupChatMsgs.size()
								- 1 - position,
								groupChatMsg.getDatabaseId(),
								"2",
								groupChatMsg.getId(), myGid);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			// Shown only after content and listeners are set. With NO_GRAVITY, xPos and yPos are
			// absolute screen coordinates.
			popupWindow.showAtLocation(temp_content_tv, Gravity.NO_GRAVITY, xPos, yPos+diff);
			return true;
	}
});}
	}catch(OutOfMemoryError e){
		// On OutOfMemoryError a collection is requested, and the partly bound row is still
		// returned.
		System.gc();
	}catch (Exception e) {
		e.printStackTrace();
	}
		return view;
	}
	/**
	 * Per-row view references, attached as the row's tag. Each getView builds a new holder and
	 * looks up only the views for the chosen side and type, so many fields stay null. Code
	 * touching them must run on the same branch or check for null, as the voice click does for
	 * left_unread_image.
	 */
	static class ViewHolder {
		RelativeLayout left_ll,right_ll;
		ImageView left_image,right_image,left_unread_image,right_unread_image;
		TextView left_date_tv,right_date_tv,shadow_tv;
		TextView right_share_bang_title_tv,left_share_bang_title_tv;
		TextView right_video_time_tv,left_video_time_tv;
		ImageView  left_share_image,right_share_image;
		RelativeLayout left_share_mcontent_rl,right_share_mcontent_rl;
		EmojiTextView left_share_title_tv,right_share_title_tv;
		RelativeLayout left_share_content_rl,right_share_content_rl;
		EmojiTextView left_share_content_tv,right_share_content_tv;
		RelativeLayout left_touXiang_fl;
		Button right_location_iv,left_location_iv;
		ImageView member_touXiang;
		ProgressBar right_progress;
		ProgressBar right_image_progress;
		ProgressBar right_share_image_progress;
		RelativeLayout content_rl;
		EmojiTextView content_tv;
		EmojiTextView nickname_tv;
		ImageView old_image;
		TextView left_error_tv;
		ImageView right_no_send_image;
	}
	/**
	 * Routes a "type:id" share target to a mall screen. Missing parts become "", a non-numeric
	 * type becomes -1, and types without a case start nothing. For example ["11","SN1"] opens
	 * MallOrderDetailActivity with order_sn SN1, and case 20 opens the same screen with
	 * showNoPayCarefully true.
	 */
	private void handleJump(String[] array_url) {
			String typeStr = "";
			String idStr = "";
			if (array_url != null && array_url.length > 0) {
				if (array_url.length > 0) {
					typeStr = array_url[0];
				}
				if (array_url.length > 1) {
					idStr = array_url[1];
				}
			}

			int type = -1;
			if (typeStr != null) {
				try {
					type = Integer.parseInt(typeStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			Intent intent = new Intent();
			switch (type) {
			case 1:
				// 首页
				intent = new Intent();
				intent.setClass(context,
						MallMainActivity.class);
				intent.putExtra("JumpMallRefer","SecretMsgAdapter");
				context.startActivity(intent);
				break;
			case 2:
				// 专题
				intent = new Intent();
				intent.setClass(context,
						MallSpecialStore.class);
				intent.putExtra("special_id", idStr);
				context.startActivity(intent);
				break;
			case 3:
				// 搜索
				intent = new Intent();
				intent.setClass(context,
						GoodsListActivity.class);
				// The id is wrapped in an Action under "id" and sent with a localized title,
				// rather than as a plain extra.
				Action action = new Action();
				action.put("id", idStr);
				intent.putExtra("android.intent.extra.TITLE_NAME", context.getResources().getString(R.string.goodslist_please_input_keyword));
				intent.putExtra("android.intent.extra.ACTION", action);
				context.startActivity(intent);
				break;
			case 4:
				// 商品
				intent = new Intent();
				intent.setClass(context,
						GoodsDetailActivity.class);
				intent.putExtra("mallrefer", "shareMsg");
				intent.putExtra("goodsId", idStr);
				context.startActivity(intent);
				break;
			case 5:
				// 专场
				intent = new Intent();
				intent.setClass(context,
						SpecialListActivity.class);
				intent.putExtra("id", idStr);
				context.startActivity(intent);
				break;
			case 6:
				// 商城秒杀商品首页
				intent = new Intent();
				intent.setClass(context,
						SecKillListActivity.class);
				intent.putExtra("JumpMallRefer","SecretMsgAdapter");
				intent.putExtra("id", idStr);
				context.startActivity(intent);
				break;
			case 7:
				// 购物车
				intent = new Intent(context,
						ShoppingCarActivity.class);
				context.startActivity(intent);
				break;
			case 11:
				// 订单详情
				intent = new Intent(context,
						MallOrderDetailActivity.class);
				intent.putExtra("order_sn", idStr);
				context.startActivity(intent);
				break;
			case 12:
				// 查看订单
				intent = new Intent();
				intent.setClass(context,
						MallOrderList.class);
				context.startActivity(intent);
				break;
			case 13:
				// 订单评论列表
				intent = new Intent();
				intent.setClass(context,
						MallOrderCommentList.class);
				intent.putExtra("order_sn", idStr);
				context.startActivity(intent);
				break;
			case 20:
				// 支付订单
				intent = new Intent(
						context,
						MallOrderDetailActivity.class);
				intent.putExtra("order_sn", idStr);
				intent.putExtra("showNoPayCarefully", true);
				context.startActivity(intent);
				break;
			case 21:
				// 优惠券
				intent = new Intent(
						context,
						MallCouponActivity.class);
				context.startActivity(intent);
				break;
			case 31:
				// 全部评论列表
				intent = new Intent();
				intent.setClass(context,
						MallOrderCommentList.class);
				intent.putExtra("order_sn", idStr);
				context.startActivity(intent);
				break;
			}
	}
	/**
	 * Compares canonical paths, which resolve '.', '..' and symlinks. The added separator stops a
	 * sibling such as voice2 from matching base voice, and the base folder itself does not count.
	 * For example base /x/voice and file /x/voice/../a.amr become /x/a.amr, so the result is
	 * false. IOException propagates to the caller's try.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(basePath + File.separator);
	}
	/**
	 * Appends ".amr" when the name has no dot; any name with an extension passes unchanged, so
	 * "abc" becomes "abc.amr" and "abc.mp3" stays as it is. Since each listed extension contains a
	 * dot, the test comes down to whether '.' appears. Playback errors are logged, not rethrown.
	 */
	private void playVoice(String audiourl) {
		try {
			if (!audiourl.contains(".mp3")&&!audiourl.contains(".aac")&&!audiourl.contains(".amr")&&!audiourl.contains(".")) {
				mRecorder.startPlayback2(
						mRecorder.playProgress(),audiourl+".amr");
			}else {
				mRecorder.startPlayback2(
						mRecorder.playProgress(),audiourl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fills the left share card for subtypes 15 and 24 to 31 and sets its click by subtype. 15 and
	 * 24 open a user page with uid=tid, 25 a group page with gid=tid and from, 27 a task page with
	 * task_id=tid and type "week", and 30 SpicyBeanAct; 26, 28, 29 and 31 do nothing. A null
	 * message leaves the row untouched.
	 */
	private void shareJump(final ViewHolder holder , final GroupChatMsg groupChatMsg)
	{
        if (groupChatMsg != null) {
			// The subtype is read once and captured for the click listener.
			final String sharetype=groupChatMsg.getType();
			holder.left_share_content_rl.setVisibility(View.VISIBLE);
			holder.left_location_iv.setVisibility(View.GONE);

			holder.left_share_bang_title_tv.setVisibility(View.VISIBLE);
			holder.left_share_mcontent_rl.setVisibility(View.VISIBLE);
			holder.content_rl.setVisibility(View.GONE);
			holder.left_share_bang_title_tv.setText(groupChatMsg.getFrom());
			holder.left_share_content_rl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String _msg_tid = groupChatMsg.getTid();
					try {

						if ("15".equals(sharetype)||"24".equals(sharetype)) {
							Intent intent = new Intent(context,UserDetailAct.class);
							intent.putExtra("uid", _msg_tid);
							context.startActivity(intent);
						}
						else if ("25".equals(sharetype)) {
							String _from = groupChatMsg.getFrom();
							Intent intent = new Intent(context, GroupDetailAct.class);
							intent.putExtra("gid", _msg_tid);
							intent.putExtra("from", _from);
							context.startActivity(intent);
						}
						else if ("26".equals(sharetype)) {

						}
						else if ("27".equals(sharetype)) {    //任务分享

							Intent intent = new Intent(context,TaskDetailAct.class);
							intent.putExtra("task_id", _msg_tid);
							intent.putExtra("type","week");
							Log.v("TAG----------------->task_id",_msg_tid);
                            context.startActivity(intent);
						}
						else if ("28".equals(sharetype)||"29".equals(sharetype)) {
						}
						else if ("30".equals(sharetype)) {
							  Intent intent = new Intent(context,SpicyBeanAct.class);
                              context.startActivity(intent);
						}
						else if ("31".equals(sharetype)) {

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			// Title, description and thumbnail use the same emoji rendering and 60×60
			// cache-or-callback loading as the inline cards in getView.
			String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
			Spanned title_spanned = Html.fromHtml(title, emojiGetter, null);
			String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
			Spanned desc_spanned = Html.fromHtml(desc, emojiGetter, null);
			holder.left_share_title_tv.setText(title_spanned);
			holder.left_share_content_tv.setText(desc_spanned);

			String pic = groupChatMsg.getPic();
			if (pic != null && pic.length() > 0 && !pic.equals("http://open.example")) {
				holder.left_share_image.setTag(pic);
				Bitmap cachedImage = MainAct
						.getAsyncImageLoader(
								context.getApplicationContext()).loadDrawable(
								pic,
								pic,
								new AsyncImageLoader.ImageCallback11() {
									@Override
									public void imageLoaded(
											Bitmap imageDrawable,
											String tag,
											String imageUrl) {
										if (imageDrawable != null) {
											Bitmap bitmap = Tools.deflate(imageDrawable, 60, 60);
											holder.left_share_image.setImageBitmap(bitmap);
										} else {
											holder.left_share_image.setImageResource(R.color.load_color);
										}
									}
								}, false);
				if (cachedImage == null) {
					holder.left_share_image.setImageResource(R.color.load_color);
				} else {
					cachedImage = Tools.deflate(cachedImage, 60, 60);
					holder.left_share_image.setImageBitmap(cachedImage);
				}
			}else {
				holder.left_share_image.setVisibility(View.GONE);
			}
		}
	}

	}
