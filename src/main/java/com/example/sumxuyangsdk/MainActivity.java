/*
 * Hosts a web-based game in a WebView and connects it to the _65SDK channel SDK for init, login,
 * role reporting, payment, logout and exit. onCreate registers one listener and then calls init. A
 * successful init starts a two-second countdown that opens the SDK login, and a successful login
 * builds a game login URL from the returned tokens and hands it to loadUrl. loadUrl creates and
 * configures the WebView on first use, and page scripts call back through the bridge object named
 * control to report role data or start a payment. Logout and account switch clear the WebView's
 * stored state and call login again on the same WebView.
 */
package com.example.sumxuyangsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.channelsdk.sdk.I65SDKListener;
import com.channelsdk.sdk.PayParams;
import com.channelsdk.sdk.SDKParams;
import com.channelsdk.sdk.UserExtraData;
import com.channelsdk.sdk._65SDK;
import com.channelsdk.sdk.plugin._65Pay;
import com.channelsdk.sdk.plugin._65User;
import com.channelsdk.sdk.utils.Phoneuitl;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one WebView, one progress HUD and one countdown for the activity's life; mWebView is
 * created lazily by loadUrl and is never set back to null afterwards.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends Activity {

    private boolean mIsPageLoading;
    private RelativeLayout mRelativeLayout;
    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread, so the
     * delayed reveal posted from onPageFinished runs where it may touch views.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    private WebView mWebView;
    private String loginUrl;
    /**
     * Role level from the most recent serviceAction message; the purchase path reads it later to
     * fill the payment's role level, falling back to 1 while it is still null or empty.
     */
    private String mRoleLevel;
    /**
     * Secure settings key read in initWebView with a default of 0; the value read is only logged.
     */
    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    private Activity LoadActivity;
    private View mLoadingView;


    protected boolean isTbsInit =false;

    /**
     * Uses the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();


    /**
     * Only reached for configuration changes the manifest declares as handled; for any other
     * change the activity is recreated instead and this callback is skipped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged:");
        //手机横竖屏切换时，回调
        _65SDK.getInstance().onConfigurationChanged(newConfig,this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The layout is found by name at runtime rather than through generated ids, so the
        // activity_main resource must exist in this package.
        setContentView(getResources().getIdentifier("activity_main", "layout",
                getPackageName()));

        // Must run before any SDK callback, since startInit, loadUrl and onPageStarted all use
        // progressHUD and mRelativeLayout.
        initView();

        // The listener is set before init is called below, so the init result always has a
        // receiver.
        _65SDK.getInstance().setSDKListener(new I65SDKListener() {
            @Override
            public void onResult(int code, String msg) {

            }

            @Override
            public void onInitResult(int code, String msg) {
                // Moves to the main thread because both branches below need a looper thread: one
                // creates a CountDownTimer and the other shows a Toast.
                _65SDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        //初始化成功
                        if(code == _65SDK.INIT_SUCCESS){
                            startInit();
                        }else{
                            //初始化失败
                            Toast.makeText(MainActivity.this, "初始化失败，请再次连接游戏", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

            }

            @Override
            public void onLoginResult(int code, String msg) {
                //登陆成功
                if(code == _65SDK.LOGIN_SUCCESS){
                    // msg must be a JSON object. A missing s_token, c_uid, s_uid, appchannel or
                    // app_project key throws JSONException, which is only printed, so no page is
                    // loaded.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(msg);
                        String s_token = jsonObject.getString("s_token");
                        String c_uid = jsonObject.getString("c_uid");
                        String s_uid = jsonObject.getString("s_uid");
                        String appchannel = jsonObject.getString("appchannel");
                        String app_project = jsonObject.getString("app_project");
                        SDKParams sdkParams = _65SDK.getInstance().getSDKParams();
                        // OldGameID wins whenever it is set. GameID is read only when OldGameID is
                        // null or empty; for example, an empty OldGameID and a GameID of 1001 give
                        // gid=1001.
                        String gameID = sdkParams.getString("OldGameID");
                        if(TextUtils.isEmpty(gameID)){
                            gameID = sdkParams.getString("GameID");
                        }
                        // Each query value goes through Uri.encode, so a token holding characters
                        // such as & or = cannot split the query string.
                        String gameLoginUrl = "https://login.example/xyoffical-android/login"+"?s_uid="+Uri.encode(s_uid)+"&c_uid="+Uri.encode(c_uid)+"&s_token="+Uri.encode(s_token)+"&gid="+Uri.encode(gameID)+"&ctype="+Uri.encode(appchannel);
                        Log.e(TAG, "登陆成功");
                        // The first call also builds the WebView through initWebView, because
                        // mWebView is still null.
                        loadUrl(MainActivity.this, gameLoginUrl);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Log.e(TAG, "登陆失败");
                    Toast.makeText(MainActivity.this, "登陆失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLogoutResult(int code, String msg) {
                // Clears the old session's cache and cookies, then shows login again. The next
                // login success calls loadUrl, which reuses the existing WebView because mWebView
                // stays non-null.
                if(code == _65SDK.LOGOUT_SUCCESS){
                    // 用户注销成功(可退出游戏或选择重启游戏或重新登陆)
                    Log.e(TAG, "loginOutSuccess  onLogoutResult");
                    deleteWebView();
                    _65User.getInstance().login();
                }
            }

            @Override
            public void onSwitchAccount(int code, String msg) {
                // Same recovery as logout, so the previous account's cookies are gone before the
                // new account's login page loads.
                if(code == _65SDK.SWITCH_ACCOUNT_SUCCESS){
                    // 切换账号后重新登陆
                    Log.e(TAG, "onSwitchAccount  login");
                    deleteWebView();

                    _65User.getInstance().login();
                }
            }

            @Override
            public void onPayResult(int code, String result) {
                ToastUtil.showToast(MainActivity.this,"sss");
            }

            @Override
            public void onExit(int code, String msg) {
                // Both codes end the app. finish schedules teardown and System.exit stops the
                // process at once, so the remaining lifecycle callbacks may not run.
                if(code == _65SDK.LOGOUT_SUCCESS || code == _65SDK.EXIT_CONFIRMED) {
                    finish();
                    System.exit(0);
                }else if(code == _65SDK.EXIT_NO_DIALOG){
                    // 显示退出确认对话框
                    final View dialog;
                    final AlertDialog alert;
                    LayoutInflater factory = getLayoutInflater();
                    dialog = factory.inflate(getResources().getIdentifier("xy_exit_dialog", "layout",
                            getPackageName()), null);

                    alert = new AlertDialog.Builder(MainActivity.this, getResources().getIdentifier("AlertDialog", "style",
                            getPackageName())).create();
                    if (dialog != null)
                        alert.setView(dialog);
                    // The exit_game button ends the process, while remain_game only dismisses the
                    // dialog and leaves the game running.
                    dialog.findViewById(getResources().getIdentifier("exit_game","id",getPackageName())).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            System.exit(0);
                            finish();
                        }
                    });
                    dialog.findViewById(getResources().getIdentifier("remain_game","id",getPackageName())).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                    alert.show();
                }
            }

            @Override
            public void onAntiAddiction(int code, String msg) {

            }
        });

        //SDK初始化
        //SDK提供统一回调，在onInitResult回调接口的参数中，通过判断初始化是否成功
        _65SDK.getInstance().init(this);


        //SDK生命周期调用方法
        //SDK根据自身需要按需接入
        _65SDK.getInstance().onCreate(savedInstanceState,this);

    }

    /**
     * Each lifecycle override from here on forwards to the SDK singleton so it can follow the
     * activity's state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        _65SDK.getInstance().onRestart();
    }

    private void initFinish() {

        if (timer != null) {
            timer.cancel();
        }
        timer = null;

        isTbsInit = true;

        loadUrl(MainActivity.this, loginUrl);

    }

    @Override
    protected void onStart() {
        super.onStart();
        _65SDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume");
        // mWebView is null until the first loadUrl, hence the check. resumeTimers restarts
        // JavaScript timers for every WebView in the process, not only this one.
        if (mWebView != null){
            mWebView.onResume();
            mWebView.resumeTimers();
        }
        _65SDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause:");
        _65SDK.getInstance().onPause();

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop:");
        _65SDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy:");
        _65SDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        _65SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        _65SDK.getInstance().onNewIntent(newIntent,this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            Log.e(TAG, "onWindowFocusChanged:true");
        }else {
            Log.e(TAG, "onWindowFocusChanged:false");
        }
    }

    /**
     * Back never closes the activity directly. It asks the SDK to exit, and the result arrives in
     * onExit, which either ends the app or shows the exit dialog.
     */
    @Override
    public void onBackPressed() {
        //用户点击返回按钮，进行退出的处理
        _65User.getInstance().exit();
    }

    /**
     * The try block absorbs the NullPointerException thrown when creating the HUD in initView
     * failed and left progressHUD null; dismissLoading relies on the same guard.
     */
    public  void showLoading(){
        try {
            progressHUD.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading(){
        try {
            progressHUD.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }


    private void startInit(){
        // Ticks 1000 ms apart over 2000 ms. onTick runs right after start with about 2000 ms left
        // and again near 1000 ms, each time relabelling and showing the HUD. onFinish then hides
        // the HUD and opens the SDK login.
        timer = new CountDownTimer(2000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    progressHUD.setLabel("正在初始化中");
                    showLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinish() {
                dismissLoading();
                _65User.getInstance().login();
            }
        };
        timer.start();
    }

    /**
     * Used as millisInFuture for the countdown in loadUrl, so 3000 means three seconds.
     */
    protected int totalSecond = 3000;
    /**
     * Holds the countdown most recently created, first by startInit and later by loadUrl.
     */
    private CountDownTimer timer;
    private KProgressHUD progressHUD;

    private void startSpeedUp(String speed){

        Log.e(TAG, "startSpeedUp="+speed );
        final double  speedUpCodeInt  =  Integer.parseInt(speed);
        final WebView mWebView = WebViewManager.getInstance(this).getWebView(this);
        Log.e(TAG, "mWebView not null="+1.0/speedUpCodeInt );
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if(mWebView != null){
                    Log.e(TAG, "mWebView not null="+speed );
                    mWebView.evaluateJavascript("document.getElementById('game').contentWindow.postMessage('changeSpeed:"+1.0/speedUpCodeInt+"','*')",null);
                }
            }
        });

    }

    /**
     * Resets what the WebView has stored. It stops any load, clears form data, the memory and disk
     * cache, back/forward history and child views, removes every cookie, closes the icon database
     * and deletes the two WebView database files. It does nothing while no WebView exists.
     */
    private void deleteCache(){
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            //清除网页访问留下的缓存
            mWebView.clearHistory();

            mWebView.clearView();
            mWebView.removeAllViews();

            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();

            WebIconDatabase.getInstance().close();
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        }
    }

    /**
     * Builds a non-cancellable spinning HUD with a half-dimmed backdrop and finds the container by
     * name. A failure while building the HUD is only printed and leaves progressHUD null.
     */
    @JavascriptInterface
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        try {
            progressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请稍候...")
                    .setCancellable(false)
                    .setDimAmount(0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRelativeLayout = findViewById(getResources().getIdentifier("relative_layout","id", getPackageName()));

    }

    /**
     * Only clears state: the WebView stays attached to the container and mWebView keeps its
     * reference, so the next load reuses it.
     */
    private void deleteWebView(){
        if(mWebView != null){
            deleteCache();
        }
    }

    /**
     * Builds and configures the game WebView. It attaches the view full size to the container,
     * enables JavaScript with the control bridge, sets cache, cookie and zoom behaviour, and
     * installs the page client. loadUrl calls it only while mWebView is null.
     */
    private void initWebView(Activity activity){
        if(mRelativeLayout != null){
            // Empties the container first so the WebView ends up as its only child and is never
            // added twice.
            mRelativeLayout.removeAllViews();
        }
        mWebView =  WebViewManager.getInstance(this).getWebView(this);
        Log.e(TAG, "mWebView not null=" + mWebView.toString());
        int notchStatus = Settings.Secure.getInt(getContentResolver(), DISPLAY_NOTCH_STATUS, 0);
        Log.e(TAG, ""+notchStatus);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if(mRelativeLayout != null){
            mRelativeLayout.addView(mWebView,layoutParam);

        }


        WebSettings settings = mWebView.getSettings();

        String ua = settings.getUserAgentString();
        // Pins text at 100 percent so the system font-size setting does not rescale the game's
        // text.
        settings.setTextZoom(100);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 使图片适合webview-大小

        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setUseWideViewPort(true);

        //编码
        settings.setDefaultTextEncodingName("utf-8");
        //加载图片
        settings.setLoadsImagesAutomatically(true);

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setAllowContentAccess(true);
        // LOAD_NO_CACHE sends every request to the network and skips the HTTP cache, even though
        // the app cache and databases are enabled below.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // 是否使用地理定位
        settings.setGeolocationEnabled(true);
        //是否保存数据
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);////设置启用或禁用应用程序缓存api，默认为false。
        settings.setAllowFileAccess(true); // 可以读取文件缓存(manifest生效)
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        String filesDir = activity.getFilesDir().getAbsolutePath();
        //缓存
        String cacheDirPath = filesDir + "/webcache";
        // getDir creates each private directory if it is missing, so the app cache, database and
        // geolocation paths set below always exist.
        String cacheDirPath1 = getDir("appcache", MODE_PRIVATE).getPath();
        String cacheDatabasePath = getDir("databases", MODE_PRIVATE).getPath();
        String cacheGeolocationDatabasePath = getDir("geolocation", MODE_PRIVATE).getPath();
        settings.setAppCachePath(cacheDirPath1);
        settings.setDatabasePath(cacheDatabasePath);
        settings.setGeolocationDatabasePath(cacheGeolocationDatabasePath);

        settings.setJavaScriptEnabled(true);
        // Exposes a RedJavascriptInterface to page scripts as window.control; of its methods, only
        // those annotated @JavascriptInterface, here postMessage, can be called from JavaScript.
        mWebView.addJavascriptInterface(new RedJavascriptInterface(), "control");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setAllowFileAccessFromFileURLs(true);
        }

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        //设置图片加载，防止阻塞加载的
        settings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        settings.setMediaPlaybackRequiresUserGesture(false);



        /**
         * 根据屏幕密度设置默认缩放
         * densityDpi = 120: 0.75
         * densityDpi = 160: 1.0
         * densityDpi = 240: 1.5
         */
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDPI = metrics.densityDpi;
        // Only exact densities map to a default zoom: 120 dpi to CLOSE, 160 to MEDIUM and 240 to
        // FAR. Any other density, such as 320 or 480, keeps the WebView default.
        if (densityDPI == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
        else if (densityDPI == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDPI == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        // 设置允许JS弹窗
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setNeedInitialFocus(false);

        //默认不开启横向滚动条和纵向滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // Accepts cookies set by frames from other hosts, so a session cookie set inside an
        // embedded game frame is kept.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }else{
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> webViewClass = Class.forName("android.webkit.WebView");
                Method m = webViewClass.getMethod("setWebContentsDebuggingEnabled", boolean.class);
                if (m!=null){
                    m.setAccessible(true);
                    m.invoke(null,true);
                }
            } catch (Exception e) {

            }
        }


        // A plain WebChromeClient, so progress, JavaScript dialogs and window requests get the
        // default handling.
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "shouldOverrideUrlLoading url="+url);
                // http and https links load in this same WebView, and returning true consumes the
                // event. Any other scheme returns false and is left to the WebView's own handling.
                if(url.startsWith("http://")||url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Asks WebResourceResponseOwn for a replacement for each request URL. A non-null
                // response is served in place of the network, otherwise default loading runs. This
                // callback runs on a WebView background thread, not the main thread.
                WebResourceResponse response = new WebResourceResponseOwn(view.getContext()).getResponse(request.getUrl().toString());
                if (response != null) {
                    return response;
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Each page load hides the WebView behind a fresh loading overlay. Removing every
                // pending handler message cancels a reveal still queued from the previous page's
                // onPageFinished, so that reveal cannot show the WebView in the middle of this
                // load.
                mWebView.setVisibility(View.GONE);
                mHandler.removeCallbacksAndMessages(null);
                // Removes the earlier overlay first, so at most one overlay is attached at a time.
                mRelativeLayout.removeView(mLoadingView);
                // The overlay is a second inflation of the activity_main layout, added over the
                // full container.
                mLoadingView = View.inflate(MainActivity.this, getResources().getIdentifier("activity_main", "layout",
                        getPackageName()), null);
                mRelativeLayout.addView(mLoadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                // Reveals the page one second after loading ends. It shows the WebView, switches
                // it to a hardware layer, removes the overlay and hides the HUD. For example, a
                // finish at time t reveals at t+1000 ms unless another page starts first and
                // cancels it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        mRelativeLayout.removeView(mLoadingView);
                        dismissLoading();
                    }
                }, 1000);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses the resource that has the certificate error, so it is not
                // loaded; the user sees nothing beyond the failed load.
                handler.cancel();
                Log.e(TAG, "onReceivedSslError url=");
            }
        });
    }

    /**
     * Shows the HUD, builds the WebView on the first call, starts a three-second countdown that
     * only relabels the HUD, then starts the load. The HUD is hidden by the delayed reveal in
     * onPageFinished, not by the countdown, whose onFinish only logs.
     */
    public void loadUrl(Activity activity , String url) {
        showLoading();
        try {
            progressHUD.setLabel("请稍候...");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(mWebView == null){
            Log.e(TAG, "初始化webview，请稍后");
            initWebView(activity);
        }

        Toast.makeText(activity, "正在加载游戏内核，请稍候...", Toast.LENGTH_LONG).show();

        timer = new CountDownTimer(totalSecond, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // The cast applies before the division, so 2999 ms left gives 2999 / 1000 = 2
                    // in the label.
                    progressHUD.setLabel("倒计时  " + (int) millisUntilFinished / 1000 + "  秒");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                Log.e(TAG, " 强制加载");
            }
        };
        timer.start();
        Log.e(TAG, "开始加载网页 url = "+ url);
        mWebView.loadUrl(url);
    }

    /**
     * Receives messages from page scripts through window.control.postMessage. Bridge calls arrive
     * on a WebView background thread, not the main thread.
     */
    public class RedJavascriptInterface {


        @JavascriptInterface
        @SuppressLint("SetJavaScriptEnabled")
        public void postMessage(String value) {
            Log.e("sss", value);
            JSONObject jsonObject = null;
            try {
                // The expected shape is a body field naming the action, with the fields nested two
                // levels deep under json and json again. Any missing level or body key throws
                // JSONException, which is only printed.
                jsonObject = new JSONObject(value);

                String body = jsonObject.getString("body");
                if(body.equals("serviceAction")){
                    jsonObject = jsonObject.getJSONObject("json");
                    JSONObject dataObj = jsonObject.getJSONObject("json");
                    // Each missing role field falls back to a fixed default, for example server
                    // 101, role type 1 and level 1.
                    String serverId = dataObj.optString("serverId","101");
                    String serverName = dataObj.optString("serverName","1区");
                    String roleId = dataObj.optString("roleId","666666");
                    String roleName = dataObj.optString("roleName","天下无贼");
                    String roleType = dataObj.optString("roleType","1");
                    mRoleLevel = dataObj.optString("roleLevel","1");

                    UserExtraData data = new UserExtraData();
                    // roleType and serverId must hold integer strings, because Integer.valueOf
                    // parses them here.
                    data.setDataType(Integer.valueOf(roleType));
                    data.setRoleLevel(mRoleLevel);
                    data.setRoleName(roleName);
                    data.setServerID(Integer.valueOf(serverId));
                    data.setRoleID(roleId);
                    data.setServerName(serverName);
                    // Creation time in whole seconds, for example 12,345 ms becomes 12.
                    data.setCreateRoleTime(System.currentTimeMillis()/1000);
                     // Submitted directly on the bridge thread, unlike the payment below, which is
                     // moved to the main thread.
                     _65User.getInstance().submitExtraData(data);

                }else if(body.equals("purchaseAction")){
                    final String transactionId,sid,apid,price,roleName,sname,role,productName,productDesc,gameOther;
                    jsonObject = jsonObject.getJSONObject("json");
                    JSONObject dataObj = jsonObject.getJSONObject("json");
                    // optString with no default turns each absent purchase field into an empty
                    // string rather than throwing.
                    gameOther = dataObj.optString("gameOther");
                    transactionId = dataObj.optString("transactionId");
                    sid = dataObj.optString("serverId");
                    apid   =  dataObj.optString("apId");
                    price = dataObj.optString("price");
                    Log.e("price", price);
                    role = dataObj.optString("roleId");
                    roleName = dataObj.optString("roleName");
                    productName = dataObj.optString("productName");
                    productDesc = dataObj.optString("productDesc");
                    sname = dataObj.optString("serverName");


                    // Runs the payment on the main thread through the SDK's runOnMainThread
                    // helper. The fields read above are final so the Runnable can capture them.
                    _65SDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // 游戏充值
                            PayParams payParams = new PayParams();
                            // Buy count 1, coin count 100, VIP "1" and ratio 1 are fixed for every
                            // purchase, whatever the message holds.
                            payParams.setBuyNum(1);
                            payParams.setCoinNum(100);
                            payParams.setExtension(gameOther);
                            // The price is parsed as a float and truncated toward zero, for
                            // example "6.99" becomes 6.
                            payParams.setPrice((int)Float.parseFloat(price));
                            payParams.setProductName(productName);
                            payParams.setProductDesc(productDesc);
                            payParams.setRoleId(role);

                            // Uses the level from the last serviceAction message, or 1 if no role
                            // has been reported yet.
                            if(!TextUtils.isEmpty(mRoleLevel)){
                                payParams.setRoleLevel(Integer.valueOf(mRoleLevel));
                            }else{
                                payParams.setRoleLevel(1);
                            }
                            payParams.setRoleName(roleName);
                            payParams.setServerId(sid);
                            payParams.setServerName(sname);
                            payParams.setVip("1");
                            payParams.setProductId(apid);
                            payParams.setRatio(1);
                            payParams.setOrderID(transactionId);
                            // The app name comes from this package's own label, read through
                            // Phoneuitl.
                            payParams.setAppName(Phoneuitl.getAppName(getApplicationContext(), getPackageName()));
                            _65Pay.getInstance().pay(payParams);

                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    private class FileDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // 使用系统的下载进行下载
            Log.e(TAG, "FileDownLoadListener");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
