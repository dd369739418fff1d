package com.tellerel.sdk2.beans;

//悬浮球用户信息
public class BallInfo {
    public String uid;
    public String username;
    public String phone;

    public BallInfo() {
    }
}
