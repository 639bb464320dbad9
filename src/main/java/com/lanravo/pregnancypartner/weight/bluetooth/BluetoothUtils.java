/*
 * A lazily created single instance owns the Bluetooth adapter and forwards every BLE scan result
 * to registered ScanObserver listeners. startScan turns the adapter on and restarts a low-energy
 * scan with this object as the callback. Until stopScan, onLeScan calls each non-null observer in
 * registration order. The mutators return the instance so calls can chain.
 */
package com.lanravo.pregnancypartner.weight.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BluetoothUtils implements BluetoothAdapter.LeScanCallback {
	
	/**
	 * Built once from whatever context the first getInstance call passes; later contexts are
	 * ignored.
	 */
	private static BluetoothUtils instance = null;
	private static Object mLock = new Object();
	
	private BluetoothManager mBm = null;
	private BluetoothAdapter mBa = null;
	private List<ScanObserver> mObserverList = new ArrayList<ScanObserver>();
	private Context mContext = null;
	
	public static final String PREG_RECEIVE_BLEDATA = "com.prirerix.receive_bledata";
	public static final String PREG_SHAKING_DISTURB = "com.prirerix.bluetooth.shaking";
	
	public static final String PREG_CHECKDATA_LIMITED = "com.prirerix.checkdata_limited";
	public static final String PREG_RESETTIMES_DISTURB = "com.prirerix.resetdistrub.times";
	
	private BluetoothUtils(Context context) {
		mContext = context;
		mBm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (null != mBm) {
			mBa = mBm.getAdapter();
		}
	}
	
	public static BluetoothUtils getInstance(Context context) {
		if (null == instance) {
			// Checks again inside the lock because another thread may have created the instance in
			// the meantime.
			synchronized (mLock) {
				if (null == instance) {
					instance = new BluetoothUtils(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Retries the system service lookup when the adapter was null at construction; with no adapter
	 * available, nothing happens.
	 */
	public BluetoothUtils enableAdapter() {
		if (null != mBa) {
			mBa.enable();
		} else {
			mBm = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
			if (null != mBm) {
				mBa = mBm.getAdapter();
				if (null != mBa)
				mBa.enable();
			}
		}
		return instance;
	}

	/**
	 * Reports false when no adapter can be obtained.
	 */
	public boolean isEnable(){
		boolean isEnableBolean = false ;
		if (null != mBa) {
			isEnableBolean = mBa.isEnabled();
		} else {
			mBm = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
			if (null != mBm) {
				mBa = mBm.getAdapter();
				if (null != mBa){
					isEnableBolean = mBa.isEnabled();
				}
			}
		}
		return isEnableBolean ;
	}
	
	public BluetoothUtils startScan() {
		enableAdapter();
		if (null != mBa) {
			// restart any running scan
			mBa.stopLeScan(this);
			mBa.startLeScan(this);
		}
		return instance;
	}

	public void stopScan() {
		if (null != mBa) {
			mBa.stopLeScan(this);
		}
	}
	
	/**
	 * Ignores an observer that is already registered, so each one is called once per scan result.
	 */
	public BluetoothUtils setObserver(ScanObserver observer) {
		if (!mObserverList.contains(observer)) {
			mObserverList.add(observer);
		}
		return instance;
	}
	
	public void removeObserver(ScanObserver observer) {
		if (mObserverList.contains(observer)) {
			mObserverList.remove(observer);
		}
	}

	public void removeAllObserver() {
		mObserverList.clear();
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Passes the device, signal strength and raw advertisement bytes unchanged to each
		// observer.
		for (ScanObserver o : mObserverList) {
			if (null != o) {
				o.bluetoothCallBack(device, rssi, scanRecord);
			}
		}
	}
}
