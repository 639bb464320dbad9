/*
 * Holds one task record of nine text fields. The nine-argument constructor sets them all at once,
 * and plain getters and setters then read or replace them. Because an explicit constructor is
 * declared, there is no no-argument constructor, and nothing is parsed or checked.
 */
package com.prirerix.home.main.bean;

public class MyTaskDetail {
    private String task_id;
    private String title;
    private String content;
    private String joins;
    private String status;
    private String dotime;
    private String week;
    private String ymd;

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    /**
     * Declared after its accessors, but like the other fields it is set by the constructor and by
     * setMs.
     */
    private String ms;

    /**
     * Stores the arguments as given, in parameter order, and accepts nulls. Since all nine are
     * Strings, swapping two at a call site still compiles and silently mixes the fields.
     */
    public MyTaskDetail(String task_id, String title, String content, String joins, String status, String dotime, String week, String ymd, String ms) {
        this.task_id = task_id;
        this.title = title;
        this.content = content;
        this.joins = joins;
        this.status = status;
        this.dotime = dotime;
        this.week = week;
        this.ymd = ymd;
        this.ms = ms;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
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

    public String getJoins() {
        return joins;
    }

    public void setJoins(String joins) {
        this.joins = joins;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDotime() {
        return dotime;
    }

    public void setDotime(String dotime) {
        this.dotime = dotime;
    }
}
