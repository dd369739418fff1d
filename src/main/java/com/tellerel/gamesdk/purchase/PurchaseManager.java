/*
 * Sends payment orders to the server and offers a local confirm dialog. pay checks a flag from
 * BaseCache, then startPayRequest adds app id, author, user id, system, time and a signature to
 * the caller's map and sends it as a GET request; PayNetCallback turns the reply into an order id
 * or a failure on the same callback. showPayConfirmDialog is a separate path that shows fixed text
 * and answers through PayConfirmClickListener or PayCancelClickListener. The class is a lazily
 * created singleton.
 */
package com.tellerel.gamesdk.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.tellerel.gamesdk.common.cache.BaseCache;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.net.HttpRequest;
import com.tellerel.gamesdk.common.utils_base.net.api.ApiPaths;
import com.tellerel.gamesdk.common.utils_base.util.CryptoUtil;
import com.tellerel.gamesdk.common.utils_base.util.LogUtil;
import com.tellerel.gamesdk.common.utils_base.util.MapUtil;

import java.util.HashMap;

public class PurchaseManager {

    public static final String TAG = "PurchaseManager";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile PurchaseManager instance;

    private PurchaseManager() {
    }

    public static PurchaseManager getInstance() {
        // The outer check skips locking once the instance exists; the inner one, inside the lock,
        // stops two threads that both saw null from each creating an object.
        if (instance == null) {
            synchronized (PurchaseManager.class) {
                if (instance == null) {
                    instance = new PurchaseManager();
                }
            }
        }
        return instance;
    }

    public void pay(Activity context, HashMap<String, Object> aMsg, final ResultCallback callback) {

        LogUtil.e(TAG, "payParams = " + aMsg.toString());
        // Payment proceeds only when the cached value's text equals 1; anything else fails at once
        // with 1009 and no request is sent.
        boolean isPayAllowed = TextUtils.equals(BaseCache.getInstance().get("").toString(), "1");
        if (!isPayAllowed) {
            callback.onFailure(1009, "禁止支付");
            return;
        }

        startPayRequest(aMsg, callback);
    }

    //开始支付网络请求
    private void startPayRequest(HashMap<String, Object> aMsg, final ResultCallback callback) {
        // The same time value goes into both the time parameter and the signed text, so the two
        // always match.
        String time = CryptoUtil.timestamp();
        String appid = BaseCache.getInstance().get("game_id").toString();
        String userKey = BaseCache.getInstance().get("game_pay").toString();
        // uid stays an Object and enters the signature through string concatenation, so a missing
        // player id becomes the text "null" there.
        Object uid = BaseCache.getInstance().get("player_id");
        String channelID = MapUtil.getString(aMsg, "game_channel_id");
        String charid = MapUtil.getString(aMsg, "charid");
        String amount = MapUtil.getString(aMsg, "amount");
        String cportorderid = MapUtil.getString(aMsg, "cpoid");
        String roleName = MapUtil.getString(aMsg, "role_name");
        String serverName = MapUtil.getString(aMsg, "server_name");
        String serverID = MapUtil.getString(aMsg, "server_id");
        String channelFlag = "1";
        // The caller's map is changed in place and then sent as the request parameters, so the
        // caller sees these added keys afterwards.
        aMsg.put("appid", appid);
        aMsg.put("author", channelID);
        aMsg.put("user_uid", uid);
        // amount is put back as the string read by MapUtil.getString, replacing the original value
        // in the map.
        aMsg.put("amount", amount);
        aMsg.put("system", channelFlag);
        aMsg.put("extinfo", MapUtil.getString(aMsg, "extinfo"));
        aMsg.put("time", time);
        // The signed text is the fields joined with no separator in this exact order; userKey is
        // part of it but is never put into the map itself.
        aMsg.put("sign", CryptoUtil.sign(amount + appid + channelID + charid + cportorderid + roleName + serverID + serverName + channelFlag + time + uid + userKey));

        LogUtil.d(aMsg);

        // The URL is the cached sdk_url followed by ApiPaths.PAY; sdk_url must be cached, because
        // toString is called on it directly.
        new HttpRequest.Builder()
                .url(BaseCache.getInstance().get("sdk_url").toString() + ApiPaths.PAY)
                .method("GET")
                .params(aMsg)
                .callback(new PayNetCallback(this, callback))
                .build()
                .execute();

    }

    /**
     * The dialog message is fixed text; aMsg is only logged and plays no part in what is shown or
     * returned.
     */
    public void showPayConfirmDialog(Activity activity, HashMap<String, Object> aMsg, final ResultCallback callback) {
        LogUtil.e(TAG, "payParams = " + aMsg.toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("充值金额：2\n商品名称：大饼\n商品数量：1\n资费说明：2元");
        builder.setTitle("请确认充值信息");
        builder.setPositiveButton("确定", new PayConfirmClickListener(this, callback));
        builder.setNegativeButton("取消", new PayCancelClickListener(this, callback));
        builder.create().show();
    }

}
