package app.floatwindow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewRootImpl;
import android.view.WindowManager;

import com.tellerel.sdk2.floatview.FloatView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FloatBallViewTest {
    private Activity activity;
    private FloatBallView ball;
    private FloatView view;
    private long shownAt;

    @Before
    public void setUp() throws Exception {
        reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void reset() throws Exception {
        Field f = FloatView.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        FloatWindowManager.floatBall = null;
        FloatWindowManager.floatView = null;
        FloatWindowManager.clickListener = null;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void show() {
        ball = new FloatBallView(activity, activity.getWindowManager());
        view = FloatView.getInstance(activity);
        ball.showFloat(view);
        shownAt = SystemClock.uptimeMillis(); // addView and the first layout move the fake clock on
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getMeasuredWidth() > 0);
    }

    private boolean touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        try {
            return ball.onTouch(view, e);
        } finally {
            e.recycle();
        }
    }

    /** Drags the ball to (x, y) and lifts the finger there; returns onTouch's result for ACTION_UP. */
    private boolean drag(float fromX, float fromY, float x, float y) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        idle(100);
        touch(MotionEvent.ACTION_MOVE, x, y);
        return touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Position of the window the view really sits in (what updateViewLayout hands to the window). */
    private int windowX() {
        return ((ViewRootImpl) view.getParent()).mWindowAttributes.x;
    }

    @Test
    public void managerAttachesOnceForwardsClicksAndCloses() {
        AtomicInteger clicks = new AtomicInteger();
        FloatWindowManager.setListener(v -> clicks.incrementAndGet());
        FloatWindowManager.ensureFloatWindow(activity);
        FloatBallView first = FloatWindowManager.floatBall;
        assertNotNull(first);
        assertSame(FloatView.getInstance(activity), FloatWindowManager.floatView);
        assertTrue(first.isShowing());
        assertNotNull(FloatWindowManager.floatView.getParent());

        FloatWindowManager.ensureFloatWindow(activity);
        assertSame("ensure must not rebuild a shown ball", first, FloatWindowManager.floatBall);

        // a second show closes the first one (adding the same view twice would throw)
        FloatWindowManager.showFloatWindow(activity);
        FloatBallView second = FloatWindowManager.floatBall;
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        FloatView shown = FloatWindowManager.floatView;
        assertTrue(shown.performClick());
        assertEquals(1, clicks.get());

        FloatWindowManager.closeFloatWindow();
        assertNull(shown.getParent());
        assertFalse(second.isShowing());
        assertNull(FloatWindowManager.floatBall);
        assertNull(FloatWindowManager.floatView);
        FloatWindowManager.closeFloatWindow(); // nothing shown: no-op
    }

    @Test
    @Config(qualifiers = "land")
    public void dragFollowsFingerAfter100msAndSnapsToNearestEdge() {
        show();
        DisplayMetrics m = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(m);
        assertTrue(m.widthPixels > m.heightPixels);
        int half = view.getMeasuredWidth() / 2;
        WindowManager.LayoutParams lp = ball.layoutParams;
        int y0 = lp.y;

        MotionEvent probe = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 123f, 45f, 0);
        assertEquals(123f, probe.getRawX(), 0f);
        assertEquals(45f, probe.getRawY(), 0f);
        probe.recycle();

        assertFalse(touch(MotionEvent.ACTION_DOWN, 10, y0 + half));
        idle(99);
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        assertEquals("no drag before 100 ms", 0, lp.x);
        assertEquals(y0, lp.y);
        idle(1);
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        assertEquals(300 - half, lp.x);
        assertEquals(200 - view.getMeasuredHeight() / 2, lp.y);
        assertEquals(300 - half, windowX());

        assertTrue(touch(MotionEvent.ACTION_UP, 300, 200));
        assertEquals("right half snaps to the right edge", m.widthPixels, lp.x);
        assertEquals(m.widthPixels, windowX());

        assertTrue(drag(300, 200, 100, 200));
        assertEquals("left half snaps to the left edge", 0, lp.x);
        assertEquals(0, windowX());

        int y = lp.y;
        assertFalse("4 px is not a drag", drag(half, 200, half, 204));
        assertEquals(y + 4, lp.y);
        assertTrue("5 px is a drag", drag(half, 204, half, 209));
        assertEquals(0, lp.x);
    }

    @Test
    public void autoHideFadesThenSlidesOutTowardsItsEdge() {
        show();
        int slide = view.getMeasuredWidth() / 3 * 2;
        assertTrue(slide > 0);

        idle(shownAt + 999 - SystemClock.uptimeMillis());
        assertTrue(ball.handler.hasMessages(1));
        idle(1);
        assertFalse(ball.handler.hasMessages(1));
        assertTrue(ball.handler.hasMessages(0));

        idle(2999);
        assertEquals(1f, view.getAlpha(), 0f);
        idle(1);
        assertEquals(0.7f, view.getAlpha(), 0.001f);
        assertEquals(0f, view.getTranslationX(), 0f);

        idle(2999);
        assertEquals(0f, view.getTranslationX(), 0f);
        idle(1);
        assertEquals("slides out of the left edge", -slide, view.getTranslationX(), 0f);
        assertTrue(ball.slidOut);

        // touching brings it back; dropping it on the right restarts the timer and hides it there
        touch(MotionEvent.ACTION_DOWN, 10, 200);
        assertEquals(0f, view.getTranslationX(), 0f);
        assertFalse(ball.slidOut);
        idle(100);
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        assertTrue(touch(MotionEvent.ACTION_UP, 300, 200));
        idle(6999);
        assertEquals(0f, view.getTranslationX(), 0f);
        idle(1);
        assertEquals("slides out of the right edge", slide, view.getTranslationX(), 0f);
    }
}
