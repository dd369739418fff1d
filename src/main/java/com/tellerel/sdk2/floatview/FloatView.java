package com.tellerel.sdk2.floatview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        TextView ball = new TextView(context);
        ball.setBackgroundResource(context.getResources().getIdentifier("kyzh_float_ball", "drawable",
                context.getPackageName()));
        ball.setDuplicateParentStateEnabled(true);
        ball.setGravity(Gravity.CENTER);
        ball.setTextColor(Color.WHITE);
        ball.setText("账号");
        addView(ball, new LayoutParams(size, size));
    }
}
