/*
 * Serializable envelope that carries a CurrentWeatherVis result, a message string and a Coord.
 */
package com.fensarel.weatherapp.bean.current;

import java.io.Serializable;

public class MessageVis implements Serializable {
  private CurrentWeatherVis result;
  private String msg;
  private Coord coord;

  public Coord getCoord() {
    return coord;
  }

  public String getMsg() {
    return msg;
  }

  public CurrentWeatherVis getResult() {
    return result;
  }

  public void setCoord(Coord coord) {
    this.coord = coord;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setResult(CurrentWeatherVis result) {
    this.result = result;
  }

  @Override
  public String toString() {
    // Prints only result and msg under the label Message, leaving coord out of the output.
    return "Message{" + "result=" + result + ", msg='" + msg + '\'' + '}';
  }
}
