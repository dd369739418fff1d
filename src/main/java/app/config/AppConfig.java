package app.config;

/**
 * SDK 全局配置与运行时状态。
 */
public class AppConfig {
    public static boolean initialized = false;

    public static boolean debugMode = false;

    /* ---- API 基础地址 ---- */
    public static String baseUrl = "https://api.sample-platform.example";

    public static boolean released = false;

    public static boolean networkReady = true;

    public static String appId;
    public static boolean loggedIn;
    public static String userId;
    public static String nickname;
    public static String phone;
    public static String email;
    public static String avatarUrl;
    public static String realName = "";
    public static String loginUid = "";

    public static String gameName;
    public static String roleName = "";
    public static String roleId = "";
    public static String serverName = "";

    public static String orderId = "";

    public static boolean payEnabled;
}
