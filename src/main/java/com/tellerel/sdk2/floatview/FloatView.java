/*
 * A round view drawn as a filled circle with a centered label, attached once per activity window
 * and found again by its tag, so repeated attach calls reuse it.
 */
package com.tellerel.sdk2.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮球: 蓝色圆形, 上面写着"用户"
 */
public class FloatView extends View {
    private static final String TAG = "kyzh_float";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatView(Context context) {
        super(context);
        setTag(TAG);
    }

    public static FloatView attach(Activity activity) {
        // Searching the decor view by tag finds a ball already added to this activity, so a second
        // attach returns it instead of stacking another.
        FloatView ball = activity.getWindow().getDecorView().findViewWithTag(TAG);
        if (ball == null) {
            ball = new FloatView(activity);
            // 48 dp in pixels: with density 2.0 the ball is 96 x 96 px.
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            activity.addContentView(ball, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        return ball;
    }

    public void remove() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getWidth() / 2f;
        paint.setColor(0xFF1E88E5);
        canvas.drawCircle(r, r, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centers the text; for width 96, r is 48 and the text size is 28.8 px.
        canvas.drawText("用户", r, r - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
