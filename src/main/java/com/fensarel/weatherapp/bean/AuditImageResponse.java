package com.fensarel.weatherapp.bean;

/**
 * Answer to an image audit.
 */
public class AuditImageResponse {
    public String resultCode;
    public String resultData;
}
