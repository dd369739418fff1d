/*
 * Starts an Alipay payment off the calling thread and sends the result back through a Handler. pay
 * stores the callback, reads the order string and starts an AlipayPayTask on a new thread. That
 * task posts the SDK result to handler under SDK_PAY_FLAG, and AlipayPayHandler, built with this
 * manager, receives the message.
 */
package com.tellerel.gamesdk.plugin.alipay.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class AlipayPayManager {
    /**
     * The field is volatile so the unsynchronized first check in getInstance never sees a partly
     * built object.
     */
    private static volatile AlipayPayManager   instance;
    /**
     * AlipayPayTask puts this message code in Message.what.
     */
    static final            int                SDK_PAY_FLAG = 1;
    /**
     * Holds only the callback from the latest pay call; a second pay call replaces it.
     */
    ResultCallback     callback;
    public                  String  tag = "AlipayPay";
    @SuppressLint("HandlerLeak")
    Handler            handler             = new AlipayPayHandler(this);

    private AlipayPayManager() {
    }

    public static AlipayPayManager getInstance() {
        if (instance == null) {
            synchronized (AlipayPayManager.class) {
                if (instance == null) {
                    instance = new AlipayPayManager();
                }
            }
        }
        return instance;
    }


    /**
     * 发起支付宝支付，订单信息取自 params 中的 payment_info
     *
     * @param context  上下文
     * @param params   支付参数
     * @param callback ResultCallBack 回调接口
     */
    public void pay(Context context, Map<String, Object> params, final ResultCallback callback) {
        this.callback = callback;
        // String.valueOf turns a missing key into the text "null" instead of throwing.
        String alipayOrderInfo = String.valueOf(params.get("payment_info"));

        try {
            // The string is decoded only for the log; the task gets it undecoded.
            LogUtil.debug(tag, "alipayOrderInfo" + URLDecoder.decode(alipayOrderInfo, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Runnable payRunnable = new AlipayPayTask(this, context, alipayOrderInfo);

        // Each call gets a new thread, so the caller never waits for the payment.
        Thread payThread = new Thread(payRunnable);

        payThread.start();
    }



}
