/*
 * Carries no data; an instance signals only through its type.
 */
package com.fensarel.weatherapp.customized.familyCity;

public class LoadFamilyCityEvent {
}
