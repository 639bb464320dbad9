/*
 * Mutable holder for device, network, location and timing attributes, which RequestInfoCollector
 * fills in. toJson turns the fields into the snake_case JSON object that buildRequestJson places
 * under the "device" key. deviceType starts at 1 until collection sets it.
 */
package com.ad.sspsdk.model;

import org.json.JSONObject;

/**
 * 设备信息模型
 * 
 */
public class DeviceInfo extends BaseModel {
    
    /**
     * 设备类型
     * 1-手机
     * 2-平板
     */
    public int deviceType = 1;
    
    /**
     * 系统版本
     */
    public String osVersion;
    
    /**
     * 屏幕宽度
     */
    public int screenWidth;
    
    /**
     * 屏幕高度
     */
    public int screenHeight;
    
    /**
     * IMEI
     */
    public String imei;
    
    /**
     * MEID
     */
    public String meid;
    
    /**
     * Android ID
     */
    public String androidId;
    
    /**
     * User Agent (UA)
     */
    public String userAgent;
    
    /**
     * MAC地址
     */
    public String mac;
    
    /**
     * 设备厂商
     */
    public String vendor;
    
    /**
     * 设备型号
     */
    public String model;
    
    /**
     * IMSI 国际移动用户识别码（SIM卡唯一标识）
     */
    public String imsi;
    
    /**
     * IP地址
     */
    public String ip;
    
    /**
     * 网络类型
     */
    public int connectionType;
    
    /**
     * 运营商信息
     */
    public int operatorType;
    
    /**
     * 坐标系类型
     */
    public int coordinateType;
    
    /**
     * 纬度
     */
    public double latitude;
    
    /**
     * 经度
     */
    public double longitude;
    
    /**
     * Android版本号
     */
    public int apiLevel;
    
    /**
     * 设备序列号
     */
    public String serialNo;
    
    /**
     * 屏幕像素密度
     */
    public float dip;
    
    /**
     * 屏幕方向
     */
    public int screenOrientation;
    
    /**
     * 手机语言
     */
    public String language;
    
    /**
     * MNC
     */
    public String mnc;
    
    /**
     * MCC
     */
    public String mcc;
    
    /**
     * LAC
     */
    public String lac;
    
    /**
     * CID
     */
    public String cid;
    
    /**
     * BSSID
     */
    public String bssid;
    
    /**
     * 开机后经过的时间
     */
    public long elapsedTime;
    
    /**
     * 系统编译时间
     */
    public long systemCompilingTime;

    /**
     * 转换为JSON
     * 
     * @return JSON对象
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_type", this.deviceType);
            // os is always written as 1 and comes from no field.
            json.put("os", 1);
            json.put("os_version", this.osVersion);
            json.put("screen_size_width", this.screenWidth);
            json.put("screen_size_height", this.screenHeight);
            // String fields that are still null are left out of the object, because JSONObject.put
            // with a null value removes the key; empty strings are kept.
            json.put("imei", this.imei);
            json.put("meid", this.meid);
            json.put("android_id", this.androidId);
            json.put("ua", this.userAgent);
            json.put("mac", this.mac);
            json.put("vendor", this.vendor);
            json.put("model", this.model);
            json.put("imsi", this.imsi);
            json.put("ip", this.ip);
            json.put("connection_type", this.connectionType);
            json.put("operator_type", this.operatorType);
            // Coordinates are sent only when coordinateType is positive. collectInfo sets it to 1
            // only when a last known location exists, so a device without a fix sends no latitude
            // or longitude instead of 0.0.
            if (this.coordinateType > 0) {
                json.put("coordinate_type", this.coordinateType);
                json.put("latitude", this.latitude);
                json.put("longitude", this.longitude);
            }
            json.put("api_level", this.apiLevel);
            json.put("serial_no", this.serialNo);
            json.put("dip", this.dip);
            json.put("screen_orientation", this.screenOrientation);
            json.put("language", this.language);
            json.put("mnc", this.mnc);
            json.put("mcc", this.mcc);
            json.put("lac", this.lac);
            json.put("cid", this.cid);
            json.put("bssid", this.bssid);
            // oaid is a fixed literal, not a collected field. vaid is put as null, which removes
            // the key, so vaid never appears in the output.
            json.put("oaid", "2D74D8CA04E542C680BA5105FF258BF0ba2e7e29ce0604281ab566e5f0b105e5");
            json.put("vaid", null);
            // Non-positive times are omitted. For example, a lastModified() result of 0 for the
            // system root leaves out sysCompilingTime.
            if (this.elapsedTime > 0) {
                json.put("elapse_time", this.elapsedTime);
            }
            if (this.systemCompilingTime > 0) {
                json.put("sysCompilingTime", this.systemCompilingTime);
            }
        } catch (Exception ex) {
            // A JSONException, such as one raised by a NaN dip or coordinate, skips the remaining
            // puts, and the partly filled object is still returned.
            ex.printStackTrace();
        }
        return json;
    }
}
