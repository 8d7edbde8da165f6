package com.fensarel.weatherapp.filter;

/**
 * A single abstract method, so a lambda can serve as an implementation wherever a filter is
 * expected.
 */
public interface ValueFilter {

    /**
     * 数值过滤器
     * @param v
     * @return true 有效,false 无效
     */
    boolean filter(float v);
}
