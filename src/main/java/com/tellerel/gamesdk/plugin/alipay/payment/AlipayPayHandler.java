package com.tellerel.gamesdk.plugin.alipay.payment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 为 9000 时支付成功
 */
class AlipayPayHandler extends Handler {
    final AlipayPayManager manager;

    AlipayPayHandler(AlipayPayManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        Map<String, String> result = (Map<String, String>) msg.obj;
        if ("9000".equals(result.get("resultStatus"))) {
            manager.callback.onSuccess(result.get("result"));
        } else {
            manager.callback.onFailure(Integer.parseInt(result.get("resultStatus")), result.get("memo"));
        }
    }
}
