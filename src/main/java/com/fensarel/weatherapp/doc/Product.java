/*
 * Serializable record for one weather product file, filled from JSON by Gson and passed between
 * screens inside Bundles. Equality and hashing depend on the filename alone, and toString returns
 * the nametime text.
 */
package com.fensarel.weatherapp.doc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {
    public static final String TYPE_PDF = "PDF";
    public static final String TYPE_TXT = "TXT";
    public static final String TYPE_VIDEO = "VIDEO";
    private String catalog;
    /**
     * Gson fills this field from either a "nametime" or a "datetime" JSON key.
     */
    @SerializedName(value = "nametime", alternate = {"datetime"})
    private String nametime;
    /**
     * Accepts both the "filename" and the "fileName" spelling of the key.
     */
    @SerializedName(value = "filename", alternate = {"fileName"})
    private String filename;
    private long dt;
    private String name;
    private String filetime;
    private long productId;
    private String tag;
    //    DOC   PDF  TXT
    private String format;
    private String url;
    private String filepath;

    /**
     * 按文件名判断是否为同一产品
     */
    @Override
    public boolean equals(Object obj) {
        // Two products with the same filename are equal whatever their other fields hold, and two
        // with null filenames are equal as well. A non-Product or null argument gives false.
        if (obj instanceof Product) {
            Product p = (Product) obj;
            return filename == null ? p.filename == null : filename.equals(p.filename);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal products share a hash. A
        // null filename hashes to 0.
        return filename == null ? 0 : filename.hashCode();
    }

    public String getCatalog() {
        return catalog;
    }

    public long getDt() {
        return dt;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getFiletime() {
        return filetime;
    }

    public String getFormat() {
        return format;
    }

    public String getName() {
        return name;
    }

    public String getNametime() {
        return nametime;
    }

    public long getProductId() {
        return productId;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFiletime(String filetime) {
        this.filetime = filetime;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNametime(String nametime) {
        this.nametime = nametime;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Returns nametime, which is null when the JSON carried neither key.
        return nametime;
    }
}
