/*
 * Plays frames one by one on an Android Handler. A Runnable posts itself again and again, calls
 * the subclass's playFrame for the current index and waits settings.delay between frames. At the
 * end it either waits settings.sleep and starts again at frame 0, or shows the last frame and
 * stops. The navigation methods cancel the pending tick and move currentFrame. Then, if playing,
 * they schedule a new tick; if paused, they draw the frame at once. Each then tells the optional
 * listener. The no-argument Handler binds to the constructing thread's Looper, so construct it on
 * such a thread.
 */
package com.fensarel.weatherapp.customized.PlayerUtil;

import android.os.Handler;

// 播放器辅助类，不能单独使用。请提供option，listener进行实现
// 用法：1、实现此抽象类，2、提供option，3、提供listener（可为null），3、使用playFrame(int frame)方法进行逐帧播放
public abstract class PlayerAssistor {

    private Handler handler;
    /**
     * Posts itself again after each frame; every method that moves currentFrame first calls
     * removeCallbacks(runner), so only one tick is ever pending.
     */
    private Runnable runner;
    /**
     * Index of the next frame the tick will draw; after the last frame it can equal
     * settings.length, which the tick treats as the end.
     */
    private int currentFrame;
    private boolean playing;
    /**
     * True once a tick has drawn a frame and moved currentFrame on since the last frameCycle;
     * pause uses it to step back to the frame on screen.
     */
    private boolean advanced;

    private Option settings;
    private PlayerListener listener;

    public PlayerAssistor(Option settings, PlayerListener listener) throws Exception {
        currentFrame = 0;
        playing = false;

        handler = new Handler();
        runner = new Runnable() {
            public void run() {
                // 正在播放:
                if (playing) {
                    // Reached one tick after the last frame is drawn. With length 0 neither inner
                    // branch returns, so the increment and repost below still run.
                    if (currentFrame >= PlayerAssistor.this.settings.length) {
                        // 帧播放完毕，要循环吗？
                        if (PlayerAssistor.this.settings.loop) // 播放完毕，循环播放->
                        {
                            // 播放帧数大于0
                            if (PlayerAssistor.this.settings.length > 0) {
                                // Waits settings.sleep ms (1000 by default) without blocking,
                                // then the next tick restarts at frame 0.
                                currentFrame = 0;
                                handler.postDelayed(runner, PlayerAssistor.this.settings.sleep);
                                return;
                            }
                        }
                        else // 播放完毕，停止播放->
                        {
                            if (PlayerAssistor.this.settings.length > 0) {
                                // Without looping, the last frame (length - 1) is drawn again,
                                // then stop() resets currentFrame to 0 and no tick is posted.
                                playFrame(PlayerAssistor.this.settings.length - 1);
                                stop();
                                return;
                            }
                        }
                    } else // 未播放完毕, 播放下一帧->
                    {
                        // Example with defaults (length 10, delay 200): frames 0 to 9 are drawn
                        // 200 ms apart, and the tick with currentFrame 10 takes the end branch.
                        playFrame(currentFrame);
                    }
                    currentFrame++;
                    advanced = true;

                    handler.postDelayed(runner, PlayerAssistor.this.settings.delay);
                }

            }
        };

        // Only a negative length is rejected; null settings become defaults (length 10, delay 200,
        // loop on, sleep 1000, no auto start).
        if (settings != null && settings.length < 0) {
            throw new Exception("No frames found!");
        }
        this.settings = settings == null ? new Option() : settings;
        this.listener = listener;

        // Settings and listener are stored before play(), so the scheduled tick and onPlay see
        // them.
        playing = this.settings.autoStart;
        // 如果自动播放则开始播放
        if (playing) {
            play();
        }
    }

    /**
     * Restarts the timing: the frame at currentFrame is drawn one delay from now, not at once, and
     * advanced is cleared so a pause right after does not step back.
     */
    private void frameCycle() {
        handler.removeCallbacks(runner);
        advanced = false;
        handler.postDelayed(runner, settings.delay);
    }

    public void first() {
        handler.removeCallbacks(runner);

        currentFrame = 0;
        // While playing, frame 0 appears on the next tick after one delay; when paused it is drawn
        // right away.
        if (playing) {
            frameCycle();
        } else {
            playFrame(currentFrame);
        }// 第一帧，正在播放:下一个为第一帧
        if (listener != null) {
            listener.onFirst();
        }
    }

    public Option getSettings() {
        return settings;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void last() {
        handler.removeCallbacks(runner);

        // With length 0 this gives -1, which is passed to playFrame when paused.
        currentFrame = settings.length - 1;
        if (playing) {
            frameCycle();
        } else {
            playFrame(currentFrame);
        }// 最后一帧
        if (listener != null) {
            listener.onLast();
        }
    }

    public void next() {
        handler.removeCallbacks(runner);

        // Clamps to the last index and never wraps: with length 10, a currentFrame of 9 or 10
        // becomes 9.
        currentFrame = currentFrame + 1 > settings.length - 1 ? settings.length - 1 : currentFrame + 1;
        if (playing) {
            frameCycle();
        } else {
            playFrame(currentFrame);
        }
        if (listener != null) {
            listener.onNext();
        }
    }

    public void pause() {
        handler.removeCallbacks(runner);

        // Example: a tick drew frame 3 and left currentFrame at 4; pausing sets it back to 3, so a
        // later play() draws frame 3 again after one delay.
        if (playing && advanced && currentFrame > 0) {
            currentFrame--;
        }
        playing = false;

        if (listener != null) {
            listener.onPause();
        }
    }

    public void play() {
        playing = true;
        frameCycle();
        if (listener != null) {
            listener.onPlay();
        }
    }

    public abstract void playFrame(int currentFrame);

    public void prev() {
        handler.removeCallbacks(runner);

        // Clamps at 0 and never wraps to the end.
        currentFrame = currentFrame - 1 < 0 ? 0 : currentFrame - 1;
        if (playing) {
            frameCycle();
        } else {
            playFrame(currentFrame);
        }
        if (listener != null) {
            listener.onPrev();
        }
    }

    public void setListener(PlayerListener playListener) {
        listener = playListener;
    }

    public void setSettings(Option settings) {
        // Stored as given; the constructor's negative-length check and null default do not apply
        // here.
        this.settings = settings;
    }

    public void slide(int curColor) {
        // The argument is used unclamped as the frame index.
        currentFrame = curColor;
        if (playing) {
            frameCycle();
        } else {
            playFrame(currentFrame);
        }
        if (listener != null) {
            listener.onSlide(currentFrame);
        }
    }

    public void stop() {
        handler.removeCallbacks(runner);
        playing = false;
        // Resets to frame 0 without drawing it; playback resumes from the start.
        currentFrame = 0;

        if (listener != null) {
            listener.onStop();
        }
    }

    // 播放设置
    public static class Option {
        // 播放帧数
        private int length = 10;
        // 帧与帧之间的间隔
        private long delay = 200L;
        // 播放完是否循环播放
        private boolean loop = true;

        /**
         * Pause at the end of a loop before frame 0 plays again.
         */
        public long sleep = 1000L;
        // 是否自动播放
        private boolean autoStart = false;

        public Option() {
        }

        public Option(int length) {
            this.length = length;
        }

        public long getDelay() {
            return delay;
        }

        public int getLength() {
            return length;
        }

        public long getSleep() { return sleep; }

        public boolean isAutoStart() {
            return autoStart;
        }

        public boolean isLoop() {
            return loop;
        }

        public void setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        public void setSleep(long sleep) {
            this.sleep = sleep;
        }
    }

    // 监听事件
    public interface PlayerListener {
        void onFirst();

        void onLast();

        void onNext();

        void onPause();

        void onPlay();

        void onPrev();

        void onSlide(int currentFrame);

        void onStop();

        void onFrame(int currentFrame);
    }
}
