/*
 * Accepts a float as valid only when it is below 99999.
 */
package com.fensarel.weatherapp.filter;

/**
 * 默认值过滤器
 *
 */
public class DefaultValueFilter implements ValueFilter {
    @Override
    public boolean filter(float v){
        return v < 99999;
    }
}
