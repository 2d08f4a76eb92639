/*
 * Shows a payment-limit prompt that lets the user either give up or go to real-name verification.
 * showDialog raises the sdk_user_paylimit event, builds the dialog on the UI thread and registers
 * this object as click handler; onClick then closes the dialog and, for the continue button,
 * broadcasts a request to open the user center's real-name tab. The context must be an Activity,
 * and the buttons exist only after the posted runnable has run.
 */
package com.xy.xy_ui.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xy.core.common.constants.UnionCode;
import com.xy.core.server.observer.EventMessage;
import com.xy.core.server.observer.ObserverManager;
import com.xy.core.utils.LogUtil;
import com.xy.core.utils.UiUtil;
import com.xy.xy_res.R;

/**
 * 防沉迷弹框。
 */
public class AntiAddictionDialog implements View.OnClickListener {

    private Context mContext;
    private Button payCancelBtn;
    private Button payContinueBtn;
    private Dialog dialog = null;

    /**
     * 展示防沉迷弹框。
     *
     * @param context 上下文。
     */
    public void showDialog(final Context context) {
        LogUtil.d("AntiAddictionDialog show");
        // 支付限制。
        ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_user_paylimit", context));
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated on the calling thread; only the dialog creation and view binding are posted to
        // the UI thread.
        final View view = inflater.inflate(R.layout.xy_dialog_pay_realname, null);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                dialog = new AlertDialog.Builder(context).create();
                dialog.show();
                dialog.getWindow().setContentView(view);
                payCancelBtn = view.findViewById(R.id.xy_btn_pay_cancel);
                payContinueBtn = view.findViewById(R.id.xy_btn_pay_continue);


                // The tags hold event names and travel with the view into UiUtil.onClick in
                // onClick.
                payCancelBtn.setTag("sdk_user_paylimit_giveup");
                payContinueBtn.setTag("sdk_user_paylimit_realname");


                payCancelBtn.setOnClickListener(AntiAddictionDialog.this);
                payContinueBtn.setOnClickListener(AntiAddictionDialog.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        UiUtil.onClick(mContext, v);
        if (viewId == payCancelBtn.getId()) {
            dialog.dismiss();
        } else if (viewId == payContinueBtn.getId()) {
            // 实名制
            Intent intent = new Intent();
            // The action is looked up from UnionCode with this context; the extra
            // target_tab=realname names the tab to show.
            intent.setAction(UnionCode.IntentParam.getUserCenterTarget(mContext));
            intent.putExtra("target_tab", "realname");

            mContext.sendBroadcast(intent);
            LogUtil.d("sendBroadcast ACITON_USER_CENTER_TARGET");

            dialog.dismiss();
        }
    }
}
