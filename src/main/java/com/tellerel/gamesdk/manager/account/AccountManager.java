package com.tellerel.gamesdk.manager.account;

import com.tellerel.gamesdk.bean.AccountBean;
import com.tellerel.gamesdk.common.cache.BaseCache;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.net.HttpRequest;
import com.tellerel.gamesdk.common.utils_base.net.api.ApiPaths;
import com.tellerel.gamesdk.common.utils_base.parse.channel.ChannelManager;
import com.tellerel.gamesdk.common.utils_base.util.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 账号管理：渠道登录成功后到聚合服务器校验渠道令牌，换取聚合用户
 */
public class AccountManager {
    private static volatile AccountManager instance;
    ResultCallback callback;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param channelJson 渠道登录信息，含 game_channel_user_token
     * @param result      成功时回调 AccountBean
     */
    public void login(String channelJson, final ResultCallback result) {
        callback = new ResultCallback<AccountBean>() {
            @Override
            public void onSuccess(AccountBean bean) {
                BaseCache.getInstance().put("player_id", bean.getUserID());
                if (result != null) {
                    result.onSuccess(bean);
                }
            }

            @Override
            public void onFailure(int status, String message) {
                if (result != null) {
                    result.onFailure(status, message);
                }
            }
        };
        String channelToken;
        try {
            channelToken = new JSONObject(channelJson).getString("game_channel_user_token");
        } catch (JSONException e) {
            callback.onFailure(1206, "解析错误");
            return;
        }
        String gameId = BaseCache.getInstance().get("game_id").toString();
        String gameKey = BaseCache.getInstance().get("game_key").toString();
        String channelId = ChannelManager.getInstance().getChannel().getChannelID();
        String time = CryptoUtil.timestamp();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", gameId);
        params.put("author", channelId);
        params.put("token", channelToken);
        params.put("time", time);
        params.put("sign", CryptoUtil.sign(gameId + channelId + channelToken + time + gameKey));

        AccountBean bean = new AccountBean();
        bean.setLoginState(true);
        bean.setChannelUserID(channelToken);
        new HttpRequest.Builder()
                .url(BaseCache.getInstance().get("sdk_url").toString() + ApiPaths.LOGIN)
                .method("GET")
                .params(params)
                .callback(new LoginParseCallback(this, new LoginResponseCallback(this, bean)))
                .build()
                .execute();
    }
}
