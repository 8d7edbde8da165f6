/*
 * Serializable container for hourly entries. It holds a Coord, a message string, an update-time
 * string and a list of HourGrid items, each with an hour label, a temperature kept as text and an
 * int weather code.
 */
package com.fensarel.weatherapp.bean.current;

import java.io.Serializable;
import java.util.List;

public class HourGridMessage implements Serializable {
  private Coord coord;
  private String msg;
  private List<HourGrid> list;
  private String updateTime;

  public Coord getCoord() {
    return coord;
  }

  public List<HourGrid> getList() {
    return list;
  }

  public String getMsg() {
    return msg;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public void setCoord(Coord coord) {
    this.coord = coord;
  }

  public void setList(List<HourGrid> list) {
    this.list = list;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }
}
