package com.fensarel.weatherapp.bean;

import java.io.Serializable;

/**
 * A local service document: file name, path (URL) and publish time.
 */
public class LocalServiceBean implements Serializable {
    private String filename;
    private String path;
    private String time;

    public String getFilename() {
        return filename;
    }

    public String getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }
}
