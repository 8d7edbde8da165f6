/*
 * Event object carrying one boolean subscribe flag, set only through its constructor.
 */
package com.fensarel.weatherapp.customized;

public class MessageEvent {
    private boolean isSubscribe;

    public MessageEvent(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }
}
