// Stand-in for PromptDialog's me.leefeng.promptlibrary.Builder (not served here): the look of the
// prompts a PromptDialog shows (touchAble: whether the screen behind stays usable; round: corner
// radius in dp); text colour and size and background colour are fixed.
package me.leefeng.promptlibrary;

import android.graphics.Color;

public class Builder {
    boolean touchAble = false;
    float round = 8f;
    int textColor = Color.WHITE;
    float textSize = 14f;
    int backColor = Color.parseColor("#CC000000");

    public Builder touchAble(boolean touchAble) {
        this.touchAble = touchAble;
        return this;
    }

    public Builder round(float round) {
        this.round = round;
        return this;
    }
}
