package com.fensarel.weatherapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.customized.radarRain.RadarRainActivity;
import com.fensarel.weatherapp.customized.sateFullScreen.SateFullscreenActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The satellite loop and the radar rain loop: frames that play, pause, seek and loop. */
public class LoopsTest extends ServiceScreens {
    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /** A control of the full-screen player; the controls hide by themselves, a tap on the picture brings them back. */
    private View control(String id) {
        if (host.find(id) == null) {
            host.tap("image_player_view");
            host.advance(400);
        }
        return host.find(id);
    }

    private static void drag(SeekBar seek, int progress) {
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, progress, true);
    }

    @Test
    public void satelliteLoop() {
        assertTrue(open("ll_live", "ll_live_sate") instanceof SateFullscreenActivity);
        assertTrue(text(R.id.tv_title).startsWith("卫星云图("));
        // ten frames, oldest first, play by themselves (250 ms each) and start again
        Set<String> times = new LinkedHashSet<>();
        for (int i = 0; i < 12; i++) {
            host.advance(250);
            times.add(text(R.id.tv_time));
        }
        assertEquals(10, times.size());
        control("play_button");
        host.tap("play_button");
        String paused = text(R.id.tv_time);
        host.advance(1000);
        assertEquals(paused, text(R.id.tv_time));
        drag((SeekBar) control("seekBar"), 0);
        host.settleAndFollow();
        String first = text(R.id.tv_time);
        // the bar's end is the last frame
        drag((SeekBar) control("seekBar"), 100);
        host.settleAndFollow();
        String last = text(R.id.tv_time);
        assertEquals(Collections.min(times), first);
        assertEquals(Collections.max(times), last);
        // without the loop the player stops on the last frame
        ((Switch) control("player_loop_switch")).setChecked(false);
        control("play_button");
        host.tap("play_button");
        host.advance(2000);
        assertEquals(last, text(R.id.tv_time));
        assertEquals(100, ((SeekBar) host.top().findViewById(R.id.seekBar)).getProgress());
    }

    @Test
    public void radarRainLoop() {
        assertTrue(open("ll_forecast", "ll_forecast_radar") instanceof RadarRainActivity);
        Set<String> times = new LinkedHashSet<>();
        for (int i = 0; i < 12; i++) {
            host.advance(200);
            times.add(text(R.id.tv_title));
        }
        assertTrue(times.size() > 5);
        host.tap("btn_play_radar");
        String paused = text(R.id.tv_title);
        host.advance(1000);
        assertEquals(paused, text(R.id.tv_title));
        SeekBar seek = (SeekBar) host.find("seekBar_radar");
        drag(seek, 0);
        host.settleAndFollow();
        String first = text(R.id.tv_title);
        // the far end of the bar is the last frame
        drag(seek, 100);
        host.settleAndFollow();
        assertEquals(100, seek.getProgress());
        assertNotEquals(first, text(R.id.tv_title));
        assertTrue(text(R.id.tv_title).compareTo(first) > 0);
    }
}
