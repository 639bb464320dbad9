/*
 * Mutable public-field record for one ad entry; time and preg_type are ints that default to zero,
 * and every other field is a string.
 */
package com.lanravo.entity;

public class AdvertisementInfo
{
    public String typeid;
    public String typevalue;
    public String pic;
    public String ad_id;
    public String ad_pid;
    public String description;
    public String ad_source;
    public String pic_width;
    public String pic_height;
    public int time,preg_type;
}
