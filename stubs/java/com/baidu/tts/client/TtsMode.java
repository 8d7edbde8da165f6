// Stand-in for the Baidu TTS SDK's TtsMode (vendor jar, not served here): online, offline or mixed synthesis.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, OFFLINE, MIX
}
