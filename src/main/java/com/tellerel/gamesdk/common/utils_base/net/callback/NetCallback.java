package com.tellerel.gamesdk.common.utils_base.net.callback;

public interface NetCallback {

    void onSuccess(Object response);

    void onFailure(int code, String message);
}
