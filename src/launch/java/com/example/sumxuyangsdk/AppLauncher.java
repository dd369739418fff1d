package com.example.sumxuyangsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellerel.gamesdk.common.utils_ui.activity.SplashActivity;
import com.tellerel.server.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.floatwindow.FloatWindowManager;

/**
 * The app's start, with Robolectric as its host (run by `mvn -q test-compile exec:java`). It does the
 * host's part: starts the stand-in server, launches SplashActivity as a device would, starts the activity
 * the splash asks for, runs the main looper and prints the app's log, toasts, dialogs and the URLs the
 * WebView loads. Each line of standard input is then one act of the player or the page: a JSON message
 * posted to the page's "control" bridge, or back, exit, remain, ball, ok, cancel (the latest dialog's buttons),
 * or call (a call into the app's own API, see call()).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private static final String EOF = "\u0000eof";

    private Activity activity;
    private int toasts;
    private int dialogs;
    private String loadedUrl;

    @Test
    public void start() throws Exception {
        // As on a device: Retrofit and OkHttp then hand their callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        ShadowLog.stream = System.out;
        JSONObject sdkInfo = new JSONObject(new Scanner(RuntimeEnvironment.getApplication().getAssets()
                .open("SDKInfo.json"), "UTF-8").useDelimiter("\\A").next());
        StandInServer server = new StandInServer(Uri.parse(sdkInfo.getString("sdk_url")).getPort(),
                sdkInfo.getString("GameID"), sdkInfo.getString("GameKey"), sdkInfo.getString("PayKey"));
        AppConfig.baseUrl = server.url();
        System.out.println("[host] stand-in server at " + server.url());

        final BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        input.add(line);
                    }
                } catch (Exception ignored) {
                }
                input.add(EOF);
            }
        });
        reader.setDaemon(true);
        reader.start();

        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long deadline = System.currentTimeMillis() + 60000;
        while ((loadedUrl == null || !loadedUrl.contains("s_uid=")) && System.currentTimeMillis() < deadline) {
            step();
        }
        while (true) {
            String line = input.poll(100, TimeUnit.MILLISECONDS);
            step();
            if (line == null) {
                continue;
            }
            if (line.equals(EOF)) {
                break;
            }
            System.out.println("[input] " + line);
            act(line.trim());
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
                step();
            }
        }
        server.stop();
    }

    private void act(final String line) throws Exception {
        if (line.startsWith("{")) {
            final Object bridge = shadowOf(webView()).getJavascriptInterface("control");
            // The page calls the bridge on the WebView's own thread, not the main one.
            Thread bridgeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, line);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            bridgeThread.start();
            bridgeThread.join();
        } else if (line.equals("back")) {
            activity.onBackPressed();
        } else if (line.equals("exit") || line.equals("remain")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            int id = activity.getResources().getIdentifier(line.equals("exit") ? "exit_game" : "remain_game", "id",
                    activity.getPackageName());
            View button = dialog == null ? null : dialog.findViewById(id);
            if (button == null) {
                System.out.println("[host] no exit dialog is showing");
            } else {
                button.performClick();
            }
        } else if (line.equals("ball")) {
            if (FloatWindowManager.floatView == null) {
                System.out.println("[host] no float ball is showing");
            } else {
                FloatWindowManager.floatView.performClick();
            }
        } else if (line.equals("ok") || line.equals("cancel")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(line.equals("ok") ? DialogInterface.BUTTON_POSITIVE
                        : DialogInterface.BUTTON_NEGATIVE).performClick();
            } else {
                System.out.println("[host] no dialog with buttons is showing");
            }
        } else if (line.startsWith("call ")) {
            call(line.substring(5).trim().split("\\s+"));
        } else {
            System.out.println("[host] unknown input; use a JSON message, back, exit, remain, ball, ok, cancel or call");
        }
    }

    /**
     * call Class.method arg...: calls a public method of the app as the code beside it would. The activity fills
     * Activity and Context parameters, a listener parameter gets one that prints what it is told, and each word
     * fills the next other parameter (text, number, true/false). A method that is not static is called on the
     * class's getInstance().
     */
    private void call(String[] words) throws Exception {
        int dot = words[0].lastIndexOf('.');
        Class<?> type = Class.forName(words[0].substring(0, dot));
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(words[0].substring(dot + 1))) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            int next = 1;
            for (int i = 0; i < types.length && args != null; i++) {
                if (types[i].isInstance(activity)) {
                    args[i] = activity;
                } else if (types[i].isInterface()) {
                    args[i] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{types[i]},
                            (proxy, told, values) -> {
                                System.out.println("[listener] " + told.getName() + (values == null ? "[]" : new Gson().toJson(values)));
                                return null;
                            });
                } else if (next == words.length) {
                    args = null;
                } else if (types[i] == int.class) {
                    args[i] = Integer.parseInt(words[next++]);
                } else {
                    args[i] = types[i] == Boolean.class ? Boolean.valueOf(words[next++]) : words[next++];
                }
            }
            if (args != null && next == words.length) {
                method.invoke(Modifier.isStatic(method.getModifiers()) ? null : type.getMethod("getInstance").invoke(null), args);
                return;
            }
        }
        System.out.println("[host] no such method for these words");
    }

    /** Runs the main looper for 100 ms, starts the activity the app asked for and prints what it showed. */
    private void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            ResolveInfo target = activity.getPackageManager().resolveActivity(next, 0);
            System.out.println("[host] start " + target.activityInfo.name);
            activity = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class),
                    next).setup().get();
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            Dialog dialog = shownDialogs.get(dialogs);
            StringBuilder text = new StringBuilder();
            if (dialog.getWindow() != null) {
                collectText(dialog.getWindow().getDecorView(), text);
            }
            System.out.println("[dialog] " + dialog.getClass().getSimpleName() + ":" + text);
        }
        WebView webView = webView();
        String url = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
        if (url != null && !url.equals(loadedUrl)) {
            System.out.println("[webview] load " + url);
        }
        loadedUrl = url;
    }

    private WebView webView() {
        return activity instanceof MainActivity ? WebViewManager.getInstance(activity).getWebView(activity) : null;
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(' ').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
