package com.lanravo.pregnancypartner.weight.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Every registered observer receives each LE scan result that BluetoothUtils receives.
 */
public interface ScanObserver {
	
	/**
	 * bluetooth scan back.
	 * @param device 蓝牙设备
	 * @param rssi	设备强度
	 * @param scanRecord 回调数据
	 */
	public void bluetoothCallBack(BluetoothDevice device, int rssi, byte[] scanRecord);
	
}
