/*
 * Holds one record as a mutable bean of sixteen private fields, each with a plain getter and
 * setter that store and return the value with no validation or conversion. Every field is a String
 * except is_expired, so amounts and times come in and go out as text, and any arithmetic or date
 * handling falls to the caller.
 */
package com.prirerix.home.entity;

public class ExpiredSpicy {

    private String id;
    private String uid;
    /**
     * Quantities such as amount, last_amount and total_amount are kept as text, so a caller must
     * parse them, and null or non-numeric strings pass through unchanged.
     */
    private String amount;
    private String earn_type;
    private String record_type;
    /**
     * expire_time and create_time are also raw strings, and no format is enforced here.
     */
    private String expire_time;
    private String create_time;
    private String remark;
    private String original_typeid;
    private String status;
    private String countable;
    private String last_amount;
    private String total_amount;
    private String original_id;
    /**
     * This is the only primitive field, so it reads 0 until setIs_expired is called, while every
     * String field reads null until set.
     */
    private int is_expired;
    private String expire_desc;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Accessor names keep the fields' underscores, so under JavaBeans naming the property seen by
     * reflection-based tools is earn_type, not earnType.
     */
    public String getEarn_type() {
        return earn_type;
    }

    public void setEarn_type(String earn_type) {
        this.earn_type = earn_type;
    }

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOriginal_typeid() {
        return original_typeid;
    }

    public void setOriginal_typeid(String original_typeid) {
        this.original_typeid = original_typeid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCountable() {
        return countable;
    }

    public void setCountable(String countable) {
        this.countable = countable;
    }

    public String getLast_amount() {
        return last_amount;
    }

    public void setLast_amount(String last_amount) {
        this.last_amount = last_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    public int getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(int is_expired) {
        this.is_expired = is_expired;
    }

    public String getExpire_desc() {
        return expire_desc;
    }

    public void setExpire_desc(String expire_desc) {
        this.expire_desc = expire_desc;
    }
}
