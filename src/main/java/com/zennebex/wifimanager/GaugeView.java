package com.zennebex.wifimanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Speed dial of CheckSpeed: a half circle from 0 on the left to MAX_VALUE on the right, with a
 * needle at the value given to setTargetValue. Values past MAX_VALUE keep the needle at the end.
 */
public class GaugeView extends View {

    static final float MAX_VALUE = 100;

    float targetValue;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dial = new RectF();

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTargetValue(float value) {
        targetValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 2f, getHeight()) * 0.9f;
        float cx = getWidth() / 2f;
        float cy = getHeight() * 0.95f;
        dial.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 8);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(dial, 180, 180, false, paint);
        float sweep = 180 * Math.min(Math.max(targetValue, 0), MAX_VALUE) / MAX_VALUE;
        paint.setColor(Color.rgb(21, 101, 192));
        canvas.drawArc(dial, 180, sweep, false, paint);

        double angle = Math.toRadians(180 + sweep);
        paint.setStrokeWidth(radius / 20);
        paint.setColor(Color.RED);
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(angle) * radius * 0.85),
                cy + (float) (Math.sin(angle) * radius * 0.85), paint);
    }
}
