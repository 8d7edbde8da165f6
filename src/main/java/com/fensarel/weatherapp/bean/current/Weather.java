/*
 * Serializable pair of strings, a weather code and a message, whose toString prints both values in
 * quotes.
 */
package com.fensarel.weatherapp.bean.current;

import java.io.Serializable;

public class Weather implements Serializable {
  /**
   * The code is held as a String here, while HourGrid keeps its weather code as an int. Comparing
   * the two requires a conversion.
   */
  private String weatherCode;
  private String weatherMsg;

  public String getWeatherCode() {
    return weatherCode;
  }

  public String getWeatherMsg() {
    return weatherMsg;
  }

  public void setWeatherCode(String weatherCode) {
    this.weatherCode = weatherCode;
  }

  public void setWeatherMsg(String weatherMsg) {
    this.weatherMsg = weatherMsg;
  }

  @Override
  public String toString() {
    return "Weather{"
        + "weatherCode='"
        + weatherCode
        + '\''
        + ", weatherMsg='"
        + weatherMsg
        + '\''
        + '}';
  }
}
