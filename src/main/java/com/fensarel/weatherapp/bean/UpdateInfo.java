package com.fensarel.weatherapp.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The newest app version that the update check reports; kept in the database to remember an ignored version.
 */
public class UpdateInfo extends LitePalSupport {
    private int versionCode;
    private String version;
    private String versionDesc;
    private String url;
    private String md5;
    private String size;
    private boolean ignored;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getSize() {
        return size;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }
}
