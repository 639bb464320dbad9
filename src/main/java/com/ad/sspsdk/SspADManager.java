/*
 * Process-wide singleton that gates ad setup. init checks its arguments, asks the
 * RequestInfoCollector singleton to gather device, app and screen data, and records success in
 * mInit so later calls return true at once. A rejected or failed call leaves mInit false, so the
 * caller can retry init.
 */
package com.ad.sspsdk;

import android.content.Context;
import android.text.TextUtils;

import com.ad.sspsdk.model.RequestInfoCollector;

/**
 * 广告管理器
 * 
 */
public class SspADManager {
    
    // 单例实例
    private static volatile SspADManager instance;
    
    // 是否已初始化
    private volatile Boolean mInit = false;

    /**
     * 私有构造函数
     */
    private SspADManager() {
    }

    /**
     * 获取单例实例
     */
    public static SspADManager getInstance() {
        // Double-checked locking: the volatile instance plus the re-check under the class lock
        // make concurrent first calls share one object.
        if (instance == null) {
            synchronized (SspADManager.class) {
                if (instance == null) {
                    instance = new SspADManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化广告参数
     * 
     * @param context 上下文
     * @param adSlotId 广告位ID
     * @param reportUrl 传给信息收集的参数
     * @return true 初始化成功
     *         false 初始化失败
     */
    public boolean init(Context context, String adSlotId, String reportUrl) {
        try {
            if (mInit) {
                return true;
            }
            
            // Only the slot ID's emptiness is checked here; collectInfo receives reportUrl, not
            // adSlotId.
            if (context == null || TextUtils.isEmpty(adSlotId)) {
                return false;
            }

            // 收集设备信息
            RequestInfoCollector.getInstance().collectInfo(context, reportUrl);
            
            mInit = true;
            return true;
        } catch (Exception e) {
            // Any exception thrown during collection clears the flag, so the next init call
            // repeats the whole collection.
            mInit = false;
            return false;
        }
    }

    /**
     * 检查是否已初始化
     * 
     * @return true 已初始化
     *         false 未初始化
     */
    public boolean isInit() {
        return mInit;
    }
}
