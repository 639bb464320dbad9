/*
 * Parses one hex-text frame from a Bluetooth scale into public fields. The constructor stores the
 * raw text and runs checkData at once. checkData slices fixed character ranges to fill mUUID,
 * mMac, the end flag, the checksum result, lock and overload flags, battery and weight.
 */
package com.lanravo.pregnancypartner.weight.bluetooth;

public class BluetoothData {
	
	public int mBattery; 				// 电量
	public String mWeigh; 				// 美化之后体重
	public int mOriginalWeight = 0; 	// 原始体重
	private String mData = null; 		// 原始数据
	public boolean mIsLock = false; 	// 锁定状态
	public boolean mIsOverload = false; // 超载状态
	public boolean mCheckout = false; 	// 校验位
	public String mName = ""; 			// 蓝牙设备名称
	public String mUUID= "";			// 设备类型对应的 uuid
	public String mMac = "";			// 蓝牙设备的 mac 地址
	public boolean mIsEnd = false;         // 报文结束
	
	public BluetoothData(String name, String data) {
		this.mName = name;
		this.mData = data;
		checkData();
	}
	
	/**
	 * 解析报文
	 */
	public void checkData() {
		
		// Shorter or missing text leaves mCheckout false and mWeigh empty, and all other fields
		// keep their defaults.
		if (null == mData || mData.length() < 40) {
			mCheckout = false;
			mWeigh = "";
			return;
		}
		
		// Swaps the first two bytes, e.g. text starting ABCD gives CDAB.
		mUUID = new StringBuilder().append(mData.substring(2, 4)).append(mData.substring(0, 2)).toString();
		
		mMac = mData.substring(28, 40);
		
		mIsEnd = "80FFFF0000000000805A".equals(mData.substring(8, 28));
		
		/* 校验值 */
		int hexStr2B1 = BluetoothData.hexStr2B(mData.substring(8, 10));
		int hexStr2B2 = BluetoothData.hexStr2B(mData.substring(10, 12));
		int hexStr2B3 = BluetoothData.hexStr2B(mData.substring(12, 14));
		int hexStr2B4 = BluetoothData.hexStr2B(mData.substring(14, 16));
		int hexStr2B5 = BluetoothData.hexStr2B(mData.substring(16, 18));
		int hexStr2B6 = BluetoothData.hexStr2B(mData.substring(18, 20));
		int hexStr2B7 = BluetoothData.hexStr2B(mData.substring(20, 22));
		int hexStr2B8 = BluetoothData.hexStr2B(mData.substring(22, 24));
		int hexStr2B9 = BluetoothData.hexStr2B(mData.substring(24, 26));
		// The XOR of the eight bytes from char 8 to 24 must equal the byte at chars 24 to 26.
		int total = hexStr2B1 ^ hexStr2B2 ^ hexStr2B3 ^ hexStr2B4 ^ hexStr2B5 ^ hexStr2B6 ^ hexStr2B7 ^ hexStr2B8;
		mCheckout = total == hexStr2B9 ? true : false;
		
		/* 状态 */
		String string_state = int2Str(hexStr2B(mData.substring(8, 9))).toString();
		// The high nibble of char 8 becomes four binary digits, where the second digit is lock and
		// the third is overload; e.g. 6 gives 0110, so both are true.
		mIsLock = string_state.substring(1, 2).equals("1") ? true : false;
		mIsOverload = string_state.substring(2, 3).equals("1") ? true : false;
		
		/* 电量 */
		mBattery = BluetoothData.hexStr2B(mData.substring(9, 10));
		
		/* 体重 */
		mOriginalWeight = BluetoothData.hexStr2B(mData.substring(10, 14));
		// Rounds to one decimal, e.g. raw 6699 gives (6699+5)/10 = 670, shown as 67.0.
		int weight = (mOriginalWeight + 5) / 10;
		mWeigh = String.valueOf((float)weight / 10);
	}
	
	/** 十六进制数据数据转十进制*/
    public static int  hexStr2B(String hexStr) {  
        // Throws NumberFormatException on any non-hex character.
        return Integer.parseInt(hexStr, 16);  
    }  
  
    /** 十进制数转长度为 4 的二进制数，不足4位在前面补0 */
    public static String int2Str(int num) {  
        String string_sate = Integer.toString(num, 2);  
        // Pads only up to four digits, so inputs above 15 return longer strings.
        while (string_sate.length() < 4) {  
            string_sate = "0" + string_sate;  
        }  
        return string_sate;  
    }
    
    
    @Override
    public boolean equals(Object obj) {
    	BluetoothData temp = (BluetoothData)obj;
    	// Two frames are equal when both the formatted weight and the raw text match.
    	return temp.mWeigh.equals(this.mWeigh) && temp.mData.equals(this.mData);
    }
    
    public void clear() {
    	this.mWeigh = "";
    	this.mData = "";
    }
}
