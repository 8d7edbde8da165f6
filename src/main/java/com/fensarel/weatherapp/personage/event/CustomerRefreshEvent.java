/*
 * Carries no data; the type itself is the whole signal.
 */
package com.fensarel.weatherapp.personage.event;

public class CustomerRefreshEvent {

    public CustomerRefreshEvent() {

    }

}
