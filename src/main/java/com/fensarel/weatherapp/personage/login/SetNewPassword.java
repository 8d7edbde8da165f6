/*
 * Collects a new password typed twice and compares the two entries. onCreate inflates the layout,
 * then initView looks up the views, then addListener registers this activity as the click listener
 * for the back icon and the confirm button. onClick checks both fields in order: empty new
 * password, empty confirmation, then equality.
 */
package com.fensarel.weatherapp.personage.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fensarel.weatherapp.MainActivity;
import com.fensarel.weatherapp.R;

/**
 * 设置新密码界面
 */
public class SetNewPassword extends Activity implements View.OnClickListener {

    ImageView setpw_exit_iv;
    EditText setpw_newpw_edt,setpw_verifypw_edt;
    Button setpw_send_btn;
    /**
     * Must run after initView, because it calls methods on the fields that initView assigns;
     * called earlier, they are still null.
     */
    private void addListener(){
        setpw_exit_iv.setOnClickListener(this);
        setpw_send_btn.setOnClickListener(this);
    }

    private void initView(){
        setpw_exit_iv = (ImageView) findViewById(R.id.iv_back);
        setpw_newpw_edt = (EditText) findViewById(R.id.setpw_newpw_edt);
        setpw_verifypw_edt = (EditText)findViewById(R.id.setpw_verifypw_edt);
        setpw_send_btn = (Button) findViewById(R.id.btn_yes);
    }
    @Override
    public void onClick(View v) {
        // The switch works on the view IDs iv_back and btn_yes, the same IDs initView uses for the
        // exit icon and the confirm button.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_yes://确认新密码
                // Both entries are trimmed, so input made only of spaces counts as empty, and "
                // abc" matches "abc ".
                String newPassword = setpw_newpw_edt.getText().toString().trim();
                String verifyPassword = setpw_verifypw_edt.getText().toString().trim();
                if(newPassword.isEmpty()){
                    Toast.makeText(this,"请输入新密码！",Toast.LENGTH_SHORT).show();
                }else if(verifyPassword.isEmpty()){
                    Toast.makeText(this,"请输入确认密码！",Toast.LENGTH_SHORT).show();
                }else if(newPassword.equals(verifyPassword)){
                    Toast.makeText(this,"修改成功！",Toast.LENGTH_SHORT).show();
                    //打开主界面
                    startActivity(new Intent(SetNewPassword.this, MainActivity.class));

                }else{
                    // On a mismatch both fields are cleared, so the user has to type both again.
                    setpw_newpw_edt.setText("");
                    setpw_verifypw_edt.setText("");
                    Toast.makeText(this,"两次输入不一致，请重新输入！",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setnewpassword_layout);
        initView();
        addListener();
    }
}
