/*
 * Decides whether a reading given as text lies outside its normal range.
 */
package com.fensarel.weatherapp.customized.autostation.cluster;

public interface TextCriteria {
     boolean overNormal(String value);
}
