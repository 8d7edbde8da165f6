/*
 * Stores one message-centre entry as a LitePal table row. LitePalSupport provides save and delete
 * and maps the private fields to columns. Every field has a getter and a setter, so a message is
 * built with setters and then saved. Renaming or retyping a field changes its column.
 */
package com.fensarel.weatherapp.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A pushed message kept in the message centre: type (warning, article, geo_disaster), text, time (epoch ms), read mark.
 */
public class Push extends LitePalSupport {
    private String type;
    private String title;
    private String alert;
    private String articleUrl;
    private String refId;
    private long time;
    /**
     * false unless set, so a newly built message counts as unread.
     */
    private boolean read;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
