/*
 * Serializable, lightweight food row carrying eight of FoodDetail's string fields, without catid,
 * the _case texts, recipeids, dateline or the lists. It is built either by the full constructor or
 * empty and then filled through setters.
 */
package com.lanravo.entity;

/**
 * 食物列表
 */
public class FoodList extends BaseEntity {

    /**
     * Every id is kept as a string and passed through unchanged by its getter and setter.
     */
    private String fid, fname, same, picture, pregid, yueid, lactationid, bbid;

    public String getFid()
    {
        return fid;
    }

    public void setFid(String fid)
    {
        this.fid = fid;
    }

    public String getFname()
    {
        return fname;
    }

    public void setFname(String fname)
    {
        this.fname = fname;
    }

    public String getSame()
    {
        return same;
    }

    public void setSame(String same)
    {
        this.same = same;
    }

    public String getPicture()
    {
        return picture;
    }

    public void setPicture(String picture)
    {
        this.picture = picture;
    }

    public String getPregid()
    {
        return pregid;
    }

    public void setPregid(String pregid)
    {
        this.pregid = pregid;
    }

    public String getYueid()
    {
        return yueid;
    }

    public void setYueid(String yueid)
    {
        this.yueid = yueid;
    }

    public String getLactationid()
    {
        return lactationid;
    }

    public void setLactationid(String lactationid)
    {
        this.lactationid = lactationid;
    }

    public String getBbid()
    {
        return bbid;
    }

    public void setBbid(String bbid)
    {
        this.bbid = bbid;
    }

    /**
     * Arguments are eight Strings in declared field order; since all share one type, a misordered
     * call compiles and stores values in the wrong fields.
     */
    public FoodList(String fid, String fname, String same, String picture, String pregid, String yueid,
            String lactationid, String bbid)
    {
        super();
        this.fid = fid;
        this.fname = fname;
        this.same = same;
        this.picture = picture;
        this.pregid = pregid;
        this.yueid = yueid;
        this.lactationid = lactationid;
        this.bbid = bbid;
    }

    /**
     * Leaves all eight fields null until the setters fill them.
     */
    public FoodList()
    {
    }

}
