// Stand-in for the prompt.dialog.widget package the code names (no artifact under this name; its
// calls match PromptDialog's Builder: setEnabled = touchAble, setScale = round). It sets the look of a
// LoadingPrompt.
package prompt.dialog.widget;

import me.leefeng.promptlibrary.Builder;

public class LoadingPromptConfig {
    private final Builder builder;

    LoadingPromptConfig(Builder builder) {
        this.builder = builder;
    }

    /** Whether the screen behind stays usable while the prompt shows. */
    public LoadingPromptConfig setEnabled(boolean enabled) {
        builder.touchAble(enabled);
        return this;
    }

    /** Corner radius of the prompt box, in dp. */
    public LoadingPromptConfig setScale(float scale) {
        builder.round(scale);
        return this;
    }
}
