/*
 * Posts a system notification for one push message in one of four layouts. The constructor builds
 * a shared Notification with lights, auto-cancel, the app icon and, if the "push_statu_new"
 * preference is on, sound and vibration. showTypeNotify picks the layout from content_type. Two
 * methods fill custom RemoteViews into that shared Notification and post it under an id parsed
 * from the push type; the other two build a fresh NotificationCompat one under the fixed id 1000.
 * Each tap opens ClickActivity with the push type, pid and the caller's startIntent as extras.
 */
package com.lanravo.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.PushInfoModel;
import com.lanravo.pregnancypartner.ClickActivity;
import com.lanravo.pregnancypartner.R;

public class NotificationShower
{
	private Context context;
	public static String NOTIF_TITLE = "孕期伴侣";
	private NotificationManager mNotifyManager;
	private Notification notification;
	private PushInfoModel pushInfo;

	public NotificationShower(Context context, PushInfoModel pushInfo)
	{
		this.context = context;
		this.pushInfo = pushInfo;
		mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The pattern waits 0 ms, vibrates 100 ms, pauses 200 ms, then vibrates 300 ms.
		boolean isSoundOn = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("push_statu_new", false);
		if (isSoundOn)
		{
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.vibrate = new long[] { 0, 100, 200, 300 };
		}

		notification.icon = R.drawable.yunqi_icon; // 设置通知栏的小图标
		notification.when = System.currentTimeMillis();// 设置显示时间
	}

	public void showNormalNotification(Intent startIntent)
	{
	}

	public void showNormalNotificationT(Intent startIntent)
	{
		Intent intent = new Intent(context, ClickActivity.class);
		intent.putExtra("type", pushInfo.getType());
		intent.putExtra("pid", pushInfo.getPid());
		intent.putExtra("startIntent", startIntent);
		// The cast applies before the division, so the millisecond clock is narrowed to int and
		// then divided by 1000; the request code usually differs between calls, so each
		// PendingIntent keeps its own extras instead of matching an earlier one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis() / 1000, intent, 0);
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.push_layout);
		remoteView.setTextViewText(R.id.push_title_tv, NOTIF_TITLE);
		// Uses show_text when present, otherwise falls back to text.
		remoteView.setTextViewText(R.id.push_content_tv, pushInfo.getShow_text() != null ? pushInfo.getShow_text() : pushInfo.getText());
		if (!TextUtils.isEmpty(pushInfo.getContent_color()))
		{
			// parseColor throws IllegalArgumentException for a string it cannot parse.
			int coloInt = Color.parseColor(pushInfo.getContent_color());
			remoteView.setTextColor(R.id.push_content_tv, coloInt);
		}
		// loadImageSync blocks the calling thread until the image is loaded.
		Bitmap pushBitmap = ImageLoader.getInstance().loadImageSync(pushInfo.getContent_picture());
		remoteView.setImageViewBitmap(R.id.push_iv, pushBitmap);

		notification.contentView = remoteView;
		// 为PendingIntent赋值
		notification.contentIntent = contentIntent;

		// The id comes from the push type, e.g. type "5" posts as id 5 and replaces any earlier
		// notification of that type; a non-numeric type throws NumberFormatException.
		mNotifyManager.notify(Integer.parseInt(pushInfo.getType()), notification);
	}

	public void showOnePicNotify(Intent startIntent)
	{
		Intent intent = new Intent(context, ClickActivity.class);
		intent.putExtra("type", pushInfo.getType());
		intent.putExtra("pid", pushInfo.getPid());
		intent.putExtra("startIntent", startIntent);
		PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis() / 1000, intent, 0);
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.push_layout_onepic);
		// With no picture URL nothing is posted and the prepared views are dropped.
		if (TextUtils.isEmpty(pushInfo.getContent_picture()))
		{
			return;
		}
		Bitmap pushBitmap = ImageLoader.getInstance().loadImageSync(pushInfo.getContent_picture());
		remoteView.setImageViewBitmap(R.id.push_ivone, pushBitmap);
		notification.contentView = remoteView;
		// 为PendingIntent赋值
		notification.contentIntent = contentIntent;
		mNotifyManager.notify(Integer.parseInt(pushInfo.getType()), notification);
	}

	public void showBigText(Intent startIntent){
		Bitmap largeBitmap = ImageLoader.getInstance().loadImageSync(pushInfo.getLogo());
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setAutoCancel(true)
				.setContentText(pushInfo.getShow_text())
				.setContentTitle(pushInfo.getTitle())
				.setDefaults(Notification.DEFAULT_LIGHTS)
				.setLargeIcon(largeBitmap)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.yunqi_icon);
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(pushInfo.getShow_text());
		bigTextStyle.setBigContentTitle(pushInfo.getTitle());
		mBuilder.setStyle(bigTextStyle);
		Intent intent = new Intent(context, ClickActivity.class);
		intent.putExtra("type", pushInfo.getType());
		intent.putExtra("pid", pushInfo.getPid());
		intent.putExtra("startIntent", startIntent);
		mBuilder.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis() / 1000, intent, 0));
		// The fixed id 1000 means a new big-text or big-picture notification replaces the previous
		// one.
		mNotifyManager.notify(1000, mBuilder.build());
	}

	public void showBigPicNotify(Intent startIntent){
		Bitmap largeBitmap = ImageLoader.getInstance().loadImageSync(pushInfo.getLogo());
		Bitmap bigBitmap = ImageLoader.getInstance().loadImageSync(pushInfo.getContent_picture());
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.yunqi_icon)
				.setLargeIcon(largeBitmap)
				.setAutoCancel(true)
				.setContentTitle(pushInfo.getTitle())
				.setContentText(pushInfo.getContent());
		NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
		bigPictureStyle.bigPicture(bigBitmap);
		bigPictureStyle.setBigContentTitle(pushInfo.getTitle());
		bigPictureStyle.setSummaryText(pushInfo.getContent());
		mBuilder.setStyle(bigPictureStyle);
		Intent intent = new Intent(context, ClickActivity.class);
		intent.putExtra("type", pushInfo.getType());
		intent.putExtra("pid", pushInfo.getPid());
		intent.putExtra("startIntent", startIntent);
		mBuilder.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis() / 1000, intent, 0));
		mNotifyManager.notify(1000, mBuilder.build());
	}

	/**
	 * A null push posts nothing; an empty content_type falls back to the custom text layout.
	 */
	public void showTypeNotify(Intent startIntent)
	{
		if (pushInfo == null)
		{
			return;
		}
		if (TextUtils.isEmpty(pushInfo.getContent_type()))
		{
			showNormalNotificationT(startIntent);
			return;
		}
		//content_type 1：大图；2：纯文本；3：小图
		if(pushInfo.getContent_type().equalsIgnoreCase("1")){
			showBigPicNotify(startIntent);
		}else if(pushInfo.getContent_type().equalsIgnoreCase("2")){
			showBigText(startIntent);
		}else if(pushInfo.getContent_type().equalsIgnoreCase("3")){
			showOnePicNotify(startIntent);
		}
	}
}
