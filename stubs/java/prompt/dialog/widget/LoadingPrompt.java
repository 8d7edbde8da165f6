// Stand-in for the prompt.dialog.widget package the code names (no artifact under this name; it is
// PromptDialog's loading prompt: getConfig = getDefaultBuilder). Shows a loading prompt over the
// activity until dismiss(), through me.leefeng.promptlibrary.PromptDialog.
package prompt.dialog.widget;

import android.app.Activity;

import me.leefeng.promptlibrary.PromptDialog;

public class LoadingPrompt {
    private final PromptDialog dialog;
    private final LoadingPromptConfig config;

    public LoadingPrompt(Activity activity) {
        dialog = new PromptDialog(activity);
        config = new LoadingPromptConfig(dialog.getDefaultBuilder());
    }

    public LoadingPromptConfig getConfig() {
        return config;
    }

    public void showLoading(String text) {
        dialog.showLoading(text);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
