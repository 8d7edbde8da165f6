/*
 * Single check on a float reading; the implementations here return true for values below their
 * cutoff.
 */
package com.fensarel.weatherapp.customized.autostation.filter;

/**
 * 数据过滤接口
 */
public interface ValueFilter {
    boolean filter(float value);
}
