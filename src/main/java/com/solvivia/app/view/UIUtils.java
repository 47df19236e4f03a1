/*
 * Static UI helpers: a shared Toast, dp/px/sp conversions, TextView countdowns, screen metrics,
 * click throttling, scaling of sizes and margins from a 750-pixel-wide design to the real screen
 * width, and drawing-cache snapshots. The two click checks share one static lastClickTime, so
 * calling either changes the result of the other. setViewSize and setViewMargin read the screen
 * width through AppContext.sInstance, so that instance must exist before they run. When a view has
 * no layout params yet, they apply the change later from a one-shot global layout listener. The
 * countdowns make the button unclickable while ticking, then restore its text and clickability at
 * the end.
 */
package com.solvivia.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivia.app.AppContext;

/**
 * Description: UI帮助类.
 */
public class UIUtils {

    /**
     * Created on the first toast call and reused afterwards, so a new message replaces the current
     * one instead of queueing another Toast. It keeps the context from that first call.
     */
    public static Toast sToast;

    public static void toast(Context context, String text) {
        if (sToast == null) {
            sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        // Needed on every call, including the first, because later calls reuse the Toast built
        // with an earlier text.
        sToast.setText(text);
        sToast.show();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results, e.g. 10.3 dp at density 3 gives
        // 30.9 + 0.5 = 31.4, so 31 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as dip2px, e.g. 100 px at density 3 gives 33.33 + 0.5, so 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将sp值转换为px值
     */
    public static int sp2px(Context context, float spValue) {
        // Uses the display's scaled density, so the user's font-size setting changes the result;
        // the cast truncates rather than rounds.
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 按钮倒计时
     *
     * @param mContext
     * @param time
     * @param btn
     */
    public static void countDowm(final Context mContext, final int time, final TextView btn, final String tvText) {
        // Ticks every second for time seconds; the label shows whole seconds remaining, e.g. 4500
        // ms left shows 4.
        new CountDownTimer(time * 1000, 1000) {
            @SuppressLint("NewApi")
            @Override
            public void onTick(long millisUntilFinished) {
                btn.setText("还剩" + millisUntilFinished / 1000 + "秒");
                // The button stays unclickable until onFinish, which also restores tvText.
                btn.setClickable(false);
            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                btn.setText(tvText);
                btn.setClickable(true);
            }
        }.start();
    }

    /**
     * 按钮倒计时
     *
     * @param mContext
     * @param time
     * @param btn
     */
    public static CountDownTimer countDowm(final Context mContext, final long time, final TextView btn,
            final String tvText, final OnTimeOutListener onTimeOutListener) {
        final long countTime = time;

        // Returns the started timer so the caller can keep a reference to it, for example to
        // cancel it.
        CountDownTimer countDownTimer = new CountDownTimer(countTime * 1000, 1000) {
            @SuppressLint("NewApi")
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into fields, e.g. 3725000 ms is 3725 s, giving hour 1,
                // minute 62 - 60 = 2 and seconds 3725 - 3600 - 120 = 5.
                long hour = millisUntilFinished / 1000 / 60 / 60;
                long minute = millisUntilFinished / 1000 / 60 - hour * 60;
                long seconds = millisUntilFinished / 1000 - hour * 60 * 60 - minute * 60;
                String strHour, strMinute, strSeconds;
                // Each field is zero-padded to two digits, so the example above shows 01:02:05;
                // hours of 100 or more print all their digits.
                strHour = hour < 10 ? ("0" + hour) : ("" + hour);
                strMinute = minute < 10 ? ("0" + minute) : ("" + minute);
                strSeconds = seconds < 10 ? ("0" + seconds) : ("" + seconds);


                String restTime = "倒计时" + strHour + ":" + strMinute + ":" + strSeconds;
                btn.setText(restTime);
                btn.setClickable(false);
            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                btn.setText(tvText);
                btn.setClickable(true);
                // Called after the button is restored, with no null check, so callers of this
                // overload pass a listener.
                onTimeOutListener.onTimeOut();
            }
        }.start();
        return countDownTimer;
    }

    public interface OnTimeOutListener {
        void onTimeOut();
    }

    /**
     * 返回屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Returns 0 for a null context instead of throwing; otherwise the width is in pixels.
        if (context == null) return 0;

        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        int mScreenWidth = mDisplayMetrics.widthPixels;
        return mScreenWidth;
    }

    /**
     * 返回屏幕宽度(dp)
     */
    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Converts pixels to dp by dividing by density, e.g. 1080 px at density 3 gives 360 dp.
        return mDisplayMetrics.widthPixels / mDisplayMetrics.density;
    }

    /**
     * 返回屏幕高度(dp)
     */
    public static float getHeight(Activity activity) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Same conversion as getScreenWidthDp, applied to the screen height.
        return mDisplayMetrics.heightPixels / mDisplayMetrics.density;
    }

    /**
     * Shared by isFastClick and isFastTXClick, so a call to either moves the window for both.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 3000;

    /**
     * Returns true when at least 3000 ms have passed since the last accepted click, and only then
     * restarts the window. Rejected calls leave lastClickTime unchanged, so taps at 0, 1000 and
     * 3000 ms give true, false, true.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }

    public static boolean isFastTXClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Unlike isFastClick, every call resets lastClickTime, so steady taps every 1000 ms keep
        // returning false.
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) flag = true;
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 为View设置实际大小
     *
     * @param view   要设定实际大小的view
     * @param width  实际宽度（以750屏幕宽度为基准。传入 <= 0 的值表示不修改宽度）
     * @param height 实际高度（以750屏幕宽度为基准。传入 <= 0 的值表示不修改高度）
     */
    public static void setViewSize(@NonNull final View view, final int width, final int height) {
        Context appContext = AppContext.sInstance.getApplicationContext();
        double rate;
        int realWidth = 0;
        int realHeight = 0;

        // Both sizes are scaled by screen width / 750, e.g. on a 1080 px screen the rate is 1.44,
        // and width 100 becomes 144 px.
        final double screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;//屏幕宽度
        final int DEFAULT_SCREEN_WIDTH = 750;//基准屏幕宽度

        // A non-positive width means only the height is scaled, and the width is left as it is
        // below; the next block does the same for height.
        if (width <= 0) {
            rate = screenWidth / DEFAULT_SCREEN_WIDTH;
            realHeight = ((int) (height * rate));
        }
        if (height <= 0) {
            rate = screenWidth / DEFAULT_SCREEN_WIDTH;
            realWidth = ((int) (width * rate));
        }
        // If both are non-positive, nothing is computed, and the params are set again unchanged.
        if (width > 0 && height > 0) {
            // 高和宽都有效
            rate = screenWidth / DEFAULT_SCREEN_WIDTH;
            realWidth = ((int) (width * rate));
            realHeight = ((int) (height * rate));
        }
        // Copies into final locals so the deferred listener below can use them.
        final int realWidthInner = realWidth;
        final int realHeightInner = realHeight;
        // If the view has no layout params yet, the sizes are applied once from a global layout
        // listener, on the first later pass where params exist.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // Only dimensions passed as positive values are written; the others keep their current
            // layout value.
            if (width > 0) {
                layoutParams.width = realWidth;
            }
            if (height > 0) {
                layoutParams.height = realHeight;
            }
            view.setLayoutParams(layoutParams);
        } else {
            view.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            if (layoutParams != null) {
                                // Applied once: setting params again on every pass would ask for
                                // layout again each time.
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (width > 0) {
                                    layoutParams.width = realWidthInner;
                                }
                                if (height > 0) {
                                    layoutParams.height = realHeightInner;
                                }
                                view.setLayoutParams(layoutParams);
                            }
                        }
                    });
        }
    }

    /**
     * 为View设置实际外边距
     *
     * @param view         要设定外边距的view
     * @param bottomMargin 下边距（以750屏幕宽度为基准）
     * @param topMargin    上边距（以750屏幕宽度为基准）
     * @param leftMargin   左边距（以750屏幕宽度为基准）
     * @param rightMargin  右边距（以750屏幕宽度为基准）
     */
    public static void setViewMargin(@NonNull final View view, final float bottomMargin, final float topMargin,
            final float leftMargin, final float rightMargin) {
        Context appContext = AppContext.sInstance.getApplicationContext();
        double rate;
        int realLeftMargin = 0;
        int realRightMargin = 0;
        int realTopMargin = 0;
        int realBottomMargin = 0;
        final double screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;//屏幕宽度
        final int DEFAULT_SCREEN_WIDTH = 750;//基准屏幕宽度
        // All four margins use the same width-based rate, e.g. 20 on a 1080 px screen is 28.8,
        // truncated to 28 px. The parameter order is bottom, top, left, right.
        rate = screenWidth / DEFAULT_SCREEN_WIDTH;

        realLeftMargin = ((int) (leftMargin * rate));
        realRightMargin = ((int) (rightMargin * rate));
        realTopMargin = ((int) (topMargin * rate));
        realBottomMargin = ((int) (bottomMargin * rate));

        final int finalRealLeftMargin = realLeftMargin;
        final int finalRealRightMargin = realRightMargin;
        final int finalRealTopMargin = realTopMargin;
        final int finalRealBottomMargin = realBottomMargin;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // Margins are written only for LinearLayout, RelativeLayout and FrameLayout params;
            // any other params type is set back unchanged.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).leftMargin = finalRealLeftMargin;
                ((LinearLayout.LayoutParams) layoutParams).rightMargin = finalRealRightMargin;
                ((LinearLayout.LayoutParams) layoutParams).topMargin = finalRealTopMargin;
                ((LinearLayout.LayoutParams) layoutParams).bottomMargin = finalRealBottomMargin;
            } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = finalRealLeftMargin;
                ((RelativeLayout.LayoutParams) layoutParams).rightMargin = finalRealRightMargin;
                ((RelativeLayout.LayoutParams) layoutParams).topMargin = finalRealTopMargin;
                ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = finalRealBottomMargin;

            } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).leftMargin = finalRealLeftMargin;
                ((FrameLayout.LayoutParams) layoutParams).rightMargin = finalRealRightMargin;
                ((FrameLayout.LayoutParams) layoutParams).topMargin = finalRealTopMargin;
                ((FrameLayout.LayoutParams) layoutParams).bottomMargin = finalRealBottomMargin;
            }
            view.setLayoutParams(layoutParams);
        } else {
            // If the view has no layout params yet, the margins are applied once, on the first later
            // layout pass where params exist.
            view.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            if (layoutParams != null) {
                                // Removed first so this listener runs once, on the first pass
                                // where the view has params.
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (layoutParams instanceof LinearLayout.LayoutParams) {
                                    ((LinearLayout.LayoutParams) layoutParams).leftMargin = finalRealLeftMargin;
                                    ((LinearLayout.LayoutParams) layoutParams).rightMargin = finalRealRightMargin;
                                    ((LinearLayout.LayoutParams) layoutParams).topMargin = finalRealTopMargin;
                                    ((LinearLayout.LayoutParams) layoutParams).bottomMargin = finalRealBottomMargin;
                                } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                                    ((RelativeLayout.LayoutParams) layoutParams).leftMargin = finalRealLeftMargin;
                                    ((RelativeLayout.LayoutParams) layoutParams).rightMargin = finalRealRightMargin;
                                    ((RelativeLayout.LayoutParams) layoutParams).topMargin = finalRealTopMargin;
                                    ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = finalRealBottomMargin;

                                } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                                    ((FrameLayout.LayoutParams) layoutParams).leftMargin = finalRealLeftMargin;
                                    ((FrameLayout.LayoutParams) layoutParams).rightMargin = finalRealRightMargin;
                                    ((FrameLayout.LayoutParams) layoutParams).topMargin = finalRealTopMargin;
                                    ((FrameLayout.LayoutParams) layoutParams).bottomMargin = finalRealBottomMargin;
                                }
                                view.setLayoutParams(layoutParams);
                            }

                        }
                    });
        }
    }

    /**
     * Builds the view's drawing cache and passes it to the callback synchronously, before the
     * cache is destroyed, so the bitmap is meant to be used inside the callback.
     */
    public static void getBitmapFromView(final Activity activity, final View targetView, CacheResult getCacheResult) {
        targetView.setDrawingCacheEnabled(true);
        targetView.buildDrawingCache();
        Bitmap drawingCache = targetView.getDrawingCache();
        getCacheResult.result(drawingCache);
        targetView.destroyDrawingCache();
    }

    public interface CacheResult {
        void result(Bitmap bitmap);
    }
}
