package com.fensarel.weatherapp.personage.message;

/**
 * Posted by MessageCenterAdaptor after stored pushes change ("delete" or "read") and by
 * receive.PushReceiver after a push is stored ("receive"), so the unread message badges are counted again.
 */
public class MessageEvent {
    private final String action;

    public MessageEvent(String action) {
        this.action = action;
    }
}
