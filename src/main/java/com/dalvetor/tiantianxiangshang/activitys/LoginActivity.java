/*
 * Reads mobile and password from the form and posts them to the login endpoint. On a JSON status
 * of 200 it stores the returned uid and the mobile in the default shared preferences, raises
 * MainActivity's login and refresh flags, and closes the page. Any other status shows the server's
 * msg, and a network failure shows a fixed toast.
 */
package com.dalvetor.tiantianxiangshang.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.util.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页（extra "login_register" = "login"）：手机号和密码登录，成功后保存 userId 并返回首页
 */
public class LoginActivity extends Activity {
    private EditText et_mobile;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the mobile is trimmed; the password is sent exactly as typed, spaces included.
        final String mobile = et_mobile.getText().toString().trim();
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("password", password);
        HttpUtil.post("https://api.appserver.example/api/login/", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject obj = new JSONObject(new String(responseBody));
                    // The HTTP call can succeed while the server rejects the login; only status
                    // 200 counts, and anything else shows msg and keeps the page open.
                    if (obj.getInt("status") != 200) {
                        Toast.makeText(LoginActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // commit() writes the preferences synchronously, before the flags are set and
                    // the page closes.
                    PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                            .putString("userId", obj.getString("uid")).putString("mobile", mobile).commit();
                    // Both flags are set only after the uid has been stored.
                    MainActivity.isLogin = true;
                    MainActivity.isRefreshDate = true;
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(LoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
