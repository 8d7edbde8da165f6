// Stand-in for the Baidu ASR SDK's EventManagerFactory (vendor jar, not served here; a device: microphone and
// recognizer). The "asr" manager hears nothing: asr.start reports, on the main thread, asr.ready and then asr.finish
// with the no-match error (error 7, sub_error 7001, "No recognition result match"), which the callers handle as "no
// result". asr.stop after that and asr.cancel report nothing.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.asr.SpeechConstant;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        if (!"asr".equals(name)) return null;
        return new EventManager() {
            private final Handler main = new Handler(Looper.getMainLooper());
            private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

            @Override
            public void registerListener(EventListener listener) {
                if (listener != null && !listeners.contains(listener)) listeners.add(listener);
            }

            @Override
            public void unregisterListener(EventListener listener) {
                listeners.remove(listener);
            }

            @Override
            public void send(String command, String params, byte[] data, int offset, int length) {
                if (SpeechConstant.ASR_START.equals(command)) {
                    main.removeCallbacksAndMessages(null);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            emit(SpeechConstant.CALLBACK_EVENT_ASR_READY, "{}");
                            emit(SpeechConstant.CALLBACK_EVENT_ASR_FINISH,
                                    "{\"error\":7,\"sub_error\":7001,\"desc\":\"No recognition result match\"}");
                        }
                    });
                } else if (SpeechConstant.ASR_CANCEL.equals(command)) {
                    main.removeCallbacksAndMessages(null);
                }
            }

            private void emit(String event, String json) {
                for (EventListener l : listeners) l.onEvent(event, json, null, 0, 0);
            }
        };
    }
}
