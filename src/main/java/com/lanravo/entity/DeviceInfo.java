/*
 * Public-field holder for one device's identifier, model, address and platform details, all
 * strings, with no behaviour and no checks.
 */
package com.lanravo.entity;

public class DeviceInfo
{
    /**
     * 手机imei号
     */
    public String imei;
    /**
     * 设备型号
     */
    public String deviceMode;
    /**
     * ip地址
     */
    public String ip;
    /**
     * 平台版本号
     */
    public String pantformVersion;
    /**
     * 平台名称
     */
    public String plantformName;

}
