/*
 * Serializable private-message record. It holds nine string fields and a CharSequence body, all
 * set by one constructor, with a getter and setter for each. Values pass through unchanged, so
 * unread, dateline and type keep whatever string form the caller supplied.
 */
package com.lanravo.entity;

/**
 * 私信
 */
public class MessagePrivate extends BaseEntity{

    /**
     * unread and dateline are strings, not a boolean and a number, so callers compare or parse
     * them themselves.
     */
    private String pmid, dateline, unread, uid, title, face, authtype, bbgender, type;
    /**
     * The body is typed CharSequence rather than String, so any implementation, such as styled
     * text, can be stored and is handed back as the same object.
     */
    private CharSequence content;

    public String getPmid() {
        return pmid;
    }

    public void setPmid(String pmid) {
        this.pmid = pmid;
    }

    /**
     * Returns the stored CharSequence itself; calling toString on it gives a plain String when one
     * is needed.
     */
    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getAuthtype() {
        return authtype;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    public String getBbgender() {
        return bbgender;
    }

    public void setBbgender(String bbgender) {
        this.bbgender = bbgender;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * content comes second in the argument list, between pmid and dateline, although it is
     * declared apart from the string fields; every other argument is a String, so the order must
     * be kept by hand.
     */
    public MessagePrivate(String pmid, CharSequence content, String dateline,
            String unread, String uid, String title, String face, String authtype,
            String bbgender, String type) {
        super();
        this.pmid = pmid;
        this.content = content;
        this.dateline = dateline;
        this.unread = unread;
        this.uid = uid;
        this.title = title;
        this.face = face;
        this.authtype = authtype;
        this.bbgender = bbgender;
        this.type = type;
    }

}
