/*
 * Handles the reply to the pay request sent by PurchaseManager.startPayRequest. The reply text is
 * parsed as BaseInfo; when its code is "1", the data field is decoded with CryptoUtil, parsed as
 * SdkPayBean, and its order id goes to the callback. Any other code shows the server message as a
 * toast and fails with 1004. Parse or decode errors fail with 1206, and transport errors pass
 * through unchanged.
 */
package com.tellerel.gamesdk.purchase;

import android.text.TextUtils;

import com.tellerel.gamesdk.bean.BaseInfo;
import com.tellerel.gamesdk.bean.SdkPayBean;
import com.tellerel.gamesdk.common.cache.BaseCache;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.google.gson.Gson;
import com.tellerel.gamesdk.common.utils_base.net.callback.NetCallback;
import com.tellerel.gamesdk.common.utils_base.util.CryptoUtil;
import com.tellerel.gamesdk.common.utils_base.util.LogUtil;
import com.tellerel.gamesdk.common.utils_ui.ToastUtil;

class PayNetCallback implements NetCallback {
    final PurchaseManager purchaseManager;
    final ResultCallback callback;

    PayNetCallback(PurchaseManager purchaseManager, ResultCallback resultCallback) {
        this.purchaseManager = purchaseManager;
        this.callback = resultCallback;
    }

    @Override
    public void onSuccess(Object result) {
        // One Gson instance serves both parses: the outer reply and the decoded data.
        Gson parser = new Gson();
        try {
            BaseInfo baseBean = parser.fromJson(result.toString(), BaseInfo.class);
            LogUtil.d("pay:" + baseBean.getData());
            // TextUtils.equals treats null safely, so a reply without a code takes the else branch
            // instead of throwing.
            if (TextUtils.equals(baseBean.getCode(), "1")) {
                SdkPayBean sdkPayBean = parser.fromJson(CryptoUtil.decode(baseBean.getData()), SdkPayBean.class);
                callback.onSuccess(sdkPayBean.getOid());
            } else {
                ToastUtil.show(BaseCache.getInstance().getContext(), baseBean.getMessage());
                callback.onFailure(1004, baseBean.getMessage());
            }
        } catch (Exception e) {
            LogUtil.d("payerror:" + e.getMessage());
            ToastUtil.show(BaseCache.getInstance().getContext(), "NET_DATA_EXCEPTION");
            callback.onFailure(1206, e.getMessage());
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // Network-level errors keep the code and message given by the HTTP layer.
        callback.onFailure(errorCode, errorMsg);
    }
}
