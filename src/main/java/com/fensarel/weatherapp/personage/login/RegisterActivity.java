/*
 * Creates an account from a phone number, a password and its confirmation, plus an email field
 * read only at submit time. afterTextChanged enables the register button once all three main
 * fields are non-empty, and shows inline errors as the user types. regist clears the errors and
 * validates the fields in a fixed order, stopping at the first failure with an error and focus on
 * that field. When all checks pass it sends register with the encrypted password and, on success,
 * shows a toast and closes.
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
import com.fensarel.weatherapp.bean.Customer;
import com.fensarel.weatherapp.net.DefaultRestResultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.EncryptUtil;

public class RegisterActivity extends BaseToolBarActivity implements TextWatcher {

    private final static String TAG = RegisterActivity.class.getSimpleName();
    private EditText editRegAccno, editRegPwd, editRegPwd2;
    private Button btn_regist;

    public RegisterActivity() {
        super(R.layout.activity_register, R.string.title_activity_register);
    }

    @Override
    protected void initView() {
        super.initView();
        editRegAccno = (EditText) findViewById(R.id.edit_reg_accno);
        editRegPwd = (EditText) findViewById(R.id.edit_reg_pwd);
        editRegPwd2 = (EditText) findViewById(R.id.edit_reg_pwd2);
        btn_regist = (Button) findViewById(R.id.btn_regist);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // All three fields share afterTextChanged, so every edit re-evaluates the whole form.
        editRegAccno.addTextChangedListener(this);
        editRegPwd.addTextChangedListener(this);
        editRegPwd2.addTextChangedListener(this);
        btn_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regist();
            }
        });
    }

    public void regist() {

        // Clears errors left by afterTextChanged so only the first failure found below is shown.
        editRegAccno.setError(null);
        editRegPwd.setError(null);
        editRegPwd2.setError(null);

        String username = editRegAccno.getText().toString();
        String password = editRegPwd.getText().toString();
        String password2 = editRegPwd2.getText().toString();

        View focusView = null;
        // Order of checks: account empty, account format, password empty, password length,
        // confirmation empty, confirmation mismatch. Each failure returns without sending.
        if (TextUtils.isEmpty(username)) {
            editRegAccno.setError(getString(R.string.error_field_required));
            focusView = editRegAccno;
            focusView.requestFocus();
            return;
        } else if (!Patterns.PHONE.matcher(username).matches() || username.length() != 11) {
            editRegAccno.setError(getString(R.string.error_field_required_phone));
            focusView = editRegAccno;
            focusView.requestFocus();
            return;
        } else if (TextUtils.isEmpty(password)) {
            editRegPwd.setError(getString(R.string.error_field_required));
            focusView = editRegPwd;
            focusView.requestFocus();
            return;
        } else if (password.length() <= 5 || password.length() > 12) {
            editRegPwd.setError(getString(R.string.error_field_required_pwd));
            focusView = editRegPwd;
            focusView.requestFocus();
            return;
        } else if (TextUtils.isEmpty(password2)) {
            editRegPwd2.setError(getString(R.string.error_field_required));
            focusView = editRegPwd2;
            focusView.requestFocus();
            return;
        } else if (!password2.equals(password)) {
            editRegPwd2.setError(getString(R.string.password2_invalid));
            focusView = editRegPwd2;
            focusView.requestFocus();
            return;
        } else {
            // The username is sent untrimmed, the email from edit_reg_email is trimmed but not
            // validated, and only the password is encrypted.
            Services.getUserService().register(editRegAccno.getText().toString(), ((EditText) findViewById(R.id.edit_reg_email)).getText().toString().trim(), EncryptUtil.encrypt(editRegPwd.getText().toString()))
                    .enqueue(new DefaultRestResultCallBack<Customer>(this) {
                        @Override
                        protected void onResultSuccess(Customer data) {
                            Toast.makeText(RegisterActivity.this, "注册成功，请登录", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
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
        String username = editRegAccno.getText().toString();
        String password = editRegPwd.getText().toString();
        String password2 = editRegPwd2.getText().toString();
        // The button depends only on the fields being non-empty. Format and length are left to
        // regist.
        boolean clickEnable = !TextUtils.isEmpty(username)
                && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(password2)
                &&!TextUtils.isEmpty(password2);
        btn_regist.setEnabled(clickEnable);
        // At most one live error is set per edit, on the first failing check. Unlike regist, the
        // 11-character length is not checked here.
        if (!TextUtils.isEmpty(username)) {
            if (!Patterns.PHONE.matcher(username).matches()) {
                editRegAccno.setError(getString(R.string.error_field_required_phone));
            } else if (TextUtils.isEmpty(password)) {
                editRegPwd.setError(getString(R.string.error_field_required));
            } else if (password.length() <= 5 || password.length() > 12) {
                editRegPwd.setError(getString(R.string.error_field_required_pwd));
            } else if (TextUtils.isEmpty(password2)) {
                editRegPwd2.setError(getString(R.string.error_field_required));
            } else if (!password2.equals(password)) {
                editRegPwd2.setError(getString(R.string.password2_invalid));
            }
        } else {
            // An empty account puts the required error on the account field even when the edit was
            // in a password field.
            editRegAccno.setError(getString(R.string.error_field_required));
        }
    }
}
