/*
 * Serializable detail record for one food item. It holds fifteen string fields plus two lists of
 * string maps for recommended items and recipes. Objects are built either all at once by the
 * seventeen-argument constructor or empty by the no-argument constructor and filled through
 * setters. Every accessor reads or replaces a field directly, with no parsing, copying or
 * validation.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class FoodDetail extends BaseEntity
{
    /**
     * Each stage id field (pregid, yueid, lactationid, bbid) sits beside a matching _case string,
     * and every id and the dateline stay as raw strings that callers must parse.
     */
    private String fid, fname, same, catid, picture, pregid, preg_case, yueid, yue_case, lactationid, lactation_case,
            bbid, bb_case, recipeids, dateline;
    /**
     * Recommendations are kept as string-keyed maps rather than typed objects, so the keys depend
     * on the code that filled them.
     */
    private ArrayList<HashMap<String, String>> recommend;
    /**
     * Same untyped map shape as recommend, one map per cookbook entry.
     */
    private ArrayList<HashMap<String, String>> cookbook;
    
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

    public String getCatid()
    {
        return catid;
    }

    public void setCatid(String catid)
    {
        this.catid = catid;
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

    public String getPreg_case()
    {
        return preg_case;
    }

    public void setPreg_case(String preg_case)
    {
        this.preg_case = preg_case;
    }

    public String getYueid()
    {
        return yueid;
    }

    public void setYueid(String yueid)
    {
        this.yueid = yueid;
    }

    public String getYue_case()
    {
        return yue_case;
    }

    public void setYue_case(String yue_case)
    {
        this.yue_case = yue_case;
    }

    public String getLactationid()
    {
        return lactationid;
    }

    public void setLactationid(String lactationid)
    {
        this.lactationid = lactationid;
    }

    public String getLactation_case()
    {
        return lactation_case;
    }

    public void setLactation_case(String lactation_case)
    {
        this.lactation_case = lactation_case;
    }

    public String getBbid()
    {
        return bbid;
    }

    public void setBbid(String bbid)
    {
        this.bbid = bbid;
    }

    public String getBb_case()
    {
        return bb_case;
    }

    public void setBb_case(String bb_case)
    {
        this.bb_case = bb_case;
    }

    /**
     * recipeids is one string; the class does not split it into separate ids.
     */
    public String getRecipeids()
    {
        return recipeids;
    }

    public void setRecipeids(String recipeids)
    {
        this.recipeids = recipeids;
    }

    public String getDateline()
    {
        return dateline;
    }

    public void setDateline(String dateline)
    {
        this.dateline = dateline;
    }

    /**
     * Returns the stored list itself, so changes made through it are visible in this object.
     */
    public ArrayList<HashMap<String, String>> getRecommend()
    {
        return recommend;
    }

    public void setRecommend(ArrayList<HashMap<String, String>> recommend)
    {
        this.recommend = recommend;
    }

    public ArrayList<HashMap<String, String>> getCookbook()
    {
        return cookbook;
    }

    public void setCookbook(ArrayList<HashMap<String, String>> cookbook)
    {
        this.cookbook = cookbook;
    }

    /**
     * Argument order follows the field declaration, then recommend and cookbook; the first fifteen
     * are all Strings, so a swapped pair compiles and stores values in the wrong fields.
     */
    public FoodDetail(String fid, String fname, String same, String catid, String picture, String pregid,
            String preg_case, String yueid, String yue_case, String lactationid, String lactation_case, String bbid,
            String bb_case, String recipeids, String dateline, ArrayList<HashMap<String, String>> recommend,
            ArrayList<HashMap<String, String>> cookbook)
    {
        super();
        this.fid = fid;
        this.fname = fname;
        this.same = same;
        this.catid = catid;
        this.picture = picture;
        this.pregid = pregid;
        this.preg_case = preg_case;
        this.yueid = yueid;
        this.yue_case = yue_case;
        this.lactationid = lactationid;
        this.lactation_case = lactation_case;
        this.bbid = bbid;
        this.bb_case = bb_case;
        this.recipeids = recipeids;
        this.dateline = dateline;
        this.recommend = recommend;
        this.cookbook = cookbook;
    }

    /**
     * Leaves every field null, including both lists, so callers using this path must set lists
     * before iterating them.
     */
    public FoodDetail()
    {
    }
}
