package app.network;

import app.config.AppConfig;

/**
 * API 接口路径常量类。
 * <p>
 * 定义 SDK 调用的接口路径片段，由 baseUrl 拼接形成完整地址。
 * 路径格式为 "?ct=sdk&ac=接口动作名"。
 */
public class ApiPaths {
    public static String loginPath = "?ct=sdk&ac=login";           // 登录
    public static String shiwanPath = "?ct=sdk&ac=shiwan";        // 试玩
    public static String sendSmsPath = "?ct=sdk&ac=sendsms";      // 发送短信验证码
    public static String mobileLoginPath = "?ct=sdk&ac=Mobile_login"; // 手机号登录
    public static String regPath = "?ct=sdk&ac=reg";                // 用户注册
    public static String retrievePath = "?ct=sdk&ac=Retrieve";     // 找回密码
    public static String userPath = "?ct=sdk&ac=user";              // 用户
    public static String userInfoPath = "?ct=sdk&ac=user_info";     // 用户信息
    public static String bindMobilePath = "?ct=sdk&ac=BindMobile";  // 绑定手机号
    public static String removeMobilePath = "?ct=sdk&ac=RemoveMobile"; // 解绑手机号
    public static String idcardPath = "?ct=sdk&ac=Idcard";        // 实名认证
    public static String payPath = "?ct=sdk&ac=pay";               // 支付
    public static String newsPath = "?ct=sdk&ac=news";             // 新闻列表
    public static String newsInfoPath = "?ct=sdk&ac=news_info";    // 新闻详情
    public static String contactPath = "?ct=sdk&ac=contact";       // 联系客服
    public static String lbPath = "?ct=sdk&ac=lb";
    public static String getLbPath = "?ct=sdk&ac=get_lb";
    public static String couponPath = "?ct=sdk&ac=Coupon";         // 优惠券列表
    public static String getCouponPath = "?ct=sdk&ac=GetCoupon";   // 领取优惠券
    public static String rolePath = "?ct=sdk&ac=role";             // 角色信息
    public static String userLoginPath = "?ct=sdk&ac=user_login";   // 用户登录
    public static String emailCodePath = "?ct=sdk&ac=Emailcode";    // 发送邮箱验证码
    public static String bindEmailPath = "?ct=sdk&ac=Bindemail";    // 绑定邮箱
    public static String clearEmailPath = "?ct=sdk&ac=ClearEmail";  // 解绑邮箱
    public static String appLoginPath = "?ct=sdk&ac=AppLogin";      // App 登录
    public static String walletPath = "?ct=sdk&ac=wallet";          // 钱包信息

    /**
     * 协议页面地址（拼接 AppConfig.baseUrl）。
     */
    public static String agreementPath1 = AppConfig.baseUrl + "?ct=zhanwu&ac=agreement&id=2";
    public static String agreementPath2 = AppConfig.baseUrl + "?ct=zhanwu&ac=agreement&id=1";

    /** 国家区号列表 */
    public static String countryNumPath = "?ct=sdk&ac=country_num";
    /** 游戏版本更新检查 */
    public static String gameIsUpdatePath = "?ct=sdk&ac=game_isupdate";
    public static String checkWhuidPath = "?ct=sdk&ac=checkwhuid";

}
