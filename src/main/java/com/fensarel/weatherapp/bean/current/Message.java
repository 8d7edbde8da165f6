/*
 * Serializable envelope that pairs a CurrentWeather result with a message string. toString prints
 * both and shows the result through its own toString.
 */
package com.fensarel.weatherapp.bean.current;

import java.io.Serializable;

public class Message implements Serializable {
  private CurrentWeather result;
  private String msg;

  public String getMsg() {
    return msg;
  }

  public CurrentWeather getResult() {
    return result;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setResult(CurrentWeather result) {
    this.result = result;
  }

  @Override
  public String toString() {
    return "Message{" + "result=" + result + ", msg='" + msg + '\'' + '}';
  }
}
