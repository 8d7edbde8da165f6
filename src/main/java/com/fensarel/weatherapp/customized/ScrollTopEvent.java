/*
 * Declares an empty class with no fields, methods or constructor.
 */
package com.fensarel.weatherapp.customized;

public class ScrollTopEvent {
}
