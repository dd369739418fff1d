/*
 * Shows each image in the "splash" asset folder full-screen in landscape, one every 1.5 seconds,
 * then opens the next screen. onCreate lists the files and builds a centered full-size ImageView.
 * A Timer fires SplashTimerTask, which posts SplashImageRunnable to the UI thread. That runnable
 * reads and advances index, loads the next image, and after the last one cancels the timer and
 * leaves.
 */
package com.tellerel.gamesdk.common.utils_ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.Timer;

public class SplashActivity extends Activity {

    AssetManager assets;
    ImageView imageView;
    /**
     * Asset names under "splash", in the order AssetManager.list returns them; SplashImageRunnable
     * indexes into this array.
     */
    String[] splashFiles;
    /**
     * Position of the next image to show; only SplashImageRunnable advances it, always on the UI
     * thread.
     */
    int index = 0;

    private void hideVirtualButtons() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // With the sticky immersive flag, a swipe shows the navigation bar only for a moment
            // before it hides again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before any content view is added, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        assets = getAssets();
        try {
            splashFiles = assets.list("splash");
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);
        addContentView(linearLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        linearLayout.addView(imageView);


        Timer timer = new Timer();
        // The zero delay makes the first image appear at once, and each later tick comes 1500 ms
        // after the last. With three files, the images show at 0, 1.5 and 3 s, and the hand-off
        // happens at 4.5 s.
        timer.schedule(new SplashTimerTask(this, timer), 0, 1500);

        hideVirtualButtons();
    }
}
