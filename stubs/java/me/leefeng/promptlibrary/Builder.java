// Stand-in for PromptDialog's me.leefeng.promptlibrary.Builder (not served here): the look of the
// prompts a PromptDialog shows (touchAble: whether the screen behind stays usable; round: corner
// radius in dp; text colour and size, background colour).
package me.leefeng.promptlibrary;

import android.graphics.Color;

public class Builder {
    boolean touchAble = false;
    float round = 8f;
    int textColor = Color.WHITE;
    float textSize = 14f;
    int backColor = Color.parseColor("#CC000000");
    boolean withAnim = true;
    boolean cancleAble = false;

    public Builder touchAble(boolean touchAble) {
        this.touchAble = touchAble;
        return this;
    }

    public Builder round(float round) {
        this.round = round;
        return this;
    }

    public Builder textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public Builder textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public Builder backColor(int backColor) {
        this.backColor = backColor;
        return this;
    }

    public Builder withAnim(boolean withAnim) {
        this.withAnim = withAnim;
        return this;
    }

    public Builder cancleAble(boolean cancleAble) {
        this.cancleAble = cancleAble;
        return this;
    }
}
