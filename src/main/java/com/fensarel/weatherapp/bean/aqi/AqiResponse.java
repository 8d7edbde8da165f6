/*
 * Serializable wrapper that pairs a message string with a single AqiData result. Both fields stay
 * null until their setters are called.
 */
package com.fensarel.weatherapp.bean.aqi;

import java.io.Serializable;

public class AqiResponse implements Serializable {
  private String msg;
  private AqiData result;

  public String getMsg() {
    return msg;
  }

  public AqiData getResult() {
    return result;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setResult(AqiData result) {
    this.result = result;
  }
}
