/*
 * Counts the photos taken since the previous scan, on a background thread. onStartCommand starts a
 * worker unless one is still alive. The worker reads last_time from private preferences, queries
 * the media store through scan, stores the newest taken time and the count as new_count, and then
 * stops the service with the latest start id. onDestroy interrupts the worker.
 */
package com.lanravo.record.analy.img;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能相册：在后台扫描上次扫描之后新拍的照片（路径、拍摄时间、位置），记下数量和扫描时间后结束
 */
public class ScanImgService extends Service {
	private static final String SP = "scan_img_service";
	private Thread mThread;
	/**
	 * Volatile so the worker sees the id from the newest onStartCommand, even when a start arrives
	 * while it is running.
	 */
	private volatile int mStartId;

	public static void startService(Context context) {
		// startService may throw, for example while the app is in the background; the exception is
		// printed and dropped.
		try {
			context.startService(new Intent(context, ScanImgService.class));
		} catch (Exception e) {
			// 后台时不允许启动服务
			e.printStackTrace();
		}
	}

	public static void stopService(Context context) {
		context.stopService(new Intent(context, ScanImgService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		mStartId = startId;
		// A second start during a scan creates no new thread; it only updates mStartId.
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread(new Runnable() {
				public void run() {
					SharedPreferences sp = getSharedPreferences(SP, MODE_PRIVATE);
					long last = sp.getLong("last_time", 0);
					List<LocalPhoto> photos = scan(last);
					// Starting from last keeps last_time unchanged when nothing new is found;
					// new_count then becomes 0.
					long newest = last;
					for (LocalPhoto photo : photos) {
						newest = Math.max(newest, photo.taken_time);
					}
					sp.edit().putLong("last_time", newest).putInt("new_count", photos.size()).apply();
					stopSelf(mStartId);
				}
			});
			mThread.start();
		}
		// START_NOT_STICKY: the system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

	/**
	 * 拍摄时间晚于 after（毫秒）的照片
	 */
	private List<LocalPhoto> scan(long after) {
		List<LocalPhoto> list = new ArrayList<LocalPhoto>();
		Cursor c = null;
		try {
			// Only photos whose DATE_TAKEN (milliseconds) is later than after are returned, newest
			// first. Any exception, such as a missing read permission, returns the photos read so
			// far, possibly none, and finally always closes the cursor.
			c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
							MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE },
					MediaStore.Images.Media.DATE_TAKEN + " > ?", new String[] { String.valueOf(after) },
					MediaStore.Images.Media.DATE_TAKEN + " DESC");
			while (c != null && c.moveToNext()) {
				LocalPhoto photo = new LocalPhoto();
				// Column indexes follow the projection order (0 DATA, 1 DATE_TAKEN, 2 LATITUDE, 3
				// LONGITUDE), so reordering the projection means changing these.
				photo.path = c.getString(0);
				photo.taken_time = c.getLong(1);
				photo.lat = c.getFloat(2);
				photo.lng = c.getFloat(3);
				list.add(photo);
			}
		} catch (Exception e) {
			// 没有读取权限等
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	@Override
	public void onDestroy() {
		if (mThread != null) {
			mThread.interrupt();
		}
		super.onDestroy();
	}
}
