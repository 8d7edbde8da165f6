/*
 * Holds one photo or video entry with its place, weather readings, tags and like state, with
 * getters only. Media addresses come both as single path and thumbnail strings and as the paths,
 * videos and videoThumbnails arrays. Some fields are boxed and may be null, while their neighbours
 * are primitives, so check which is which before unboxing.
 */
package com.fensarel.weatherapp.bean;

import java.io.Serializable;

/**
 * A photo or video of the album, with its weather, audit state (valid: 1 passed, 0 auditing, -1 rejected) and likes.
 */
public class ImageResponse implements Serializable {
    private int id;
    private int albumId;
    private String title;
    private String brief;
    private String address;
    private String wp;
    private String weixin;
    private String openid;
    private String path;
    private String thumbnail;
    private String notPassReason;
    private long time;
    private int valid;
    /**
     * A boxed Integer, so null means no value; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer pro;
    private boolean best;
    private double temperature;
    /**
     * winds is a boxed Double but windd a primitive double, so only winds can be null.
     */
    private Double winds;
    private double windd;
    /**
     * The array getters return the stored arrays themselves, so a caller's writes into them change
     * this object.
     */
    private String[] paths;
    private String[] videos;
    private String[] videoThumbnails;
    private String[] tags;

    public int getId() {
        return id;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getAddress() {
        return address;
    }

    public String getWp() {
        return wp;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getNotPassReason() {
        return notPassReason;
    }

    public long getTime() {
        return time;
    }

    public int getValid() {
        return valid;
    }

    public Integer getPro() {
        return pro;
    }

    public boolean isBest() {
        return best;
    }

    public double getTemperature() {
        return temperature;
    }

    public Double getWinds() {
        return winds;
    }

    public double getWindd() {
        return windd;
    }

    public String[] getPaths() {
        return paths;
    }

    public String[] getVideos() {
        return videos;
    }

    public String[] getVideoThumbnails() {
        return videoThumbnails;
    }

    public String[] getTags() {
        return tags;
    }
}
