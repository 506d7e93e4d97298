/*
 * ImageView that draws three expanding, fading rings around its center on top of its image.
 * startAnimatorSet runs three endlessly repeating linear animators that push floatRadius1 to
 * floatRadius3 from minRadius to maxRadius in 900 ms, started 0, 300 and 600 ms apart. Each setter
 * calls invalidate, and onDraw strokes the rings only while isAnimation is set. stopAnimatorSet
 * ends the set and clears that flag.
 */
package com.branoro.ai.aircondition.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.branoro.residential.R;

public class CircleWaveView extends ImageView {

    public static final int ANIMATOR_TIME = 900;

    private float centerX;
    private float centerY;
    private Paint paintWave;
    private AnimatorSet animatorSet;
    /**
     * Field initializers run after the ImageView constructor and before the constructor body, so
     * resources are available here and lineWidth is already set when the paint is configured.
     */
    private float minRadius = getResources().getDimension(R.dimen.height_160dp) / 2;
    private float floatRadius1;
    private float floatRadius2;
    private float floatRadius3;
    private float maxRadius = getResources().getDimension(R.dimen.height_205dp) / 2;
    private float lineWidth = getResources().getDimension(R.dimen.height_1dp);
    private boolean isAnimation = false;

    public CircleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintWave = new Paint();
        paintWave.setColor(getResources().getColor(R.color.air_device_ac));
        paintWave.setAntiAlias(true);
        paintWave.setStyle(Paint.Style.STROKE);
        paintWave.setStrokeWidth(lineWidth);
    }

    public CircleWaveView(Context context) {
        this(context, null, 0);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rings are centered on the view; before the first size change the center stays at
        // 0,0.
        centerX = w / 2f;
        centerY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isAnimation) { // 如果动画开始了才画圆
            drawCircle(floatRadius1, canvas);
            drawCircle(floatRadius2, canvas);
            drawCircle(floatRadius3, canvas);
        }
    }

    private void drawCircle(float floatRadius, Canvas canvas) {
        // Opacity falls linearly with radius: with radii of 80 and 102.5, a ring at 80 gets 255 *
        // (1 - 0.7805), truncated to 55, and at maxRadius the alpha is 0, so nothing is drawn.
        int alpha = (int) (255 * (1 - floatRadius / maxRadius));
        if (alpha > 0) {
            paintWave.setAlpha(alpha);
            canvas.drawCircle(centerX, centerY, floatRadius, paintWave);
        }
    }

    /**
     * ObjectAnimator finds this setter through the property name "floatRadius1" passed in
     * startAnimatorSet, so renaming it stops the animation; the same holds for the two setters
     * below.
     */
    public void setFloatRadius1(float floatRadius1) {
        this.floatRadius1 = floatRadius1;
        invalidate(); // 通知重绘
    }

    public void setFloatRadius2(float floatRadius2) {
        this.floatRadius2 = floatRadius2;
        invalidate(); // 通知重绘
    }

    public void setFloatRadius3(float floatRadius3) {
        this.floatRadius3 = floatRadius3;
        invalidate(); // 通知重绘
    }

    public void setWaveColor(int color) {
        // drawCircle overwrites the paint's alpha for each ring, so only the RGB part of this
        // color takes effect.
        paintWave.setColor(color);
    }

    public void startAnimatorSet() {
        // The set is built once and reused; later calls just restart it.
        if (animatorSet == null) {
            ObjectAnimator anim1 = createAnim("floatRadius1", 0);
            ObjectAnimator anim2 = createAnim("floatRadius2", ANIMATOR_TIME / 3);
            // Integer math: 900 / 3 * 2 gives 600 ms, so the three rings start a third of a period
            // apart.
            ObjectAnimator anim3 = createAnim("floatRadius3", ANIMATOR_TIME / 3 * 2);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(anim1, anim2, anim3);
        }
        isAnimation = true;
        animatorSet.start();
    }

    @NonNull
    private ObjectAnimator createAnim(String floatRadius, long startDelay) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, floatRadius, minRadius, maxRadius);
        anim.setDuration(ANIMATOR_TIME);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setRepeatMode(ObjectAnimator.RESTART);
        anim.setStartDelay(startDelay);
        return anim;
    }

    public void stopAnimatorSet() {
        if (animatorSet != null) {
            animatorSet.end();
            isAnimation = false;
        }
    }
}
