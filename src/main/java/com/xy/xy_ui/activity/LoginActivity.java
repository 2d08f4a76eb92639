/*
 * Account-and-password login screen. The enter button sends the typed credentials through
 * AccountHttpFactory's login; on success it stores them with UserDao, reports the response to
 * UnionSDK.sLoginInnerCallback and closes. Pressing back reports a cancelled login instead.
 */
package com.xy.xy_ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.xy.core.UnionSDK;
import com.xy.core.db.UserDao;
import com.xy.core.httpServer.AccountHttpFactory;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.server.login.LoginResponse;
import com.xy.core.utils.UiUtil;
import com.xy.xy_res.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号密码登录界面；转移账号时由 EXTRA_ACCOUNT 和 EXTRA_PASSWORD 预先填好
 */
public class LoginActivity extends BaseActivity {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_PASSWORD = "password";
    private EditText mEtxAccount;
    private EditText mEtxPwd;

    @Override
    protected void initVariable() {
        // The layout is set here so the findViewById calls in initView find their views.
        setContentView(R.layout.xy_activity_login);
    }

    @Override
    protected void initView() {
        mEtxAccount = findViewById(R.id.xy_etx_account);
        mEtxPwd = findViewById(R.id.xy_etx_pwd);
        mEtxAccount.setText(getIntent().getStringExtra(EXTRA_ACCOUNT));
        mEtxPwd.setText(getIntent().getStringExtra(EXTRA_PASSWORD));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.xy_btn_enter_game).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class first forwards the view's tag as an event, then the login runs.
        super.onClick(v);
        // Only the account is trimmed; spaces around the password are kept as typed.
        final String account = mEtxAccount.getText().toString().trim();
        final String password = mEtxPwd.getText().toString();
        // Nothing is sent when either field is empty, e.g. an account made only of spaces.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            UiUtil.showShortToast(this, "请输入账号和密码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("union_user_account", account);
        map.put("password", password);
        AccountHttpFactory.createAccountHelper().login(map, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                UserDao userDao = UserDao.getInstance(LoginActivity.this);
                userDao.save(account, password);
                // The second save pairs the key cur with the account, next to the account-password
                // pair.
                userDao.save("cur", account);
                UnionSDK.sLoginInnerCallback.onSuccess(response);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.showShortToast(LoginActivity.this, msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        UnionSDK.sLoginInnerCallback.onFailure("取消登录");
        super.onBackPressed();
    }
}
