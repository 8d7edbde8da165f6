/*
 * Lets a signed-in customer change a password, or set one when the cached customer has none.
 * initView hides the old-password row when the cached password is empty, and onClick then sends an
 * empty old password. afterTextChanged enables the confirm button only while the new password is
 * non-empty and equals the repeated one. A successful request clears the customer cache, posts a
 * LoginActEvent carrying null, sets RESULT_OK and closes the screen, so the user has to log in
 * again.
 */
package com.fensarel.weatherapp.personage.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.Customer;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.net.DefaultRestResultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.personage.event.LoginActEvent;
import com.fensarel.weatherapp.util.EncryptUtil;

import org.greenrobot.eventbus.EventBus;

public class ChangePasswordActivity extends BaseToolBarActivity implements TextWatcher {

    private EditText editOldPwd,editNewPwd,editRepeatNewPwd;
    private View oldPwdLayout,oldPwdUndleLine;
    private Button btnYes;

    public ChangePasswordActivity() {
        super(R.layout.activity_change_password,R.string.change_password);
    }

    @Override
    protected void initView() {
        super.initView();

        oldPwdLayout = findViewById(R.id.ll_oldpwd);
        oldPwdUndleLine = findViewById(R.id.underline_oldpwd);
        editOldPwd=(EditText)findViewById(R.id.old_pwd);
        // An empty cached password is read as "no password yet": the old-password row and its
        // underline are hidden and the title switches to the set-password text. onClick checks
        // this same visibility to decide what old password to send.
        if(TextUtils.isEmpty(CustomerCache.read().getPassword())){
            oldPwdLayout.setVisibility(View.GONE);
            oldPwdUndleLine.setVisibility(View.GONE);
            setTitle("设置密码");
        }
        editNewPwd=(EditText)findViewById(R.id.new_pwd);
        editRepeatNewPwd=(EditText)findViewById(R.id.repeat_new_pwd);
        btnYes=(Button)findViewById(R.id.btn_yes) ;
    }

    @Override
    protected void setListener() {
        super.setListener();
        btnYes.setOnClickListener(this);
        // Only the two new-password fields are watched, so the old-password field never changes
        // the button state.
        editNewPwd.addTextChangedListener(this);
        editRepeatNewPwd.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_yes:
                String oldPwd = "";
                if(oldPwdLayout.getVisibility() == View.VISIBLE){
                    oldPwd = editOldPwd.getText().toString();
                }
                // The new password is trimmed, while the old one is sent exactly as typed.
                final String newPwd=editNewPwd.getText().toString().trim();
                // Both values go through EncryptUtil.encrypt before sending, including the empty
                // old password when its row is hidden.
                Services.getUserService().changePassword(CustomerCache.read().getUsername(), EncryptUtil.encrypt(oldPwd),EncryptUtil.encrypt(newPwd))
                        .enqueue(new DefaultRestResultCallBack<Customer>(this) {
                            @Override
                            protected void onResultSuccess(Customer data) {
                                Toast.makeText(ChangePasswordActivity.this, "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                                logout();
                                setResult(RESULT_OK);
                                finish();
                            }
                        });

                break;
        }
    }

    /**
     * Clears the cached customer and posts a LoginActEvent with null, the same event type
     * LoginActivity.login posts with a customer.
     */
    private void logout(){
        CustomerCache.clear();
        EventBus.getDefault().post(new LoginActEvent(null));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String newPwd=editNewPwd.getText().toString();
        String repeatNrwPwd=editRepeatNewPwd.getText().toString();
        // An empty new password always disables the button. For example, "abc" and "abc" enable
        // it, "abc" and "ab" disable it, and "" and "" disable it.
        boolean isEqualPwd = TextUtils.isEmpty(newPwd) ? false : newPwd.equals(repeatNrwPwd);
        btnYes.setEnabled(isEqualPwd);
    }
}
