package com.fensarel.weatherapp.bean.current;

import java.io.Serializable;

/**
 * Serializable holder for five float values named pre1h through pre24h. They are set together by
 * the full constructor or one at a time through the setters.
 */
public class Rain implements Serializable {
  /**
   * These are primitive floats, so an absent value cannot be told apart from 0.0f. The no-arg
   * constructor leaves all five at 0.
   */
  private float pre1h;
  private float pre3h;
  private float pre6h;
  private float pre12h;
  private float pre24h;

  public Rain() {
    super();
  }

  /**
   * Parameters run from the shortest name to the longest, pre1h, pre3h, pre6h, pre12h and then
   * pre24h, matching both the field order and the order toString prints.
   */
  public Rain(float pre1h, float pre3h, float pre6h, float pre12h, float pre24h) {
    super();
    this.pre1h = pre1h;
    this.pre3h = pre3h;
    this.pre6h = pre6h;
    this.pre12h = pre12h;
    this.pre24h = pre24h;
  }

  public float getPre12h() {
    return pre12h;
  }

  public float getPre1h() {
    return pre1h;
  }

  public float getPre24h() {
    return pre24h;
  }

  public float getPre3h() {
    return pre3h;
  }

  public float getPre6h() {
    return pre6h;
  }

  public void setPre12h(float pre12h) {
    this.pre12h = pre12h;
  }

  public void setPre1h(float pre1h) {
    this.pre1h = pre1h;
  }

  public void setPre24h(float pre24h) {
    this.pre24h = pre24h;
  }

  public void setPre3h(float pre3h) {
    this.pre3h = pre3h;
  }

  public void setPre6h(float pre6h) {
    this.pre6h = pre6h;
  }

  @Override
  public String toString() {
    return "Rain{"
        + "pre1h="
        + pre1h
        + ", pre3h="
        + pre3h
        + ", pre6h="
        + pre6h
        + ", pre12h="
        + pre12h
        + ", pre24h="
        + pre24h
        + '}';
  }
}
