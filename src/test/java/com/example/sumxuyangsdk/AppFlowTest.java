package com.example.sumxuyangsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.channelsdk.sdk.I65SDKListener;
import com.channelsdk.sdk._65SDK;
import com.channelsdk.sdk.plugin._65User;
import com.tellerel.gamesdk.common.cache.BaseCache;
import com.tellerel.gamesdk.common.config.UrlConfig;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.net.callback.NetCallback;
import com.tellerel.gamesdk.common.utils_ui.activity.SplashActivity;
import com.tellerel.gamesdk.manager.account.AccountManager;
import com.tellerel.gamesdk.manager.sdk.SdkManager;
import com.tellerel.gamesdk.purchase.PurchaseManager;
import com.tellerel.sdk2.floatview.FloatView;
import com.tellerel.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import app.floatwindow.FloatWindowManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The app's jobs, from its start, with the stand-in server as its servers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    private static final String ROLE = "{\"body\":\"serviceAction\",\"json\":{\"json\":{\"serverId\":\"7\","
            + "\"serverName\":\"七区\",\"roleId\":\"r77\",\"roleName\":\"关羽\",\"roleLevel\":\"12\"}}}";
    private static final String PURCHASE = "{\"body\":\"purchaseAction\",\"json\":{\"json\":{\"transactionId\":\"cp-1\","
            + "\"serverId\":\"7\",\"serverName\":\"七区\",\"apId\":\"gold60\",\"price\":\"6\",\"roleId\":\"r77\","
            + "\"roleName\":\"关羽\",\"productName\":\"60元宝\",\"productDesc\":\"60元宝\"}}}";

    private static StandInServer server;
    private static JSONObject sdkInfo;
    /** Each result the game's listener got, as "code:msg". */
    private final List<String> results = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // As on a device: Retrofit hands its callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        // A fresh process: the app's one WebView and float ball belong to the activity of this test.
        setStatic(WebViewManager.class, "instance", null);
        setStatic(FloatView.class, "instance", null);
        FloatWindowManager.floatBall = null;
        FloatWindowManager.floatView = null;
        PayTask.setPaidForTest(false);
        if (server == null) {
            sdkInfo = new JSONObject(new Scanner(RuntimeEnvironment.getApplication().getAssets().open("SDKInfo.json"),
                    "UTF-8").useDelimiter("\\A").next());
            server = new StandInServer(Uri.parse(sdkInfo.getString("sdk_url")).getPort(), sdkInfo.getString("GameID"),
                    sdkInfo.getString("GameKey"), sdkInfo.getString("PayKey"));
        }
        server.setPayOpen(true);
        AppConfig.baseUrl = server.url();
    }

    @Test
    public void splashStartsTheGameActivity() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("Kyzh.MAIN", next.getAction());
        assertEquals(MainActivity.class.getName(), splash.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initLoginLoadsTheGameWithTheUsersIds() throws Exception {
        JSONObject login = startGame();
        assertEquals("1", results.get(0).split(":")[0]);
        String cUid = login.getString("c_uid");
        assertNotNull(server.kyzhUser(cUid));
        assertEquals("https://login.example/xyoffical-android/login?s_uid=" + login.getString("s_uid") + "&c_uid=" + cUid
                        + "&s_token=" + login.getString("s_token") + "&gid=6501&ctype=1001",
                shadowOf(webView()).getLastLoadedUrl());
        assertEquals("1001", login.getString("appchannel"));
        assertEquals("6501", login.getString("app_project"));
        assertEquals(login.getString("s_uid"), BaseCache.getInstance().get("player_id"));
        assertTrue(FloatWindowManager.floatBall.isShowing());
        assertNotNull(UrlConfig.getApiUrl());

        // A load through a redirect: two page starts, one finish (the WebView reports no progress here).
        WebViewClient client = shadowOf(webView()).getWebViewClient();
        client.onPageStarted(webView(), "https://login.example/a", null);
        client.onPageStarted(webView(), "https://login.example/b", null);
        assertEquals(View.GONE, webView().getVisibility());
        client.onPageFinished(webView(), "https://login.example/b");
        waitFor(() -> webView().getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewGroup) webView().getParent()).getChildCount());
    }

    @Test
    public void pageRoleReportReachesTheKyzhServer() throws Exception {
        String uid = startGame().getString("c_uid");
        postFromPage(ROLE);
        waitFor(() -> "关羽".equals(server.kyzhUser(uid).get("role_name")));
        assertEquals("12", server.kyzhUser(uid).get("level"));
        assertEquals("七区", server.kyzhUser(uid).get("servername"));
    }

    @Test
    public void pagePurchaseOrdersThenPaysThroughAlipay() throws Exception {
        String sUid = startGame().getString("s_uid");
        postFromPage(PURCHASE);
        waitFor(() -> last().startsWith("11:"));
        Map<String, String> order = server.orders.values().stream()
                .filter(o -> sUid.equals(o.get("user_uid"))).findFirst().get();
        assertEquals("cp-1", order.get("cpoid"));
        assertEquals("6", order.get("amount"));
        assertEquals("sss", ShadowToast.getTextOfLatestToast());

        PayTask.setPaidForTest(true);
        postFromPage(PURCHASE);
        waitFor(() -> last().startsWith("10:"));
        assertTrue(last().contains("out_trade_no=O"));
    }

    @Test
    public void payIsRefusedWhenTheServerClosesIt() throws Exception {
        server.setPayOpen(false);
        startGame();
        postFromPage(PURCHASE);
        waitFor(() -> last().startsWith("11:"));
        assertEquals("11:禁止支付", last());
    }

    @Test
    public void backShowsTheExitDialogAndRemainKeepsTheGame() throws Exception {
        startGame();
        activity.onBackPressed();
        waitFor(() -> last().startsWith("42:"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(activity.getResources().getIdentifier("exit_game", "id", activity.getPackageName())));
        dialog.findViewById(activity.getResources().getIdentifier("remain_game", "id", activity.getPackageName())).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void floatBallTapLogsOutThenLogsInAgain() throws Exception {
        JSONObject first = startGame();
        String firstUrl = shadowOf(webView()).getLastLoadedUrl();
        FloatWindowManager.floatView.performClick();
        waitFor(() -> results.size() >= 4 && last().startsWith("4:"));
        assertEquals("8", results.get(2).split(":")[0]);
        JSONObject second = new JSONObject(last().substring(2));
        assertEquals(first.getString("s_uid"), second.getString("s_uid"));
        assertNotEquals(first.getString("s_token"), second.getString("s_token"));
        waitFor(() -> !firstUrl.equals(shadowOf(webView()).getLastLoadedUrl()));
        assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("s_token=" + second.getString("s_token")));
        assertTrue(FloatWindowManager.floatBall.isShowing());
    }

    @Test
    public void switchAccountAndLogoutReachTheGame() throws Exception {
        JSONObject first = startGame();
        String firstUrl = shadowOf(webView()).getLastLoadedUrl();
        _65User.getInstance().switchAccount();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
        _65User.getInstance().switchAccount();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> results.size() >= 4 && last().startsWith("4:"));
        assertEquals("35:switch account", results.get(2));
        JSONObject second = new JSONObject(last().substring(2));
        assertEquals(first.getString("s_uid"), second.getString("s_uid"));
        waitFor(() -> !firstUrl.equals(shadowOf(webView()).getLastLoadedUrl()));
        assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("s_token=" + second.getString("s_token")));

        _65User.getInstance().logout();
        waitFor(() -> results.size() >= 6 && last().startsWith("4:"));
        assertEquals("8:logout", results.get(4));
    }

    @Test
    public void serverRefusalsBadDataAndNetworkFailuresReachTheCaller() throws Exception {
        startGame();
        Object[] config = new Object[1];
        NetCallback configCallback = new NetCallback() {
            @Override
            public void onSuccess(Object response) {
                config[0] = response;
            }

            @Override
            public void onFailure(int code, String message) {
                config[0] = code;
            }
        };
        SdkManager.getInstance().login("9999", configCallback);
        waitFor(() -> config[0] != null);
        assertEquals(1004, config[0]);

        Object[] login = new Object[1];
        AccountManager.getInstance().login("{\"game_channel_user_token\":\"nobody\"}", callback(login));
        waitFor(() -> login[0] != null);
        assertEquals("1001:参数错误", login[0]);

        Object[] order = new Object[1];
        BaseCache.getInstance().put("player_id", "no-such-user");
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_channel_id", "1001");
        params.put("amount", 6);
        PurchaseManager.getInstance().pay(activity, params, callback(order));
        waitFor(() -> order[0] != null);
        assertEquals("1004:用户不存在", order[0]);

        String sdkUrl = BaseCache.getInstance().get("sdk_url").toString();
        MockWebServer badData = new MockWebServer();
        badData.enqueue(new MockResponse().setBody("{\"code\":\"1\",\"message\":\"ok\",\"data\":\"zz\"}"));
        badData.start();
        try {
            BaseCache.getInstance().put("sdk_url", badData.url("/").toString());
            config[0] = null;
            SdkManager.getInstance().login("1001", configCallback);
            waitFor(() -> config[0] != null);
            assertEquals(1206, config[0]);
            badData.shutdown();
            config[0] = null;
            SdkManager.getInstance().login("1001", configCallback);
            waitFor(() -> config[0] != null);
            assertEquals(1202, config[0]);
        } finally {
            BaseCache.getInstance().put("sdk_url", sdkUrl);
        }
    }

    @Test
    public void initFailureReachesTheGame() throws Exception {
        server.stop();
        server = null;
        launchMain();
        waitFor(() -> !results.isEmpty());
        assertEquals("2:访问失败", results.get(0));
        assertEquals("初始化失败，请再次连接游戏", ShadowToast.getTextOfLatestToast());
    }

    /** Starts MainActivity as the splash does, and waits for the game URL. Returns the login result. */
    private JSONObject startGame() throws Exception {
        launchMain();
        waitFor(() -> last().startsWith("4:") && shadowOf(webView()).getLastLoadedUrl() != null);
        return new JSONObject(last().substring(2));
    }

    private void launchMain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent("Kyzh.MAIN"));
        activity = controller.create().get();
        Field field = _65SDK.class.getDeclaredField("listener");
        field.setAccessible(true);
        I65SDKListener game = (I65SDKListener) field.get(_65SDK.getInstance());
        // The game's listener, recording each result it gets.
        _65SDK.getInstance().setSDKListener((I65SDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{I65SDKListener.class}, (proxy, method, args) -> {
                    assertTrue("not on the main thread", Looper.myLooper() == Looper.getMainLooper());
                    results.add(args[0] + ":" + args[1]);
                    return method.invoke(game, args);
                }));
        controller.start().postCreate(null).resume().visible();
    }

    /** Posts a message to the page's bridge from another thread, as the WebView does. */
    private void postFromPage(String message) throws Exception {
        MainActivity.RedJavascriptInterface bridge =
                (MainActivity.RedJavascriptInterface) shadowOf(webView()).getJavascriptInterface("control");
        Thread page = new Thread(() -> bridge.postMessage(message));
        page.start();
        page.join();
    }

    private WebView webView() {
        return WebViewManager.getInstance(activity).getWebView(activity);
    }

    private String last() {
        return results.isEmpty() ? "" : results.get(results.size() - 1);
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // real time, for the app's own threads
                new CountDownLatch(1).await(10, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static ResultCallback callback(Object[] result) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                result[0] = value;
            }

            @Override
            public void onFailure(int status, String message) {
                result[0] = status + ":" + message;
            }
        };
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
