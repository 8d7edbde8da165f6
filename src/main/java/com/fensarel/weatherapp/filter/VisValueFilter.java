/*
 * Accepts a float as valid only when it is below 99990, a slightly lower bound than the default
 * filter.
 */
package com.fensarel.weatherapp.filter;

public class VisValueFilter implements ValueFilter {
    @Override
    public boolean filter(float v){
        return v < 99990;
    }
}
