/*
 * Serializable record for one place, holding city, name, search and sid strings, a Timestamp, and
 * boxed Float values for coordinates, humidity, pressure, temperature, visibility, wind, winds,
 * pre1h and pre24. Every field starts null through the empty constructor and is only changed by
 * its setter, and no value is derived from another. Unlike AqiData there is no equals or hashCode,
 * so two instances compare by identity.
 */
package com.fensarel.weatherapp.bean.current;

import java.io.Serializable;
import java.sql.Timestamp;

public class Live24h implements Serializable {
  private String city;
  /**
   * The Float fields are boxed, so a missing reading is null. Unboxing such a value into a
   * primitive float throws NullPointerException.
   */
  private Float humidity;
  private Float lat;
  private Float lon;
  private String name;
  private Float pre1h;
  private Float pre24;
  private Float pressure;
  private String search;
  private String sid;
  private Float temp;
  /**
   * Stored as a mutable java.sql.Timestamp. getTime returns the stored object itself, so changing
   * the returned value changes this record.
   */
  private Timestamp time;
  private Float visibility;
  private Float wind;
  private Float winds;

  public Live24h() {}

  public String getCity() {
    return city;
  }

  public Float getHumidity() {
    return humidity;
  }

  public Float getLat() {
    return lat;
  }

  public Float getLon() {
    return lon;
  }

  public String getName() {
    return name;
  }

  public Float getPre1h() {
    return pre1h;
  }

  public Float getPre24() {
    return pre24;
  }

  public Float getPressure() {
    return pressure;
  }

  public String getSearch() {
    return search;
  }

  public String getSid() {
    return sid;
  }

  public Float getTemp() {
    return temp;
  }

  public Timestamp getTime() {
    return time;
  }

  public Float getVisibility() {
    return visibility;
  }

  public Float getWind() {
    return wind;
  }

  public Float getWinds() {
    return winds;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setHumidity(Float humidity) {
    this.humidity = humidity;
  }

  public void setLat(Float lat) {
    this.lat = lat;
  }

  public void setLon(Float lon) {
    this.lon = lon;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPre1h(Float pre1h) {
    this.pre1h = pre1h;
  }

  public void setPre24(Float pre24) {
    this.pre24 = pre24;
  }

  public void setPressure(Float pressure) {
    this.pressure = pressure;
  }

  public void setSearch(String search) {
    this.search = search;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

  public void setTemp(Float temp) {
    this.temp = temp;
  }

  public void setTime(Timestamp time) {
    this.time = time;
  }

  public void setVisibility(Float visibility) {
    this.visibility = visibility;
  }

  public void setWind(Float wind) {
    this.wind = wind;
  }

  public void setWinds(Float winds) {
    this.winds = winds;
  }
}
