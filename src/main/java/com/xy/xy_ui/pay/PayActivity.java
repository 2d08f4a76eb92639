/*
 * Payment screen built around a WebView that loads the payment page and exposes PayJsInterface to
 * it under UnionSDK. The page reads order data and starts payment through that bridge, which calls
 * pay here to hand the order to PayManager with the SDK's shared pay callback. Back presses step
 * back through web history and, at the first page, show a quit prompt whose buttons either leave
 * or stay.
 */
package com.xy.xy_ui.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.PayInfo;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.server.pay.PayManager;
import com.xy.core.utils.LogUtil;
import com.xy.xy_res.R;
import com.xy.xy_ui.activity.BaseActivity;
import com.xy.xy_ui.base.BaseWebView;
import com.xy.xy_ui.js.PayJsInterface;

/**
 * 支付界面。webview 实现
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    public static final String PAY_INFO = "pay_info";
    public static final String PAY_USER_INFO = "pay_user_info";
    /**
     * 支付页面的UnionInnerCallback。
     */
    private UnionCallBack mUnionCallBack;
    private PayInfo mPayInfo;
    private Dialog dialog = null;
    private Button payCancelBtn = null;   //支付取消按钮。
    private Button payContinueBtn = null;   // 支付继续按钮。

    private BaseWebView webView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariable() {
        // The order and user info arrive as serializable intent extras placed by whoever starts
        // this screen.
        mUnionCallBack = UnionSDK.sPayInnerCallback;
        mPayInfo = (PayInfo) getIntent().getSerializableExtra(PAY_INFO);
        mUnionUserInfo = (UnionUserInfo) getIntent().getSerializableExtra(PAY_USER_INFO);
    }

    private UnionUserInfo mUnionUserInfo;


    @Override
    protected void initView() {
        webView = new BaseWebView(this);
        String url = "https://pay.example/v1/android/paymentUI";
        LogUtil.d("pay_ui = " + url);
        // Loads the page with a POST and no body.
        webView.postUrl(url, null);
        // The bridge is given this WebView before being registered, because its methods cast the
        // WebView's context back to this PayActivity.
        PayJsInterface payJsInterface = new PayJsInterface();
        payJsInterface.setWebView(webView);
        webView.addJavascriptInterface(payJsInterface, PayJsInterface.INTERFACE_NAME);
        setContentView(webView);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 支付。
     */
    public void pay(int type, String param) {
        LogUtil.i("PayActivitypay" + " type: " + type + ", params: " + param);
        // Mutates the shared mPayInfo, so the latest type and extend from the page overwrite
        // earlier ones.
        mPayInfo.setPay_type(type);
        mPayInfo.setUnion_extend(param);
        PayManager.getInstance().pay(this, mPayInfo, type, mUnionCallBack);
    }

    @Override
    public void onBackPressed() {
        // 网页可后退时先后退，否则弹出退出提示。
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            showDialog();
        }

    }

    /**
     * 展示提示弹框。
     */
    public void showDialog() {
        LogUtil.d("payActivity showDialog");
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.xy_dialog_pay_quit, null);
        // A new dialog and new button references are created on every call.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        payCancelBtn = view.findViewById(R.id.xy_btn_pay_cancel);
        payContinueBtn = view.findViewById(R.id.xy_btn_pay_continue);

        payCancelBtn.setOnClickListener(this);
        payContinueBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The cancel button leaves the payment screen; the continue button only closes the prompt
        // and keeps the page.
        if (viewId == payCancelBtn.getId()) {

            dialog.dismiss();
            finish();
        } else if (viewId == payContinueBtn.getId()) {

            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to PayManager together with this activity.
        PayManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }


}
