// Stand-in for the Baidu TTS SDK's SpeechError (vendor jar, not served here): an error code and its description.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}
