package com.tellerel.sdk2.beans;

public class Coupon {
    public String id;
    public String money;
    public String name;
}
