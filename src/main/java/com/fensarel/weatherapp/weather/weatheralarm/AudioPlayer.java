package com.fensarel.weatherapp.weather.weatheralarm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * The one player of alarm rings in the process. A new ring stops the one playing.
 * maxVolume raises the music stream to its maximum first; the ring screen saves the volume before
 * and restores it when it closes.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private static AudioPlayer sInstance;
    private final Context mContext;
    private MediaPlayer mPlayer;

    private AudioPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AudioPlayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioPlayer(context);
        }
        return sInstance;
    }

    /**
     * Plays a raw resource, such as R.raw.ring_weac_alarm_clock_default.
     */
    public void playRaw(int rawRes, boolean isLooping, boolean maxVolume) {
        stop();
        setMaxVolume(maxVolume);
        mPlayer = MediaPlayer.create(mContext, rawRes);
        if (mPlayer == null) {
            Log.e(TAG, "can't play raw ring " + rawRes);
            return;
        }
        mPlayer.setLooping(isLooping);
        mPlayer.start();
    }

    /**
     * Plays a ring from a URL or a file path; it starts once prepared.
     */
    public void play(String url, boolean isLooping, boolean maxVolume) {
        stop();
        setMaxVolume(maxVolume);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
        } catch (IOException e) {
            Log.e(TAG, "can't play ring " + url, e);
            player.release();
            return;
        }
        player.setLooping(isLooping);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mPlayer = player;
        player.prepareAsync();
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void setMaxVolume(boolean maxVolume) {
        if (maxVolume) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }
    }
}
