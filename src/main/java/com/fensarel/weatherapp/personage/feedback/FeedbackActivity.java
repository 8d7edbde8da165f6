/*
 * Collects a feedback category from a radio group and a free-text description, then posts both
 * with the logged-in customer's id. The submit button calls submitFeedback only when CustomerCache
 * reports a login; otherwise it opens LoginActivity instead. The activity registers itself as the
 * description's TextWatcher, so the counter is rewritten after every edit. setListener relies on
 * views that initView looks up. Submission shows a loading dialog that the callback's onComplete
 * dismisses; a success toasts and closes the screen.
 */
package com.fensarel.weatherapp.personage.feedback;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.personage.login.LoginActivity;

import me.leefeng.promptlibrary.Builder;
import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.ResponseBody;

/**
 * 功能描述：意见反馈
 */
public class FeedbackActivity extends BaseToolBarActivity implements TextWatcher {

    /**
     * Used only to format the counter text; this class does not cut the description to this
     * length.
     */
    private static final int MAX_DESC_LENGTH = 240;
    private Button yesBtn;
    private RadioGroup feedbackTypeGroup;
    private EditText feedbackDesc;
    private TextView wordCountView;
    private PromptDialog promptDialog;

    public FeedbackActivity() {
        super(R.layout.activity_feedback, R.string.title_feedback);
    }

    private void submitFeedback() {
        String feedbackType;
        int id;
        // A null result counts as no selection, so the user is asked to pick a category and
        // nothing is sent.
        RadioButton rb = $(feedbackTypeGroup.getCheckedRadioButtonId());
        if (rb == null) {
            Toast.makeText(this, "请选择您想反馈的问题点！", Toast.LENGTH_SHORT).show();
        } else {
            feedbackType = rb.getText().toString();
            // Read without a null check because the click handler has already confirmed a login
            // before calling this method.
            id = CustomerCache.read().getId();
            String description = feedbackDesc.getText().toString();
            // The length is counted in Java chars, so 9 characters are rejected and 10 are
            // accepted.
            if (description.length() < 10) {
                Toast.makeText(this, "请输入不少于10个字的描述", Toast.LENGTH_SHORT).show();
            } else {
                // Shown before the request is queued; onComplete below hides it again.
                promptDialog.showLoading("提交中…");
                Services.getFeedbackService().doFeedback(id, feedbackType, description)
                        .enqueue(new DefaultCallBack<ResponseBody>(this) {

                            @Override
                            protected void onComplete() {
                                // The base handling runs first, and then the loading dialog is
                                // removed.
                                super.onComplete();
                                promptDialog.dismiss();
                            }

                            @Override
                            protected void onSuccess(ResponseBody s) {
                                // On success the toast is shown before finish, which returns the
                                // user to the previous screen.
                                Toast.makeText(FeedbackActivity.this, "反馈已提交，感谢您提出宝贵的意见", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, after typing 15 characters the counter reads "15/240".
        wordCountView.setText(String.format("%d/%d", editable.length(), MAX_DESC_LENGTH));
    }

    @Override
    protected void initView() {
        super.initView();
        // One dialog is created per activity, and its default builder is configured before any
        // loading prompt uses it.
        promptDialog = new PromptDialog(this);
        Builder promptAttrs = promptDialog.getDefaultBuilder();
        promptAttrs.touchAble(true);
        promptAttrs.round(3.0f);
        feedbackTypeGroup = $(R.id.feedback_type);
        feedbackDesc = $(R.id.feedback_desc);
        wordCountView = $(R.id.feedback_desc_count);
        yesBtn = $(R.id.btn_yes);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Attaches this activity as the watcher so afterTextChanged keeps the counter current.
        feedbackDesc.addTextChangedListener(this);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users who are not logged in are sent to the login screen and no request is made.
                if (CustomerCache.isLogin()) {
                    submitFeedback();
                } else {
                    Intent intent = new Intent(FeedbackActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
