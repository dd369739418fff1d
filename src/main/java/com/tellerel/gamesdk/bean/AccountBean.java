package com.tellerel.gamesdk.bean;

/**
 * 登录结果：聚合用户信息，登录状态为 false 时表示已注销
 */
public class AccountBean {
    private boolean loginState;
    private String userID;
    private String userName;
    private String userToken;
    private String channelUserID;
    private String pi;
    private String idcard;

    public boolean isLoginState() {
        return loginState;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getChannelUserID() {
        return channelUserID;
    }

    public void setChannelUserID(String channelUserID) {
        this.channelUserID = channelUserID;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    @Override
    public String toString() {
        return "AccountBean{loginState=" + loginState + ", userID=" + userID + ", userName=" + userName
                + ", userToken=" + userToken + ", channelUserID=" + channelUserID + ", pi=" + pi + ", idcard=" + idcard + "}";
    }
}
