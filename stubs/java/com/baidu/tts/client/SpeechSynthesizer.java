// Stand-in for the Baidu TTS SDK's SpeechSynthesizer (vendor jar, not served here; a device: the engine and a
// loudspeaker). No sound is made: speak() reports, on the main thread, onSynthesizeStart, onSynthesizeFinish and
// onSpeechStart at once and onSpeechFinish after the time the text would take to say (about 0.2 s a character);
// stop() ends the utterance without a finish, as the engine does. speak() before initTts answers -1.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spid";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_TTS_LICENCE_FILE = "tts_licence_file";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    private static SpeechSynthesizer instance;
    private Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId, apiKey;
    private TtsMode mode;
    private boolean ready;
    private int utterances;
    private float leftVolume = 1f, rightVolume = 1f;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        return 0;
    }

    /** Checks nothing: there is no Baidu server here to check the keys against. */
    public void auth(TtsMode mode) {
        this.mode = mode;
    }

    public int initTts(TtsMode mode) {
        this.mode = mode;
        ready = true;
        return 0;
    }

    public int loadEnglishModel(String textModelPath, String speechModelPath) {
        return ready ? 0 : -1;
    }

    public int setStereoVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        return 0;
    }

    public int speak(String text) {
        if (!ready || text == null) return -1;
        stop();
        if (main.getLooper() != Looper.getMainLooper()) main = new Handler(Looper.getMainLooper());
        final String id = String.valueOf(utterances++);
        final SpeechSynthesizerListener l = listener;
        if (l == null) return 0;
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onSynthesizeStart(id);
                l.onSynthesizeFinish(id);
                l.onSpeechStart(id);
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                l.onSpeechProgressChanged(id, 100);
                l.onSpeechFinish(id);
            }
        }, Math.max(500, Math.min(20000, text.length() * 200L)));
        return 0;
    }

    public int stop() {
        main.removeCallbacksAndMessages(null);
        return 0;
    }

    public int release() {
        stop();
        ready = false;
        listener = null;
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) instance = null;
        }
        return 0;
    }
}
