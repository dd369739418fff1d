package com.channelsdk.sdk.plugin;

import com.channelsdk.sdk.PayParams;
import com.channelsdk.sdk._65SDK;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.parse.channel.ChannelManager;

import java.util.HashMap;

/**
 * 游戏的支付接口
 */
public class _65Pay {
    private static _65Pay instance;

    private _65Pay() {
    }

    public static synchronized _65Pay getInstance() {
        if (instance == null) {
            instance = new _65Pay();
        }
        return instance;
    }

    public void pay(PayParams payParams) {
        final _65SDK sdk = _65SDK.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_channel_id", ChannelManager.getInstance().getChannel().getChannelID());
        params.put("amount", payParams.getPrice());
        params.put("cpoid", payParams.getOrderID());
        params.put("productID", payParams.getProductId());
        params.put("productName", payParams.getProductName());
        params.put("productDesc", payParams.getProductDesc());
        params.put("charid", payParams.getRoleId());
        params.put("role_name", payParams.getRoleName());
        params.put("server_id", payParams.getServerId());
        params.put("server_name", payParams.getServerName());
        params.put("extinfo", payParams.getExtension());
        sdk.getProject().pay(sdk.getContext(), params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                sdk.onResult(_65SDK.PAY_SUCCESS, String.valueOf(result));
            }

            @Override
            public void onFailure(int status, String message) {
                sdk.onResult(_65SDK.PAY_FAIL, message);
            }
        });
    }
}
