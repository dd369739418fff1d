/*
 * Channel implementation that maps the game SDK's channel operations onto the Kyzh library. init
 * reads the channel app id, login and pay values from BaseCache and starts the library. login,
 * logout, switchAccount, pay and reportData each hand the library a small listener object carrying
 * this instance and the caller's callback, and those listeners report back through inherited
 * Channel methods such as loginOnSuccess or switchAccountOnFail. Switching accounts runs as a
 * chain: a confirm dialog, then a library logout, then a new library login.
 */
package com.tellerel.gamesdk.channel.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.tellerel.gamesdk.common.cache.BaseCache;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.parse.channel.Channel;
import com.tellerel.gamesdk.common.utils_base.util.LogUtil;
import com.tellerel.gamesdk.common.utils_base.util.MapUtil;
import com.tellerel.sdk2.init.KyzhLib;

import java.util.HashMap;
import java.util.Iterator;

public class TestChannelSDK extends Channel {
    /**
     * Package-visible so the listener classes in this package log under the same tag.
     */
    final String TAG = this.getClass().getSimpleName();

    @Override
    protected void initChannel() {
        LogUtil.d(TAG, this.getClass().getSimpleName() + " has init");

    }

    @Override
    public String getChannelID() {
        // Fixed identifier of this channel, returned as a string.
        return "1001";
    }

    @Override
    public boolean isSupport(int function) {
        boolean isSupportSucc = false;
        // function ids handled by this channel
        switch (function) {
            // Only ids 250 to 253 return true; any other id falls through the switch and keeps the
            // false default.
            case 250:
            case 251:
            case 252:
            case 253:
                isSupportSucc = true;
                break;
        }
        return isSupportSucc;
    }

    @Override
    public void init(Context context, HashMap<String, Object> param, ResultCallback callback) {
        LogUtil.d(TAG, this.getClass().getSimpleName() + " init");
        // Each parameter is only logged through MapUtil.getString; none is passed to the library,
        // which takes its settings from BaseCache instead.
        Iterator<String> itr = param.keySet().iterator();
        while (itr.hasNext()) {
            LogUtil.d(TAG, this.getClass().getSimpleName() + " init参数" + MapUtil.getString(param, itr.next()));
        }

        // context is cast to Activity without a check, and each of the three BaseCache values must
        // be present, because toString is called on them directly.
        KyzhLib.init(
                ((Activity) context),
                BaseCache.getInstance().get("game_channel_app_id").toString(),
                BaseCache.getInstance().get("game_channel_login").toString(),
                BaseCache.getInstance().get("game_channel_pay").toString(),
                true,
                true,
                new SdkInitListener(this, callback)
        );
    }

    @Override
    public void login(final Context context,
                      HashMap<String, Object> aMsg,
                      final ResultCallback callback) {
        LogUtil.d(TAG, this.getClass().getSimpleName() + " login");
        // The change-account listener is set before login starts, so a change-account event from
        // the library reaches this login's callback as a logout through LogoutCallback.
        KyzhLib.setChangeAccountListener(new LogoutCallback(this, callback));
        KyzhLib.startLogin(new LoginCallback(this, callback));
    }

    @Override
    public void switchAccount(Context context, ResultCallback callback) {
        LogUtil.d(TAG, this.getClass().getSimpleName() + " switchAccount");


        // Only the positive button carries the callback; choosing cancel closes the dialog without
        // reporting anything.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否切换账号?");
        builder.setTitle("切换账号");
        builder.setPositiveButton("切换账号", new SwitchAccountClickListener(this, callback));
        builder.setNegativeButton("取消", new SwitchAccountCancelClickListener(this));
        builder.create().show();

    }

    @Override
    public void logout(Context context, ResultCallback callback) {
        LogUtil.d(TAG, this.getClass().getSimpleName() + " logout");
        // ChannelLogoutListener routes a library success to logoutOnSuccess and a failure straight
        // to the callback.
        KyzhLib.logOut(new ChannelLogoutListener(this, callback));
    }

    @Override
    public void pay(Context context, HashMap<String, Object> aMsg, ResultCallback callback) {
        LogUtil.d(TAG, this.getClass().getSimpleName() + " pay" + aMsg);

        // orderId is cast, so a non-String value throws ClassCastException; the other fields go
        // through String.valueOf, which turns a missing key into the text "null" rather than
        // failing.
        String orderId = (String) aMsg.get("orderId");
        String money = String.valueOf(aMsg.get("amount"));
        String productId = String.valueOf(aMsg.get("productID"));
        String serverID = String.valueOf(aMsg.get("server_id"));
        String roleID = String.valueOf(aMsg.get("charid"));
        String ext = String.valueOf(aMsg.get("extinfo"));
        LogUtil.d(TAG, productId);
        LogUtil.d(TAG, "payInfo  orderID:" + orderId + " serverID:" + serverID + " money:" + money + " roleID:" + roleID);

        // productId is only logged and not sent; the library receives activity, order id, server,
        // amount, role, extra info and the listener in that order.
        KyzhLib.startPay(
                ((Activity) context),
                orderId,
                serverID,
                money,
                roleID,
                ext,
                new PayCallback(this, callback)
        );
    }

    /*显示登录界面*/
    private void showLoginView(final Context context, final ResultCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否登录?");
        builder.setTitle("登录界面");
        builder.setPositiveButton("登录", new LoginConfirmClickListener(this, callback));
        builder.setNegativeButton("取消", new LoginCancelClickListener(this, callback));
        builder.create().show();
    }

    @Override
    public void reportData(Context context, HashMap<String, Object> aMsg) {
        // Each field is read from the game's map with MapUtil.getString; the upload result is only
        // logged by GuestUploadListener.
        KyzhLib.pushRoleInfo(
                MapUtil.getString(aMsg, "role_name"),//玩家角色名称
                MapUtil.getString(aMsg, "charid"),  //玩家ID
                MapUtil.getString(aMsg, "level"),  //玩家等级
                MapUtil.getString(aMsg, "power"),     //玩家战力
                MapUtil.getString(aMsg, "server_id"),   //区服id
                MapUtil.getString(aMsg, "server_name"),  //区服名称
                new GuestUploadListener(this));
    }

    @Override
    public void exit(Context context, ResultCallback callback) {
        LogUtil.d(TAG, this.getClass().getSimpleName() + " exit");
        // Exit is delegated to the inherited channelNotExitDialog together with the caller's
        // callback.
        channelNotExitDialog(callback);
    }
}
