package com.tellerel.sdk2.beans;

public class UserInfo {
    public String uid;
}
