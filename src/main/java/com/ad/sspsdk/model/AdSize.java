package com.ad.sspsdk.model;

/**
 * 广告尺寸模型
 * 
 */
public class AdSize extends BaseModel {
    
    /**
     * 广告宽度(px)
     */
    public int width;
    
    /**
     * 广告高度(px)
     */
    public int height;
}
