/*
 * Drives the imported SpeechSynthesizer text-to-speech engine. initialEnv creates a directory on
 * external storage and copies the text, speech and licence model files from the app's assets into
 * it. initialTts or initialTts2 then point the synthesizer at those copies, register a callback
 * listener and initialise it in MIX mode, so initialEnv must run first. initialTts reports speech
 * start and finish through OnSpeakStatusListener, while initialTts2 reports only the start through
 * OnSpeakIsStartListener and then speaks at once. speak and stop work on the synthesizer set by
 * whichever init method ran.
 */
package com.fensarel.weatherapp.weather;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SpeakUtil {

	/**
	 * Assigned only in initialTts or initialTts2. speak and stop dereference it, so calling either
	 * before an init method throws NullPointerException.
	 */
	private SpeechSynthesizer mSpeechSynthesizer;
	/**
	 * Set once, lazily, by initialEnv. Both init methods build every model path from it, so
	 * without initialEnv those paths begin with "null".
	 */
	private String mSampleDirPath;
	private static final String SAMPLE_DIR_NAME = "baiduTTS";
	private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
	private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
	private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
	private static final String LICENSE_FILE_NAME = "temp_license";
	private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
	private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
	private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
	private Context context;
	/**
	 * True after initialTts completes, and set to false when speech starts under initialTts's
	 * listener. The finish callback does not set it back.
	 */
	private boolean VOICE_STATUS = true;
	private OnSpeakStatusListener listener;
	private OnSpeakIsStartListener onSpeakIsStartListener;

	public SpeakUtil(Context context) {
		this.context = context;
	}

	/**
	 * Copies when isCover is true or when dest does not exist. With isCover false, an existing
	 * file is kept even if the asset has changed. Errors are printed, and a partly written file
	 * is deleted so a later call copies it again.
	 */
	private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
		File file = new File(dest);
		if (isCover || (!isCover && !file.exists())) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = context.getResources().getAssets().open(source);
				String path = dest;
				fos = new FileOutputStream(path);
				byte[] buffer = new byte[1024];
				int size = 0;
				// read returns -1 at end of stream, which ends the loop. Each pass writes exactly
				// the bytes it read, so a 2,500-byte asset is written as 1,024, then 1,024, then
				// 452.
				while ((size = is.read(buffer, 0, 1024)) >= 0) {
					fos.write(buffer, 0, size);
				}
			} catch (FileNotFoundException e) {
				// This is thrown before any byte is written, whether opening the asset or creating
				// dest fails, so nothing is deleted here.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * mkdirs also creates any missing parent folders. If the directory cannot be made, the later
	 * copies fail and print their own errors.
	 */
	private void makeDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Every call passes isCover false, so existing copies are kept and a second call copies
	 * nothing. The English models are read from the assets' english/ folder but written flat into
	 * the same directory as the Chinese ones.
	 */
	public void initialEnv() {
		if (mSampleDirPath == null) {
			// With an external storage root R, the files end up as, for example,
			// R/baiduTTS/bd_etts_text.dat.
			mSampleDirPath = Environment.getExternalStorageDirectory().toString() + "/" + SAMPLE_DIR_NAME;
		}
		makeDir(mSampleDirPath);
		copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
		copyFromAssetsToSdcard(false, LICENSE_FILE_NAME, mSampleDirPath + "/" + LICENSE_FILE_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + ENGLISH_SPEECH_MALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/" + ENGLISH_TEXT_MODEL_NAME);
	}

	/**
	 * Points the synthesizer at the text model, the female Chinese speech model and the licence
	 * under mSampleDirPath. It then authenticates and initialises in MIX mode, and after that
	 * loads the English text model and the female English speech model. Finally it marks
	 * VOICE_STATUS true and sends true to OnSpeakStatusListener, the same value that signals a
	 * finished utterance.
	 */
	public void initialTts() {
		this.mSpeechSynthesizer = SpeechSynthesizer.getInstance();
		this.mSpeechSynthesizer.setContext(this.context);
		this.mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
			public void onSynthesizeStart(String utteranceId) {
				Log.d("SpeakUtil", "onSynthesizeStart");
			}

			public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType) {
			}

			public void onSynthesizeFinish(String utteranceId) {
				Log.d("SpeakUtil", "onSynthesizeFinish");
			}

			public void onSpeechStart(String utteranceId) {
				Log.d("SpeakUtil", "onSpeechStart");
                // VOICE_STATUS is set to false before the callback, so the status listener
                // receives false when playback begins.
                SpeakUtil.this.VOICE_STATUS = false;
                if(SpeakUtil.this.listener!=null)
                    SpeakUtil.this.listener.speakStatusListener(VOICE_STATUS);
			}

			public void onSpeechProgressChanged(String utteranceId, int progress) {
				Log.d("SpeakUtil", "onSpeechProgressChanged");
			}

			public void onSpeechFinish(String utteranceId) {
				Log.d("SpeakUtil", "onSpeechFinish");
                // Sends a literal true rather than VOICE_STATUS. The field stays false here until
                // initialTts runs again.
                if(SpeakUtil.this.listener!=null)
                    SpeakUtil.this.listener.speakStatusListener(true);
			}

			public void onError(String utteranceId, SpeechError error) {
				Log.d("SpeakUtil", "onError");
			}
		});
		this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, this.mSampleDirPath + "/" + TEXT_MODEL_NAME);
		this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, this.mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
		this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, this.mSampleDirPath + "/" + LICENSE_FILE_NAME);
		this.mSpeechSynthesizer.setAppId("YOUR_APP_ID");
		this.mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0"); // 设置发声的人声音
		this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
		// auth and initTts both use TtsMode.MIX, which matches the PARAM_MIX_MODE set just above.
		// loadEnglishModel is called only after initTts.
		this.mSpeechSynthesizer.auth(TtsMode.MIX);
		this.mSpeechSynthesizer.initTts(TtsMode.MIX);
		this.mSpeechSynthesizer.loadEnglishModel(this.mSampleDirPath + "/" + ENGLISH_TEXT_MODEL_NAME, this.mSampleDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
		VOICE_STATUS = true;
        if(SpeakUtil.this.listener!=null)
            SpeakUtil.this.listener.speakStatusListener(true);
	}

	/**
	 * Uses the same files, credentials setup and mode as initialTts. Its listener reacts only to
	 * speech start, and it never calls OnSpeakStatusListener. After loading the English models it
	 * sets stereo volume to 0.4 on the left and 0.6 on the right, then starts speaking at once
	 * through speak.
	 */
	public void initialTts2() {
		this.mSpeechSynthesizer = SpeechSynthesizer.getInstance();
		this.mSpeechSynthesizer.setContext(this.context);
		this.mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
			public void onSynthesizeStart(String utteranceId) {
			}

			public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType) {
			}

			public void onSynthesizeFinish(String utteranceId) {
			}

			// This is the only callback in this listener that has a body. The value it passes is
			// false.
			public void onSpeechStart(String utteranceId) {
                if (SpeakUtil.this.onSpeakIsStartListener != null) {
                    SpeakUtil.this.onSpeakIsStartListener.speakIsStartListener(false);
                }
			}

			public void onSpeechProgressChanged(String utteranceId, int progress) {
			}

			public void onSpeechFinish(String utteranceId) {
			}

			public void onError(String utteranceId, SpeechError error) {
			}
		});
		this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, this.mSampleDirPath + "/" + TEXT_MODEL_NAME);
		this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, this.mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
		this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, this.mSampleDirPath + "/" + LICENSE_FILE_NAME);
		this.mSpeechSynthesizer.setAppId("YOUR_APP_ID_2");
		this.mSpeechSynthesizer.setApiKey("YOUR_API_KEY_2", "YOUR_SECRET_KEY_2");
		this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
		this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
		this.mSpeechSynthesizer.auth(TtsMode.MIX);
		this.mSpeechSynthesizer.initTts(TtsMode.MIX);
		this.mSpeechSynthesizer.loadEnglishModel(this.mSampleDirPath + "/" + ENGLISH_TEXT_MODEL_NAME, this.mSampleDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
		this.mSpeechSynthesizer.setStereoVolume(0.4f, 0.6f);
		speak();
	}

	public void setOnSpeakIsStartListener(OnSpeakIsStartListener onSpeakIsStartListener) {
		this.onSpeakIsStartListener = onSpeakIsStartListener;
	}

	public void setOnSpeakStatusListener(OnSpeakStatusListener listener) {
		this.listener = listener;
	}

	/**
	 * Speaks one fixed sentence built in the same form as cvtSpeakText's output. A negative return
	 * from the synthesizer's speak is treated as an error and shown as a short toast, and any
	 * other return is taken as accepted.
	 */
	public void speak() {
		if (this.mSpeechSynthesizer.speak("e天气为您播报实时天气，今日天气晴,气温33℃，空气良，东风3级。") < 0) {
			Toast.makeText(this.context, "语音播报错误！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Needs an init method to have run first, the same as speak.
	 */
	public void stop() {
		this.mSpeechSynthesizer.stop();
	}

	/**
	 * Called only by initialTts2's listener, with false when speech starts.
	 */
	public interface OnSpeakIsStartListener {
		void speakIsStartListener(boolean start);
	}

	/**
	 * Receives false when speech starts, and true when it finishes or when initialTts completes.
	 * All of these calls come from initialTts and its listener.
	 */
	public interface OnSpeakStatusListener {
		void speakStatusListener(boolean finish);
	}
}
