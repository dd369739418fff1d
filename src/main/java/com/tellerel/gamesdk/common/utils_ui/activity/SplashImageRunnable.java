/*
 * Runs on the UI thread once per timer tick and shows the next splash asset. When all have been
 * shown, it stops the timer and leaves the splash screen.
 */
package com.tellerel.gamesdk.common.utils_ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

class SplashImageRunnable implements Runnable {

    final SplashTimerTask task;

    SplashImageRunnable(SplashTimerTask task) {
        this.task = task;
    }


    @Override
    public void run() {
        // With n files, calls 1 to n show files 0 to n-1, because index is incremented as it is
        // read, and call n+1 takes the else branch.
        if (task.activity.index < task.activity.splashFiles.length) {

            String filePath = "splash/" + task.activity.splashFiles[task.activity.index++];
            try {
                InputStream is = task.activity.assets.open(filePath);
                task.activity.imageView.setImageBitmap(BitmapFactory.decodeStream(is));
                is.close();
                // FIT_XY stretches the image to fill the whole view and ignores its aspect ratio.
                task.activity.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            task.timer.cancel();

            // setPackage limits this implicit intent to activities in this app's own package.
            Intent intent = new Intent("Kyzh.MAIN");
            intent.setPackage(task.activity.getPackageName());
            task.activity.startActivity(intent);
            task.activity.finish();
        }
    }
}
