package com.fensarel.weatherapp.bean;

/**
 * 刷新实体类
 */
public class Refresh {
}
