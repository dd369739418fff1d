package com.tellerel.sdk2.listener;

public interface AccountListener {
    void success(String kid, String token);

    void error(String msg);
}
