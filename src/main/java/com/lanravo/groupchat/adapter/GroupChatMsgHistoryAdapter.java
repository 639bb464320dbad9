/*
 * Binds a list of group chat messages to list rows in reverse list order, so row 0 shows the last
 * element. Each row is drawn as a right-hand bubble when the message uid equals the stored login
 * uid, and as a left-hand bubble otherwise. getView chooses which views are visible from the
 * message type, the card subtype, the send state and the audio and picture fields. It loads
 * avatars and images through the shared async loader and wires tap and long-press actions that
 * call back into the owning history activity. Voice playback state is shared across rows through
 * myposition, playBln, rightBln and mAnimationDrawable, so a tap on one voice bubble first resets
 * any other bubble that is playing. Missing voice files are downloaded into a voice folder on
 * external storage, with isInsideDir checking the target path, and are then played through
 * playVoice.
 */
package com.lanravo.groupchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lanravo.db.dao.GroupChatMsgDao;
import com.lanravo.groupchat.GroupChatMsgHistoryActivity;
import com.lanravo.lib_message.MaMaHelp.GroupChatPlaceShow;
import com.lanravo.groupchat.entity.GroupChatMsg;
import com.lanravo.imageload.AsyncImageLoader.ImageCallback11;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.SignInWebActivity;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.EmojiUtils;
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
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no view cache between calls: every getView inflates a fresh row, so the holder and every
 * listener closure created there belong to exactly that row and to the message it was built for.
 */
public class GroupChatMsgHistoryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing list, read in reverse: adapter position p maps to index size - 1 - p. The unread
	 * update and the delete action write back through that same mapping, so any reordering of the
	 * list must keep it in step.
	 */
	private List<GroupChatMsg> groupChatMsgs;
	/**
	 * Passed to Html.fromHtml so that emoji tags produced by EmojiUtils.convertTag render as
	 * inline images in nicknames, message texts, card titles and descriptions.
	 */
	private Html.ImageGetter emojiGetter;
	/**
	 * Plays voice clips; the voice tap handler stops it before switching to another row and when
	 * the playing bubble is tapped again.
	 */
	private Recorder mRecorder;
	/**
	 * Animation of the bubble that is currently playing; held at adapter level so a later tap on
	 * any row can stop it.
	 */
	public AnimationDrawable mAnimationDrawable;

	/**
	 * Bitmap from the most recent local picture decode; shared by every getView call, so it only
	 * ever holds the last decode.
	 */
	private Bitmap mBitmap;
	/**
	 * True while no clip is playing: a tap starts playback when it is true and stops playback when
	 * it is false.
	 */
	public boolean playBln = true;
	/**
	 * Side of the bubble last started, true for the right image and false for the left, so the
	 * reset step finds the matching image view and restores the matching static drawable.
	 */
	public boolean rightBln = true;
	/**
	 * Adapter position of the voice row that is playing, or -1 when none is.
	 */
	private int myposition = -1;
	private int mydown = -1;

	/**
	 * Owning screen; used to start the location screen, to run the post-download step on the UI
	 * thread, and to carry out report and delete.
	 */
	private GroupChatMsgHistoryActivity groupChatActivity;

	private App app;
	private String myGid;
	/**
	 * Used from a background thread to mark a voice message as heard.
	 */
	private GroupChatMsgDao groupChatMsgDao;
	/**
	 * Source of the stored login uid that decides which side each message is drawn on.
	 */
	private PreferenceUtil preferenceUtil;
	/**
	 * Host prefix for remote pictures; combined with ".example/", the picture key and a thumbnail
	 * query suffix to form the picture URL.
	 */
	static public String bucketName = "chatapp.u";
	static public String domain = bucketName + ".example";

	/**
	 * Stores the collaborators as passed and fetches the shared PreferenceUtil instance. The list
	 * is held by reference, so edits made to it by the activity appear here after the adapter is
	 * notified.
	 */
	public GroupChatMsgHistoryAdapter(Context context,
			List<GroupChatMsg> groupChatMsgs, Html.ImageGetter emojiGetter,
			Recorder mRecorder, GroupChatMsgHistoryActivity groupChatActivity,
			App app, String myGid, GroupChatMsgDao groupChatMsgDao) {
		super();
		this.context = context;
		this.groupChatMsgs = groupChatMsgs;
		this.emojiGetter = emojiGetter;
		this.mRecorder = mRecorder;
		this.groupChatActivity = groupChatActivity;
		this.app = app;
		this.myGid = myGid;
		this.groupChatMsgDao = groupChatMsgDao;
		preferenceUtil = PreferenceUtil.getInstance(context);
	}

	@Override
	public int getCount() {
		// One row per message in the list.
		return groupChatMsgs.size();

	}

	@Override
	public Object getItem(int position) {
		// Reverses the order: with 5 messages, position 0 returns index 4 and position 4 returns
		// index 0.
		return groupChatMsgs.get(groupChatMsgs.size() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		// The row position itself serves as the id, so ids follow row order rather than message
		// identity.
		return position;
	}

	/**
	 * Views of one row. Which fields get filled depends on the branch getView takes, so fields
	 * such as right_share_title_tv or left_video_time_tv stay null in rows that never look them
	 * up.
	 */
	static class ViewHolder {
		RelativeLayout left_ll;
		RelativeLayout right_ll;
		ProgressBar right_image_progress;
		TextView shadow_tv;
		ImageView right_image;
		ImageView left_image;
		ImageView right_unread_image;
		ImageView left_unread_image;
		TextView right_date_tv;
		TextView left_date_tv;
		EmojiTextView content_tv;
		RelativeLayout content_rl;
		EmojiTextView right_share_title_tv;
		EmojiTextView right_share_content_tv;
		TextView right_share_bang_title_tv;
		RelativeLayout right_share_content_rl;
		ImageView right_share_image;
		Button right_location_iv;
		RelativeLayout right_share_mcontent_rl;
		ProgressBar right_share_image_progress;

		EmojiTextView left_share_title_tv;
		EmojiTextView left_share_content_tv;
		TextView left_share_bang_title_tv;
		RelativeLayout left_share_content_rl;
		ImageView left_share_image;
		TextView left_error_tv;
		TextView left_video_time_tv;

		TextView right_video_time_tv;
		ImageView member_touXiang;
		ImageView right_no_send_image;
		RelativeLayout left_touXiang_fl;

		ProgressBar right_progress;
		EmojiTextView nickname_tv;
		ImageView old_image;

		Button left_location_iv;
		RelativeLayout left_share_mcontent_rl;
	}

	/**
	 * Builds one row in stages: common view lookups; an own-message or other-message branch that
	 * sets visibility by message type; shared steps for the nickname, unknown types and tap
	 * actions; then the text, the date header, the avatar and the long-press menu.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused: a new row is inflated each call, so visibility left over from
		// another message never carries into this one.
		convertView = View
				.inflate(context, R.layout.group_chat_msg_detail_item, null);
		final ViewHolder holder = new ViewHolder();
		convertView.setTag(holder);
		// Same reversed mapping as getItem.
		final GroupChatMsg groupChatMsg = groupChatMsgs.get(groupChatMsgs
				.size() - 1 - position);
		// For position above 0 the message of the row above sits at index size - position; for
		// example, size 5 at position 2 reads index 2 and compares it with index 3. Row 0 compares
		// its message with itself, which makes the time gap 0 so its date header is shown.
		GroupChatMsg preGroupChatMsg = null;
		if (position != 0) {
			preGroupChatMsg = groupChatMsgs.get(groupChatMsgs.size() - 1
					- position + 1);
		} else {
			preGroupChatMsg = groupChatMsgs.get(groupChatMsgs.size() - 1
					- position);
		}
		holder.left_ll = (RelativeLayout) convertView
				.findViewById(R.id.left_ll);
		holder.right_ll = (RelativeLayout) convertView
				.findViewById(R.id.right_ll);
		holder.left_image = (ImageView) convertView
				.findViewById(R.id.left_image);
		holder.right_image = (ImageView) convertView
				.findViewById(R.id.right_image);
		holder.shadow_tv = (TextView) convertView
				.findViewById(R.id.shadow_tv);
		holder.left_date_tv = (TextView) convertView
				.findViewById(R.id.left_date_tv);
		holder.right_date_tv = (TextView) convertView
				.findViewById(R.id.right_date_tv);
		holder.left_share_bang_title_tv = (TextView) convertView.findViewById(R.id.left_share_bang_title_tv);
		holder.right_share_bang_title_tv = (TextView) convertView.findViewById(R.id.right_share_bang_title_tv);
		holder.nickname_tv = (EmojiTextView)convertView.findViewById(R.id.nickname_tv);
		groupChatMsg.getDatabaseId();
		final String uid = groupChatMsg.getUid();
		final String picture = groupChatMsg.getImageUrl();
		final String audiourl = groupChatMsg.getAudioUrl();
		// Stored dimensions cast to int. The own-message branch overwrites them with the decoded
		// bitmap size, while the other-message branch uses them as given to size the picture.
		int width = (int) groupChatMsg.getWidth();
		int height = (int) groupChatMsg.getHeight();

		final String sendOr = groupChatMsg.getSendOr();
		groupChatMsg.getGid();
		final String mtype = groupChatMsg.getMessageType();
		// Own messages go right. uid must be non-null because equals is called on it; when no
		// login uid is stored the default is the empty string, which matches only an empty uid.
		if (uid.equals(preferenceUtil.getString("loginUser_uid",""))) {
			// Besides the right-side share views this also looks up the left-side share and error
			// views, because the fallback for unknown 103 subtypes and the unknown-type step later
			// write into the left-side views.
			holder.right_share_title_tv = (EmojiTextView) convertView
					.findViewById(R.id.right_share_title_tv);
			holder.right_share_content_rl = (RelativeLayout) convertView
					.findViewById(R.id.right_share_content_rl);
			holder.right_share_content_tv = (EmojiTextView) convertView
					.findViewById(R.id.right_share_content_tv);
			holder.right_share_image = (ImageView) convertView
					.findViewById(R.id.right_share_image);
			holder.right_share_image_progress = (ProgressBar) convertView
					.findViewById(R.id.right_share_image_progress);
			holder.right_location_iv = (Button)convertView
			.findViewById(R.id.right_location_iv);
			holder.right_share_mcontent_rl = (RelativeLayout)convertView.findViewById(R.id.right_share_mcontent_rl);
			holder.left_share_title_tv = (EmojiTextView) convertView
					.findViewById(R.id.left_share_title_tv);
			holder.left_share_content_rl = (RelativeLayout) convertView
					.findViewById(R.id.left_share_content_rl);
			holder.left_share_content_tv = (EmojiTextView) convertView
					.findViewById(R.id.left_share_content_tv);
			holder.left_share_image = (ImageView) convertView
					.findViewById(R.id.left_share_image);
			holder.left_error_tv = (TextView) convertView
					.findViewById(R.id.left_error_tv);
			holder.right_no_send_image = (ImageView) convertView
					.findViewById(R.id.right_no_send_image);
			holder.right_progress = (ProgressBar) convertView
					.findViewById(R.id.right_progress);
			holder.right_image_progress = (ProgressBar) convertView
					.findViewById(R.id.right_image_progress);
			holder.content_tv = (EmojiTextView) convertView
					.findViewById(R.id.right_content_tv);
			holder.content_rl = (RelativeLayout) convertView
					.findViewById(R.id.right_content_rl);
			holder.right_date_tv.setVisibility(View.GONE);
			holder.member_touXiang = (ImageView) convertView
					.findViewById(R.id.right_member_touXiang);
			// Tapping the avatar opens the user detail screen for this message's uid.
			holder.member_touXiang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, UserDetailAct.class);
					intent.putExtra("uid", uid);
					context.startActivity(intent);
				}
			});
			// Starting state for an own row: text bubble shown, left column and its date hidden,
			// both image views hidden until the voice or picture steps below turn one back on.
			holder.content_tv.setVisibility(View.VISIBLE);
			holder.left_ll.setVisibility(View.GONE);
			holder.left_date_tv.setVisibility(View.GONE);
			holder.right_ll.setVisibility(View.VISIBLE);
			holder.right_date_tv.setVisibility(View.VISIBLE);

			holder.right_image.setVisibility(View.GONE);
			holder.left_image.setVisibility(View.GONE);
			// Type 103 is a shared card and getType picks its kind. Subtypes 10 and 14 share one
			// layout, but only 10 does anything on tap.
			if ("103".equals(groupChatMsg.getMessageType())) {
				if ("10".equals(groupChatMsg.getType())||"14".equals(groupChatMsg.getType())) {
					holder.right_share_content_rl.setVisibility(View.VISIBLE);
					holder.content_rl.setVisibility(View.GONE);
					holder.right_share_content_rl.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								if ("10".equals(groupChatMsg.getType())) {
									// Sends an analytics event with the user info map after
									// removing login, nick, head and city and adding toTopic=6,
									// then opens the topic with its floor, tid and a ref of
									// follow.
									HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(context);
									hashMapForUM.remove("login");
									hashMapForUM.remove("nick");
									hashMapForUM.remove("head");
									hashMapForUM.remove("city");
									hashMapForUM.put("toTopic", "6");
									MobclickAgent.onEvent(context, "YQ10005",hashMapForUM);
									
									Intent intent = new Intent(context,
											TopicDetailActivity.class);
									intent.putExtra("floor", groupChatMsg.getFloor());
									intent.putExtra("tid", groupChatMsg.getTid());
									intent.putExtra("ref", "follow");
									context.startActivity(intent);
								} else if ("14".equals(groupChatMsg.getType())) {
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					// A failure while setting the source label is caught so the title, description
					// and thumbnail still bind.
					try {
						holder.right_share_bang_title_tv.setText(groupChatMsg.getFrom());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Title and description go through EmojiUtils tag conversion and Html.fromHtml
					// so emoji tags render through emojiGetter.
					String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
					final CharSequence title_spanned = Html.fromHtml(title,
							emojiGetter, null);
					String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
					final CharSequence desc_spanned = Html.fromHtml(desc,
							emojiGetter, null);
					holder.right_share_title_tv.setText(title_spanned);
					holder.right_share_content_tv.setText(desc_spanned);
					final String pic = groupChatMsg.getPic();
					// A null, empty or placeholder-host pic hides the thumbnail; any other value
					// is loaded and passed through Tools.deflate with 60 and 60 before it is
					// shown.
					if (pic != null && pic.length() > 0
							&& !pic.equals("http://open.chatapp.example")) {
						holder.right_share_image.setTag(pic);
						// A non-null bitmap returned by the loader is shown at once; a null return
						// shows the load_color placeholder, and the callback sets the image, or
						// the placeholder again, when it reports back.
						Bitmap cachedImage = MainAct
								.getAsyncImageLoader(context.getApplicationContext()).loadDrawable(
										pic, pic,
										new ImageCallback11() {
											@Override
											public void imageLoaded(
													Bitmap imageDrawable,
													String tag,
													String imageUrl) {
												if (imageDrawable != null) {
													Bitmap bmp = Tools
															.deflate(
																	imageDrawable,
																	60, 60);
													holder.right_share_image
															.setImageBitmap(bmp);
												} else {
													holder.right_share_image
															.setImageResource(R.color.load_color);
												}
											}
										}, false);
						if (cachedImage == null) {
							holder.right_share_image
									.setImageResource(R.color.load_color);
						} else {
							cachedImage = Tools.deflate(cachedImage, 60, 60);
							holder.right_share_image
									.setImageBitmap(cachedImage);
						}
					} else {
						holder.right_share_image
								.setVisibility(View.GONE);
					}
				}else if ("11".equals(groupChatMsg.getType())) {
					holder.right_share_content_rl.setVisibility(View.VISIBLE);
					holder.right_location_iv.setVisibility(View.GONE);
					holder.right_share_bang_title_tv.setVisibility(View.VISIBLE);
					holder.right_share_mcontent_rl.setVisibility(View.VISIBLE);
					holder.content_rl.setVisibility(View.GONE);
					try {
						holder.right_share_bang_title_tv.setText(groupChatMsg.getFrom());
					} catch (Exception e) {
						e.printStackTrace();
					}
					String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
					final CharSequence title_spanned = Html.fromHtml(title,
							emojiGetter, null);
					String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
					final CharSequence desc_spanned = Html.fromHtml(desc,
							emojiGetter, null);
					holder.right_share_title_tv.setText(title_spanned);
					holder.right_share_content_tv.setText(desc_spanned);
					final String pic = groupChatMsg.getPic();
					if (pic != null && pic.length() > 0
							&& !pic.equals("http://open.chatapp.example")) {
						holder.right_share_image.setTag(pic);
						Bitmap cachedImage = MainAct
								.getAsyncImageLoader(context.getApplicationContext()).loadDrawable(
										pic, pic,
										new ImageCallback11() {
											@Override
											public void imageLoaded(
													Bitmap imageDrawable,
													String tag,
													String imageUrl) {
												if (imageDrawable != null) {
													Bitmap bmp = Tools
															.deflate(
																	imageDrawable,
																	60, 60);
													holder.right_share_image
															.setImageBitmap(bmp);
												} else {
													holder.right_share_image
															.setImageResource(R.color.load_color);
												}
											}
										}, false);
						if (cachedImage == null) {
							holder.right_share_image
									.setImageResource(R.color.load_color);
						} else {
							cachedImage = Tools.deflate(cachedImage, 60, 60);
							holder.right_share_image
									.setImageBitmap(cachedImage);
						}
					} else {
						holder.right_share_image
								.setVisibility(View.GONE);
					}
				}else if ("12".equals(groupChatMsg.getType())) {
					holder.right_share_content_rl.setVisibility(View.VISIBLE);
					holder.right_location_iv.setVisibility(View.GONE);
					holder.right_share_bang_title_tv.setVisibility(View.VISIBLE);
					holder.right_share_mcontent_rl.setVisibility(View.VISIBLE);
					holder.content_rl.setVisibility(View.GONE);
					holder.right_share_content_rl.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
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
					final CharSequence title_spanned = Html.fromHtml(title,
							emojiGetter, null);
					String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
					final CharSequence desc_spanned = Html.fromHtml(desc,
							emojiGetter, null);
					holder.right_share_title_tv.setText(title_spanned);
					holder.right_share_content_tv.setText(desc_spanned);
					final String pic = groupChatMsg.getPic();
					if (pic != null && pic.length() > 0
							&& !pic.equals("http://open.chatapp.example")) {
						holder.right_share_image.setTag(pic);
						Bitmap cachedImage = MainAct
								.getAsyncImageLoader(context.getApplicationContext()).loadDrawable(
										pic, pic,
										new ImageCallback11() {
											@Override
											public void imageLoaded(
													Bitmap imageDrawable,
													String tag,
													String imageUrl) {
												if (imageDrawable != null) {
													Bitmap bmp = Tools
															.deflate(
																	imageDrawable,
																	60, 60);
													holder.right_share_image
															.setImageBitmap(bmp);
												} else {
													holder.right_share_image
															.setImageResource(R.color.load_color);
												}
											}
										}, false);
						if (cachedImage == null) {
							holder.right_share_image
									.setImageResource(R.color.load_color);
						} else {
							cachedImage = Tools.deflate(cachedImage, 60, 60);
							holder.right_share_image
									.setImageBitmap(cachedImage);
						}
					} else {
						holder.right_share_image
								.setVisibility(View.GONE);
					}
				}else if ("13".equals(groupChatMsg.getType())) {
					holder.right_share_content_rl.setVisibility(View.VISIBLE);
					holder.right_location_iv.setVisibility(View.GONE);
					holder.right_share_bang_title_tv.setVisibility(View.VISIBLE);
					holder.right_share_mcontent_rl.setVisibility(View.VISIBLE);
					holder.content_rl.setVisibility(View.GONE);
					try {
						holder.right_share_bang_title_tv.setText(groupChatMsg.getFrom());
					} catch (Exception e) {
						e.printStackTrace();
					}
					String title = EmojiUtils.convertTag(groupChatMsg.getTitle());
					final CharSequence title_spanned = Html.fromHtml(title,
							emojiGetter, null);
					String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
					final CharSequence desc_spanned = Html.fromHtml(desc,
							emojiGetter, null);
					holder.right_share_title_tv.setText(title_spanned);
					holder.right_share_content_tv.setText(desc_spanned);
					final String pic = groupChatMsg.getPic();
					if (pic != null && pic.length() > 0
							&& !pic.equals("http://open.chatapp.example")) {
						holder.right_share_image.setTag(pic);
						Bitmap cachedImage = MainAct
								.getAsyncImageLoader(context.getApplicationContext()).loadDrawable(
										pic, pic,
										new ImageCallback11() {
											@Override
											public void imageLoaded(
													Bitmap imageDrawable,
													String tag,
													String imageUrl) {
												if (imageDrawable != null) {
													Bitmap bmp = Tools
															.deflate(
																	imageDrawable,
																	60, 60);
													holder.right_share_image
															.setImageBitmap(bmp);
												} else {
													holder.right_share_image
															.setImageResource(R.color.load_color);
												}
											}
										}, false);
						if (cachedImage == null) {
							holder.right_share_image
									.setImageResource(R.color.load_color);
						} else {
							cachedImage = Tools.deflate(cachedImage, 60, 60);
							holder.right_share_image
									.setImageBitmap(cachedImage);
						}
					} else {
						holder.right_share_image
								.setVisibility(View.GONE);
					}
				}else {
					// Any other 103 subtype shows the message text in the error view instead of a
					// card.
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
			}else if("104".equals(groupChatMsg.getMessageType())){
				// Type 104 is a location: the button shows the address and opens
				// GroupChatPlaceShow with longitude, latitude and the address as groupName,
				// started from the owning activity.
				holder.right_share_content_rl.setVisibility(View.VISIBLE);
				holder.right_location_iv.setVisibility(View.VISIBLE);
				holder.right_location_iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try {
							Intent it_place = new Intent();
							it_place.putExtra("from", "GroupChatActivity");
							it_place.putExtra("lon", groupChatMsg.getLo());//经度
							it_place.putExtra("lat", groupChatMsg.getLa());//纬度
							it_place.putExtra("groupName", groupChatMsg.getAddress());//位置名字
							it_place.setClass(context, GroupChatPlaceShow.class);
							groupChatActivity.startActivity(it_place);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				holder.right_location_iv.setText(groupChatMsg.getAddress());
				holder.right_share_bang_title_tv.setVisibility(View.GONE);
				holder.right_share_mcontent_rl.setVisibility(View.GONE);
				holder.content_rl.setVisibility(View.GONE);
			}else {
				// All other types use the plain text bubble.
				holder.right_share_content_rl.setVisibility(View.GONE);
				holder.content_rl.setVisibility(View.VISIBLE);
			}
			// Send-state indicators; values other than 0, 1 and 2 leave them as the layout
			// inflates them.
			if ("0".equals(sendOr)) {// 发送失败
				holder.right_no_send_image.setVisibility(View.VISIBLE);
				holder.right_progress.setVisibility(View.GONE);

				holder.right_image_progress.setVisibility(View.GONE);
			} else if ("1".equals(sendOr)) {// 发送成功
				holder.right_no_send_image.setVisibility(View.GONE);
				holder.right_progress.setVisibility(View.GONE);

				holder.right_image_progress.setVisibility(View.GONE);
			} else if ("2".equals(sendOr)) {// 正在发送
				holder.right_no_send_image.setVisibility(View.GONE);
				// While sending, type 101 shows the progress bar over the image and every other
				// type shows the general progress bar.
				if ("101".equals(mtype)) {
					holder.right_image_progress.setVisibility(View.VISIBLE);
				} else {
					holder.right_progress.setVisibility(View.VISIBLE);
				}
			}
			// Voice message: the duration label is shown only when the send state is 1, and the
			// text bubble gives way to the voice image.
			if (audiourl != null && !"".equals(audiourl)) {

				holder.right_video_time_tv = (TextView) convertView
						.findViewById(R.id.right_video_time_tv);
				if ("1".equals(sendOr)) {
					holder.right_video_time_tv.setVisibility(View.VISIBLE);
				} else {
					holder.right_video_time_tv.setVisibility(View.GONE);
				}
				// A missing or empty audio time counts as 0; a non-numeric value throws
				// NumberFormatException out of getView.
				float recorder_time = 0;
				if (groupChatMsg.getAudioTime() != null&& !"".equals(groupChatMsg.getAudioTime())) {
					recorder_time = Float.parseFloat(groupChatMsg.getAudioTime());
				}

				// The label shows whole seconds, so 3.7 becomes 3''.
				holder.right_video_time_tv.setText("" + (int) recorder_time
						+ "''");
				holder.content_tv.setVisibility(View.GONE);
				holder.right_image.setVisibility(View.VISIBLE);
				android.view.ViewGroup.LayoutParams parm = holder.right_image
						.getLayoutParams();
				// 语音气泡宽度随时长增加
				if (recorder_time <= 10) {
					// Width in pixels grows by 8 per second up to 10 seconds and by 1 after that:
					// 1 s gives 75, 10 s gives 147 under both formulas, 30 s gives 167, and 0 s
					// gives 67.
					parm.width = (int) ((recorder_time - 1) * 8 + 75);
				} else {
					parm.width = (int) ((recorder_time - 10) * 1 + 147);
				}

				parm.height = LayoutParams.WRAP_CONTENT;
				holder.right_image.setLayoutParams(parm);
				holder.right_image
						.setImageResource(R.drawable.group_chat_voice_send);
			}

			// Picture: a path to an existing file is decoded locally; a value with no slash is
			// treated as a remote key; any other value shows the expired placeholder, and only for
			// type 101.
			if (picture != null && picture.length() > 0) {
				File myJpegFile = new File(picture);
				if (myJpegFile.exists()) {
					holder.content_tv.setVisibility(View.GONE);
					holder.right_image.setVisibility(View.VISIBLE);
					holder.right_image.setTag(picture);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// First pass reads only the bounds, so no pixel memory is allocated yet and
					// decodeFile returns null into mBitmap.
					options.inJustDecodeBounds = true;
					mBitmap = BitmapFactory.decodeFile(picture, options);
					int mwidth = options.outWidth;
					int mheight = options.outHeight;
					// Second pass decodes at the sample size Tools.getFitSample gives for a 480 by
					// 800 target, in RGB_565 at two bytes per pixel.
					options.inPreferredConfig = Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					options.inJustDecodeBounds = false;
					options.inSampleSize = Tools.getFitSample(mwidth, mheight,
							480, 800);
					// The stream is closed in finally. Because the bounds pass left mBitmap null,
					// a missing file or an OutOfMemoryError here skips the sizing and display
					// below.
					try {
						InputStream is = new FileInputStream(new File(picture));
						try {
							mBitmap = BitmapFactory.decodeStream(is, null, options);
						} finally {
							CloseUtils.closeIO(is);
						}
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (OutOfMemoryError e) {

					}
					if (mBitmap != null) {
						width = mBitmap.getWidth();
						height = mBitmap.getHeight();
						// The longer side is fixed at 100 dip and the other side scaled with
						// integer math: a 400 by 300 bitmap with dip2px(100) equal to 200 becomes
						// 200 by 150.
						if (width >= height) {
							android.view.ViewGroup.LayoutParams parm2 = holder.right_image
									.getLayoutParams();
							parm2.width = Tools.dip2px(context, 100);
							parm2.height = parm2.width * height / width;
							holder.right_image.setLayoutParams(parm2);
						} else {
							android.view.ViewGroup.LayoutParams parm2 = holder.right_image
									.getLayoutParams();
							parm2.height = Tools.dip2px(context, 100);
							parm2.width = parm2.height * width / height;
							holder.right_image.setLayoutParams(parm2);
						}
						holder.right_image.setImageBitmap(mBitmap);
					}
				} else if (!(picture.contains("/"))) {
					holder.content_tv.setVisibility(View.GONE);
					holder.right_image.setVisibility(View.VISIBLE);
					holder.right_image.setTag(picture);
					// Builds the remote URL from bucketName, the key and the thumbnail query
					// suffix, and passes the same string as both the first and the second
					// argument.
					Bitmap cachedImage = MainAct
							.getAsyncImageLoader(context.getApplicationContext())
							.loadDrawable(
									"http://"
											+ bucketName
											+ ".example/"
											+ picture
											+ "?imageMogr/v2/thumbnail/100x100^",
									"http://" + bucketName + ".example/"
											+ picture
											+ "?imageMogr/v2/thumbnail/100x100^",
									new ImageCallback11() {
										@Override
										public void imageLoaded(
												Bitmap imageDrawable,
												String tag, String imageUrl) {
											if (imageDrawable != null) {
												holder.right_image
														.setImageBitmap(imageDrawable);
											} else {
												holder.right_image
														.setImageResource(R.color.load_color);
											}
										}
									}, false);
					if (cachedImage == null) {
						holder.right_image
								.setImageResource(R.color.load_color);
					} else {
						holder.right_image.setImageBitmap(cachedImage);
					}
				} else {
					// A path that has a slash but no file behind it shows the expired placeholder
					// for type 101 and leaves the row as is for other types.
					if ("101".equals(groupChatMsg.getMessageType())) {
						holder.content_tv.setVisibility(View.GONE);
						holder.right_image.setVisibility(View.VISIBLE);
						holder.right_image.setTag(picture);
						holder.right_image
								.setImageResource(R.drawable.expired_pic_bg);
					}
				}
			}
		} else {
			// Messages from others: the left column is shown and the left-side views are looked
			// up.
			holder.left_ll.setVisibility(View.VISIBLE);
			holder.right_ll.setVisibility(View.GONE);

			holder.content_tv = (EmojiTextView) convertView
					.findViewById(R.id.left_content_tv);
			holder.content_rl = (RelativeLayout) convertView
					.findViewById(R.id.left_content_rl);

			holder.left_share_title_tv = (EmojiTextView) convertView
					.findViewById(R.id.left_share_title_tv);
			holder.left_share_content_rl = (RelativeLayout) convertView
					.findViewById(R.id.left_share_content_rl);
			holder.left_share_content_tv = (EmojiTextView) convertView
					.findViewById(R.id.left_share_content_tv);
			holder.left_share_image = (ImageView) convertView
					.findViewById(R.id.left_share_image);
			holder.left_error_tv = (TextView) convertView
					.findViewById(R.id.left_error_tv);

			holder.left_date_tv.setVisibility(View.VISIBLE);
			holder.right_date_tv.setVisibility(View.GONE);
			holder.member_touXiang = (ImageView) convertView
					.findViewById(R.id.left_member_touXiang);
			holder.left_location_iv = (Button)convertView
					.findViewById(R.id.left_location_iv);
			holder.left_share_mcontent_rl = (RelativeLayout)convertView.findViewById(R.id.left_share_mcontent_rl);
			// Tapping the avatar opens the sender's detail screen with the uid.
			holder.member_touXiang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, UserDetailAct.class);
					intent.putExtra("uid", uid);
					context.startActivity(intent);
				}
			});
			holder.left_touXiang_fl = (RelativeLayout) convertView
					.findViewById(R.id.left_touXiang_fl);
			// Same 103 subtypes as the right side, but the source label is set without a try and
			// subtypes 11 and 13 get an empty tap listener. An unknown 103 subtype binds nothing
			// here, and the unknown-type step later skips 103 as well.
			if ("103".equals(groupChatMsg.getMessageType())) {
				if ("10".equals(groupChatMsg.getType())||"14".equals(groupChatMsg.getType())) {
					holder.left_share_content_rl.setVisibility(View.VISIBLE);
					holder.content_rl.setVisibility(View.GONE);
					holder.left_share_bang_title_tv.setText(groupChatMsg.getFrom());
					holder.left_share_content_rl.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								if ("10".equals(groupChatMsg.getType())) {
									HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(context);
									hashMapForUM.remove("login");
									hashMapForUM.remove("nick");
									hashMapForUM.remove("head");
									hashMapForUM.remove("city");
									hashMapForUM.put("toTopic", "6");
									MobclickAgent.onEvent(context, "YQ10005",hashMapForUM);
									Intent intent = new Intent(context,
											TopicDetailActivity.class);
									intent.putExtra("floor", groupChatMsg.getFloor());
									intent.putExtra("tid", groupChatMsg.getTid());
									intent.putExtra("ref", "follow");
									context.startActivity(intent);
								}else if ("14".equals(groupChatMsg.getType())) {
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					String title = EmojiUtils.convertTag(groupChatMsg
							.getTitle());
					final CharSequence title_spanned = Html.fromHtml(title,
							emojiGetter, null);
					String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
					final CharSequence desc_spanned = Html.fromHtml(desc,
							emojiGetter, null);
					holder.left_share_title_tv.setText(title_spanned);
					holder.left_share_content_tv.setText(desc_spanned);
					final String pic = groupChatMsg.getPic();
					if (pic != null && pic.length() > 0
							&& !pic.equals("http://open.chatapp.example")) {
						holder.left_share_image.setTag(pic);
						Bitmap cachedImage = MainAct
								.getAsyncImageLoader(context.getApplicationContext()).loadDrawable(
										pic, pic,
										new ImageCallback11() {
											@Override
											public void imageLoaded(
													Bitmap imageDrawable,
													String tag,
													String imageUrl) {
												if (imageDrawable != null) {
													Bitmap bmp = Tools
															.deflate(
																	imageDrawable,
																	60, 60);
													holder.left_share_image
															.setImageBitmap(bmp);
												} else {
													holder.left_share_image
															.setImageResource(R.color.load_color);
												}
											}
										}, false);
						if (cachedImage == null) {
							holder.left_share_image
									.setImageResource(R.color.load_color);
						} else {
							cachedImage = Tools.deflate(cachedImage, 60, 60);
							holder.left_share_image
									.setImageBitmap(cachedImage);
						}
					} else {
						holder.left_share_image.setVisibility(View.GONE);
					}
				}else if ("11".equals(groupChatMsg.getType())) {
					holder.left_share_content_rl.setVisibility(View.VISIBLE);
					holder.left_location_iv.setVisibility(View.GONE);
					holder.left_share_bang_title_tv.setVisibility(View.VISIBLE);
					holder.left_share_mcontent_rl.setVisibility(View.VISIBLE);
					holder.content_rl.setVisibility(View.GONE);
					holder.left_share_bang_title_tv.setText(groupChatMsg.getFrom());
					holder.left_share_content_rl.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
						}
					});
					String title = EmojiUtils.convertTag(groupChatMsg
							.getTitle());
					final CharSequence title_spanned = Html.fromHtml(title,
							emojiGetter, null);
					String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
					final CharSequence desc_spanned = Html.fromHtml(desc,
							emojiGetter, null);
					holder.left_share_title_tv.setText(title_spanned);
					holder.left_share_content_tv.setText(desc_spanned);
					final String pic = groupChatMsg.getPic();
					if (pic != null && pic.length() > 0
							&& !pic.equals("http://open.chatapp.example")) {
						holder.left_share_image.setTag(pic);
						Bitmap cachedImage = MainAct
								.getAsyncImageLoader(context.getApplicationContext()).loadDrawable(
										pic, pic,
										new ImageCallback11() {
											@Override
											public void imageLoaded(
													Bitmap imageDrawable,
													String tag,
													String imageUrl) {
												if (imageDrawable != null) {
													Bitmap bmp = Tools
															.deflate(
																	imageDrawable,
																	60, 60);
													holder.left_share_image
															.setImageBitmap(bmp);
												} else {
													holder.left_share_image
															.setImageResource(R.color.load_color);
												}
											}
										}, false);
						if (cachedImage == null) {
							holder.left_share_image
									.setImageResource(R.color.load_color);
						} else {
							cachedImage = Tools.deflate(cachedImage, 60, 60);
							holder.left_share_image
									.setImageBitmap(cachedImage);
						}
					} else {
						holder.left_share_image.setVisibility(View.GONE);
					}
				}else if ("12".equals(groupChatMsg.getType())) {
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
								Intent intent = new Intent();
								intent.putExtra("url", groupChatMsg.getTid());
								intent.setClass(context, SignInWebActivity.class);
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					String title = EmojiUtils.convertTag(groupChatMsg
							.getTitle());
					final CharSequence title_spanned = Html.fromHtml(title,
							emojiGetter, null);
					String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
					final CharSequence desc_spanned = Html.fromHtml(desc,
							emojiGetter, null);
					holder.left_share_title_tv.setText(title_spanned);
					holder.left_share_content_tv.setText(desc_spanned);
					final String pic = groupChatMsg.getPic();
					if (pic != null && pic.length() > 0
							&& !pic.equals("http://open.chatapp.example")) {
						holder.left_share_image.setTag(pic);
						Bitmap cachedImage = MainAct
								.getAsyncImageLoader(context.getApplicationContext()).loadDrawable(
										pic, pic,
										new ImageCallback11() {
											@Override
											public void imageLoaded(
													Bitmap imageDrawable,
													String tag,
													String imageUrl) {
												if (imageDrawable != null) {
													Bitmap bmp = Tools
															.deflate(
																	imageDrawable,
																	60, 60);
													holder.left_share_image
															.setImageBitmap(bmp);
												} else {
													holder.left_share_image
															.setImageResource(R.color.load_color);
												}
											}
										}, false);
						if (cachedImage == null) {
							holder.left_share_image
									.setImageResource(R.color.load_color);
						} else {
							cachedImage = Tools.deflate(cachedImage, 60, 60);
							holder.left_share_image
									.setImageBitmap(cachedImage);
						}
					} else {
						holder.left_share_image.setVisibility(View.GONE);
					}
				}else if ("13".equals(groupChatMsg.getType())) {
					holder.left_share_content_rl.setVisibility(View.VISIBLE);
					holder.left_location_iv.setVisibility(View.GONE);
					holder.left_share_bang_title_tv.setVisibility(View.VISIBLE);
					holder.left_share_mcontent_rl.setVisibility(View.VISIBLE);
					holder.content_rl.setVisibility(View.GONE);
					holder.left_share_bang_title_tv.setText(groupChatMsg.getFrom());
					holder.left_share_content_rl.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
						}
					});
					String title = EmojiUtils.convertTag(groupChatMsg
							.getTitle());
					final CharSequence title_spanned = Html.fromHtml(title,
							emojiGetter, null);
					String desc = EmojiUtils.convertTag(groupChatMsg.getDesc());
					final CharSequence desc_spanned = Html.fromHtml(desc,
							emojiGetter, null);
					holder.left_share_title_tv.setText(title_spanned);
					holder.left_share_content_tv.setText(desc_spanned);
					final String pic = groupChatMsg.getPic();
					if (pic != null && pic.length() > 0
							&& !pic.equals("http://open.chatapp.example")) {
						holder.left_share_image.setTag(pic);
						Bitmap cachedImage = MainAct
								.getAsyncImageLoader(context.getApplicationContext()).loadDrawable(
										pic, pic,
										new ImageCallback11() {
											@Override
											public void imageLoaded(
													Bitmap imageDrawable,
													String tag,
													String imageUrl) {
												if (imageDrawable != null) {
													Bitmap bmp = Tools
															.deflate(
																	imageDrawable,
																	60, 60);
													holder.left_share_image
															.setImageBitmap(bmp);
												} else {
													holder.left_share_image
															.setImageResource(R.color.load_color);
												}
											}
										}, false);
						if (cachedImage == null) {
							holder.left_share_image
									.setImageResource(R.color.load_color);
						} else {
							cachedImage = Tools.deflate(cachedImage, 60, 60);
							holder.left_share_image
									.setImageBitmap(cachedImage);
						}
					} else {
						holder.left_share_image.setVisibility(View.GONE);
					}
				}
			}else if("104".equals(groupChatMsg.getMessageType())){
				// Location message: only the address button is shown in the card area, and it
				// opens the place screen with longitude, latitude and address.
				holder.left_share_content_rl.setVisibility(View.VISIBLE);
				holder.left_location_iv.setVisibility(View.VISIBLE);
				holder.left_share_bang_title_tv.setVisibility(View.GONE);
				holder.left_share_mcontent_rl.setVisibility(View.GONE);
				holder.left_location_iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try {
							Intent it_place = new Intent();
							it_place.putExtra("from", "GroupChatActivity");
							it_place.putExtra("lon", groupChatMsg.getLo());//经度
							it_place.putExtra("lat", groupChatMsg.getLa());//纬度
							it_place.putExtra("groupName", groupChatMsg.getAddress());//位置名字
							it_place.setClass(context, GroupChatPlaceShow.class);
							groupChatActivity.startActivity(it_place);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				holder.left_location_iv.setText(groupChatMsg.getAddress());
				holder.content_rl.setVisibility(View.GONE);
			}else {
				// All other types use the plain text bubble.
				holder.left_share_content_rl.setVisibility(View.GONE);
				holder.content_rl.setVisibility(View.VISIBLE);
			}

			// Resets the text to visible and hides both images; the voice and picture steps below
			// switch the right ones back.
			holder.content_tv.setVisibility(View.VISIBLE);
			holder.right_image.setVisibility(View.GONE);
			holder.left_image.setVisibility(View.GONE);
			// 语音界面加载
			if (audiourl != null && !"".equals(audiourl)) {
				// Same duration parsing and width formula as the right side, with the same
				// NumberFormatException on a non-numeric time.
				float recorder_time = 0;
				if (groupChatMsg.getAudioTime() != null&& !"".equals(groupChatMsg.getAudioTime())) {
					recorder_time = Float.parseFloat(groupChatMsg.getAudioTime());
				}
				holder.left_video_time_tv = (TextView) convertView
						.findViewById(R.id.left_video_time_tv);
				holder.left_unread_image = (ImageView) convertView
						.findViewById(R.id.left_unread_image);

				holder.left_video_time_tv.setVisibility(View.VISIBLE);
				// An unread value of 0 shows the unread dot; the voice tap handler clears it on
				// first play.
				if ("0".equals(groupChatMsg.getUnread())) {
					holder.left_unread_image.setVisibility(View.VISIBLE);
				} else {
					holder.left_unread_image.setVisibility(View.GONE);
				}

				holder.left_video_time_tv.setText("" + (int) recorder_time
						+ "''");
				holder.content_tv.setVisibility(View.GONE);
				holder.left_image.setVisibility(View.VISIBLE);
				android.view.ViewGroup.LayoutParams parm = holder.left_image
						.getLayoutParams();
				// 语音气泡宽度随时长增加
				if (recorder_time <= 10) {
					parm.width = (int) ((recorder_time - 1) * 8 + 75);
				} else {
					parm.width = (int) ((recorder_time - 10) * 1 + 147);
				}

				parm.height = LayoutParams.WRAP_CONTENT;
				holder.left_image.setLayoutParams(parm);
				holder.left_image
						.setImageResource(R.drawable.group_chat_voice_receive);
			}

			// 图片界面加载
			if (picture != null && picture.length() > 0) {

				// Picture rows from others always load remotely by key, without checking for a
				// local file.
				holder.content_tv.setVisibility(View.GONE);
				holder.left_image.setVisibility(View.VISIBLE);

				// Sizes the view from the stored width and height only when both are non-zero,
				// otherwise it keeps its layout size. Same 100 dip rule: stored 300 by 600 with
				// dip2px(100) of 200 gives 100 by 200.
				if ((width != 0) && (height != 0)) {
					if (width >= height) {
						android.view.ViewGroup.LayoutParams parm2 = holder.left_image
								.getLayoutParams();
						parm2.width = Tools.dip2px(context, 100);
						parm2.height = parm2.width * height / width;
						holder.left_image.setLayoutParams(parm2);
					} else {
						android.view.ViewGroup.LayoutParams parm2 = holder.left_image
								.getLayoutParams();
						parm2.height = Tools.dip2px(context, 100);
						parm2.width = parm2.height * width / height;
						holder.left_image.setLayoutParams(parm2);
					}

				}
				holder.left_image.setTag(picture);
				// Same URL building and placeholder handling as the right-side remote picture.
				Bitmap cachedImage = MainAct
						.getAsyncImageLoader(context.getApplicationContext())
						.loadDrawable(
								"http://"
										+ bucketName
										+ ".example/"
										+ picture
										+ "?imageMogr/v2/thumbnail/100x100^",
								"http://"
										+ bucketName
										+ ".example/"
										+ picture
										+ "?imageMogr/v2/thumbnail/100x100^",
								new ImageCallback11() {
									@Override
									public void imageLoaded(
											Bitmap imageDrawable, String tag,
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
					holder.left_image.setImageResource(R.color.load_color);
				} else {
					holder.left_image.setImageBitmap(cachedImage);
				}
			}

			// Type 200 shows its text in the shadow view and hides the avatar, nickname and
			// bubble, leaving a single line across the row.
			if ("200".equals(groupChatMsg.getMessageType())) {
				holder.shadow_tv.setVisibility(View.VISIBLE);
				holder.shadow_tv.setText(groupChatMsg.getText());
				holder.left_touXiang_fl.setVisibility(View.GONE);
				holder.nickname_tv.setVisibility(View.GONE);
				holder.content_rl.setVisibility(View.GONE);
			}
		}
		// The nickname on both sides goes through the same emoji conversion.
		String nickname_tv = EmojiUtils.convertTag(groupChatMsg.getNickname());
		final CharSequence nickname_spanned = Html.fromHtml(nickname_tv,
				emojiGetter, null);
		holder.nickname_tv.setText(nickname_spanned);
		// Types outside 100 to 104 and 200 fall back to showing the raw text in the left error
		// view with every other card view hidden.
		if (!"100".equals(mtype) && !"101".equals(mtype)
				&& !"102".equals(mtype) && !"103".equals(mtype)&& !"104".equals(mtype)
				&& !"200".equals(mtype)) {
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

		// Tap actions: picture bubbles get an empty listener, voice bubbles toggle playback, and
		// all other bubbles get none.
		if (picture != null && picture.length() > 0) {
			holder.content_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else if (audiourl != null && audiourl.length() > 0) {
			holder.content_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only others' voice messages carry the unread mark.
					if (!uid.equals(preferenceUtil.getString("loginUser_uid",""))) {
						if ("0".equals(groupChatMsg.getUnread())
								&& holder.left_unread_image != null) {
							holder.left_unread_image.setVisibility(View.GONE);

							// Marks the entry heard in memory at once and writes it to the
							// database on a new thread, keeping the database write off the UI
							// thread.
							groupChatMsgs
									.get(groupChatMsgs.size() - 1 - position)
									.setUnread("1");
							final Thread updateThread2 = new Thread() {
								public void run() {
									groupChatMsgDao.updateUnread(groupChatMsg
											.getDatabaseId());

								}
							};
							updateThread2.start();
						}
					}
					// When a different row is playing, that row is reset first. Its child index is
					// myposition plus one minus the first visible position; if it is off screen
					// getChildAt returns null, and the resulting exception is caught, leaving only
					// the state reset.
					if ((myposition > -1) && (myposition != position)) {
						if (rightBln == true) {
							try {
								holder.old_image = (ImageView) parent
										.getChildAt(myposition + 1 - ((AdapterView<?>) parent).getFirstVisiblePosition())
										.findViewById(R.id.right_image);
								holder.old_image
										.setImageResource(R.drawable.group_chat_voice_send);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Set back to true so the start branch below runs for the tapped row.
							playBln = true;

							if ((mAnimationDrawable != null)
									&& (mAnimationDrawable.isRunning())) {
								mAnimationDrawable.stop();
							}

						} else {
							try {
								holder.old_image = (ImageView) parent
										.getChildAt(myposition + 1 - ((AdapterView<?>) parent).getFirstVisiblePosition())
										.findViewById(R.id.left_image);
								holder.old_image
										.setImageResource(R.drawable.group_chat_voice_receive);
							} catch (Exception e) {
								e.printStackTrace();
							}
							playBln = true;
							if ((mAnimationDrawable != null)
									&& (mAnimationDrawable.isRunning())) {
								mAnimationDrawable.stop();
							}

						}
						// Clears the old selection and stops the recorder before the new clip
						// starts.
						myposition = -1;
						try {
							mRecorder.stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (playBln == true) {// 没有播放
						// Records this row as playing before any download starts, so the later
						// UI-thread check can tell whether the user has moved on.
						myposition = position;
						playBln = false;
						try {
							String audioUrl = "http://" + domain + "/"
									+ audiourl;
							// The local copy lives in the voice folder on external storage under
							// the audiourl name.
							File file = new File(
									Environment.getExternalStorageDirectory()
											.getAbsolutePath()
											+ "/chatapp/voice/"
											+ audiourl);

							File voiceDir = new File(
									Environment.getExternalStorageDirectory()
											.getAbsolutePath()
											+ "/chatapp/voice/");
							// Downloads only when the file is missing and its canonical path stays
							// inside the voice folder; otherwise playVoice is called at once,
							// including when the path resolves outside the folder.
							if ((!file.exists()) && (audiourl != null)
									&& (!"".equals(audiourl))
									&& isInsideDir(voiceDir, file)) {
								// The download runs on a background thread. Playback then starts
								// on the main thread if this row is still the selected one.
								new Thread() {
									public void run() {
								try {
									try {
										// Opens the URL built from domain and audiourl and streams
										// the response body into the local file.
										URL mUrl = new URL(audioUrl);
										HttpURLConnection conn = (HttpURLConnection) mUrl
												.openConnection();
										conn.connect();
										conn.getContentLength();
										InputStream is = conn.getInputStream();
										// Creates the voice folder if needed; mkdir makes only the
										// last level, so the chatapp folder must already exist on
										// external storage.
										File mfile = new File(Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
												+ "/chatapp/voice/");
										if (!mfile.exists())
											mfile.mkdir();

										String myurl = Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
												+ "/chatapp/voice/" + audiourl;
										File myFile = new File(myurl);
										FileOutputStream fos = new FileOutputStream(
												myFile);
										boolean copied = false;
										try {
											int count = 0;
											byte[] buf = new byte[1024];
											// Copies the stream in 1024-byte chunks until read returns
											// zero or -1. If the copy does not finish, both streams
											// are closed and the partial file is deleted.
											do {
												int numread = is.read(buf);
												count += numread;
												if (numread <= 0) {
													fos.close();
													copied = true;
													is.close();
													break;
												}
												fos.write(buf, 0, numread);
											} while (true);
										} finally {
											if (!copied) {
												try {
													fos.close();
												} catch (IOException e2) {
													e2.printStackTrace();
												}
												try {
													is.close();
												} catch (IOException e2) {
													e2.printStackTrace();
												}
												myFile.delete();
											}
										}
									} catch (MalformedURLException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
										// Runs even after a failed download, because every
										// exception is caught above. The check skips playback when
										// the user has stopped playback or tapped another row in
										// the meantime.
										groupChatActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (!playBln && myposition == position) {
													playVoice(audiourl);
												}
											}
										});
									}
								}.start();
							} else {
								playVoice(audiourl);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						// Starts the side-specific bubble animation and records its side in
						// rightBln for a later reset.
						if (uid.equals(preferenceUtil.getString("loginUser_uid",""))) {
							rightBln = true;
							holder.right_image
									.setImageResource(R.anim.bubble_right_anim);
							// The cast requires the animation resource to load as an
							// AnimationDrawable.
							mAnimationDrawable = (AnimationDrawable) holder.right_image
									.getDrawable();
							mAnimationDrawable.start();
						} else {
							rightBln = false;
							holder.left_image
									.setImageResource(R.anim.bubble_left_anim);
							mAnimationDrawable = (AnimationDrawable) holder.left_image
									.getDrawable();
							mAnimationDrawable.start();

						}
					} else {
						// Tapping the playing row again clears the selection, stops the animation,
						// restores the static bubble image and stops the recorder.
						myposition = -1;
						playBln = true;
						if ((mAnimationDrawable != null)
								&& (mAnimationDrawable.isRunning())) {
							mAnimationDrawable.stop();
						}
						if (uid.equals(preferenceUtil.getString("loginUser_uid",""))) {
							holder.right_image
									.setImageResource(R.drawable.group_chat_voice_send);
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
			holder.content_rl.setOnClickListener(null);
		}

		// Final copies so the avatar callback and the long-press handler can refer to these views.
		final ImageView final_member_touXiang = holder.member_touXiang;
		String topic_content = EmojiUtils.convertTag(groupChatMsg.getText());
		final CharSequence content_spanned = Html.fromHtml(topic_content,
				emojiGetter, null);
		holder.content_tv.setText(content_spanned);
		final TextView temp_content_tv = holder.content_tv;

		// Both datelines must parse as long values, or getView throws NumberFormatException.
		long dateline = Long.parseLong(groupChatMsg.getDateline());
		long predateline = Long.parseLong(preGroupChatMsg.getDateline());

		String face;

		if (uid.equals(preferenceUtil.getString("loginUser_uid",""))) {
			// The date header is hidden when the gap to the row above is non-zero and at most
			// 300000: a gap of 200000 hides it, while a gap of 400000 or 0 shows the formatted
			// date. A negative gap also hides it.
			if ((dateline - predateline != 0)
					&& (dateline - predateline <= 300000)) {
				holder.right_date_tv.setVisibility(View.GONE);
			} else {
				holder.right_date_tv.setVisibility(View.VISIBLE);
				holder.right_date_tv.setText(Tools.formatTimeStampString2(
						context, dateline, false));
			}
		} else {
			if ((dateline - predateline != 0)
					&& (dateline - predateline <= 300000)) {
				holder.left_date_tv.setVisibility(View.GONE);
			} else {
				holder.left_date_tv.setVisibility(View.VISIBLE);
				holder.left_date_tv.setText(Tools.formatTimeStampString2(
						context, dateline, false));
			}
		}
		face = groupChatMsg.getUserIcon();
		// A null, empty or placeholder-host icon shows default_face; otherwise the same cached or
		// callback loading is used, with default_face as the fallback.
		if (face != null && face.length() > 0
				&& !face.equals("http://open.chatapp.example")) {
			final_member_touXiang.setTag(face);
			Bitmap cachedImage = MainAct
					.getAsyncImageLoader(context.getApplicationContext()).loadDrawable(
							face, face, new ImageCallback11() {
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
				final_member_touXiang.setImageBitmap(cachedImage);
			}
		} else {
			holder.member_touXiang.setImageResource(R.drawable.default_face);
		}

		// Long-press opens a four-button popup anchored to the text view, offering copy, report,
		// delete and forward.
		holder.content_rl.setOnLongClickListener(new OnLongClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onLongClick(View arg0) {

				final PopupWindow popupWindow;
				popupWindow = new PopupWindow(context);
				popupWindow.setTouchInterceptor(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Touches outside the popup dismiss it and are consumed.
						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
							popupWindow.dismiss();
							return true;
						}
						return false;
					}
				});
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				// Screen size from the display, used to place the popup.
				final int phoneScreenWidth = windowManager.getDefaultDisplay()
						.getWidth();
				int phoneScreenHeight = windowManager.getDefaultDisplay()
						.getHeight();

				int[] location = new int[2];
				temp_content_tv.getLocationOnScreen(location);
				int yOffset = 0;

				// Screen rectangle of the text view; the popup is placed below it or, when there
				// is no room, above it.
				Rect anchorRect = new Rect(location[0], location[1],
						location[0] + temp_content_tv.getWidth(), location[1]
								+ temp_content_tv.getHeight());
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View qaBarRoot_1 = inflater.inflate(R.layout.sms_pup_1, null);
				View qaBarRoot_2 = inflater.inflate(R.layout.sms_pup_2, null);

				int rootWidth = Tools.dip2px(context, 262);
				int rootHeight = Tools.dip2px(context, 55);
				boolean arrowOnTop = true;
				// Centres the 262 dip popup: a 1080 pixel screen with rootWidth 786 gives an xPos
				// of 147.
				int xPos = (phoneScreenWidth - rootWidth) >> 1;
				int yPos = anchorRect.bottom;
				// 下方放不下时改为显示在上方
				if ((yPos + yOffset + rootHeight) > phoneScreenHeight) {
					// Example: an anchor bottom of 1800 plus a height of 165 on a 1920 pixel
					// screen gives 1965, which overflows, so the popup moves to anchor top minus
					// 165 and uses the second layout.
					arrowOnTop = false;
					yPos = anchorRect.top - rootHeight;
					yOffset = -yOffset;
				}
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setWidth(Tools.dip2px(context, 262));
				popupWindow.setHeight(Tools.dip2px(context, 55));
				// Touchable, focusable and outside-touchable settings let ACTION_OUTSIDE events
				// reach the interceptor above.
				popupWindow.setTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);

				View qaBarRoot;
				if (arrowOnTop) {
					qaBarRoot = qaBarRoot_1;
					popupWindow.setContentView(qaBarRoot);
				} else {
					qaBarRoot = qaBarRoot_2;
					popupWindow.setContentView(qaBarRoot);
				}
				// Both popup layouts must contain all four button ids, since each button is used
				// without a null check.
				Button copy_btn = (Button) qaBarRoot.findViewById(R.id.copy_btn);
				Button report_btn = (Button) qaBarRoot.findViewById(R.id.report_btn);
				Button delete_btn = (Button) qaBarRoot.findViewById(R.id.delete_btn);
				Button forward_btn = (Button) qaBarRoot.findViewById(R.id.forward_btn);

				copy_btn.setOnClickListener(new OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View arg0) {
						ClipboardManager cbm = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						// Copies the raw message text, before emoji conversion, to the clipboard.
						cbm.setText(groupChatMsg.getText());
						popupWindow.dismiss();
						Toast.makeText(context, "已经拷贝到剪切板", Toast.LENGTH_SHORT)
								.show();
					}
				});

				report_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
						// Reporting is handed to the activity with the message id and gid, and the
						// toast appears whatever the outcome.
						groupChatActivity.report(groupChatMsg.getId(),
								groupChatMsg.getGid());
						Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
					}
				});

				delete_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
						try {
							// Delete passes the list index under the reversed mapping, the
							// database id, the flag "1", the message id and the gid; any exception
							// is caught.
							groupChatActivity.deleteMessage(
									(groupChatMsgs.size() - 1 - position),
									groupChatMsg.getDatabaseId(),
									"1",
									groupChatMsg.getId(),
									groupChatMsg.getGid());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				forward_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Forward only closes the popup.
						popupWindow.dismiss();
					}
				});
				// Places the popup at absolute screen coordinates, since NO_GRAVITY applies no
				// alignment.
				popupWindow.showAtLocation(temp_content_tv, Gravity.NO_GRAVITY, xPos, yPos + yOffset);

				return true;
			}
		});

		return convertView;
	}

	/**
	 * Picks the file name for playback: names containing .mp3 or .aac pass unchanged, names with
	 * no dot at all get .amr appended, and any other name passes as is. For example, abc becomes
	 * abc.amr, while v.mp3 and x.wav stay unchanged. Errors from the recorder are caught.
	 */
	private void playVoice(String audiourl) {
		try {
			if ((!audiourl.contains(".mp3"))
					&& (!audiourl.contains(".aac"))) {
				if ((!audiourl.contains(".amr"))
						&& (!audiourl.contains("."))) {
					mRecorder
							.startPlayback2(
									mRecorder.playProgress(),
									audiourl + ".amr");
				} else {
					mRecorder.startPlayback2(mRecorder.playProgress(),audiourl);
				}
			} else {
				mRecorder.startPlayback2(
						mRecorder.playProgress(), audiourl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths, so ../ segments and links are resolved first. The trailing
	 * separator keeps a sibling such as voice2 from matching voice. An IOException yields false.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
