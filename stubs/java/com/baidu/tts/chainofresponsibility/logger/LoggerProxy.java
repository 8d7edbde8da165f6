// Stand-in for the Baidu TTS SDK's LoggerProxy (vendor jar, not served here): the SDK's log switch.
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {
    private static boolean printable;

    public static void printable(boolean enable) {
        printable = enable;
    }
}
