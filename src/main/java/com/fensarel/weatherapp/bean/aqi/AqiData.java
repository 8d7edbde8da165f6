/*
 * Serializable air-quality record with a station id string, a Timestamp, boxed Double readings
 * named after pollutants, an overall index and a text field. AqiResponse wraps one of these next
 * to a message string. equals and hashCode walk all ten fields in the same order, and each
 * comparison tolerates nulls. Two records match only when every field matches, and two nulls in
 * the same field count as equal.
 */
package com.fensarel.weatherapp.bean.aqi;

import java.io.Serializable;
import java.sql.Timestamp;

public class AqiData implements Serializable {

  private String sid;
  /**
   * equals calls Timestamp.equals(Timestamp), which also compares nanoseconds. Two records that
   * differ only below the millisecond are therefore unequal.
   */
  private Timestamp datetime;
  /**
   * The readings are boxed Doubles, so a missing value stays null rather than becoming 0.0. equals
   * and hashCode handle that null case explicitly for each field.
   */
  private Double pm2P5;
  private Double pm10;
  private Double o3;
  private Double no2;
  private Double so2;
  private Double co;
  private Double aqi;
  private String aq;

  /**
   * The no-arg constructor leaves every field null, and values then arrive through the setters.
   * The ten-argument constructor takes its values in field order.
   */
  public AqiData() {}

  public AqiData(
      String sid,
      Timestamp datetime,
      Double pm2P5,
      Double pm10,
      Double o3,
      Double no2,
      Double so2,
      Double co,
      Double aqi,
      String aq) {
    this.sid = sid;
    this.datetime = datetime;
    this.pm2P5 = pm2P5;
    this.pm10 = pm10;
    this.o3 = o3;
    this.no2 = no2;
    this.so2 = so2;
    this.co = co;
    this.aqi = aqi;
    this.aq = aq;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The check compares exact classes rather than using instanceof, so a subclass instance is
    // never equal to an AqiData.
    if (o == null || AqiData.class != o.getClass()) {
      return false;
    }

    AqiData aqiData = (AqiData) o;

    if (sid != null ? !sid.equals(aqiData.sid) : aqiData.sid != null) {
      return false;
    }
    if (datetime != null ? !datetime.equals(aqiData.datetime) : aqiData.datetime != null) {
      return false;
    }
    // Double.equals compares bit patterns, so NaN matches NaN here but 0.0 and -0.0 do not, which
    // is the opposite of the primitive == operator.
    if (pm2P5 != null ? !pm2P5.equals(aqiData.pm2P5) : aqiData.pm2P5 != null) {
      return false;
    }
    if (pm10 != null ? !pm10.equals(aqiData.pm10) : aqiData.pm10 != null) {
      return false;
    }
    if (o3 != null ? !o3.equals(aqiData.o3) : aqiData.o3 != null) {
      return false;
    }
    if (no2 != null ? !no2.equals(aqiData.no2) : aqiData.no2 != null) {
      return false;
    }
    if (so2 != null ? !so2.equals(aqiData.so2) : aqiData.so2 != null) {
      return false;
    }
    if (co != null ? !co.equals(aqiData.co) : aqiData.co != null) {
      return false;
    }
    if (aqi != null ? !aqi.equals(aqiData.aqi) : aqiData.aqi != null) {
      return false;
    }
    return aq != null ? aq.equals(aqiData.aq) : aqiData.aq == null;
  }

  public String getAq() {
    return aq;
  }

  public Double getAqi() {
    return aqi;
  }

  public Double getCo() {
    return co;
  }

  public Timestamp getDatetime() {
    return datetime;
  }

  public Double getNo2() {
    return no2;
  }

  public Double getO3() {
    return o3;
  }

  public Double getPm10() {
    return pm10;
  }

  public Double getPm2P5() {
    return pm2P5;
  }

  public String getSid() {
    return sid;
  }

  public Double getSo2() {
    return so2;
  }

  @Override
  public int hashCode() {
    // Starts from the sid hash, or 0 when sid is null, then folds in each later field with
    // multiplier 31 in the same order as equals. Double.hashCode is derived from the same bits
    // that Double.equals compares, which keeps equal records hashing equally.
    int result = sid != null ? sid.hashCode() : 0;
    result = 31 * result + (datetime != null ? datetime.hashCode() : 0);
    result = 31 * result + (pm2P5 != null ? pm2P5.hashCode() : 0);
    result = 31 * result + (pm10 != null ? pm10.hashCode() : 0);
    result = 31 * result + (o3 != null ? o3.hashCode() : 0);
    result = 31 * result + (no2 != null ? no2.hashCode() : 0);
    result = 31 * result + (so2 != null ? so2.hashCode() : 0);
    result = 31 * result + (co != null ? co.hashCode() : 0);
    result = 31 * result + (aqi != null ? aqi.hashCode() : 0);
    result = 31 * result + (aq != null ? aq.hashCode() : 0);
    return result;
  }

  public void setAq(String aq) {
    this.aq = aq;
  }

  public void setAqi(Double aqi) {
    this.aqi = aqi;
  }

  public void setCo(Double co) {
    this.co = co;
  }

  public void setDatetime(Timestamp datetime) {
    this.datetime = datetime;
  }

  public void setNo2(Double no2) {
    this.no2 = no2;
  }

  public void setO3(Double o3) {
    this.o3 = o3;
  }

  public void setPm10(Double pm10) {
    this.pm10 = pm10;
  }

  public void setPm2P5(Double pm2P5) {
    this.pm2P5 = pm2P5;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

  public void setSo2(Double so2) {
    this.so2 = so2;
  }
}
