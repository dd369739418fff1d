package app.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tellerel.sdk2.floatview.FloatView;
import com.tellerel.sdk2.listener.EmptyListener;

/**
 * 悬浮球控制器，以悬浮窗方式显示在屏幕边缘。
 * <p>
 * 功能：
 * <ul>
 *   <li>松手后一段时间变为半透明，再过 3 秒滑出屏幕边缘部分隐藏</li>
 *   <li>支持拖拽移动和自动吸边</li>
 * </ul>
 */
public class FloatBallView implements View.OnTouchListener, Handler.Callback {

    /** 日志标签 */
    public static final String TAG = FloatBallView.class.getSimpleName();

    /** 窗口管理器 */
    public final WindowManager windowManager;

    /** 悬浮窗布局参数 */
    public final WindowManager.LayoutParams layoutParams;

    /** 消息处理器（管理自动隐藏、拖拽状态等时序） */
    public final Handler handler;

    /** 当前显示的悬浮球视图 */
    public FloatView floatView;

    /** 设置监听器时传入的回调 */
    public EmptyListener emptyListener;

    /** 悬浮窗是否已添加到窗口管理器 */
    public volatile boolean attached = false;

    /** 是否允许拖拽（按下 100 毫秒后开启） */
    public volatile boolean dragging = false;

    /** 悬浮球当前是否吸附在左边缘（影响滑出方向） */
    public boolean onLeftEdge = true;

    /** 悬浮球是否已滑出屏幕（部分隐藏状态） */
    public boolean slidOut;

    /** 手指按下时的屏幕 X 坐标 */
    public float downX;

    /** 手指按下时的屏幕 Y 坐标 */
    public float downY;

    /** 手指抬起时的屏幕 X 坐标 */
    public float rawX;

    /** 手指抬起时的屏幕 Y 坐标 */
    public float rawY;

    /** 同步锁，保护悬浮窗状态的线程安全 */
    public byte[] lock = new byte[0];

    /** 按下时的窗口位置（用于判断是否产生有效滑动） */
    public Point lastPosition = new Point();

    /**
     * 构造悬浮球控制器，初始化布局参数和消息处理器。
     *
     * @param context       上下文
     * @param windowManager 窗口管理器
     */
    public FloatBallView(Context context, WindowManager windowManager) {
        this.windowManager = windowManager;
        this.layoutParams = new WindowManager.LayoutParams();
        this.handler = new Handler(Looper.getMainLooper(), this);
        initLayoutParams();
    }

    /**
     * 初始化悬浮窗布局参数。
     * <p>
     * 初始位置为屏幕左侧 1/4 高度处，使用半透明像素格式，
     * 窗口不获取焦点（FLAG_LAYOUT_IN_SCREEN | FLAG_NOT_FOCUSABLE）。
     */
    public void initLayoutParams() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        int heightPixels = metrics.heightPixels;
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = heightPixels / 4;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 设置悬浮球的点击和事件监听器。
     *
     * @param onClickListener 点击事件
     * @param listener        空回调
     */
    public void setListeners(View.OnClickListener onClickListener, EmptyListener listener) {
        if (floatView != null && listener != null) {
            this.emptyListener = listener;
            floatView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 隐藏悬浮球，从窗口管理器移除视图并重置滑出位移。
     *
     * @param view 要隐藏的悬浮视图
     */
    public void hideView(View view) {
        synchronized (lock) {
            slidOut = true;
            handler.removeCallbacksAndMessages(null);
            floatView.setTranslationX(0.0F);
            windowManager.removeView(view);
            attached = false;
        }
    }

    /**
     * 显示悬浮球，1 秒后开始自动隐藏计时。
     *
     * @param view 要显示的悬浮球视图
     */
    public void showFloat(FloatView view) {
        showFloatFor(view, 1000L);
    }

    /**
     * 显示悬浮球，指定延迟后开始自动隐藏计时。
     *
     * @param view       悬浮球视图
     * @param showTiming 延迟毫秒数
     */
    public void showFloatFor(FloatView view, long showTiming) {
        synchronized (lock) {
            floatView = view;
            floatView.setOnTouchListener(this);
            windowManager.addView(floatView, layoutParams);
            attached = true;
        }
        handler.sendMessageDelayed(handler.obtainMessage(1), showTiming);
    }

    /**
     * 判断悬浮球是否正在显示。
     *
     * @return true 表示悬浮球已添加到窗口
     */
    public boolean isShowing() {
        return attached;
    }

    /**
     * 1 秒后重新开始自动隐藏流程。
     */
    public void resetAutoHideTimer() {
        handler.sendMessageDelayed(handler.obtainMessage(1), 1000L);
    }

    /**
     * 处理悬浮窗的内部消息事件。
     *
     * @param message 消息对象（what 为消息类型）
     * @return 始终返回 true
     */
    @Override
    public boolean handleMessage(Message message) {
        int slideOffset = floatView.getMeasuredWidth();
        int slideThreshold = slideOffset / 3 * 2;

        switch (message.what) {
            case 0:
                // 变为半透明，3 秒后滑出屏幕边缘
                floatView.setAlpha(0.7F);
                Log.e(TAG, "handleMessage: 0");
                handler.sendMessageDelayed(handler.obtainMessage(3), 3000L);
                break;
            case 1:
                Log.e(TAG, "handleMessage:1");
                if (layoutParams.x > 0) {
                    Log.e(TAG, "handleMessage:4");
                    onLeftEdge = false;
                } else {
                    Log.e(TAG, "handleMessage:5---" + layoutParams.x);
                    onLeftEdge = true;
                }
                handler.removeMessages(1);
                handler.removeMessages(0);
                handler.sendMessageDelayed(handler.obtainMessage(0), 3000L);
                break;
            case 2:
                // 按住超过 100 毫秒，允许拖拽
                Log.e(TAG, "handleMessage:2");
                dragging = true;
                break;
            case 3:
                // 执行滑出边缘处理
                slidOut = true;
                if (onLeftEdge) {
                    floatView.setTranslationX(-slideThreshold);
                } else {
                    floatView.setTranslationX(slideThreshold);
                }
                dragging = true;
                break;
        }
        return true;
    }

    /**
     * 处理悬浮球的触摸事件。
     * <p>
     * ACTION_DOWN：记录起始位置，准备拖拽
     * ACTION_MOVE：跟随手指移动悬浮球
     * ACTION_UP：吸附到最近的边缘并判断是否发生了有效移动
     *
     * @param view  被触摸的悬浮球视图
     * @param event 触摸事件
     * @return true 表示发生了拖拽移动，事件被消费
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean consumed = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (slidOut) {
                    floatView.setTranslationX(0.0F);
                    slidOut = false;
                }
                handler.removeMessages(1);
                handler.removeMessages(0);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 100L);
                lastPosition.x = layoutParams.x;
                lastPosition.y = layoutParams.y;
                downX = event.getRawX();
                downY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                Log.e(TAG, "onTouch: 1111111");
                if (dragging) {
                    int halfWidth = view.getMeasuredWidth() / 2;
                    int halfHeight = view.getMeasuredHeight() / 2;
                    layoutParams.x = (int) event.getRawX() - halfWidth;
                    layoutParams.y = (int) event.getRawY() - halfHeight;
                    windowManager.updateViewLayout(floatView, layoutParams);

                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    if ((layoutParams.x + halfWidth / 2) <= (metrics.widthPixels / 2)) {
                        onLeftEdge = true;
                    } else {
                        onLeftEdge = false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                handler.removeMessages(3);
                rawX = event.getRawX();
                rawY = event.getRawY();
                if (Math.abs(rawX - downX) != 0.0F || Math.abs(rawY - downY) != 0.0F) {
                    handler.sendMessageDelayed(handler.obtainMessage(1), 1000L);
                }
                handler.removeMessages(2);
                dragging = false;

                // 吸附到最近的屏幕边缘
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                int screenWidth = metrics.widthPixels;
                int screenHeight = metrics.heightPixels;

                if ((layoutParams.x + view.getMeasuredWidth() / 2) <= screenWidth / 2) {
                    layoutParams.x = 0;
                } else {
                    screenWidth = screenHeight > screenWidth ? screenHeight : screenWidth;
                    layoutParams.x = screenWidth;
                }

                windowManager.updateViewLayout(floatView, layoutParams);
                int dx = Math.abs(lastPosition.x - layoutParams.x);
                int dy = Math.abs(lastPosition.y - layoutParams.y);
                if (dx >= 5 || dy >= 5) {
                    consumed = true;
                }
                break;
        }
        return consumed;
    }
}
