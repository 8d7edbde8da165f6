package com.fensarel.weatherapp.bean.current;

/**
 * Hourly forecast entry. Like the other beans it implements Serializable. The
 * temperature is kept as text and the weather code as an int.
 */
public class HourGrid implements java.io.Serializable {
  private long dt;
  private String dtstr;

  private String hour;

  private String temperature;
  /**
   * Defaults to 0 when the source leaves it unset.
   */
  private int weatherCode;

  public HourGrid() {
    super();
  }

  public long getDt() {
    return dt;
  }

  public String getDtstr() {
    return dtstr;
  }

  public String getHour() {
    return hour;
  }

  public String getTemperature() {
    return temperature;
  }

  public int getWeatherCode() {
    return weatherCode;
  }

  public void setDt(long dt) {
    this.dt = dt;
  }

  public void setDtstr(String dtstr) {
    this.dtstr = dtstr;
  }

  public void setHour(String hour) {
    this.hour = hour;
  }

  public void setTemperature(String temperature) {
    this.temperature = temperature;
  }

  public void setWeatherCode(int weatherCode) {
    this.weatherCode = weatherCode;
  }
}
