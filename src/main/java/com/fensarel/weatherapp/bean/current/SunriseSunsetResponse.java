/*
 * Wrapper that pairs a message string with one SunriseSunSet result. Unlike the sibling response
 * beans, it does not implement Serializable.
 */
package com.fensarel.weatherapp.bean.current;

public class SunriseSunsetResponse {
  private String msg;
  private SunriseSunSet result;

  public String getMsg() {
    return msg;
  }

  public SunriseSunSet getResult() {
    return result;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setResult(SunriseSunSet result) {
    this.result = result;
  }
}
