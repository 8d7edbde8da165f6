/*
 * Holds a product type record with an int id and nine text fields, including creation and push
 * times kept as strings, and prints all of them through toString for logging. It overrides neither
 * equals nor hashCode, so two records with identical values are still different keys in sets and
 * maps.
 */
package com.fensarel.weatherapp.bean;

public class PspProductTypeEntity {
    /**
     * Primitive, so a record built without an id reports 0.
     */
    private int id;
    private String name;
    private String catalog;
    private String format;
    /**
     * Times arrive and stay as raw text; nothing here parses or orders them, so sorting by these
     * fields compares characters, not instants.
     */
    private String createTime;
    private String pushTime;
    private String fileName;
    private String unit;
    private String uploadName;
    private String likeName;

    public String getCatalog() {
        return catalog;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFormat() {
        return format;
    }

    public int getId() {
        return id;
    }

    public String getLikeName() {
        return likeName;
    }

    public String getName() {
        return name;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getUnit() {
        return unit;
    }

    public String getUploadName() {
        return uploadName;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLikeName(String likeName) {
        this.likeName = likeName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUploadName(String uploadName) {
        this.uploadName = uploadName;
    }

    @Override
    public String toString() {
        // Each string is wrapped in single quotes, so an empty value prints as '' and a null one
        // as 'null', which tells them apart in logs; id is printed unquoted.
        return "PspProductTypeEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", catalog='" + catalog + '\'' +
                ", format='" + format + '\'' +
                ", createTime='" + createTime + '\'' +
                ", pushTime='" + pushTime + '\'' +
                ", fileName='" + fileName + '\'' +
                ", unit='" + unit + '\'' +
                ", uploadName='" + uploadName + '\'' +
                ", likeName='" + likeName + '\'' +
                '}';
    }
}
