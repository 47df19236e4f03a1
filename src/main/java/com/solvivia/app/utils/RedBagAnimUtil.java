/*
 * Builds looping coin animations for an ImageView inside a container. Each public method returns
 * four animators: one moves the view along a quadratic Bezier arc starting from the container's
 * centre, two grow it from half size to full size, and one fades it out. Either null argument
 * makes the method return null; otherwise the animators come back unstarted and the caller must
 * start them. Sizes are read when the method is called, so both views must already be laid out, or
 * every point collapses towards zero. Each animator restarts itself through its own LoopListener,
 * and the three variants differ only in timing, control point and end point.
 */
package com.solvivia.app.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.solvivia.app.interceptor.QuintInOutInterceptor;

public class RedBagAnimUtil {
    public static Animator[] getCoinLeftAnim(ViewGroup viewGroup , ImageView ivTarget){
        Animator[] animators = null;
        if(viewGroup!=null && ivTarget!=null){
            float venueWidth = viewGroup.getWidth();
            float venueHeight = viewGroup.getHeight();
            float curWidth = ivTarget.getWidth();
            float curHeight = ivTarget.getHeight();
            int curLeft = ivTarget.getLeft();
            int curTop = ivTarget.getTop();
            int curRight = ivTarget.getRight();
            int curBottom = ivTarget.getBottom();
            // The start is the top-left corner that centres the target in the container, because
            // setX and setY place the view's top-left edge. For example, a 1080x1920 container and
            // a 100x100 coin give (490, 910).
            float leftStart = venueWidth/2.0f - curWidth/2.0f;
            float topStart = venueHeight/2.0f - curHeight/2.0f;

            int duration = 800;
            int delay = 1000;
            // The control point lies above the container (negative y), so the path first rises and
            // then drops. With a 1080x1920 container it is (270, -480).
            float controlStartX = venueWidth/4.0f;
            float controlStartY = -venueHeight/4.0f;

            // The end lies 10% in from the left edge at the container's full height, so the coin's
            // top edge reaches the bottom; a 1080 width gives x = 108.
            float leftEnd = venueWidth/10.0f;
            float topEnd = venueHeight;

            PointF controlPoint = new PointF(controlStartX,controlStartY);
            PointF startPoint = new PointF(leftStart,topStart);
            PointF endPoint = new PointF(leftEnd,topEnd);

            // With the linear interpolator the fraction equals elapsed time, so all the easing
            // comes from the curve itself. The update listener copies each evaluated point to setX
            // and setY.
            final ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint), startPoint, endPoint);
            valueAnimator.setDuration(duration);
            valueAnimator.setTarget(ivTarget);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setStartDelay(delay);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PointF animatedValue = (PointF)valueAnimator.getAnimatedValue();
                    ivTarget.setX(animatedValue.x);
                    ivTarget.setY(animatedValue.y);
                }
            });
            // Restarting on end makes the animation loop. Each rerun waits out the start delay
            // again, so one cycle is 800 + 1000 = 1800 ms. cancel() also reports onAnimationEnd,
            // so a cancelled run is not restarted; start() begins the loop again.
            valueAnimator.addListener(new LoopListener());

            // The nine keyframes are spread evenly over the interpolated fraction. Scale climbs
            // from 0.5 to 1.0 over the first five of eight steps and then holds. It shares the
            // motion's duration and delay, so its cycle is the same 1800 ms.
            final ObjectAnimator animScaleX = ObjectAnimator.ofFloat(ivTarget, "scaleX", 0.5f,0.6f,0.7f,0.8f,0.9f,1.0f,1.0f,1.0f,1.0f);
            animScaleX.setDuration(duration);
            animScaleX.setInterpolator(new QuintInOutInterceptor());
            animScaleX.setStartDelay(delay);
            animScaleX.addListener(new LoopListener());
            final ObjectAnimator animScaleY = ObjectAnimator.ofFloat(ivTarget, "scaleY", 0.5f,0.6f,0.7f,0.8f,0.9f,1.0f,1.0f,1.0f,1.0f);
            animScaleY.setDuration(duration);
            animScaleY.setInterpolator(new QuintInOutInterceptor());
            animScaleY.setStartDelay(delay);
            animScaleY.addListener(new LoopListener());
            // Alpha stays at 1 for the same five steps and then fades to 0 over the last three, so
            // the coin vanishes as it reaches the end of its path.
            final ObjectAnimator animAlpha = ObjectAnimator.ofFloat(ivTarget, "alpha", 1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,0.66f,0.33f,0.0f);
            animAlpha.setDuration(duration);
            animAlpha.setInterpolator(new QuintInOutInterceptor());
            animAlpha.setStartDelay(delay);
            animAlpha.addListener(new LoopListener());

            // The array order is motion, scaleX, scaleY, alpha. The animators are separate rather
            // than grouped in a set, so the caller starts and cancels each one.
            animators = new Animator[]{valueAnimator,animScaleX,animScaleY,animAlpha};
        }
        return animators;
    }



    public static Animator[] getCoinRightAnim(ViewGroup viewGroup , ImageView ivTarget){
        Animator[] animators = null;
        if(viewGroup!=null && ivTarget!=null){
            float venueWidth = viewGroup.getWidth();
            float venueHeight = viewGroup.getHeight();
            float curWidth = ivTarget.getWidth();
            float curHeight = ivTarget.getHeight();
            int curLeft = ivTarget.getLeft();
            int curTop = ivTarget.getTop();
            int curRight = ivTarget.getRight();
            int curBottom = ivTarget.getBottom();
            float leftStart = venueWidth/2.0f - curWidth/2.0f;
            float topStart = venueHeight/2.0f - curHeight/2.0f;

            // The duration is the same 800 ms, but the delay is 1200 ms, so the first run begins
            // 200 ms after the left coin's and each cycle lasts 2000 ms.
            int duration = 800;

            // Control x lies midway between the target's right edge and the container's right
            // edge. For example, width 1080 and curRight 590 give 1080 - 245 = 835.
            float controlStartX = venueWidth - (venueWidth-curRight)/2.0f;
            float controlStartY = -venueHeight/4.0f;

            // This mirrors the left end: 10% in from the right edge, which is 972 for a 1080
            // width.
            float leftEnd = venueWidth - venueWidth/10.0f;
            float topEnd = venueHeight;

            PointF controlPoint = new PointF(controlStartX,controlStartY);
            PointF startPoint = new PointF(leftStart,topStart);
            PointF endPoint = new PointF(leftEnd,topEnd);

            final ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint), startPoint, endPoint);
            valueAnimator.setDuration(duration);
            valueAnimator.setTarget(ivTarget);
            valueAnimator.setStartDelay(1200);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PointF animatedValue = (PointF)valueAnimator.getAnimatedValue();
                    ivTarget.setX(animatedValue.x);
                    ivTarget.setY(animatedValue.y);
                }
            });
            valueAnimator.addListener(new LoopListener());


            final ObjectAnimator animScaleX = ObjectAnimator.ofFloat(ivTarget, "scaleX", 0.5f,0.6f,0.7f,0.8f,0.9f,1.0f,1.0f,1.0f,1.0f);
            animScaleX.setDuration(duration);
            animScaleX.setStartDelay(1200);
            animScaleX.setInterpolator(new QuintInOutInterceptor());
            animScaleX.addListener(new LoopListener());
            final ObjectAnimator animScaleY = ObjectAnimator.ofFloat(ivTarget, "scaleY", 0.5f,0.6f,0.7f,0.8f,0.9f,1.0f,1.0f,1.0f,1.0f);
            animScaleY.setDuration(duration);
            animScaleY.setStartDelay(1200);
            animScaleY.setInterpolator(new QuintInOutInterceptor());
            animScaleY.addListener(new LoopListener());
            // There are eleven alpha keyframes here instead of nine. Full opacity holds for seven
            // of ten steps and the fade takes only the last three.
            final ObjectAnimator animAlpha = ObjectAnimator.ofFloat(ivTarget, "alpha", 1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,0.66f,0.33f,0.0f);
            animAlpha.setDuration(duration);
            animAlpha.setStartDelay(1200);
            animAlpha.setInterpolator(new QuintInOutInterceptor());
            animAlpha.addListener(new LoopListener());

            animators = new Animator[]{valueAnimator,animScaleX,animScaleY,animAlpha};
        }
        return animators;
    }



    public static Animator[] getCoinLeftTopAnim(ViewGroup viewGroup , ImageView ivTarget){
        Animator[] animators = null;
        if(viewGroup!=null && ivTarget!=null){
            float venueWidth = viewGroup.getWidth();
            float venueHeight = viewGroup.getHeight();
            float curWidth = ivTarget.getWidth();
            float curHeight = ivTarget.getHeight();
            int curLeft = ivTarget.getLeft();
            int curTop = ivTarget.getTop();
            int curRight = ivTarget.getRight();
            int curBottom = ivTarget.getBottom();
            float leftStart = venueWidth/2.0f - curWidth/2.0f;
            float topStart = venueHeight/2.0f - curHeight/2.0f;

            // This is a shorter 600 ms run after a 1400 ms delay, which again gives a 2000 ms
            // cycle.
            int duration = 600;
            // The control point is higher and farther right than the left coin's: (360, -640) for
            // a 1080x1920 container.
            float controlStartX = venueWidth/3.0f;
            float controlStartY = -venueHeight/3.0f;

            float leftEnd = venueWidth/10.0f;
            // The path ends at the target's layout top rather than the container's bottom, so the
            // coin comes back to its original height near the left edge. getTop and setY both
            // measure from the parent.
            float topEnd = (float)(curTop);

            PointF controlPoint = new PointF(controlStartX,controlStartY);
            PointF startPoint = new PointF(leftStart,topStart);
            PointF endPoint = new PointF(leftEnd,topEnd);

            final ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint), startPoint, endPoint);
            valueAnimator.setDuration(duration);
            valueAnimator.setTarget(ivTarget);
            valueAnimator.setStartDelay(1400);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PointF animatedValue = (PointF)valueAnimator.getAnimatedValue();
                    ivTarget.setX(animatedValue.x);
                    ivTarget.setY(animatedValue.y);
                }
            });
            valueAnimator.addListener(new LoopListener());


            // Seven keyframes: scale reaches 1.0 after three of six steps, which is halfway
            // through.
            final ObjectAnimator animScaleX = ObjectAnimator.ofFloat(ivTarget, "scaleX", 0.5f,0.66f,0.82f,1.0f,1.0f,1.0f,1.0f);
            animScaleX.setDuration(duration);
            animScaleX.setStartDelay(1400);
            animScaleX.setInterpolator(new QuintInOutInterceptor());
            animScaleX.addListener(new LoopListener());

            final ObjectAnimator animScaleY = ObjectAnimator.ofFloat(ivTarget, "scaleY", 0.5f,0.66f,0.82f,1.0f,1.0f,1.0f,1.0f);
            animScaleY.setDuration(duration);
            animScaleY.setStartDelay(1400);
            animScaleY.setInterpolator(new QuintInOutInterceptor());
            animScaleY.addListener(new LoopListener());

            // Opaque for three of six steps, then the coin fades to 0 over the remaining three.
            final ObjectAnimator animAlpha = ObjectAnimator.ofFloat(ivTarget, "alpha", 1.0f,1.0f,1.0f,1.0f,0.66f,0.33f,0.0f);
            animAlpha.setDuration(duration);
            animAlpha.setStartDelay(1400);
            animAlpha.setInterpolator(new QuintInOutInterceptor());
            animAlpha.addListener(new LoopListener());

            animators = new Animator[]{valueAnimator,animScaleX,animScaleY,animAlpha};
        }
        return animators;
    }

    /**
     * Starts its animator again each time a run ends, unless that run was cancelled.
     */
    static class LoopListener extends AnimatorListenerAdapter {
        /**
         * Set by a cancel and cleared by each start, so a cancelled animator loops again once it
         * is started. The flag lives in the listener, which is why every animator gets its own
         * instance.
         */
        private boolean mCanceled;

        @Override
        public void onAnimationStart(Animator animation) {
            mCanceled = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mCanceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // onAnimationEnd fires after a normal finish and also after cancel(); this flag is the
            // only thing that tells the two apart.
            if (!mCanceled) {
                animation.start();
            }
        }
    }

    /**
     * 二阶贝塞尔算法
     */
    static class BezierEvaluator implements TypeEvaluator<PointF> {

        /**
         * Used on every evaluation. The PointF passed in is stored as is, so changing it later
         * would bend the path.
         */
        private PointF mControlP;

        public BezierEvaluator(PointF controlP ) {
            this.mControlP = controlP;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {

            // Example at fraction 0.5 with start (490, 910), control (270, -480) and end (108,
            // 1920): d = 0.5, so x = 122.5 + 135 + 27 = 284.5 and y = 227.5 - 240 + 480 = 467.5.
            float d = 1 -fraction;
            // B(t) = (1 - t)^2 * P0 + 2t(1 - t)P1 + t^2 * P2
            int x = (int) (d * d * startValue.x + 2 * fraction * d* mControlP.x+ fraction * fraction * endValue.x);
            // The int casts truncate toward zero, so 284.5 becomes 284 and 467.5 becomes 467,
            // snapping each point to whole pixels.
            int y = (int) (d * d * startValue.y + 2 * fraction * d * mControlP.y+ fraction * fraction * endValue.y);
            // A new PointF is returned on every frame, so the start and end values are never
            // modified.
            return new PointF(x, y);
        }
    }

}
