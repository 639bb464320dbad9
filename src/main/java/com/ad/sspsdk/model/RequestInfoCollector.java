/*
 * Reads device, app and screen data from Android system services into one shared DeviceInfo,
 * AppInfo and AdSize, and turns them into an ad request JSON string. collectInfo must run before
 * buildRequestJson, or the JSON carries only defaults. collectInfo also starts an asynchronous IP
 * lookup that later overwrites deviceInfo.ip, so a request built right after collection may still
 * hold the locally read address. Most lookups catch their own exceptions and leave only their own
 * field empty. A failure outside those inner guards ends device collection early, so later device
 * fields keep their earlier values.
 */
package com.ad.sspsdk.model;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.ad.sspsdk.net.HttpUtils;
import com.ad.sspsdk.net.IpLookupTask;
import com.ad.sspsdk.network.NetworkUtils;

import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 广告请求信息收集类
 * 
 */
public class RequestInfoCollector {

    // 设备信息
    public volatile DeviceInfo deviceInfo;
    
    // 应用信息
    public volatile AppInfo appInfo;
    
    // 广告尺寸
    public volatile AdSize adSize;
    
    // 单例实例
    public static volatile RequestInfoCollector instance;

    /**
     * Creates empty models up front so the null checks in collectInfo and buildRequestJson pass;
     * they are null only if a caller assigns null to the public fields.
     */
    public RequestInfoCollector() {
        this.deviceInfo = new DeviceInfo();
        this.adSize = new AdSize();
        this.appInfo = new AppInfo();
    }

    /**
     * 获取单例实例
     */
    public static RequestInfoCollector getInstance() {
        // Double-checked locking on the volatile instance field, so concurrent first calls get one
        // collector.
        if (instance == null) {
            synchronized (RequestInfoCollector.class) {
                if (instance == null) {
                    instance = new RequestInfoCollector();
                }
            }
        }
        return instance;
    }

    /**
     * 构建请求JSON字符串
     * 
     * @param adSlotId 广告位ID
     * @return JSON字符串
     */
    public String buildRequestJson(String adSlotId) {
        JSONObject json = new JSONObject();
        try {
            // 添加设备信息
            if (this.deviceInfo != null) {
                json.put("device", this.deviceInfo.toJson());
            }
            
            // 添加应用信息
            if (this.appInfo != null) {
                JSONObject appJson = new JSONObject();
                try {
                    appJson.put("app_package_name", this.appInfo.packageName);
                    appJson.put("app_name", this.appInfo.appName);
                    appJson.put("app_version", this.appInfo.versionName);
                } catch (Exception ex) {
                    // 忽略异常
                }
                json.put("app", appJson);
            }
            
            // 添加广告位信息
            if (this.adSize != null) {
                JSONObject adSlotJson = new JSONObject();
                try {
                    // A null slot ID drops adslot_id. Width and height are 0 if collectInfo has
                    // not yet run.
                    if (adSlotId != null) {
                        adSlotJson.put("adslot_id", adSlotId);
                    }
                    adSlotJson.put("size_width", this.adSize.width);
                    adSlotJson.put("size_height", this.adSize.height);
                } catch (Exception ex) {
                    // 忽略异常
                }
                json.put("adslot", adSlotJson);
            }
            
            // 添加token
            json.put("token", "YOUR_TOKEN");
            
            return json.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns an empty string, never null, when building fails.
        return "";
    }

    /**
     * 收集设备、应用、广告位信息
     * 
     * @param context 上下文
     * @param adSlotId 未使用
     */
    public void collectInfo(Context context, String adSlotId) {
        // A null context returns before any model is touched, so values from an earlier call stay
        // in place.
        if (context == null) {
            return;
        }

        // 收集设备信息
        if (this.deviceInfo != null) {
            DeviceInfo info = this.deviceInfo;
            try {
                info.osVersion = Build.VERSION.RELEASE;
                info.screenWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
                info.screenHeight = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
                
                // 获取IMEI
                String imei = "";
                try {
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Below API 26 the value comes from getDeviceId; from API 26 on, getImei is
                    // called through reflection. Any exception is caught and leaves the empty
                    // string, but a null returned by the call is stored as null.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        imei = manager.getDeviceId();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            imei = manager.getImei();
                        }
                    } else {
                        Method method = manager.getClass().getMethod("getImei");
                        imei = (String) method.invoke(manager);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                info.imei = imei;
                
                // 获取MEID
                String meid = "";
                try {
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Below API 26 this reads the same getDeviceId value as imei; from API 26 on,
                    // getMeid is called through reflection.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        meid = manager.getDeviceId();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            meid = manager.getMeid();
                        }
                    } else {
                        Method method = manager.getClass().getMethod("getMeid");
                        meid = (String) method.invoke(manager);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                info.meid = meid;
                
                // 获取Android ID
                String androidId = "";
                try {
                    androidId = Settings.System.getString(context.getContentResolver(), "android_id");
                } catch (Exception ex) {
                    // 忽略异常
                }
                info.androidId = androidId;
                
                // 获取User Agent
                String ua = "";
                try {
                    // http.agent may be unset, so userAgent can be null and is then dropped by
                    // toJson.
                    ua = System.getProperty("http.agent");
                } catch (Exception ex) {
                    // 忽略异常
                }
                info.userAgent = ua;
                
                // 获取MAC地址
                info.mac = NetworkUtils.getMacAddress(context);
                info.vendor = Build.BRAND;
                info.model = Build.MODEL;
                
                // 获取IMSI
                String imsi = "";
                try {
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    imsi = manager.getSubscriberId();
                    // Unlike imei and meid, a null subscriber ID is normalized to an empty string.
                    if (imsi == null) {
                        imsi = "";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                info.imsi = imsi;
                
                // 获取IP地址
                info.ip = NetworkUtils.getIpAddress2(context);
                info.connectionType = NetworkUtils.getNetworkType(context);
                
                // 获取运营商信息
                int operatorType = 0;
                // No inner try guards this block, so an exception here skips every device field
                // after it.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Only a ready SIM is classified: 46000, 46002 and 46007 give 1, 46001 gives 3,
                // 46003 gives 2 and any other code gives 99. A SIM that is not ready, or a null
                // operator, leaves 0.
                if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    String operator = tm.getSimOperator();
                    if (operator != null) {
                        if (!operator.equals("46000") && !operator.equals("46002") && !operator.equals("46007")) {
                            if (operator.equals("46001")) {
                                operatorType = 3;
                            } else if (operator.equals("46003")) {
                                operatorType = 2;
                            } else {
                                operatorType = 99;
                            }
                        } else {
                            operatorType = 1;
                        }
                    }
                }
                info.operatorType = operatorType;
                info.apiLevel = Build.VERSION.SDK_INT;
                
                // 获取设备序列号
                String serial = null;
                try {
                    Class<?> clazz = Class.forName("android.os.SystemProperties");
                    Method method = clazz.getMethod("get", String.class);
                    // On any failure serialNo stays null, and toJson then omits it.
                    serial = (String) method.invoke(clazz, "ro.serialno");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                info.serialNo = serial;

				info.dip = context.getApplicationContext().getResources().getDisplayMetrics().density;
				int orientation = 0;
				try {
					// Portrait gives 1 and any other orientation gives 2; if the lookup throws,
					// the value stays 0.
					orientation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
				} catch (Exception e) {
				}
				info.screenOrientation = orientation;
				Locale.getDefault().getLanguage();
				// Locale.toString gives language and country joined by an underscore, for example
				// "en_US".
				info.language = Locale.getDefault().toString();
				// Screen layouts of size large or above give deviceType 2; small and normal give
				// 1.
				int deviceType = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
				info.deviceType = deviceType == 0 ? 1 : 2;
				String mcc = "";
				try {
					// mcc is the first three characters of the network operator and mnc is the
					// rest; for "12345" that is "123" and "45". An empty or shorter string throws,
					// which is caught and leaves "".
					mcc = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator().substring(0, 3);
				} catch (Exception e) {
				}
				info.mcc = mcc;
				String mnc = "";
				try {
					mnc = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator().substring(3);
				} catch (Exception e) {
				}
				info.mnc = mnc;
				info.cid = "";
				String lac = "";
				try {
					TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					// lac is read only below API 23 or when fine location is granted. The cast
					// fails for a non-GSM cell location, which leaves "".
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						lac = "" + ((GsmCellLocation) telephonyManager.getCellLocation()).getLac();
					}
				} catch (Exception e) {
				}
				info.lac = lac;
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				info.bssid = wifiManager != null ? wifiManager.getConnectionInfo().getBSSID() : null;
				// Milliseconds since boot, including time spent asleep.
				info.elapsedTime = SystemClock.elapsedRealtime();
				// 异步获取IP地址，结果写回info.ip
				HttpUtils.executorProvider.get().execute(new IpLookupTask(new IpFetchCallback(info)));
				Location location;
				LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				// Only the GPS provider's last known location is used. With permission missing on
				// API 23 and above, or with no fix, the coordinate fields keep their previous
				// values.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					location = null;
				} else {
					location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				if (location != null) {
					info.coordinateType = 1;
					info.latitude = location.getLatitude();
					info.longitude = location.getLongitude();
				}
				// Modification time of the system root directory in milliseconds; it is 0 on
				// failure, which toJson omits.
				info.systemCompilingTime = Environment.getRootDirectory().lastModified();
			} catch (Exception e) {
			}
        }
        
        // 收集广告位尺寸
        if (this.adSize != null) {
            AdSize adSize = this.adSize;
            // The slot size is always the full screen in pixels, the same values as screenWidth
            // and screenHeight.
            adSize.width = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
			adSize.height = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        }
        
        // 收集应用信息（与NetworkUtils共用同一把锁）
        if (this.appInfo != null) {
            AppInfo appInfo = this.appInfo;
            String appName;
            // Each PackageManager query is synchronized on the NetworkUtils class monitor, so it
            // waits for, and blocks, any other code locked on that class.
            synchronized (NetworkUtils.class) {
                try {
                    int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
                    // An app whose label is plain text has labelRes 0, and getString then throws;
                    // appName becomes null and is dropped from the app JSON.
                    appName = context.getResources().getString(labelRes);
                } catch (Exception e) {
                    e.printStackTrace();
                    appName = null;
                }
            }
            appInfo.appName = appName;
            String packageName;
            synchronized (NetworkUtils.class) {
                try {
                    packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                    packageName = null;
                }
            }
            appInfo.packageName = packageName;
            String versionName = null;
            synchronized (NetworkUtils.class) {
                try {
                    // Stays null if the package lookup fails, and the key is then dropped from the
                    // app JSON.
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            appInfo.versionName = versionName;
        }
    }
}
