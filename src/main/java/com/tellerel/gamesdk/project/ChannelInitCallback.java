package com.tellerel.gamesdk.project;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.manager.sdk.SdkManager;

class ChannelInitCallback implements ResultCallback {

    final ConfigCallback parent;

    ChannelInitCallback(ConfigCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        parent.parent.callback.onSuccess(result);
    }

    @Override
    public void onFailure(int code, String message) {
        SdkManager.getInstance().setInitialized(false);
        parent.parent.callback.onFailure(code, message);
    }
}
