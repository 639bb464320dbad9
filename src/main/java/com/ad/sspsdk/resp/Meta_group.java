package com.ad.sspsdk.resp;

import java.util.List;

/**
 * 广告素材
 */
public class Meta_group {
    private String title;
    private String description;
    private String icon_url;
    private String image_url;
    private List<String> image_urls;
    private String click_url;
    private String deep_link;
    /**
     * DOWNLOAD 下载，WB/WB2 打开网页，GDT 不处理
     */
    private String interaction_type;
    /**
     * 1 先请求点击地址，由返回取得点击ID和下载地址
     */
    private int click_type;
    private String app_name;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return icon_url;
    }

    public String getImageUrl() {
        return image_url;
    }

    public List<String> getImageUrls() {
        return image_urls;
    }

    public String getClickUrl() {
        return click_url;
    }

    public String getDeepLink() {
        return deep_link;
    }

    public String getInteractionType() {
        return interaction_type;
    }

    public int getClickType() {
        return click_type;
    }

    public String getAppName() {
        return app_name;
    }
}
