/*
 * Same test as the default filter with a higher cutoff: only values below 99990.0 pass.
 */
package com.fensarel.weatherapp.customized.autostation.filter;

/**
 * 说明：能见度数据的过滤方法
 */
public class VisValueFilter implements ValueFilter {
    @Override
    public boolean filter(float value) {
        return value < 99990.0;
    }
}
