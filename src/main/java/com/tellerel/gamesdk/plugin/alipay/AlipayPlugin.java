/*
 * Plugin entry point for Alipay payment. initPlugin logs the class name after base initialization.
 * alipay hands context, params and callback unchanged to the shared AlipayPayManager, which runs
 * the payment on its own thread.
 */
package com.tellerel.gamesdk.plugin.alipay;

import android.content.Context;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.util.LogUtil;
import com.tellerel.gamesdk.common.utils_base.parse.plugin.Plugin;
import com.tellerel.gamesdk.plugin.alipay.payment.AlipayPayManager;

import java.util.Map;

/**
 * 支付宝插件
 */

public class AlipayPlugin extends Plugin {
    private String TAG = "AlipayPlugin";


    @Override
    protected synchronized void initPlugin() {
        super.initPlugin();
        LogUtil.debug(TAG, "init " + this.getClass().getSimpleName());
    }

    /**
     * Returns as soon as the payment thread starts; the outcome arrives later, not from this call.
     */
    public void alipay(Context context, Map<String, Object> params, ResultCallback callback) {
        AlipayPayManager.getInstance().pay(context, params, callback);
    }

}
