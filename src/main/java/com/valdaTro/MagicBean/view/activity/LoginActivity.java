/*
 * Sends the typed account and password as login request 1. When the backend answers with code 0,
 * the returned token and user id are saved and the activity finishes. Any other outcome, including
 * a network error, shows the message as a toast and leaves the screen open so the user can retry.
 */
package com.valdaTro.MagicBean.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valdaTro.MagicBean.R;
import com.valdaTro.MagicBean.utils.HttpUtils;
import com.valdaTro.MagicBean.utils.NameValueUtils;
import com.valdaTro.MagicBean.utils.OS;
import com.valdaTro.MagicBean.utils.SharedPreferencesUtils;
import com.valdaTro.MagicBean.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements HttpUtils.ResponseListener {
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    public void initView() {
        setContentView(R.layout.activity_login);

        this.accountEdit = ((EditText) findViewById(R.id.edt_login_account));
        this.passwordEdit = ((EditText) findViewById(R.id.edt_login_password));
        this.loginButton = ((Button) findViewById(R.id.btn_login));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 1 maps to the login endpoint in HttpUtils, and because this
                // activity is the listener, the reply arrives on the main thread in onResponse.
                HttpUtils.sendRequest(LoginActivity.this, 1,
                        NameValueUtils.create().put("account", accountEdit.getText().toString())
                                .put("password", passwordEdit.getText().toString()).build(), LoginActivity.this);
            }
        });
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onResponse(boolean success, int statusCode, int requestCode, String message, Object response) {
        // Both checks are needed: success only means a JSON body arrived, while code 0 is the
        // backend's own success value. A wrong password gives success true with a nonzero code and
        // the backend's message.
        if (success && statusCode == 0) {
            // The cast relies on data being a JSON object whenever the code is 0.
            JSONObject data = (JSONObject) response;
            OS.saveToken(this, data.optString("token"));
            SharedPreferencesUtils.putInt(this, "key_user_id", data.optInt("userId"));
            finish();
        } else {
            // message is either the backend's text or, after a network failure, the exception
            // message.
            ToastUtils.show(this, message);
        }
    }
}
