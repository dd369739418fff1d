package com.channelsdk.sdk.plugin;

import com.channelsdk.sdk.UserExtraData;
import com.channelsdk.sdk._65SDK;
import com.tellerel.gamesdk.bean.AccountBean;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.parse.channel.ChannelManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 游戏的用户接口：登录、退出、角色上报
 */
public class _65User {
    private static _65User instance;

    private _65User() {
    }

    public static synchronized _65User getInstance() {
        if (instance == null) {
            instance = new _65User();
        }
        return instance;
    }

    /**
     * 渠道登录；渠道随后的注销也经此回调，以登录状态区分
     */
    public void login() {
        final _65SDK sdk = _65SDK.getInstance();
        sdk.getProject().login(sdk.getContext(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                AccountBean bean = (AccountBean) result;
                if (!bean.isLoginState()) {
                    sdk.onResult(_65SDK.LOGOUT_SUCCESS, "logout");
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("s_token", bean.getUserToken());
                    json.put("c_uid", bean.getChannelUserID());
                    json.put("s_uid", bean.getUserID());
                    json.put("appchannel", ChannelManager.getInstance().getChannel().getChannelID());
                    json.put("app_project", sdk.getSDKParams().getString("GameID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sdk.onResult(_65SDK.LOGIN_SUCCESS, json.toString());
            }

            @Override
            public void onFailure(int status, String message) {
                sdk.onResult(_65SDK.LOGIN_FAIL, message);
            }
        });
    }

    /**
     * 渠道切换账号，成功回调 35
     */
    public void switchAccount() {
        _65SDK sdk = _65SDK.getInstance();
        sdk.getProject().switchAccount(sdk.getContext(), channelResult(_65SDK.SWITCH_ACCOUNT_SUCCESS, "switch account"));
    }

    /**
     * 渠道注销，成功回调 8
     */
    public void logout() {
        _65SDK sdk = _65SDK.getInstance();
        sdk.getProject().logout(sdk.getContext(), channelResult(_65SDK.LOGOUT_SUCCESS, "logout"));
    }

    /**
     * 成功时把 code 交给游戏，失败时带渠道的错误码
     */
    private static ResultCallback channelResult(final int code, final String msg) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                _65SDK.getInstance().onResult(code, msg);
            }

            @Override
            public void onFailure(int status, String message) {
                _65SDK.getInstance().onResult(status, message);
            }
        };
    }

    /**
     * 渠道确认退出回调 34，渠道没有退出框回调 42 由游戏确认
     */
    public void exit() {
        final _65SDK sdk = _65SDK.getInstance();
        sdk.getProject().exit(sdk.getContext(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                sdk.onResult(_65SDK.EXIT_CONFIRMED, "exit");
            }

            @Override
            public void onFailure(int status, String message) {
                sdk.onResult(_65SDK.EXIT_NO_DIALOG, message);
            }
        });
    }

    public void submitExtraData(UserExtraData data) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("role_name", data.getRoleName());
        params.put("charid", data.getRoleID());
        params.put("level", data.getRoleLevel());
        params.put("server_id", data.getServerID());
        params.put("server_name", data.getServerName());
        _65SDK.getInstance().getProject().reportData(_65SDK.getInstance().getContext(), params);
    }
}
