/*
 * Draws an on/off switch from bitmaps in place of the CheckBox's own button, and keeps its own
 * checked flag. initView scales a blue and a white background and a thumb to a fixed 82:50 shape
 * and derives the thumb's travel range. onTouchEvent turns a short tap into a click, and a drag or
 * long press into a target side. startAnimation then moves thumbX a step every 16 ms through the
 * handler until it reaches an end, and only then is setChecked called, after a short delay, to
 * commit the state and notify listeners.
 */
package com.solnenor.hylobatidae.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.solnenor.hylobatidae.R;

public class UISwitchButton extends CheckBox {


    /**
     * Starts true, so a new switch shows the blue background with the thumb at the right end;
     * isChecked reads this field rather than the CheckBox state.
     */
    private boolean checked = true;
    /**
     * Reset to the current state on ACTION_DOWN and set on each ACTION_MOVE; a release after a
     * drag or a long press animates toward this side.
     */
    private boolean targetChecked;

    private float downX;
    private float downY;

    private int touchSlop;
    private int clickTimeout;
    private float dragStartX;
    private float animVelocity;

    private boolean animating;
    private float animPosition;
    private float pixelsPerSecond;
    /**
     * Slide speed in dp per second, converted to pixels in initView.
     */
    private final float animRangeDp = 350;

    private Bitmap thumbBitmap;
    private Bitmap blueBitmap;
    private Bitmap whiteBitmap;
    private Bitmap thumbNormal;
    private Bitmap thumbPressed;
    private Bitmap backgroundBitmap;
    private Paint paint;
    private RectF rect;

    private final int defaultWidth = 82;
    private final int defaultHeight = 50;

    private final int opaqueAlpha = 255;
    private int currentAlpha = opaqueAlpha;

    private float viewWidth;
    private float viewHeight;
    private float thumbWidth;
    private float thumbX;

    private ClickRunnable clickRunnable;
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnCheckedChangeListener onCheckedChangeWidgetListener;

    private boolean notifying;
    private float minThumbX;
    private float maxThumbX;

    /**
     * Created on the thread that constructs the view and uses that thread's looper; messages with
     * what 1000 carry the next animation frame as their obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1000:
                    if (msg.obj != null)
                        ((Runnable) msg.obj).run();
                    break;
            }
        }
    };

    private final class AnimationRunner implements Runnable {
        public void run() {
            // The runner keeps rescheduling itself until animationStep clears animating at an end
            // of the track.
            if (animating) {
                animationStep();
                // Schedule the next frame.
                postFrame(this);
            }
        }
    }

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        Resources res = context.getResources();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SwitchButton);
        // A value of 0 means unset.
        int width = typedArray.getDimensionPixelSize(R.styleable.SwitchButton_android_layout_width, 0);
        int height = typedArray.getDimensionPixelSize(R.styleable.SwitchButton_android_layout_height, 0);
        typedArray.recycle();
        if (width > 0 && height > 0) {
            // Trims the longer side so the view keeps the 82:50 ratio of the default size; for a
            // 200x100 layout, 2.0 exceeds 1.64, so width becomes (int)(100 * 1.64) = 164.
            if ((float) width / height > 82f / 50f) {
                width = (int) (height * (82f / 50f));
            } else if ((float) width / height < 82f / 50f) {
                height = (int) (width / (82f / 50f));
            }
        } else {
            // Unless both dimensions are set, the constants are used directly as pixels.
            width = defaultWidth;
            height = defaultHeight;
        }
        // A press shorter than this, with movement under touchSlop on both axes, counts as a
        // click.
        clickTimeout = ViewConfiguration.getPressedStateDuration()
                + ViewConfiguration.getTapTimeout();

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        blueBitmap = BitmapFactory.decodeResource(res,
                R.drawable.switch_btn_bg_bule);
        whiteBitmap = BitmapFactory.decodeResource(res,
                R.drawable.switch_btn_bg_white);
        thumbNormal = BitmapFactory.decodeResource(res,
                R.drawable.switch_btn_normal);
        thumbPressed = BitmapFactory.decodeResource(res,
                R.drawable.switch_btn_pressed);
        blueBitmap = Bitmap.createScaledBitmap(blueBitmap, width, height, true);
        whiteBitmap = Bitmap.createScaledBitmap(whiteBitmap, width, height,
                true);
        // The thumb is a square as tall as the view, so it travels viewWidth minus height; at
        // 164x100 that gives maxThumbX = 64.
        thumbNormal = Bitmap.createScaledBitmap(thumbNormal, height, height,
                true);
        thumbPressed = Bitmap.createScaledBitmap(thumbPressed, height, height,
                true);
        thumbBitmap = thumbNormal;
        backgroundBitmap = checked ? blueBitmap : whiteBitmap;

        viewWidth = blueBitmap.getWidth();
        viewHeight = blueBitmap.getHeight();
        thumbWidth = thumbNormal.getWidth();
        minThumbX = 0;
        maxThumbX = viewWidth - thumbWidth;
        thumbX = checked ? maxThumbX : minThumbX;
        float density = res.getDisplayMetrics().density;
        // At density 2.0 this is 700 pixels per second, or about 11.2 pixels per 16 ms frame.
        pixelsPerSecond = (int) ((animRangeDp * density) + 0.5f);
        rect = new RectF(0, 0, viewWidth, viewHeight);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A disabled switch is drawn at 255 / 3 = 85 alpha through the layer saved in onDraw.
        currentAlpha = enabled ? opaqueAlpha : opaqueAlpha / 3;
        super.setEnabled(enabled);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(checked ? false : true);
    }

    /**
     * Runs setChecked about 10 ms later instead of from inside the animation step.
     */
    private void setCheckedDelayed(final boolean checked) {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                setChecked(checked);
            }
        }, 10);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so no listener fires.
        if (this.checked != checked) {
            this.checked = checked;
            thumbX = checked ? maxThumbX : minThumbX;
            backgroundBitmap = checked ? blueBitmap : whiteBitmap;
            invalidate();
            // The notifying flag stops a listener that calls setChecked from causing nested
            // notifications; such a call still changes the state, but listeners are not called for
            // it.
            if (notifying == false) {
                notifying = true;
                if (onCheckedChangeListener != null)
                    onCheckedChangeListener.onCheckedChanged(this, this.checked);
                if (onCheckedChangeWidgetListener != null)
                    onCheckedChangeWidgetListener.onCheckedChanged(this,
                            this.checked);
                notifying = false;
            }
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        onCheckedChangeWidgetListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        // Distances from the last press point; only ACTION_UP uses them, after ACTION_DOWN has
        // stored that point.
        float deltaX = Math.abs(x - downX);
        float deltaY = Math.abs(y - downY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                ViewParent ancestorScroll = getParent();
                if (ancestorScroll != null) {
                    // Keeps a scrolling parent from taking over the gesture while the thumb is
                    // dragged.
                    ancestorScroll.requestDisallowInterceptTouchEvent(true);
                }
                downX = x;
                downY = y;
                thumbBitmap = thumbPressed;
                // A drag starts from the resting end for the current state, not from a position
                // left by a running animation.
                dragStartX = checked ? maxThumbX : minThumbX;
                targetChecked = checked;
                break;
            case MotionEvent.ACTION_UP:
                thumbBitmap = thumbNormal;
                float pressTime = event.getEventTime()
                        - event.getDownTime();

                if (deltaY < touchSlop && deltaX < touchSlop
                        && pressTime < clickTimeout) {
                    if (clickRunnable == null) {
                        clickRunnable = new ClickRunnable();
                    }
                    // The tap is posted to run after the current event; if posting fails, the
                    // click runs directly.
                    if (post(clickRunnable) == false) {
                        performClick();
                    }
                } else {// 滑动
                    // A drag or long press animates toward the side chosen during ACTION_MOVE.
                    // Without movement that is the current side, so the thumb settles back and
                    // setChecked sees no change.
                    startAnimation(targetChecked);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The thumb follows the finger and is clamped to the track.
                thumbX = dragStartX + event.getX() - downX;
                if (thumbX >= (maxThumbX)) {
                    thumbX = maxThumbX;
                }
                if (thumbX <= (minThumbX)) {
                    thumbX = minThumbX;
                }
                // The target flips once the thumb's center passes the view's center; at 164 wide
                // with a 100-wide thumb, that means thumbX above 32.
                if (thumbX > viewWidth / 2.0f - thumbWidth / 2.0f) {
                    targetChecked = true;
                } else {
                    targetChecked = false;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                thumbBitmap = thumbNormal;
                startAnimation(checked);
                break;

            default:
                break;
        }
        invalidate();
        // Events are consumed only while the view is enabled.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // A click animates to the opposite side, and the new state is committed when the animation
        // reaches that end.
        startAnimation(!checked);
        return true;
    }

    private class ClickRunnable implements Runnable {
        public void run() {
            performClick();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.saveLayerAlpha(rect, currentAlpha, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        canvas.drawBitmap(thumbBitmap, thumbX, 0, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and requests the scaled bitmap size.
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    // Start the slide animation.
    private void startAnimation(boolean target) {
        animating = true;
        animVelocity = target ? pixelsPerSecond : -pixelsPerSecond;
        animPosition = thumbX;
        // Runs the first frame at once; later frames arrive through postFrame.
        new AnimationRunner().run();
    }

    // Stop the slide animation.
    private void stopAnimation() {
        animating = false;
    }

    // Advance the slide animation by one frame.
    private void animationStep() {
        // Each step assumes 16 ms have passed; reaching either end stops the runner, pins the
        // thumb there and commits that side.
        animPosition += animVelocity * 16f / 1000f; // Assume 60Hz animation
        if (animPosition <= minThumbX) {
            stopAnimation();
            animPosition = minThumbX;
            setCheckedDelayed(false);
        } else if (animPosition >= maxThumbX) {
            stopAnimation();
            animPosition = maxThumbX;
            setCheckedDelayed(true);
        }
        thumbX = animPosition;
        invalidate();
    }

    public void postFrame(Runnable runnable) {
        android.os.Message msg = new android.os.Message();
        msg.what = (1000);
        msg.obj = (runnable);
        // Wraps the runnable in a message with what 1000, so the handler runs it after 16 ms.
        handler.sendMessageDelayed(msg, 16);
    }


}
