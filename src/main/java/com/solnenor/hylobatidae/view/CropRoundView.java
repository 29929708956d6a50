/*
 * TextView drawn as a round button: a white disc, then an inner disc 20 px smaller whose colour
 * follows the pressed flag, then the text on top. onTouchEvent sets the flag and redraws for
 * touches inside the inset area and passes those touches to TextView. Touches outside that area
 * are consumed without reaching TextView.
 */
package com.solnenor.hylobatidae.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;

public class CropRoundView extends TextView {
    private boolean pressed = false;

    public CropRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CropRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// antiAlias
        paint.setColor(Color.WHITE);
        // The radius is half the width, so in a view wider than it is tall the circle is clipped
        // at top and bottom.
        canvas.drawCircle(
                canvas.getWidth() / 2f,
                canvas.getHeight() / 2f,
                canvas.getWidth() / 2f,
                paint);
        if (!pressed) {
            paint.setColor(getResources().getColor(R.color.home_btn_middle));
        } else {
            paint.setColor(getResources()
                    .getColor(R.color.home_btn_middle_touch));
        }
        canvas.drawCircle(
                canvas.getWidth() / 2f,
                canvas.getHeight() / 2f,
                canvas.getWidth() / 2f - 20f,
                paint);
        // Drawn last so the text lies over both discs.
        super.onDraw(canvas);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (isInsideCircle(event.getX(), event.getY())) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    invalidate();
                    break;
                default:
                    pressed = false;
                    invalidate();
                    break;
            }
            return super.onTouchEvent(event);
        } else {
            // Returning true consumes the event before TextView sees it, so no click fires outside
            // the area.
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                pressed = false;
                invalidate();
            }
            return true;
        }
    }

    private boolean isInsideCircle(float x, float y) {
        // The test uses a square inset 20 px on every side, not a circle. In a 200×200 view, (25,
        // 25) counts as inside although it lies outside the drawn circle.
        return x > 20 && x < getWidth() - 20 && y > 20 && y < getHeight() - 20;
    }

}
