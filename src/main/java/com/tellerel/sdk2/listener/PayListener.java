package com.tellerel.sdk2.listener;

public interface PayListener {
    void success(String result);

    void error(String msg);
}
