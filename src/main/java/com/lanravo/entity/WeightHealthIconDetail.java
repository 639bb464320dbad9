/*
 * Two title and content texts, a URL with its title, and a label flag, all held as Strings.
 */
package com.lanravo.entity;

public class WeightHealthIconDetail{
    public String health_talent_content;
    public String smartscale_url;

    //智能体脂称兑换页面判定
    public String haveHealthIconLable;
    public String health_talent_title;
    public String smartscale_url_title;
}
