package app.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.tellerel.sdk2.floatview.FloatView;
import com.tellerel.sdk2.listener.EmptyListener;

/**
 * 悬浮窗管理器。
 * <p>
 * 提供懒加载创建、点击监听注入、显示/关闭控制等功能。
 * floatView 和 floatBall 均为静态引用，确保全局只有一个悬浮窗实例。
 */
public class FloatWindowManager {
    /** 悬浮窗控制器引用 */
    public static FloatBallView floatBall;

    /** 当前悬浮球视图引用 */
    public static FloatView floatView;

    /** 悬浮球点击监听器（由调用方通过 setListener 设置） */
    public static View.OnClickListener clickListener;

    /**
     * 获取 Activity 的窗口管理器（用于悬浮窗的添加/移除）。
     *
     * @param activity 关联的 Activity
     * @return WindowManager 实例，activity 为空时返回 null
     */
    public static WindowManager getWindowManager(Activity activity) {
        Log.e("xuanfuqiu", "getWindowManager: ");
        WindowManager windowManager = null;
        if (activity != null) {
            Log.e("xuanfuqiu", "getWindowManager: 1");
            windowManager = activity.getWindowManager();
        } else {
            Log.e("xuanfuqiu", "getWindowManager: 2");
        }
        return windowManager;
    }

    /**
     * 关闭悬浮窗，隐藏悬浮球并清除静态引用。
     */
    public static void closeFloatWindow() {
        Log.e("xuanfuqiu", "closeFloatWindow");
        FloatBallView current = floatBall;
        if (current != null && current.isShowing()) {
            floatBall.hideView(floatView);
            floatBall = null;
            floatView = null;
        }
    }

    /**
     * 设置悬浮球的点击监听器，在下次显示悬浮球时生效。
     *
     * @param onClickListener 点击监听器
     */
    public static void setListener(View.OnClickListener onClickListener) {
        Log.e("xuanfuqiu", "setListener: ");
        clickListener = onClickListener;
    }

    /**
     * 关闭已有悬浮窗后重新创建并显示悬浮球。
     *
     * @param activity 关联的 Activity
     */
    @SuppressLint("WrongConstant")
    public static void showFloatWindow(Activity activity) {
        closeFloatWindow();
        FloatView existingView = FloatView.getInstance(activity);
        existingView.setVisibility(View.VISIBLE);

        floatBall = new FloatBallView(activity, getWindowManager(activity));
        floatView = FloatView.getInstance(activity);
        floatBall.showFloat(floatView);
        floatBall.setListeners(clickListener, new EmptyListener() {
            @Override
            public void notice() {
                Log.e("xuanfuqiu", "g: ");
            }
        });
    }

    /**
     * 悬浮窗尚未创建时创建并显示。
     *
     * @param activity 关联的 Activity
     */
    public static void ensureFloatWindow(Activity activity) {
        Log.e("xuanfuqiu", "打开悬浮球: ");
        if (floatBall == null) {
            Log.e("xuanfuqiu", "打开悬浮球: 11");
            showFloatWindow(activity);
        }
    }
}
