/*
 * Serializable snapshot of current conditions. It groups nested Coord, Local, Weather, MainVis,
 * Wind, Rain and Clouds objects with a numeric dt, a time string, an id and a name, and MessageVis
 * carries one as its result. Everything is plain getters and setters except wind, which getWind
 * fills in when it is null, so that getter never returns null.
 */
package com.fensarel.weatherapp.bean.current;

import java.io.Serializable;

public class CurrentWeatherVis implements Serializable {
  /**
   * The ten-argument constructor does not set dt, so it stays 0 until setDt is called. toString
   * leaves dt out.
   */
  private long dt;
  private Coord coord;
  private Local local;
  private Weather weather;
  private MainVis main;
  private Wind wind;
  private Rain rain;
  private Clouds clouds;
  private String dtstr;
  private String id;
  private String name;

  public CurrentWeatherVis() {
    super();
  }

  public CurrentWeatherVis(
      Coord coord,
      Local local,
      Weather weather,
      MainVis main,
      Wind wind,
      Rain rain,
      Clouds clouds,
      String dtstr,
      String id,
      String name) {
    super();
    this.coord = coord;
    this.local = local;
    this.weather = weather;
    this.main = main;
    this.wind = wind;
    this.rain = rain;
    this.clouds = clouds;
    this.dtstr = dtstr;
    this.id = id;
    this.name = name;
  }

  public Clouds getClouds() {
    return clouds;
  }

  public Coord getCoord() {
    return coord;
  }

  public long getDt() {
    return dt;
  }

  public String getDtstr() {
    return dtstr;
  }

  public String getId() {
    return id;
  }

  public Local getLocal() {
    return local;
  }

  public MainVis getMain() {
    return main;
  }

  public String getName() {
    return name;
  }

  public Rain getRain() {
    return rain;
  }

  public Weather getWeather() {
    return weather;
  }

  public Wind getWind() {
    // A null wind is replaced by Wind(0f, 1000f) and stored in the field. Later getWind calls
    // therefore return that same object until setWind replaces it.
    if (wind == null) {
      wind = new Wind(0f, 1000f);
    }

    return wind;
  }

  public void setClouds(Clouds clouds) {
    this.clouds = clouds;
  }

  public void setCoord(Coord coord) {
    this.coord = coord;
  }

  public void setDt(long dt) {
    this.dt = dt;
  }

  public void setDtstr(String dtstr) {
    this.dtstr = dtstr;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLocal(Local local) {
    this.local = local;
  }

  public void setMain(MainVis main) {
    this.main = main;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRain(Rain rain) {
    this.rain = rain;
  }

  public void setWeather(Weather weather) {
    this.weather = weather;
  }

  public void setWind(Wind wind) {
    // This setter accepts null, and the next getWind call then creates the default Wind again.
    this.wind = wind;
  }

  @Override
  public String toString() {
    // Reads the wind field directly instead of calling getWind. A missing wind therefore prints as
    // null and no default object is created.
    return "CurrentWeather{"
        + "coord="
        + coord
        + ", local="
        + local
        + ", weather="
        + weather
        + ", main="
        + main
        + ", wind="
        + wind
        + ", rain="
        + rain
        + ", clouds="
        + clouds
        + ", dtstr='"
        + dtstr
        + '\''
        + ", id='"
        + id
        + '\''
        + ", name='"
        + name
        + '\''
        + '}';
  }
}
