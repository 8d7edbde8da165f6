// Stand-in for the Baidu ASR SDK's EventManager (vendor jar, not served here): commands go in by name, events come
// out to the registered listeners.
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
