/*
 * A LinearLayout that scales its drawing by a stored factor about its centre; setScaleBoth stores
 * the factor and invalidates so the next draw uses it.
 */
package com.raltevan.uno.subscriptions;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyLinearLayout extends LinearLayout {
    public float scale = 1.0f;
    public MyLinearLayout(Context context) {
            super(context);
            // Layouts skip onDraw by default, so without this the scaling in onDraw would never
            // run.
            setWillNotDraw(false);
    }
    public MyLinearLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setWillNotDraw(false);
    }
    @Override
    public void onDraw(Canvas canvas) {
            // getWidth() / 2 is integer division before the float conversion, so a width of 301
            // gives a pivot at 150.
            float cx = getWidth() / 2;
            float cy = getHeight() / 2;
            canvas.scale(this.scale, this.scale, cx, cy);
            super.onDraw(canvas);
    }
    public void setScaleBoth(float scale) {
            this.scale = scale;
            invalidate();
    }
}
