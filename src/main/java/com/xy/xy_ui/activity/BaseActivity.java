/*
 * Template base for SDK screens. onCreate runs initVariable, initView and initListener in that
 * order, so each step can rely on the one before. Clicks go to UiUtil.onClick with the proxy
 * Activity.
 */
package com.xy.xy_ui.activity;

import android.os.Bundle;
import android.view.View;

import com.xy.core.utils.UiUtil;
import com.xy.dynamicload.DLBasePluginActivity;

/**
 * SDK 界面的基类：依次初始化变量、控件和监听
 */
public abstract class BaseActivity extends DLBasePluginActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initListener();
    }

    protected abstract void initVariable();

    protected abstract void initView();

    protected abstract void initListener();

    @Override
    public void onClick(View v) {
        UiUtil.onClick(mProxyActivity, v);
    }
}
