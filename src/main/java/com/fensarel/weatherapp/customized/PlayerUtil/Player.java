/*
 * Declares the controls of a frame player: play, pause, stop, stepping, jumping and sliding to a
 * frame.
 */
package com.fensarel.weatherapp.customized.PlayerUtil;

public interface Player {
    void play();

    void pause();

    void stop();

    void next();

    void prev();

    void first();

    void last();

    boolean isPlaying();

    void slide(int curColor);
}
