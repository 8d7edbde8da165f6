/*
 * Sends a reset-password mail to an address the user types in. afterTextChanged enables the send
 * button only while the text matches Patterns.EMAIL_ADDRESS. onClick trims the text, rejects an
 * empty value with a toast, and calls forgetPasswordMail. The reply's own success flag then
 * decides between a confirmation toast followed by closing the screen, and showing the server's
 * result message.
 */
package com.fensarel.weatherapp.personage.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.FindPwdEntity;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.ToastUtil;

public class FindPasswordActivity extends BaseToolBarActivity implements TextWatcher {

    Button findpw_send_btn;
    EditText input_email_edt;

    public FindPasswordActivity() {
        super(R.layout.activity_findpassword,R.string.title_activity_find_pwd);
    }

    @Override
    protected void initView() {
        super.initView();
        input_email_edt=(EditText) findViewById(R.id.input_email_edt);
        // The text watcher is attached in initView, while the button's click listener is attached
        // in setListener.
        input_email_edt.addTextChangedListener(this);
        findpw_send_btn=(Button)findViewById(R.id.findpw_send_btn);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findpw_send_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.findpw_send_btn:
                // Trimmed here, so the value sent can differ from the text that afterTextChanged
                // validated.
                final String email = input_email_edt.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(FindPasswordActivity.this, "请输入邮箱！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Services.getUserService().forgetPasswordMail(email)
                        .enqueue(new DefaultCallBack<FindPwdEntity>() {
                            @Override
                            protected void onSuccess(FindPwdEntity data) {
                                // The request itself succeeded, but FindPwdEntity.isSuccess still
                                // decides the outcome. On false the screen stays open and shows
                                // getResultMsg.
                                if (data.isSuccess()) {
                                    ToastUtil.showToast("邮件已发送至"+email+"请在邮箱中重置密码!");
                                    finish();
                                } else {
                                    ToastUtil.showToast(data.getResultMsg());
                                }
                            }
                        });

                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Uses the edited text directly, since the email field is the only one watched.
        String email=s.toString();

        boolean isValidEmail= Patterns.EMAIL_ADDRESS.matcher(email).matches();

        findpw_send_btn.setEnabled(isValidEmail);
    }
}
