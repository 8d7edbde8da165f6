// Stand-in for the Baidu ASR SDK's EventListener (vendor jar, not served here): receives recognizer events by name.
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
