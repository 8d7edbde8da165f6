/*
 * Describes one image record: its id, a datetime, the image path, the file name and the image
 * type. The screens load imagepath into a page, and the datetime of the newest record sets the end
 * of the ten-day range.
 */
package com.fensarel.weatherapp.customized.forestFire;

public class SingleForestBean {

    private int id;
    /**
     * Treated as milliseconds: ForestFireActivity subtracts 864,000,000 ms from it for ten days
     * and formats both ends as yyyyMMddHH.
     */
    private long datetime;
    private String imagepath;
    private String filename;
    private String imagetype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getImagetype() {
        return imagetype;
    }

    public void setImagetype(String imagetype) {
        this.imagetype = imagetype;
    }

}
