/*
 * Holds three strings for feedback, contactway, contactinput and idea, which are set together by
 * the constructor and one at a time by the setters. Implementing Serializable lets an instance be
 * written with standard Java serialization. FeedbackActivity above does not reference it.
 */
package com.fensarel.weatherapp.personage.feedback;

import java.io.Serializable;

/**
 * 功能描述：意见反馈缓存对象
 */
public class FeedbackCacheModel implements Serializable {
    private String contactway;
    private String contactinput;
    private String idea;

    public FeedbackCacheModel(String contactway, String contactinput, String idea) {
        this.contactway = contactway;
        this.contactinput = contactinput;
        this.idea = idea;
    }

    public String getContactinput() {
        return contactinput;
    }

    public void setContactinput(String contactinput) {
        this.contactinput = contactinput;
    }

    public String getContactway() {
        return contactway;
    }

    public void setContactway(String contactway) {
        this.contactway = contactway;
    }

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }
}
