/*
 * Binds group chat messages to list rows, reading the backing list back to front so that adapter
 * position 0 is the list's last element. Each call inflates a new row and splits it by sender:
 * rows whose uid equals the stored login uid use the right-hand views, with a send status and a
 * resend dialog, and other members' rows use the left-hand views. The message type then picks
 * text, image, voice, shared card, location or notice content within the same layout. Voice
 * playback state is held in adapter fields shared by every row, so starting one bubble stops
 * another. Downloads run on a worker thread and playback runs on the main thread. A long press on
 * a bubble opens a copy/report/delete popup that calls back into the hosting activity.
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
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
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
import com.lanravo.MaMaMall.MallSpecialStore;
import com.lanravo.db.dao.GroupChatMsgDao;
import com.lanravo.groupchat.GroupChatActivity;
import com.lanravo.groupchat.GroupChatMsgImgActivity;
import com.lanravo.lib_message.MaMaHelp.GroupChatPlaceShow;
import com.lanravo.groupchat.entity.GroupChatMsg;
import com.lanravo.imageload.AsyncImageLoader.ImageCallback11;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.SignInWebActivity;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.EmojiUtils;
import com.lanravo.utils.Logcat;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Recorder;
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

/*
 *消息详情适配器
 */
public class GroupChatMsgAdapter extends BaseAdapter {
	/**
	 * Only its mclient field is used, as the socket that a resent type "100" message is emitted
	 * on.
	 */
	private App app;
	private Context context;
	/**
	 * Read back to front everywhere: adapter position p maps to list index size - 1 - p, and the
	 * same mapping is repeated in getView, in the unread update and in the delete callback.
	 */
	private List<GroupChatMsg> groupChatMsgs;
	/**
	 * Passed to Html.fromHtml after EmojiUtils.convertTag for nicknames, message text, and card
	 * titles and descriptions, so emoji tags render as images.
	 */
	private Html.ImageGetter emojiGetter;
	/**
	 * Shared player for every voice bubble. startPlayback2 begins a clip, and stop is called
	 * whenever another bubble takes over or the playing bubble is tapped again.
	 */
	private Recorder mRecorder;
	/**
	 * Hosting activity, used for main-thread posting, resend uploads, reporting, deleting,
	 * starting the location screen, and showing the member management panel.
	 */
	private GroupChatActivity groupChatActivity;
	/**
	 * Group id written into the resend payload and passed to the image viewer, report and delete.
	 */
	private String myGid;
	/**
	 * Used only from a worker thread, to persist a voice message's unread flag once it is played.
	 */
	private GroupChatMsgDao groupChatMsgDao;
	private SocketIOClient mclient;
	private PreferenceUtil preferenceUtil;

	/**
	 * Stores the collaborators as given. The login uid is not cached here: each ownership check
	 * reads it again from preferences.
	 */
	public GroupChatMsgAdapter(Context context, List<GroupChatMsg> groupChatMsgs, Html.ImageGetter emojiGetter,
			Recorder mRecorder, GroupChatActivity groupChatActivity, App app, String myGid,
			GroupChatMsgDao groupChatMsgDao, SocketIOClient mclient) {
		this.context = context;
		this.groupChatMsgs = groupChatMsgs;
		this.emojiGetter = emojiGetter;
		this.mRecorder = mRecorder;
		this.groupChatActivity = groupChatActivity;
		this.app = app;
		this.myGid = myGid;
		this.groupChatMsgDao = groupChatMsgDao;
		this.mclient = mclient;
		// Gives access to the stored login user's uid, face and nickname under the "loginUser_*"
		// keys.
		preferenceUtil = PreferenceUtil.getInstance(context);
	}

	@Override
	public int getCount() {
		return groupChatMsgs.size();
	}

	@Override
	public Object getItem(int position) {
		return groupChatMsgs.get(groupChatMsgs.size() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Animation of the bubble currently playing. It is replaced each time a bubble starts, and is
	 * stopped when playback switches or is toggled off.
	 */
	public AnimationDrawable mAnimationDrawable;
	/**
	 * True while no bubble is marked as playing. A tap starts playback only when this is true, and
	 * the main-thread playback step is skipped if it has turned true again in the meantime.
	 */
	public boolean playBln = true;
	/**
	 * Records whether the playing bubble is on the right (own message) side, so the right view id
	 * and icon are used when that bubble is reset.
	 */
	public boolean rightBln = true;
	/**
	 * Adapter position of the bubble marked as playing, or -1 when none is.
	 */
	private int myposition = -1;
	/**
	 * Holds the most recent decoded local image for an own picture message. It is reassigned on
	 * every such row.
	 */
	private Bitmap mBitmap;
	private int mydown = -1;
	/**
	 * Set to the tapped avatar's uid on each long press, even when the management panel is not
	 * shown.
	 */
	public String myUid = "";
	public static String bucketName = "chatbucket";

	/**
	 * Host used to build the voice download URL for messages whose t value is not "lm".
	 */
	public static String domain = "s09.chatapp.example";

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		convertView = View.inflate(context, R.layout.group_chat_msg_detail_item, null);
		final ViewHolder holder = new ViewHolder();
		convertView.setTag(holder);
		try {

			// Guards against positions beyond the list, for which an empty inflated row is
			// returned.
			if (position < groupChatMsgs.size()) {
				final GroupChatMsg groupChatMsg = groupChatMsgs.get(groupChatMsgs.size() - 1 - position);
				GroupChatMsg preGroupChatMsg = null;
				// The previous row is the next higher list index. With five messages, position 2
				// reads index 2 and compares it with index 3, which is the message shown at
				// position 1.
				if (position != 0) {
					preGroupChatMsg = groupChatMsgs.get(groupChatMsgs.size() - 1 - position + 1);// 上一条
				} else {
					// The first row compares the message with itself, so the time difference is 0
					// and its date label is always shown.
					preGroupChatMsg = groupChatMsgs.get(groupChatMsgs.size() - 1 - position);// 上一条
				}
				Logcat.v(position + "position+++");
				holder.left_ll = (RelativeLayout) convertView.findViewById(R.id.left_ll);
				holder.right_ll = (RelativeLayout) convertView.findViewById(R.id.right_ll);
				holder.left_image = (ImageView) convertView.findViewById(R.id.left_image);
				holder.right_image = (ImageView) convertView.findViewById(R.id.right_image);
				holder.shadow_tv = (TextView) convertView.findViewById(R.id.shadow_tv);

				holder.left_date_tv = (TextView) convertView.findViewById(R.id.left_date_tv);
				holder.right_date_tv = (TextView) convertView.findViewById(R.id.right_date_tv);
				holder.left_share_bang_title_tv = (TextView) convertView.findViewById(R.id.left_share_bang_title_tv);
				holder.right_share_bang_title_tv = (TextView) convertView.findViewById(R.id.right_share_bang_title_tv);
				holder.nickname_tv = (EmojiTextView) convertView.findViewById(R.id.nickname_tv);

				final String databaseId = groupChatMsg.getDatabaseId();

				Logcat.v("1111" + databaseId);

				final String uid = groupChatMsg.getUid();
				final String picture = groupChatMsg.getImageUrl();
				final String audiourl = groupChatMsg.getAudioUrl();
				// The null check means the "lm" comparisons below treat a missing value like an
				// empty one.
				String t = groupChatMsg.getT();
				if (t == null) {
					t = "";
				}

				Logcat.v(picture + "picture");
				// Sizes stored with the message. Other members' images use them for their bubble
				// size; own local images overwrite them with the decoded bitmap's size.
				int width = (int) groupChatMsg.getWidth();
				int height = (int) groupChatMsg.getHeight();
				// Only "0", "1" and "2" change the status views below; any other value leaves them
				// as inflated.
				String sendOr = groupChatMsg.getSendOr();// 0 发送失败，1 发送成功，2 发送中
				groupChatMsg.getGid();
				final String mtype = groupChatMsg.getMessageType();
				Logcat.v("++++++mtype+++++" + mtype);

				// Ownership test that picks the right-hand branch. The same comparison is repeated
				// later for the dates, the fallback text and the voice icons.
				if (uid.equals(preferenceUtil.getString("loginUser_uid", ""))) {
					holder.right_share_title_tv = (EmojiTextView) convertView.findViewById(R.id.right_share_title_tv);
					holder.right_share_content_rl = (RelativeLayout) convertView
							.findViewById(R.id.right_share_content_rl);
					holder.right_share_content_tv = (EmojiTextView) convertView
							.findViewById(R.id.right_share_content_tv);
					holder.right_share_image = (ImageView) convertView.findViewById(R.id.right_share_image);
					holder.right_share_image_progress = (ProgressBar) convertView
							.findViewById(R.id.right_share_image_progress);
					holder.right_location_iv = (Button) convertView.findViewById(R.id.right_location_iv);

					holder.right_share_mcontent_rl = (RelativeLayout) convertView
							.findViewById(R.id.right_share_mcontent_rl);
					holder.right_no_send_image = (ImageView) convertView.findViewById(R.id.right_no_send_image);
					// Resend is offered from the failure icon. The dialog is built inside
					// runOnUiThread and skipped once the activity is finishing, so no dialog is
					// attached to a closing window.
					holder.right_no_send_image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							groupChatActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (!groupChatActivity.isFinishing()) {
										try {
											// When the chat activity is hosted inside a parent
											// activity, the dialog uses the parent as its context;
											// otherwise it uses the adapter's context.
											AlertDialog.Builder builder = new AlertDialog.Builder(
													(groupChatActivity.getParent() == null ? context
															: groupChatActivity.getParent()));
											builder.setTitle("提示");
											builder.setMessage("确定重发该消息？");
											builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {

													// The flag starts true, so a SocketException thrown
													// by the check is printed and the message is still
													// treated as sendable.
													boolean checkNetBln = true;
													try {
														if (!Tools.checkInternetConnection(context)) {
															checkNetBln = false;
															groupChatActivity.runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	Toast.makeText(context,
																			R.string.network_no_available,
																			Toast.LENGTH_SHORT).show();
																}
															});
														}
													} catch (SocketException e) {
														e.printStackTrace();
													}
													// Switches this row between the sending spinner
													// (status "2") and the failure icon (status "0").
													// The message object is updated too, so a later
													// rebuild of the row shows the same state.
													if (checkNetBln) {
														groupChatMsg.setSendOr("2");
														holder.right_no_send_image.setVisibility(View.GONE);
														holder.right_progress.setVisibility(View.VISIBLE);
													} else {
														groupChatMsg.setSendOr("0");
														holder.right_no_send_image.setVisibility(View.VISIBLE);
														holder.right_progress.setVisibility(View.GONE);
													}

													// Text resend. The JSON array has one element of the
													// form {gid, data}, where data carries mtype, text,
													// an empty ctt, the login user's uid, face and
													// nickname, and the message's cid.
													if ("100".equals(mtype)) {
														JSONArray jSONArray = new JSONArray();
														JSONObject jSONObject = new JSONObject();
														JSONObject mjSONObject = new JSONObject();
														try {
															mjSONObject.put("mtype", "100");
															mjSONObject.put("text", groupChatMsg.getText());
															mjSONObject.put("ctt", "");
															mjSONObject.put("uid", preferenceUtil
																	.getString("loginUser_uid", ""));
															mjSONObject.put("face", preferenceUtil
																	.getString("loginUser_face", ""));
															mjSONObject.put("uname", preferenceUtil.getString(
																	"loginUser_nickname", ""));
															mjSONObject.put("cid", groupChatMsg.getCid());
															mjSONObject.put("gid", myGid);

															jSONObject.put("gid", myGid);
															jSONObject.put("data", mjSONObject);
															mjSONObject.toString();
														} catch (JSONException e) {
															e.printStackTrace();
														}
														jSONArray.put(jSONObject);
														// Without a connected socket on the App object, the
														// array is built but nothing is sent.
														if (app.mclient != null) {
															Logcat.v("adapter");
															app.mclient.emit("pub", jSONArray);
														}
													} else if ("101".equals(mtype)) {
														// Image resend. The local file at getImageUrl is
														// decoded first, and the upload is requested only
														// when a bitmap comes back, with the path, bitmap
														// and cid.
														Bitmap bitMap = Tools.saveBitmapAndGetPath2(context,
																groupChatMsg.getImageUrl());
														File file = new File(groupChatMsg.getImageUrl());
														if (bitMap != null) {
															groupChatActivity.doUploadFile(file,
																	groupChatMsg.getImageUrl(), bitMap,
																	groupChatMsg.getCid());
														}
													} else if ("102".equals(mtype)) {
														// Voice resend. The local audio path, cid and
														// recorded duration are handed to the activity's
														// audio upload.
														Logcat.v("groupChatMsg.getAudioUrl())"
																+ groupChatMsg.getAudioUrl());
														File file = new File(groupChatMsg.getAudioUrl());
														groupChatActivity.doUploadAudio(file,
																groupChatMsg.getAudioUrl(), groupChatMsg.getCid(),
																groupChatMsg.getAudioTime());
													}
												}
											});
											builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {

												}
											});
											builder.create().show();
										} catch (Exception e2) {
											e2.printStackTrace();
										}
									}
								}
							});

						}
					});
					// Assigned after the retry listener above is set. This still works because the
					// listener reads holder.right_progress only when clicked.
					holder.right_progress = (ProgressBar) convertView.findViewById(R.id.right_progress);
					holder.right_image_progress = (ProgressBar) convertView.findViewById(R.id.right_image_progress);
					holder.content_tv = (EmojiTextView) convertView.findViewById(R.id.right_content_tv);
					holder.content_rl = (RelativeLayout) convertView.findViewById(R.id.right_content_rl);

					holder.right_date_tv.setVisibility(View.GONE);
					holder.member_touXiang = (ImageView) convertView.findViewById(R.id.right_member_touXiang);

					// Opens the sender's detail screen keyed by uid. The left branch binds the
					// same action to its own avatar.
					holder.member_touXiang.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, UserDetailAct.class);
							intent.putExtra("uid", uid);
							context.startActivity(intent);
						}
					});

					// A long press records the uid and, unless the uid is the logged-in user's,
					// reveals the activity's member management panel. Returning true prevents a
					// click from also firing.
					holder.member_touXiang.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							myUid = uid;
							if (!uid.equals(preferenceUtil.getString("loginUser_uid", ""))) {// x掉自己
								groupChatActivity.menbers_manage_ll.setVisibility(View.VISIBLE);
								AnimationSet animationSet = new AnimationSet(true);
								// Y moves from 1.0 to 0 of the panel's own height, so it slides up
								// into place over 500 ms.
								TranslateAnimation translateAnimation = new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
										Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
								translateAnimation.setDuration(500);
								animationSet.addAnimation(translateAnimation);
								groupChatActivity.menbers_manage_ll.startAnimation(animationSet);
							}

							return true;
						}
					});

					// Base visibility for an own row: right bubble and date shown, left side
					// hidden, and both image views hidden until a voice or picture branch shows
					// one.
					holder.content_tv.setVisibility(View.VISIBLE);
					holder.left_ll.setVisibility(View.GONE);
					holder.left_date_tv.setVisibility(View.GONE);
					holder.right_ll.setVisibility(View.VISIBLE);
					holder.right_date_tv.setVisibility(View.VISIBLE);
					holder.right_image.setVisibility(View.GONE);
					holder.left_image.setVisibility(View.GONE);
					Logcat.v("groupChatMsg.getMessageType()" + groupChatMsg.getMessageType());
					// Types "10" and "14" (shares) and "12" share the card views. Types "11" and
					// "13" leave the card views as inflated.
					if ("103".equals(groupChatMsg.getMessageType())) {// 圈子消息（分享，帮帮）
						if ("10".equals(groupChatMsg.getType()) || "14".equals(groupChatMsg.getType())) {// 分享

							holder.right_share_content_rl.setVisibility(View.VISIBLE);
							holder.right_location_iv.setVisibility(View.GONE);
							holder.right_share_bang_title_tv.setVisibility(View.VISIBLE);
							holder.right_share_mcontent_rl.setVisibility(View.VISIBLE);
							holder.content_rl.setVisibility(View.GONE);

							// Type "10" logs an analytics event and opens the topic detail for the
							// tid and floor. Type "14" routes by the tid prefix.
							holder.right_share_content_rl.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										if ("10".equals(groupChatMsg.getType())) {
											// The user info map has four identity keys removed and
											// a toTopic entry added before it is sent as the
											// event's attributes.
											HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(context);
											hashMapForUM.remove("login");
											hashMapForUM.remove("nick");
											hashMapForUM.remove("head");
											hashMapForUM.remove("city");
											hashMapForUM.put("toTopic", "6");
											MobclickAgent.onEvent(context, "YQ10005", hashMapForUM);
											com.lanravo.utils.Tools.collectNumberData(context,
													"20014", "11");
											Intent intent = new Intent(context, TopicDetailActivity.class);
											intent.putExtra("floor", groupChatMsg.getFloor());
											intent.putExtra("tid", groupChatMsg.getTid());// 话题ID
											intent.putExtra("commId", 10);
											intent.putExtra("ref", "follow");
											context.startActivity(intent);
										} else if ("14".equals(groupChatMsg.getType())) {

											try {

												// The tid is split on ':' into a kind and an id. For
												// example, "4:88" opens goods detail with goodsId
												// "88", while kind "1" ignores the id. A tid without
												// ':' gives one element, so kinds 2 to 4 throw, and
												// the inner catch prints the error.
												String path = groupChatMsg.getTid();
												if (path != null && !"".equals(path)) {
													String[] array_url = path.split(":");
													if ("1".equals(array_url[0])) {
														Intent intent = new Intent();
														intent.setClass(context, MallMainActivity.class);
														intent.putExtra("JumpMallRefer",
																"GroupChatMsgAdapter");
														context.startActivity(intent);
													} else if ("2".equals(array_url[0])) {
														Intent intent = new Intent();
														intent.setClass(context, MallSpecialStore.class);
														intent.putExtra("special_id", array_url[1]);
														context.startActivity(intent);
													} else if ("3".equals(array_url[0])) {
														Intent intent = new Intent();
														intent.setClass(context, GoodsListActivity.class);
														Action action = new Action();
														action.put("id", array_url[1]);
														intent.putExtra("android.intent.extra.TITLE_NAME", context
																.getResources()
																.getString(R.string.goodslist_please_input_keyword));
														intent.putExtra("android.intent.extra.ACTION", action);
														context.startActivity(intent);
													} else if ("4".equals(array_url[0])) {
														Intent intent = new Intent();
														intent.setClass(context, GoodsDetailActivity.class);
														intent.putExtra("goodsId", array_url[1]);
														intent.putExtra("mallrefer", "shareGroup");
														context.startActivity(intent);
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

							// The card header shows the message's from value. Failures are caught
							// so the rest of the card still binds.
							try {
								holder.right_share_bang_title_tv.setText(groupChatMsg.getFrom());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The title and description go through the same emoji tag conversion
							// and HTML parsing as message text.
							String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
							Logcat.v("title" + title);
							Spanned title_spanned = Html.fromHtml(title, emojiGetter, null);

							String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
							Logcat.v("desc" + desc);
							Spanned desc_spanned = Html.fromHtml(desc, emojiGetter, null);

							final ViewHolder mholder = holder;
							holder.right_share_title_tv.setText(title_spanned);
							holder.right_share_content_tv.setText(desc_spanned);

							String pic = groupChatMsg.getPic();
							Logcat.v("pic" + pic);
							// Null, empty values and the one placeholder host URL hide the card
							// image instead of loading it.
							if (pic != null && pic.length() > 0 && !pic.equals("http://open.chatapp.example")) {
								holder.right_share_image.setTag(pic);
								// The image is tagged with its URL first. A non-null return is
								// scaled with deflate at 60x60 and shown at once; a null return
								// shows the load colour until the callback supplies a bitmap, or
								// the load colour again if the load failed.
								Bitmap cachedImage = MainAct.getAsyncImageLoader(context.getApplicationContext())
										.loadDrawable(pic, pic, new ImageCallback11() {

											@Override
											public void imageLoaded(Bitmap imageDrawable, String tag, String imageUrl) {
												if (imageDrawable != null) {
													Bitmap bitmap = Tools.deflate(imageDrawable, 60,
															60);
													mholder.right_share_image.setImageBitmap(bitmap);
												} else {
													mholder.right_share_image
															.setImageResource(R.color.load_color);
												}

											}
										}, false);
								if (cachedImage == null) {
									holder.right_share_image.setImageResource(R.color.load_color);
								} else {
									cachedImage = Tools.deflate(cachedImage, 60, 60);
									holder.right_share_image.setImageBitmap(cachedImage);
								}
							} else {
								holder.right_share_image.setVisibility(View.GONE);
							}
						} else if ("11".equals(groupChatMsg.getType())) {// 抽奖

						} else if ("12".equals(groupChatMsg.getType())) {// 签到
							// The sign-in card uses the same card layout as a share. Only its
							// click target differs.
							holder.right_share_content_rl.setVisibility(View.VISIBLE);
							holder.right_location_iv.setVisibility(View.GONE);
							holder.right_share_bang_title_tv.setVisibility(View.VISIBLE);
							holder.right_share_mcontent_rl.setVisibility(View.VISIBLE);
							holder.content_rl.setVisibility(View.GONE);

							// Opens the sign-in web screen, using the message's tid as the page
							// address.
							holder.right_share_content_rl.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent();
										intent.putExtra("url", groupChatMsg.getTid());
										intent.setClass(context, SignInWebActivity.class);
										context.startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});
							try {
								holder.right_share_bang_title_tv.setText(groupChatMsg.getFrom());
							} catch (Exception e) {
								e.printStackTrace();
							}
							String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
							Logcat.v("title" + title);
							Spanned title_spanned = Html.fromHtml(title, emojiGetter, null);

							String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
							Logcat.v("desc" + desc);
							Spanned desc_spanned = Html.fromHtml(desc, emojiGetter, null);

							final ViewHolder mholder = holder;
							holder.right_share_title_tv.setText(title_spanned);
							holder.right_share_content_tv.setText(desc_spanned);

							// Same card image handling as the share card above.
							String pic = groupChatMsg.getPic();
							Logcat.v("pic" + pic);
							if (pic != null && pic.length() > 0 && !pic.equals("http://open.chatapp.example")) {
								holder.right_share_image.setTag(pic);
								Bitmap cachedImage = MainAct.getAsyncImageLoader(context.getApplicationContext())
										.loadDrawable(pic, pic, new ImageCallback11() {

											@Override
											public void imageLoaded(Bitmap imageDrawable, String tag, String imageUrl) {
												if (imageDrawable != null) {
													Bitmap bitmap = Tools.deflate(imageDrawable, 60,
															60);
													mholder.right_share_image.setImageBitmap(bitmap);
												} else {
													mholder.right_share_image
															.setImageResource(R.color.load_color);
												}

											}
										}, false);
								if (cachedImage == null) {
									holder.right_share_image.setImageResource(R.color.load_color);
								} else {
									cachedImage = Tools.deflate(cachedImage, 60, 60);
									holder.right_share_image.setImageBitmap(cachedImage);
								}
							} else {
								holder.right_share_image.setVisibility(View.GONE);
							}

						} else if ("13".equals(groupChatMsg.getType())) {// 话题

						}

					} else if ("104".equals(groupChatMsg.getMessageType())) {// 地理位置

						// Location rows show only the address button inside the card container.
						// Tapping it opens the place screen with longitude, latitude and address.
						holder.right_share_content_rl.setVisibility(View.VISIBLE);
						holder.right_location_iv.setVisibility(View.VISIBLE);
						holder.right_location_iv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent();
									intent.putExtra("from", "GroupChatActivity");
									intent.putExtra("lon", groupChatMsg.getLo());
									intent.putExtra("lat", groupChatMsg.getLa());
									intent.putExtra("groupName", groupChatMsg.getAddress());

									intent.setClass(context, GroupChatPlaceShow.class);

									groupChatActivity.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
						holder.right_location_iv.setText(groupChatMsg.getAddress());
						holder.right_share_bang_title_tv.setVisibility(View.GONE);
						holder.right_share_mcontent_rl.setVisibility(View.GONE);
						holder.content_rl.setVisibility(View.GONE);
					} else {
						// Every other type uses the plain content bubble and hides the card.
						holder.right_share_content_rl.setVisibility(View.GONE);
						holder.content_rl.setVisibility(View.VISIBLE);
					}

					// Status "0" shows the resend icon. Status "1" hides all indicators. Status
					// "2" shows the image progress for type "101" and the generic spinner for the
					// rest.
					if ("0".equals(sendOr)) {
						holder.right_no_send_image.setVisibility(View.VISIBLE);
						holder.right_progress.setVisibility(View.GONE);
						holder.right_image_progress.setVisibility(View.GONE);
					} else if ("1".equals(sendOr)) {
						holder.right_no_send_image.setVisibility(View.GONE);
						holder.right_progress.setVisibility(View.GONE);
						holder.right_image_progress.setVisibility(View.GONE);
					} else if ("2".equals(sendOr)) {

						holder.right_no_send_image.setVisibility(View.GONE);
						if ("101".equals(mtype)) {
							holder.right_image_progress.setVisibility(View.VISIBLE);
						} else {
							holder.right_progress.setVisibility(View.VISIBLE);
						}
					}
					// Any non-empty audio URL turns the row into a voice bubble, whatever the
					// message type.
					if (audiourl != null && !"".equals(audiourl)) {
						holder.right_video_time_tv = (TextView) convertView.findViewById(R.id.right_video_time_tv);
						// The duration label appears only once the message is marked sent.
						if ("1".equals(sendOr)) {
							holder.right_video_time_tv.setVisibility(View.VISIBLE);
						} else {
							holder.right_video_time_tv.setVisibility(View.GONE);
						}

						// A missing or empty duration counts as 0. A non-numeric one throws
						// NumberFormatException, which the outer catch prints, leaving the row
						// partly bound.
						float audioTime = 0;
						if (groupChatMsg.getAudioTime() != null && !"".equals(groupChatMsg.getAudioTime())) {
							audioTime = Float.parseFloat(groupChatMsg.getAudioTime());
						}
						holder.right_video_time_tv.setText(((int) audioTime) + "''");

						holder.content_tv.setVisibility(View.GONE);
						holder.right_image.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams parm = holder.right_image.getLayoutParams();
						// Bubble width in pixels grows 8 per second up to 10 seconds, then 1 per
						// second. For example, 4 s gives (4-1)*8+75 = 99, 10 s gives 147, and 30 s
						// gives 20+147 = 167.
						if (audioTime <= 10) {
							parm.width = (int) ((audioTime - 1) * 8 + 75);
						} else {
							parm.width = (int) ((audioTime - 10) * 1 + 147);
						}
						parm.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						holder.right_image.setLayoutParams(parm);
						holder.right_image.setImageResource(R.drawable.group_chat_voice_send);

					}

					// The picture value may be a local path, a full URL or a storage key. It is
					// checked in that order.
					if (picture != null && picture.length() > 0) {
						File file = new File(picture);
						if (file.exists()) {
							holder.content_tv.setVisibility(View.GONE);
							holder.right_image.setVisibility(View.VISIBLE);
							holder.right_image.setTag(picture);
							// The first decode only fills outWidth and outHeight and returns null.
							// The second decode reuses the same options with bounds-only turned
							// off.
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							mBitmap = BitmapFactory.decodeFile(picture, options);

							int mwidth = options.outWidth;
							int mheight = options.outHeight;
							// 设置为RGB_565
							options.inPreferredConfig = Bitmap.Config.RGB_565;
							options.inPurgeable = true;
							options.inInputShareable = true;
							// 这里一定要将其设置回false，因为之前我们将其设置成了true
							options.inJustDecodeBounds = false;
							// 最小分辨率480*800
							options.inSampleSize = Tools.getFitSample(mwidth, mheight, 480, 800);

							// The second pass streams the file with the sample size from
							// getFitSample. An OutOfMemoryError is swallowed, which leaves mBitmap
							// null so no size or bitmap is applied.
							try {
								FileInputStream is = new FileInputStream(new File(picture));
								try {
									mBitmap = BitmapFactory.decodeStream(is, null, options);
								} finally {
									CloseUtils.closeIO(is);
								}

							} catch (FileNotFoundException e) {
								e.printStackTrace();

							} catch (OutOfMemoryError e) {
							}
							Logcat.v("mBitmap" + mBitmap);
							// The longer side is fixed at 100 dp and the other side keeps the
							// aspect ratio. For example, an 800x600 bitmap at 3x density gets 300
							// px wide and 300*600/800 = 225 px high.
							if (mBitmap != null) {
								width = mBitmap.getWidth();
								height = mBitmap.getHeight();

								if (width >= height) {
									ViewGroup.LayoutParams parm = holder.right_image.getLayoutParams();
									parm.width = Tools.dip2px(context, 100);
									parm.height = parm.width * height / width;
									holder.right_image.setLayoutParams(parm);
								} else {
									ViewGroup.LayoutParams parm = holder.right_image.getLayoutParams();
									parm.height = Tools.dip2px(context, 100);
									parm.width = parm.height * width / height;
									holder.right_image.setLayoutParams(parm);
								}
								holder.right_image.setImageBitmap(mBitmap);
							}

						} else {
							// With t "lm", only values containing "http" are loaded, directly as
							// URLs. Others in that case leave the image views as they were.
							if ("lm".equals(t)) {
								if (picture.contains("http")) {
									holder.content_tv.setVisibility(View.GONE);
									holder.right_image.setVisibility(View.VISIBLE);
									holder.right_image.setTag(picture);
									final ViewHolder mholder = holder;
									Bitmap cachedImage = MainAct
											.getAsyncImageLoader(context.getApplicationContext())
											.loadDrawable(picture, picture, new ImageCallback11() {

												@Override
												public void imageLoaded(Bitmap imageDrawable, String tag,
														String imageUrl) {
													if (imageDrawable != null) {
														mholder.right_image.setImageBitmap(imageDrawable);
													} else {
														mholder.right_image
																.setImageResource(R.color.load_color);
													}

												}
											}, false);
									if (cachedImage == null) {
										holder.right_image.setImageResource(R.color.load_color);
									} else {
										holder.right_image.setImageBitmap(cachedImage);
									}
								}
							} else {
								// A value without '/' is treated as a storage key and loaded as a
								// 100x100 thumbnail from the chat bucket host, using the same URL
								// as both key and address.
								if (!picture.contains("/")) {
									holder.content_tv.setVisibility(View.GONE);
									holder.right_image.setVisibility(View.VISIBLE);
									holder.right_image.setTag(picture);

									final ViewHolder mholder = holder;
									Bitmap cachedImage = MainAct.getAsyncImageLoader(
											context.getApplicationContext()).loadDrawable(
											"http://chatbucket.cdn.example/"
													+ picture + "?imageMogr/v2/thumbnail/100x100^",
											"http://chatbucket.cdn.example/"
													+ picture + "?imageMogr/v2/thumbnail/100x100^",
											new ImageCallback11() {

												@Override
												public void imageLoaded(Bitmap imageDrawable, String tag,
														String imageUrl) {
													if (imageDrawable != null) {
														mholder.right_image.setImageBitmap(imageDrawable);
													} else {
														mholder.right_image
																.setImageResource(R.color.load_color);
													}

												}
											}, false);
									if (cachedImage == null) {
										holder.right_image.setImageResource(R.color.load_color);
									} else {
										holder.right_image.setImageBitmap(cachedImage);
									}

								} else {
									// A non-local path with '/' that is no longer on disk shows
									// the expired placeholder for image messages.
									if ("101".equals(groupChatMsg.getMessageType())) {
										holder.content_tv.setVisibility(View.GONE);
										holder.right_image.setVisibility(View.VISIBLE);
										holder.right_image.setTag(picture);
										holder.right_image.setImageResource(R.drawable.expired_pic_bg);
									}
								}
							}

						}

					}

				} else {
					// Other members' rows. Content views are looked up from the left-hand ids into
					// the same holder fields the right branch uses.
					holder.left_ll.setVisibility(View.VISIBLE);
					holder.right_ll.setVisibility(View.GONE);

					holder.content_tv = (EmojiTextView) convertView.findViewById(R.id.left_content_tv);
					holder.content_rl = (RelativeLayout) convertView.findViewById(R.id.left_content_rl);
					holder.left_share_title_tv = (EmojiTextView) convertView.findViewById(R.id.left_share_title_tv);
					holder.left_share_content_rl = (RelativeLayout) convertView
							.findViewById(R.id.left_share_content_rl);
					holder.left_share_content_tv = (EmojiTextView) convertView
							.findViewById(R.id.left_share_content_tv);
					holder.left_share_image = (ImageView) convertView.findViewById(R.id.left_share_image);
					holder.left_error_tv = (TextView) convertView.findViewById(R.id.left_error_tv);
					holder.left_date_tv.setVisibility(View.VISIBLE);
					holder.right_date_tv.setVisibility(View.GONE);
					holder.left_share_mcontent_rl = (RelativeLayout) convertView
							.findViewById(R.id.left_share_mcontent_rl);
					holder.member_touXiang = (ImageView) convertView.findViewById(R.id.left_member_touXiang);

					holder.member_touXiang.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, UserDetailAct.class);
							intent.putExtra("uid", uid);
							context.startActivity(intent);
						}
					});

					holder.member_touXiang.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							myUid = uid;
							if (!uid.equals(preferenceUtil.getString("loginUser_uid", ""))) {// x掉自己
								groupChatActivity.menbers_manage_ll.setVisibility(View.VISIBLE);
								AnimationSet animationSet = new AnimationSet(true);
								TranslateAnimation translateAnimation = new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
										Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
								translateAnimation.setDuration(500);
								animationSet.addAnimation(translateAnimation);
								groupChatActivity.menbers_manage_ll.startAnimation(animationSet);
							}

							return true;
						}
					});
					holder.left_touXiang_fl = (RelativeLayout) convertView.findViewById(R.id.left_touXiang_fl);

					Logcat.v("groupChatMsg.getMessageType()" + groupChatMsg.getMessageType());
					holder.left_location_iv = (Button) convertView.findViewById(R.id.left_location_iv);

					// The same type split as the right side, using the left card views. Here the
					// header text is set without a guard.
					if ("103".equals(groupChatMsg.getMessageType())) {// 圈聊--分享、签到
						if ("10".equals(groupChatMsg.getType()) || "14".equals(groupChatMsg.getType())) {// 分享,14

							holder.left_share_content_rl.setVisibility(View.VISIBLE);
							holder.left_location_iv.setVisibility(View.GONE);
							holder.left_share_bang_title_tv.setVisibility(View.VISIBLE);
							holder.left_share_mcontent_rl.setVisibility(View.VISIBLE);
							holder.content_rl.setVisibility(View.GONE);
							holder.left_share_bang_title_tv.setText(groupChatMsg.getFrom());

							// Same routing as the right-side card: topic detail for type "10", and
							// the tid prefix for type "14".
							holder.left_share_content_rl.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										if ("10".equals(groupChatMsg.getType())) {
											HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(context);
											hashMapForUM.remove("login");
											hashMapForUM.remove("nick");
											hashMapForUM.remove("head");
											hashMapForUM.remove("city");
											hashMapForUM.put("toTopic", "6");
											MobclickAgent.onEvent(context, "YQ10005", hashMapForUM);
											com.lanravo.utils.Tools.collectNumberData(context,
													"20014", "11");
											Intent intent = new Intent(context, TopicDetailActivity.class);
											intent.putExtra("floor", groupChatMsg.getFloor());
											intent.putExtra("tid", groupChatMsg.getTid());// 话题ID
											intent.putExtra("commId", 10);
											intent.putExtra("ref", "follow");
											context.startActivity(intent);
										} else if ("14".equals(groupChatMsg.getType())) {

											try {

												String path = groupChatMsg.getTid();
												if (path != null && !"".equals(path)) {
													String[] array_url = path.split(":");
													if ("1".equals(array_url[0])) {
														Intent intent = new Intent();
														intent.setClass(context, MallMainActivity.class);
														intent.putExtra("JumpMallRefer",
																"GroupChatMsgAdapter");
														context.startActivity(intent);
													} else if ("2".equals(array_url[0])) {
														Intent intent = new Intent();
														intent.setClass(context, MallSpecialStore.class);
														intent.putExtra("special_id", array_url[1]);
														context.startActivity(intent);
													} else if ("3".equals(array_url[0])) {
														Intent intent = new Intent();
														intent.setClass(context, GoodsListActivity.class);
														Action action = new Action();
														action.put("id", array_url[1]);
														intent.putExtra("android.intent.extra.TITLE_NAME", context
																.getResources()
																.getString(R.string.goodslist_please_input_keyword));
														intent.putExtra("android.intent.extra.ACTION", action);
														context.startActivity(intent);
													} else if ("4".equals(array_url[0])) {
														Intent intent = new Intent();
														intent.setClass(context, GoodsDetailActivity.class);
														intent.putExtra("goodsId", array_url[1]);
														intent.putExtra("mallrefer", "shareGroup");
														context.startActivity(intent);
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
							Spanned title_spanned = Html.fromHtml(title, emojiGetter, null);

							String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
							Spanned desc_spanned = Html.fromHtml(desc, emojiGetter, null);

							final ViewHolder mholder = holder;
							holder.left_share_title_tv.setText(title_spanned);
							holder.left_share_content_tv.setText(desc_spanned);

							String pic = groupChatMsg.getPic();
							// The same filter and 60x60 deflate as the right-side card image.
							if (pic != null && pic.length() > 0 && !pic.equals("http://open.chatapp.example")) {
								holder.left_share_image.setTag(pic);
								Bitmap cachedImage = MainAct.getAsyncImageLoader(context.getApplicationContext())
										.loadDrawable(pic, pic, new ImageCallback11() {

											@Override
											public void imageLoaded(Bitmap imageDrawable, String tag, String imageUrl) {
												if (imageDrawable != null) {
													Bitmap bitmap = Tools.deflate(imageDrawable, 60,
															60);
													mholder.left_share_image.setImageBitmap(bitmap);
												} else {
													mholder.left_share_image
															.setImageResource(R.color.load_color);
												}

											}
										}, false);
								if (cachedImage == null) {
									holder.left_share_image.setImageResource(R.color.load_color);
								} else {
									cachedImage = Tools.deflate(cachedImage, 60, 60);
									holder.left_share_image.setImageBitmap(cachedImage);
								}
							} else {
								holder.left_share_image.setVisibility(View.GONE);
							}
						} else if ("11".equals(groupChatMsg.getType())) {// 抽奖

						} else if ("12".equals(groupChatMsg.getType())) {// 签到
							// The left sign-in card, laid out and opened the same way as on the
							// right.
							holder.left_share_content_rl.setVisibility(View.VISIBLE);
							holder.left_location_iv.setVisibility(View.GONE);
							holder.left_share_bang_title_tv.setVisibility(View.VISIBLE);
							holder.left_share_mcontent_rl.setVisibility(View.VISIBLE);
							holder.content_rl.setVisibility(View.GONE);
							holder.left_share_bang_title_tv.setText(groupChatMsg.getFrom());

							holder.left_share_content_rl.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent();
										intent.putExtra("url", groupChatMsg.getTid());
										intent.setClass(context, SignInWebActivity.class);
										context.startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});
							String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
							Spanned title_spanned = Html.fromHtml(title, emojiGetter, null);

							String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
							Spanned desc_spanned = Html.fromHtml(desc, emojiGetter, null);

							final ViewHolder mholder = holder;
							holder.left_share_title_tv.setText(title_spanned);
							holder.left_share_content_tv.setText(desc_spanned);

							String pic = groupChatMsg.getPic();
							if (pic != null && pic.length() > 0 && !pic.equals("http://open.chatapp.example")) {
								holder.left_share_image.setTag(pic);
								Bitmap cachedImage = MainAct.getAsyncImageLoader(context.getApplicationContext())
										.loadDrawable(pic, pic, new ImageCallback11() {

											@Override
											public void imageLoaded(Bitmap imageDrawable, String tag, String imageUrl) {
												if (imageDrawable != null) {
													Bitmap bitmap = Tools.deflate(imageDrawable, 60,
															60);
													mholder.left_share_image.setImageBitmap(bitmap);
												} else {
													mholder.left_share_image
															.setImageResource(R.color.load_color);
												}

											}
										}, false);
								if (cachedImage == null) {
									holder.left_share_image.setImageResource(R.color.load_color);
								} else {
									cachedImage = Tools.deflate(cachedImage, 60, 60);
									holder.left_share_image.setImageBitmap(cachedImage);
								}
							} else {
								holder.left_share_image.setVisibility(View.GONE);
							}

						} else if ("13".equals(groupChatMsg.getType())) {// 话题

						}

					} else if ("104".equals(groupChatMsg.getMessageType())) {// 地理位置

						// Left location rows hide the card header and body so only the address
						// button shows.
						holder.left_share_content_rl.setVisibility(View.VISIBLE);
						holder.left_location_iv.setVisibility(View.VISIBLE);
						holder.left_share_bang_title_tv.setVisibility(View.GONE);
						holder.left_share_mcontent_rl.setVisibility(View.GONE);

						holder.left_location_iv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent();
									intent.putExtra("from", "GroupChatActivity");
									intent.putExtra("lon", groupChatMsg.getLo());
									intent.putExtra("lat", groupChatMsg.getLa());
									intent.putExtra("groupName", groupChatMsg.getAddress());

									intent.setClass(context, GroupChatPlaceShow.class);

									groupChatActivity.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
						holder.left_location_iv.setText(groupChatMsg.getAddress());
						holder.content_rl.setVisibility(View.GONE);
					} else {
						holder.left_share_content_rl.setVisibility(View.GONE);
						holder.content_rl.setVisibility(View.VISIBLE);
					}
					// content_tv is shown again after the type branch. For types "103" and "104"
					// its container content_rl is already hidden.
					holder.content_tv.setVisibility(View.VISIBLE);
					holder.right_image.setVisibility(View.GONE);
					holder.left_image.setVisibility(View.GONE);

					// Left voice bubble. The duration is always shown here, and the unread dot
					// appears when unread is "0".
					if (audiourl != null && !"".equals(audiourl)) {

						float audioTime = 0;
						if (groupChatMsg.getAudioTime() != null && !"".equals(groupChatMsg.getAudioTime())) {
							audioTime = Float.parseFloat(groupChatMsg.getAudioTime());
						}
						holder.left_video_time_tv = (TextView) convertView.findViewById(R.id.left_video_time_tv);
						holder.left_unread_image = (ImageView) convertView.findViewById(R.id.left_unread_image);
						holder.left_video_time_tv.setVisibility(View.VISIBLE);
						if ("0".equals(groupChatMsg.getUnread())) {
							holder.left_unread_image.setVisibility(View.VISIBLE);
						} else {
							holder.left_unread_image.setVisibility(View.GONE);
						}
						holder.left_video_time_tv.setText(((int) audioTime) + "''");

						holder.content_tv.setVisibility(View.GONE);
						holder.left_image.setVisibility(View.VISIBLE);

						ViewGroup.LayoutParams parm = holder.left_image.getLayoutParams();
						// The same pixel width formula as the right bubble, so a 4 s clip is 99 px
						// wide on both sides.
						if (audioTime <= 10) {
							parm.width = (int) ((audioTime - 1) * 8 + 75);
						} else {
							parm.width = (int) ((audioTime - 10) * 1 + 147);
						}
						parm.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						holder.left_image.setLayoutParams(parm);
						holder.left_image.setImageResource(R.drawable.group_chat_voice_receive);

					}

					// Any picture value shows the left image. The stored width and height size the
					// bubble before the bitmap arrives.
					if (picture != null && picture.length() > 0) {
						holder.content_tv.setVisibility(View.GONE);
						holder.left_image.setVisibility(View.VISIBLE);

						// Both sizes must be non-zero because each is used as a divisor. Unsized
						// messages keep the layout's own size.
						if (width != 0 && height != 0) {

							if (width >= height) {
								ViewGroup.LayoutParams parm = holder.left_image.getLayoutParams();
								parm.width = Tools.dip2px(context, 100);
								parm.height = parm.width * height / width;
								holder.left_image.setLayoutParams(parm);
							} else {
								ViewGroup.LayoutParams parm = holder.left_image.getLayoutParams();
								parm.height = Tools.dip2px(context, 100);
								parm.width = parm.height * width / height;
								holder.left_image.setLayoutParams(parm);
							}
						}
						holder.left_image.setTag(picture);
						final ViewHolder mholder = holder;
						String url = null;
						// With t "lm" the value is used as the URL as is. Otherwise it is a
						// storage key turned into a 100x100 thumbnail URL on the chat bucket host.
						if ("lm".equals(t)) {
							url = picture;
						} else {
							url = "http://chatbucket.cdn.example/" + picture + "?imageMogr/v2/thumbnail/100x100^";

						}
						Bitmap cachedImage = MainAct.getAsyncImageLoader(context.getApplicationContext())
								.loadDrawable(url, url, new ImageCallback11() {

									@Override
									public void imageLoaded(Bitmap imageDrawable, String tag, String imageUrl) {
										if (imageDrawable != null) {
											mholder.left_image.setImageBitmap(imageDrawable);
										} else {
											mholder.left_image.setImageResource(R.color.load_color);
										}

									}
								}, false);
						if (cachedImage == null) {
							holder.left_image.setImageResource(R.color.load_color);
						} else {
							holder.left_image.setImageBitmap(cachedImage);
						}
					} else {
						// An image message without a picture value shows the expired placeholder.
						if ("101".equals(groupChatMsg.getMessageType())) {
							holder.content_tv.setVisibility(View.GONE);
							holder.left_image.setVisibility(View.VISIBLE);
							holder.left_image.setTag(picture);
							holder.left_image.setImageResource(R.drawable.expired_pic_bg);
						}
					}

					// Type "200" is rendered as a centred notice: its text goes into shadow_tv,
					// and the avatar, nickname and bubble are hidden.
					if ("200".equals(groupChatMsg.getMessageType())) {
						holder.shadow_tv.setVisibility(View.VISIBLE);
						holder.shadow_tv.setText(groupChatMsg.getText());
						holder.left_touXiang_fl.setVisibility(View.GONE);
						holder.nickname_tv.setVisibility(View.GONE);
						holder.content_rl.setVisibility(View.GONE);
					}

				}
				// 处理昵称

				Logcat.v(groupChatMsg.getNickname() + "groupChatMsg.getNickname())");
				// The nickname gets the same emoji tag conversion and HTML parsing as message
				// text.
				String nickname_tv = EmojiUtils.convertTag(groupChatMsg.getNickname());
				Spanned nickname_spanned = Html.fromHtml(nickname_tv, emojiGetter, null);
				holder.nickname_tv.setText(nickname_spanned);
				Logcat.v("++++picture" + picture);

				// Another member's message of any type outside 100–104 and 200 falls back to the
				// left error text showing the raw text. It uses left-side views, which are only
				// looked up for others' messages.
				if (!uid.equals(preferenceUtil.getString("loginUser_uid", ""))
						&& !"100".equals(mtype) && !"101".equals(mtype) && !"102".equals(mtype) && !"103".equals(mtype)
						&& !"104".equals(mtype)&&!"200".equals(mtype)) {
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

				// The bubble's click action depends on the content: pictures open the image viewer
				// by database id and group, voice toggles playback, and anything else has its
				// listener cleared.
				if (picture != null && picture.length() > 0) {// 图片
					holder.content_rl.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, GroupChatMsgImgActivity.class);
							intent.putExtra("flag", "GroupChatActivity");
							intent.putExtra("databaseId", databaseId);
							intent.putExtra("myGid", myGid);
							context.startActivity(intent);

						}
					});
				} else if (audiourl != null && audiourl.length() > 0) {// 语音
					// Tapping a bubble toggles playback. It first clears any other playing bubble,
					// then either starts this one (when playBln is true) or stops it.
					holder.content_rl.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Logcat.v("myposition" + myposition);
							Logcat.v("mposition" + position);
							Logcat.v("rightBln" + rightBln);

							// The first play of another member's unread voice message hides the
							// dot, marks the in-memory message as read, and persists the flag on a
							// worker thread.
							if (!uid.equals(preferenceUtil.getString("loginUser_uid", ""))) {
								if ("0".equals(groupChatMsg.getUnread())) {
									if (holder.left_unread_image != null) {
										holder.left_unread_image.setVisibility(View.GONE);
										Logcat.v("groupChatMsg.getDatabaseId()" + groupChatMsg.getDatabaseId());
										groupChatMsgs.get(groupChatMsgs.size() - 1 -position).setUnread("1");
										new Thread() {
											public void run() {
												boolean b = groupChatMsgDao.updateUnread(groupChatMsg
														.getDatabaseId());

												Logcat.v("b" + b);
											};
										}.start();

									}
								}
							}

							// A different bubble is playing. Its icon is reset, the animation
							// stopped, the player stopped and the state cleared, so the start
							// branch below runs for this bubble.
							if (myposition > -1 && myposition != position) {// 互斥、非领一个声音
								if (rightBln) {
									try {
										// The old bubble is the list child at myposition plus the
										// header rows, less the first visible row. Any failure is
										// printed and skipped, and playback is stopped anyway.
										holder.old_image = (ImageView) parent.getChildAt(myposition
												+ ((ListView) parent).getHeaderViewsCount()
												- ((ListView) parent).getFirstVisiblePosition())
												.findViewById(R.id.right_image);
										holder.old_image.setImageResource(R.drawable.group_chat_voice_send);
									} catch (Exception e) {
										e.printStackTrace();
									}

									playBln = true;

									if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
										mAnimationDrawable.stop();
									}

								} else {
									try {
										holder.old_image = (ImageView) parent.getChildAt(myposition
												+ ((ListView) parent).getHeaderViewsCount()
												- ((ListView) parent).getFirstVisiblePosition())
												.findViewById(R.id.left_image);
										holder.old_image.setImageResource(R.drawable.group_chat_voice_receive);
									} catch (Exception e) {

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
							// Marks this position as playing before the download, so a second tap
							// before playback begins goes to the stop branch.
							if (playBln) {
								myposition = position;
								playBln = false;
								try {
									String pathStr = null;
									// Messages with t "lm" carry a full URL. Others are a file
									// name appended to the static domain host.
									if ("lm".equals(groupChatMsg.getT())) {
										pathStr = audiourl;
									} else {
										pathStr = "http://" + domain + "/"
												+ audiourl;
									}
									// Cache file under the external voice directory, named by the
									// audio URL as given.
									final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
											+ "/lmbang/voice/" + audiourl);
									final String fPathStr = pathStr;

									// The download runs on a background thread. Playback then starts
									// on the main thread if this bubble is still the selected one.
									new Thread() {
										public void run() {
											try {
												// Downloads only when the cached file is missing,
												// and only when its canonical path stays inside the
												// voice directory.
												if (!file.exists()) {
													if (audiourl != null && !"".equals(audiourl)
															&& isInsideDir(new File(Environment.getExternalStorageDirectory()
																	.getAbsolutePath() + "/lmbang/voice/"), file)) {
														HttpURLConnection conn = null;
														InputStream is = null;
														FileOutputStream fos = null;
														try {
															URL url = new URL(fPathStr);
															conn = (HttpURLConnection) url.openConnection();
															conn.connect();
															int contentLength = conn.getContentLength();
															is = conn.getInputStream();

															File mfile = new File(Environment.getExternalStorageDirectory()
																	.getAbsolutePath() + "/lmbang/voice/");
															// mkdir creates just the final directory level, so
															// the external storage root must already exist.
															if (!mfile.exists()) {
																mfile.mkdir();
															}
															String myurl = Environment.getExternalStorageDirectory()
																	.getAbsolutePath() + "/lmbang/voice/" + audiourl;
															File myFile = new File(myurl);

															fos = new FileOutputStream(myFile);
															int count = 0;
															byte buf[] = new byte[1024];
															// Copies in 1 KB chunks until read returns -1 or 0,
															// then closes both streams. The finally block closes
															// them again through closeIO.
															do {
																int numread = is.read(buf);
																count += numread;

																if (numread <= 0) {
																	fos.close();
																	is.close();
																	break;
																}

																fos.write(buf, 0, numread);
															} while (true);
														} catch (MalformedURLException e) {
															e.printStackTrace();
														} catch (IOException e) {
															e.printStackTrace();
															// a partial file would count as cached
															file.delete();
														} finally {
															CloseUtils.closeIO(fos, is);
															if (conn != null) {
																conn.disconnect();
															}
														}
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											// Playback is posted to the main thread after the
											// download attempt, whether or not the download
											// succeeded.
											groupChatActivity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													// Skips playback if the user stopped it or moved to
													// another bubble while the file was downloading.
													if (playBln || myposition != position) {
														return;
													}
													try {
														Logcat.v("--myaudiourl" + audiourl);
														// A name containing no '.' at all gets ".amr"
														// appended, for example "v123" plays as "v123.amr",
														// while "v123.mp3" plays unchanged.
														if (!audiourl.contains(".mp3") && !audiourl.contains(".aac")
																&& !audiourl.contains(".amr") && !audiourl.contains(".")) {
															mRecorder.startPlayback2(mRecorder.playProgress(), audiourl + ".amr");
														} else {
															Logcat.v("audiourl.contains");
															mRecorder.startPlayback2(mRecorder.playProgress(), audiourl);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
										}
									}.start();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Starts the side-specific frame animation on this bubble and
								// records the side in rightBln for the reset path.
								if (uid.equals(preferenceUtil.getString("loginUser_uid", ""))) {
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
								// Tapping the bubble that is already playing clears the state,
								// restores the static icon for its side and stops the player.
								myposition = -1;
								playBln = true;
								if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
									mAnimationDrawable.stop();
								}
								if (uid.equals(preferenceUtil.getString("loginUser_uid", ""))) {
									holder.right_image.setImageResource(R.drawable.group_chat_voice_send);
								} else {
									holder.left_image.setImageResource(R.drawable.group_chat_voice_receive);
								}
								try {
									mRecorder.stop();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
					});
				} else {
					// Rows without a picture or audio URL get no click action on the bubble.
					holder.content_rl.setOnClickListener(null);
				}

				final ImageView final_member_touXiang = holder.member_touXiang;

				String topic_content = EmojiUtils.convertTag(groupChatMsg.getText());
				Spanned content_spanned = Html.fromHtml(topic_content, emojiGetter, null);

				holder.content_tv.setText(content_spanned);

				final TextView temp_content_tv = holder.content_tv;

				// Both timestamps must parse as longs. A bad value throws into the outer catch,
				// leaving the date, avatar and long press unbound.
				long dateline = Long.parseLong(groupChatMsg.getDateline());
				long preDateline = Long.parseLong(preGroupChatMsg.getDateline());
				Logcat.v("dateline" + dateline + "preDateline" + preDateline);
				Logcat.v("dateline-preDateline" + (dateline - preDateline));
				Logcat.v("System.currentTimeMillis()" + System.currentTimeMillis());

				if (uid.equals(preferenceUtil.getString("loginUser_uid", ""))) {

					// A date is shown when the gap is exactly 0 or more than 300000 ms. For
					// example, messages 2 minutes apart hide the second date, while 6 minutes
					// apart shows it.
					if (dateline - preDateline == 0 || dateline - preDateline > 5 * 60 * 1000) {
						holder.right_date_tv.setVisibility(View.VISIBLE);
						holder.right_date_tv.setText(Tools.formatTimeStampString2(context, dateline, false));
					} else {
						holder.right_date_tv.setVisibility(View.GONE);
					}
				} else {

					if (dateline - preDateline == 0 || dateline - preDateline > 5 * 60 * 1000) {
						holder.left_date_tv.setVisibility(View.VISIBLE);
						holder.left_date_tv.setText(Tools.formatTimeStampString2(context, dateline, false));
					} else {
						holder.left_date_tv.setVisibility(View.GONE);
					}

				}
				// The avatar image is loaded the same way as other images, falling back to the
				// default face for missing, empty or placeholder values and for failed loads.
				String face = groupChatMsg.getUserIcon();

				if (face != null && face.length() > 0 && !face.equals("http://open.chatapp.example")) {
					final_member_touXiang.setTag(face);

					Bitmap cachedImage = MainAct.getAsyncImageLoader(context.getApplicationContext()).loadDrawable(
									face, face, new ImageCallback11() {

										@Override
										public void imageLoaded(Bitmap imageDrawable, String tag, String imageUrl) {
											if (imageDrawable != null) {
												final_member_touXiang.setImageBitmap(imageDrawable);
											} else {
												final_member_touXiang.setImageResource(R.drawable.default_face);
											}

										}
									}, false);

					if (cachedImage == null) {
						final_member_touXiang.setImageResource(R.drawable.default_face);
					} else {
						final_member_touXiang.setImageBitmap(cachedImage);
					}
				} else {
					holder.member_touXiang.setImageResource(R.drawable.default_face);
				}

				// The long-press menu is positioned from the text view's on-screen bounds and
				// returns true so no click follows.
				holder.content_rl.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						final PopupWindow popupWindow = new PopupWindow(context);
						// A touch outside the popup dismisses it and consumes the event.
						popupWindow.setTouchInterceptor(new OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
									popupWindow.dismiss();
									return true;
								}
								return false;
							}
						});
						WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
						int phoneScreenWidth = windowManager.getDefaultDisplay().getWidth();// 获取手机屏幕的宽度

						int phoneScreenHeight = windowManager.getDefaultDisplay().getHeight();// 获取手机屏幕的高度

						int[] location = new int[2];
						temp_content_tv.getLocationOnScreen(location);

						Rect anchorRect = new Rect(location[0], location[1], location[0] + temp_content_tv.getWidth(),
								location[1] + temp_content_tv.getHeight());

						LayoutInflater inflater = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View qaBarRoot_1 = inflater.inflate(R.layout.sms_pup_1, null);
						View qaBarRoot_2 = inflater.inflate(R.layout.sms_pup_2, null);

						int rootWidth = Tools.dip2px(context, 262);
						int rootHeight = Tools.dip2px(context, 55);

						// Centres a 262 dp bar horizontally. For example, a 1080 px screen at 3x
						// density gives (1080 - 786) >> 1 = 147.
						int rootLocationX = (phoneScreenWidth - rootWidth) >> 1;
						int rootLocationY;
						int arrowOffsetY = 0;
						boolean isArrowTop = true;
						// The bar is placed below the bubble unless its 55 dp height would pass
						// the screen bottom, in which case it goes just above the bubble and uses
						// the second layout. arrowOffsetY stays 0 either way.
						rootLocationY = anchorRect.bottom;
						// 下方放不下时显示在内容上方
						if ((rootLocationY + arrowOffsetY + rootHeight) > phoneScreenHeight) {
							isArrowTop = false;
							rootLocationY = anchorRect.top - 0 - rootHeight;
							arrowOffsetY = -arrowOffsetY;
						}

						// PopupWindow needs a background drawable for outside touches to reach it
						// on older platform versions.
						popupWindow.setBackgroundDrawable(new BitmapDrawable());

						// The window is 300 dp wide, while the centring above uses 262 dp.
						popupWindow.setWidth(Tools.dip2px(context, 300));
						popupWindow.setHeight(Tools.dip2px(context, 55));
						popupWindow.setTouchable(true);
						popupWindow.setFocusable(true);
						popupWindow.setOutsideTouchable(true);
						View qaBarRoot;
						if (isArrowTop) {
							qaBarRoot = qaBarRoot_1;
							popupWindow.setContentView(qaBarRoot);
						} else {
							qaBarRoot = qaBarRoot_2;
							popupWindow.setContentView(qaBarRoot);
						}
						Button copy_btn = (Button) qaBarRoot.findViewById(R.id.copy_btn);
						Button report_btn = (Button) qaBarRoot.findViewById(R.id.report_btn);
						Button delete_btn = (Button) qaBarRoot.findViewById(R.id.delete_btn);
						
						copy_btn.setOnClickListener(new OnClickListener() {

							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								// Copies the raw message text, not the rendered spans, through the
								// legacy text clipboard service.
								ClipboardManager cbm = (ClipboardManager) context
										.getSystemService(Context.CLIPBOARD_SERVICE);
								cbm.setText(groupChatMsg.getText());
								popupWindow.dismiss();
								Toast.makeText(context, "已经拷贝到剪切版", Toast.LENGTH_SHORT).show();

							}
						});

						report_btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
								// The activity reports by the message's server id and group. The
								// toast is shown right away, without waiting for a result.
								groupChatActivity.report(groupChatMsg.getId(), myGid);
								Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
							}
						});
						delete_btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
								try {
									// Deletion receives the backing list index (size - 1 -
									// position), not the adapter position, along with both ids and
									// the group.
									groupChatActivity.deleteMessage(groupChatMsgs.size() - 1 - position,
											groupChatMsg.getDatabaseId(), "1", groupChatMsg.getId(), myGid);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

						popupWindow.showAtLocation(temp_content_tv, Gravity.NO_GRAVITY, rootLocationX, rootLocationY
								+ arrowOffsetY);

						return true;
					}
				});
			}
		} catch (OutOfMemoryError e) {

			// Out of memory in any step abandons the rest of the binding and requests a garbage
			// collection.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Always returns the newly inflated row, even when binding stopped early.
		return convertView;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved. The separator is
	 * added so that a sibling directory whose name only starts with dir's name does not match.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(dirPath);
	}

	/**
	 * Per-row view references. Side-specific fields stay null unless that side's branch filled
	 * them, and content_tv, content_rl and member_touXiang point to whichever side the row uses.
	 */
	static class ViewHolder {
		ImageView left_image;
		Button right_location_iv;
		RelativeLayout content_rl;
		RelativeLayout right_ll;
		RelativeLayout right_share_content_rl;
		EmojiTextView right_share_content_tv;
		RelativeLayout right_share_mcontent_rl;
		TextView right_share_bang_title_tv;
		EmojiTextView right_share_title_tv;
		Button left_location_iv;

		EmojiTextView left_share_content_tv;
		RelativeLayout left_share_content_rl;
		TextView left_share_bang_title_tv;
		EmojiTextView left_share_title_tv;
		ImageView left_share_image;
		ProgressBar right_share_image_progress;
		RelativeLayout left_share_mcontent_rl;
		TextView shadow_tv;
		ImageView right_image;
		ImageView old_image;
		ImageView right_share_image;
		EmojiTextView content_tv;
		TextView right_video_time_tv;
		TextView left_video_time_tv;
		TextView left_date_tv;
		TextView right_date_tv;
		TextView left_error_tv;
		EmojiTextView nickname_tv;
		ImageView member_touXiang;
		ImageView right_unread_image;
		ImageView left_unread_image;
		RelativeLayout left_touXiang_fl;
		ImageView right_no_send_image;
		ProgressBar right_progress;
		ProgressBar right_image_progress;
		RelativeLayout left_ll;

	}
}
