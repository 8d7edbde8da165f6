/*
 * Passes readings below 9999.0; that value, anything larger, and NaN fail.
 */
package com.fensarel.weatherapp.customized.autostation.filter;

/**
 * 一般数据的默认过滤方法
 */
public class DefaultValueFilter implements ValueFilter {

    @Override
    public boolean filter(float value) {
        return value < 9999.0;
    }
}
