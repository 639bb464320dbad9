package com.ad.sspsdk.model;

/**
 * 应用信息模型
 * 
 */
public class AppInfo extends BaseModel {
    
    /**
     * 应用包名
     */
    public String packageName;
    
    /**
     * 应用名称
     */
    public String appName;
    
    /**
     * 应用版本
     */
    public String versionName;
}
