package com.tellerel.sdk2.listener;

public interface GuestLoginListener {
    void success();

    void error(String msg);
}
