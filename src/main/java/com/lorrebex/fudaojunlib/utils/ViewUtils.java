package com.lorrebex.fudaojunlib.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;

/**
 * Unit conversions, a scaled resource bitmap, and started translate/alpha animators.
 */
public class ViewUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dp2Px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float sp2Px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * The drawable resource decoded and scaled to width x height pixels.
     */
    public static Bitmap getBitmap(Context context, int width, int height, int resId) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * Moves every view's translation from (fromX, fromY) to (toX, toY) pixels together, e.g.
     * translate(0, 0, 0, h, t, bar) slides bar down by h. Returns the started animator.
     */
    public static ValueAnimator translate(final int fromX, final int toX, final int fromY, final int toY,
                                          long duration, final View... views) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                for (View view : views) {
                    view.setTranslationX(fromX + (toX - fromX) * fraction);
                    view.setTranslationY(fromY + (toY - fromY) * fraction);
                }
            }
        });
        animator.start();
        return animator;
    }

    /**
     * Fades the view's alpha from one value to another. Returns the started animator.
     */
    public static ValueAnimator AlphaAnimation(final View view, float from, float to, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha((float) animation.getAnimatedValue());
            }
        });
        animator.start();
        return animator;
    }
}
