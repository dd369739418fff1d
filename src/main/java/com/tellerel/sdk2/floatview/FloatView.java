package com.tellerel.sdk2.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

//悬浮球视图,全局单例
public class FloatView extends FrameLayout {
    private static FloatView instance;

    public static FloatView getInstance(Context context) {
        if (instance == null) {
            instance = new FloatView(context);
        }
        return instance;
    }

    private FloatView(Context context) {
        super(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        addView(imageView, new LayoutParams(size, size));
    }
}
