/*
 * Lets a logged-in user change their password. The done button validates the three fields, then
 * sends the old and new passwords with the saved token as request 34. HttpUtils calls back
 * onResponse, which routes that request's result to handleChangeResult. On success, the stored
 * login is cleared and every activity is closed in favour of the login screen. initListener relies
 * on doneButton having been found in initView.
 */
package com.valdaTro.MagicBean.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valdaTro.MagicBean.R;
import com.valdaTro.MagicBean.utils.HttpUtils;
import com.valdaTro.MagicBean.utils.NameValueUtils;
import com.valdaTro.MagicBean.utils.OS;
import com.valdaTro.MagicBean.utils.SharedPreferencesUtils;
import com.valdaTro.MagicBean.utils.ToastUtils;

/**
 * 修改密码
 *
 */
public class EditPwdActivity extends BaseActivity implements HttpUtils.ResponseListener {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private Button doneButton;

    private void changePassword(String oldPassword, String newPassword) {
        // Request code 34 identifies this call; onResponse ignores responses that carry any other
        // code.
        HttpUtils.sendRequest(this, 34,
                NameValueUtils.create().put("oldPassword", oldPassword).put("newPassword", newPassword)
                        .put("token", OS.getToken(this)).build(), this);
    }

    private void handleChangeResult(boolean success, int code) {
        // Only a successful request with status code 0 counts; any other outcome leaves the screen
        // unchanged and shows no message.
        if (success && code == 0) {
            ToastUtils.show(EditPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT);
            // The stored user id is reset to 0 and the token to "0" before all activities close
            // and the login screen opens.
            SharedPreferencesUtils.putInt(EditPwdActivity.this, "key_user_id", 0);
            OS.saveToken(EditPwdActivity.this, "0");
            appManager.finishAllActivities();
            openActivity(LoginActivity.class);
        }
    }

    final void submit() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();

        // Checks run in order and stop at the first failure: empty old password, then empty new
        // password, then a mismatch with the confirmation. An empty confirmation under a non-empty
        // new password is reported as a mismatch.
        if (oldPassword.equals("")) {
            Toast.makeText(EditPwdActivity.this, "原密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (newPassword.equals("")) {
            Toast.makeText(EditPwdActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals("") && !newPassword.equals(confirmPassword)) {
            Toast.makeText(EditPwdActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else {
            changePassword(oldPassword, newPassword);
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onResponse(boolean success, int statusCode, int requestCode, String message, Object response) {
        if (requestCode == 34) {
            handleChangeResult(success, statusCode);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_edit_pwd);

        this.oldPasswordEdit = ((EditText) findViewById(R.id.edt_editpwd_old));
        this.newPasswordEdit = ((EditText) findViewById(R.id.edt_editpwd_new));
        this.confirmPasswordEdit = ((EditText) findViewById(R.id.edt_editpwd_ynew));

        this.doneButton = ((Button) findViewById(R.id.btn_editpwd_done));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditPwdActivity.this.submit();
            }
        });
    }
}
