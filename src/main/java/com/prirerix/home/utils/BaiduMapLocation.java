/*
 * Keeps one shared object that asks the location SDK for a single fix and passes it to a caller's
 * callback. Each request stores the callback, builds and configures the client if none exists, and
 * starts it. The inner listener saves the result, reports it, then tears the client down so the
 * next request builds a fresh one.
 */
package com.prirerix.home.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public final class BaiduMapLocation
{
	private LocationClient mLocClient = null;
	private LocationListener locationListener;
	public BDLocation mLocation;// 定位结果
	private PregLocationListener listener;

	private static volatile BaiduMapLocation instance = null;

	private BaiduMapLocation()
	{

	}

	public static BaiduMapLocation getInstance()
	{
		if (instance == null)
		{
			synchronized (BaiduMapLocation.class)
			{
				// A second check under the lock stops two threads that both saw null from each
				// creating an instance.
				if (instance == null)
					instance = new BaiduMapLocation();
			}
		}
		return instance;
	}

	public void getPosition(Context context, PregLocationListener locationlistener)
	{
		getPostion(context, locationlistener);
	}

	public void getPostion(Context context,
			PregLocationListener locationlistener)
	{
		// Each call replaces the stored callback, so only the latest caller hears the next result.
		this.listener = locationlistener;
		if (mLocClient == null)
		{
			mLocClient = new LocationClient(context.getApplicationContext());// 声明LocationClient类
			locationListener = new LocationListener();
			mLocClient.registerLocationListener(locationListener); // 注册监听函数
			// Options are applied before the client is started.
			initLocation();
		}

		// A call made while a fix is still pending only swaps the callback and does not start the
		// client again.
		if (!mLocClient.isStarted())
		{
			mLocClient.start();
		}
	}

	private void StopLocation()
	{
		if (locationListener != null && mLocClient != null)
		{
			mLocClient.unRegisterLocationListener(locationListener);
		}

		if (mLocClient != null)
		{
			mLocClient.stop();// 停止定位服务
		}

		mLocClient = null;
		locationListener = null;
	}

	/**
	 * 初始化
	 */
	private void initLocation()
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);

		// 设置定位条件
		option.setCoorType("gcj02"); // 坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.disableCache(true); // 禁止启用缓存定位
		option.setLocationNotify(true);
		option.setPriority(1);// 定位优先级
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);
	}

	private class LocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(final BDLocation location)
		{
			if (location != null)
			{
				mLocation = location;
				listener.getLocationSuccess(location);
			} else
			{
				// Here location is null, so the failure callback receives null.
				listener.getLocationFail(location);
			}

			// Teardown runs after every result, which makes each request one-shot.
			StopLocation();
		}

		@Override
		public void onReceivePoi(BDLocation arg0)
		{

		}
	}

}
