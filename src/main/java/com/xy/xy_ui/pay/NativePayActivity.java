/*
 * Native checkout screen that shows one order's product and price and lets the user pay by Alipay
 * or WeChat, or close the panel. A pay click disables the pay buttons and hands the order to
 * PayManager with two callbacks: a result callback and an OrderPayCallback that records which
 * channel's order succeeded and re-enables the buttons. When the user comes back from an external
 * payment app, onResume uses that recorded channel to query the order or simply close. Opening,
 * closing, each payment choice and success emit an ObserverManager event so listeners can track
 * the flow.
 */
package com.xy.xy_ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.core.UnionSDK;
import com.xy.core.common.analysis.AnalysisManager;
import com.xy.core.common.analysis.UmengAnalysisManager;
import com.xy.core.common.bean.PayInfo;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.httpServer.PayHttpHelper;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.server.observer.EventMessage;
import com.xy.core.server.observer.ObserverManager;
import com.xy.core.server.pay.OrderReQueryManager;
import com.xy.core.server.pay.PayManager;
import com.xy.core.server.push.VipPushManager;
import com.xy.core.utils.LogUtil;
import com.xy.core.utils.UiUtil;
import com.xy.xy_res.R;
import com.xy.xy_ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 原生支付界面。
 */
public class NativePayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys for the order and user objects read in initView.
     */
    public static final String PAY_INFO = "pay_info";
    public static final String PAY_USER_INFO = "pay_user_info";
    private LinearLayout mRlAlipay;
    private LinearLayout mRlWechatPay;
    private ImageView mPayClose;
    private LinearLayout mRlNativeRoot;
    private LinearLayout mContact;
    /**
     * 支付页面的UnionInnerCallback。
     */
    private UnionCallBack mUnionCallBack;

    private TextView mTvPrice;
    private PayInfo mPayInfo;
    private TextView mTvProductName;
    private UnionUserInfo mUnionUserInfo;
    private HashSet<PayInfo> payInfoSet = new HashSet<>();
    /**
     * Stays NONE until an OrderPayCallback succeeds; onResume branches on it, so NONE keeps the
     * screen open on resume.
     */
    private NativePayType mCurrentPayType = NativePayType.NONE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_pay_open", getProxyActivity()));
    }

    @Override
    protected void initVariable() {
        // initView's findViewById lookups depend on this layout, so it must be set before initView
        // runs.
        setContentView(R.layout.xy_activity_native_pay);
    }

    @Override
    protected void initView() {
        mPayInfo = (PayInfo) getIntent().getSerializableExtra(PAY_INFO);
        LogUtil.e("mPayInfo initView " + mPayInfo.getOut_trade_no());
        mUnionUserInfo = (UnionUserInfo) getIntent().getSerializableExtra(PAY_USER_INFO);
        mTvPrice = findViewById(R.id.xy_tv_pay_price);
        mTvProductName = findViewById(R.id.xy_native_product_pay);
        mRlAlipay = findViewById(R.id.xy_rl_alipay);
        mRlWechatPay = findViewById(R.id.xy_rl_wechat);
        mPayClose = findViewById(R.id.xy_img_native_close);
        mRlNativeRoot = findViewById(R.id.rl_native_pay_root);
        mContact = findViewById(R.id.contact);

        // Shared SDK callback that receives the final pay result from alipay, wechatPay and
        // wechatPayMini.
        mUnionCallBack = UnionSDK.sPayInnerCallback;

        if (mPayInfo != null) {
            mTvProductName.setText(mPayInfo.getProduct_name());
            // Divides total_charge by 100 as a float: 1999 gives 19.99, shown as 19.99 元.
            mTvPrice.setText((mPayInfo.getTotal_charge() / 100f) + " 元");
        }
    }

    @Override
    protected void initListener() {
        mRlWechatPay.setOnClickListener(this);
        mRlAlipay.setOnClickListener(this);
        mPayClose.setOnClickListener(this);
        mContact.setOnClickListener(this);

        // 拦截支付面板上的触摸，避免点击穿透到外层关闭区域。
        mRlNativeRoot.setOnTouchListener((v, event) -> true);
        ((View) mRlNativeRoot.getParent()).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mContact) {
            ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_forget_forgetaccount", getProxyActivity()));
            UiUtil.jumpToBrowser(getProxyActivity(), "https://service.example/");
            LogUtil.d("联系客服");
            UmengAnalysisManager.newInstance().onEvent(mProxyActivity, "click_find_account");
            UmengAnalysisManager.newInstance().onEvent(mProxyActivity, "click_contact_service");
        } else if (mRlAlipay == v) {
            // Buttons stay disabled until OrderPayCallback or onResume re-enables them, which
            // blocks a second order from a double tap.
            setPayBtnClickable(false);
            alipay();
        } else if (mRlWechatPay == v) {
            setPayBtnClickable(false);
            LogUtil.d("UnionSDK.getInstance().mAppletPay = " + UnionSDK.getInstance().mAppletPay);
            Map<String, Object> params = new HashMap<>();
            params.put("os_type", "android");
            // The server reply decides the mode: on success mAppletPay 0 selects wechatPay and any
            // other value wechatPayMini; on failure it falls back to wechatPay.
            PayHttpHelper.getInstance().requestWechatOrMini(params, new UnionCallBack() {
                @Override
                public void onSuccess(Object o) {
                    if (UnionSDK.getInstance().mAppletPay == 0) {
                        wechatPay();
                    } else {
                        wechatPayMini();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    wechatPay();
                }
            });
        } else if (mPayClose == v || v == mRlNativeRoot.getParent()) {
            Log.e("tag", "onClick:1 ");
            // Both the close icon and an outside tap end here, reporting sdk_pay_close before
            // finishing.
            ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_pay_close", getProxyActivity()));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the close button, this path lets the base class handle the back press first and
        // reports sdk_pay_close afterwards.
        super.onBackPressed();
        LogUtil.d("onBackPressed");
        ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_pay_close", getProxyActivity()));
    }

    private void alipay() {
        ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_pay_alipay", getProxyActivity()));
        mPayInfo.setPay_type(1);
        // The result callback is wrapped so a success also runs paySuccess; failures only go to
        // the shared callback.
        PayManager.getInstance().pay(getProxyActivity(), mPayInfo, 1, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                mUnionCallBack.onSuccess(o);
                paySuccess();
            }

            @Override
            public void onFailure(String msg) {
                mUnionCallBack.onFailure(msg);
            }
        }, new OrderPayCallback(NativePayType.Alipay));
    }


    private void wechatPay() {
        ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_pay_weixin", getProxyActivity()));
        mPayInfo.setPay_type(33);
        // The shared callback is passed unwrapped, so paySuccess is not triggered here; success is
        // confirmed in onResume by querying the order after the user returns.
        PayManager.getInstance().pay(getProxyActivity(), mPayInfo, 33, mUnionCallBack,
                new OrderPayCallback(NativePayType.Wechat));
    }

    private void wechatPayMini() {
        ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_pay_weixin", getProxyActivity()));
        mPayInfo.setPay_type(46);
        LogUtil.e("mPayInfo wechatPayMini " + mPayInfo.getOut_trade_no());
        // Wrapped like alipay, yet onResume also queries this channel's order when the activity
        // returns.
        PayManager.getInstance().pay(getProxyActivity(), mPayInfo, 46, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                mUnionCallBack.onSuccess(o);
                paySuccess();
            }

            @Override
            public void onFailure(String msg) {
                mUnionCallBack.onFailure(msg);
            }
        }, new OrderPayCallback(NativePayType.MiniProgram));
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        // Re-enables the pay buttons whenever the screen returns, including after an external
        // payment app.
        setPayBtnClickable(true);
        super.onResume();

        if (mCurrentPayType == NativePayType.Wechat || mCurrentPayType == NativePayType.MiniProgram) {
            // Hides the panel while the status query for PayManager.mOrderSn is pending.
            mRlNativeRoot.setVisibility(View.INVISIBLE);
            PayManager.getInstance().queryOrderPayStatus(getProxyActivity(), PayManager.mOrderSn, new UnionCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean isSuc) {
                    if (isSuc) {
                        paySuccess();
                    } else {
                        // An unpaid result stores the order, stamped with PayManager.mOrderSn, in
                        // OrderReQueryManager's cache before closing.
                        mPayInfo.setOut_trade_no(PayManager.mOrderSn);
                        OrderReQueryManager.saveOrderInfoCache(getProxyActivity(), mPayInfo);
                        finish();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    finish();
                }
            });
        } else if (mCurrentPayType == NativePayType.Alipay) {
            // The Alipay channel is not queried; its result arrives through alipay()'s callbacks,
            // so the screen just closes.
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results of activities started for payment to PayManager along with this
        // activity.
        PayManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Runs analytics, a toast, the success event and the VIP guidance request before closing; it
     * can be reached from alipay, wechatPayMini or the onResume query.
     */
    private void paySuccess() {
        AnalysisManager.newInstance().payComplete(mPayInfo);
        UiUtil.showShortToast(getProxyActivity(), "支付成功");
        ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_pay_success", getProxyActivity()));
        getVipGuidance();
        finish();
    }

    private void setPayBtnClickable(boolean clickable) {
        mRlAlipay.setClickable(clickable);
        mRlWechatPay.setClickable(clickable);
    }

    private void getVipGuidance() {
        Map<String, Object> map = new HashMap<>();
        // Requires mUnionUserInfo from the PAY_USER_INFO extra; the request is keyed by its union
        // user id.
        map.put("user_id", mUnionUserInfo.getUnion_user_id());
        VipPushManager.requestVipGuidance(getProxyActivity(), map);
    }

    /**
     * Order-stage callback: on success it records the channel so onResume knows to query or close;
     * either outcome re-enables the pay buttons so the user can choose again.
     */
    class OrderPayCallback implements UnionCallBack {
        private NativePayType nativePayType;

        public OrderPayCallback(NativePayType nativePayType) {
            this.nativePayType = nativePayType;
        }

        @Override
        public void onSuccess(Object o) {
            LogUtil.d("OrderPayCallback:onSuccess");
            mCurrentPayType = nativePayType;
            orderFinish();
        }

        @Override
        public void onFailure(String msg) {
            LogUtil.d("OrderPayCallback:onFailure " + msg);
            orderFinish();
        }

        private void orderFinish() {
            setPayBtnClickable(true);
        }
    }

    /**
     * Channel whose order was placed; NONE means no order has succeeded yet.
     */
    private enum NativePayType {
        NONE,
        Wechat,
        Alipay,
        MiniProgram
    }
}
