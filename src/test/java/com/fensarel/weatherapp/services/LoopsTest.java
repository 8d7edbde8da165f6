package com.fensarel.weatherapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.Switch;

import com.fensarel.weatherapp.customized.sateFullScreen.SateFullscreenActivity;

import org.junit.Test;

/** The satellite loop and the radar rain loop. */
public class LoopsTest extends ServiceScreens {
    private String time() {
        return ((android.widget.TextView) host.top().findViewById(com.fensarel.weatherapp.R.id.tv_time)).getText().toString();
    }

    private <T extends android.view.View> T control(String id) {
        if (host.find(id) == null) {
            host.tap("image_player_view");
            host.advance(400);
        }
        return (T) host.find(id);
    }

    private int progress() {
        return ((SeekBar) host.top().findViewById(com.fensarel.weatherapp.R.id.seekBar)).getProgress();
    }

    @Test
    public void satellite() {
        assertTrue(open("ll_live", "ll_live_sate") instanceof SateFullscreenActivity);
        for (int i = 0; i < 8; i++) { host.advance(250); System.out.println(time() + " " + progress()); }
        control("play_button");
        host.tap("play_button");
        String t = time();
        host.advance(1000);
        System.out.println(t + " paused " + time());
        SeekBar seek = control("seekBar");
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 90, true);
        host.settleAndFollow();
        System.out.println("slid " + time());
        ((Switch) control("player_loop_switch")).setChecked(false);
        control("play_button");
        host.tap("play_button");
        for (int i = 0; i < 8; i++) { host.advance(250); System.out.println(time() + " " + progress()); }
    }

    @Test
    public void radar() {
        open("ll_forecast", "ll_forecast_radar");
        System.out.println("==== " + host.top() + "\n" + texts() + "\n" + host.events());
        for (int i = 0; i < 8; i++) { host.advance(400); System.out.println(shown("tv_title") + " " + ((SeekBar) host.find("seekBar_radar")).getProgress()); }
        host.tap("btn_play_radar");
        System.out.println("paused " + shown("tv_title"));
        SeekBar seek = (SeekBar) host.find("seekBar_radar");
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 100, true);
        host.settleAndFollow();
        System.out.println("slid " + shown("tv_title"));
        host.advance(3000);
        System.out.println("==== " + host.top() + "\n" + texts() + "\n" + host.events());
    }
}
