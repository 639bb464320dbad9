/*
 * Serializable detail record for one online lecture and its expert. It holds seven strings, a
 * nullable collected flag, a typed topic list and an ad list of string maps. One constructor sets
 * all eleven fields, and each field except has_collect and eposition gets its accessor pair before
 * the constructor. Getters return stored references directly, and setters replace them.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 线上讲座
 */
public class ExpertIntroductionDetail extends BaseEntity {

    private String id;
    private String title;
    private String content;
    private String eid;
    private String ename;
    private String epic;
    private String eintroduce;
    private String eposition;
    /**
     * Declared as a boxed Boolean, so it can be null as well as true or false; unboxing a null in
     * a condition throws NullPointerException.
     */
    private Boolean has_collect;
    /**
     * Holds typed ExpertIntroductionTopic objects, whereas adList below uses untyped maps.
     */
    private ArrayList<ExpertIntroductionTopic> topicList;//验证主题列表
    /**
     * Each ad is a string-to-string map, so its keys are whatever the code that built it chose,
     * and this class neither defines nor checks them.
     */
    private ArrayList<HashMap<String, String>> adList;

    
    
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getEid() {
        return eid;
    }
    public void setEid(String eid) {
        this.eid = eid;
    }
    public String getEname() {
        return ename;
    }
    public void setEname(String ename) {
        this.ename = ename;
    }
    public String getEpic() {
        return epic;
    }
    public void setEpic(String epic) {
        this.epic = epic;
    }
    public String getEintroduce() {
        return eintroduce;
    }
    public void setEintroduce(String eintroduce) {
        this.eintroduce = eintroduce;
    }
    /**
     * Returns the stored list itself, so adding or removing items through it changes this object's
     * topics.
     */
    public ArrayList<ExpertIntroductionTopic> getTopicList() {
        return topicList;
    }
    public void setTopicList(ArrayList<ExpertIntroductionTopic> topicList) {
        this.topicList = topicList;
    }
    public ArrayList<HashMap<String, String>> getAdList() {
        return adList;
    }
    public void setAdList(ArrayList<HashMap<String, String>> adList) {
        this.adList = adList;
    }
    /**
     * Stores both lists by reference without copying; the eleven arguments are mostly Strings in a
     * fixed order, so a swapped argument compiles and lands in the wrong field.
     */
    public ExpertIntroductionDetail(String id, String title, String content,
            String eid, String ename, String epic, String eintroduce,
            String eposition, Boolean has_collect, ArrayList<ExpertIntroductionTopic> topicList,
            ArrayList<HashMap<String, String>> adList) {
        super();
        this.id = id;
        this.title = title;
        this.content = content;
        this.eid = eid;
        this.ename = ename;
        this.epic = epic;
        this.eintroduce = eintroduce;
        this.eposition = eposition;
        this.has_collect = has_collect;
        this.topicList = topicList;
        this.adList = adList;
    }
    public String getEposition() {
        return eposition;
    }
    public void setEposition(String eposition) {
        this.eposition = eposition;
    }
    /**
     * May return null when the constructor or setter was given null.
     */
    public Boolean getHas_collect() {
        return has_collect;
    }
    public void setHas_collect(Boolean has_collect) {
        this.has_collect = has_collect;
    }
    
    
}
