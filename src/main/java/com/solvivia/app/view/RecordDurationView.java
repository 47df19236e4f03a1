/*
 * Two-option duration selector inflated into a RelativeLayout. Clicking the option that is not
 * selected flips the selection, reports RECORD_DURATION_15 or RECORD_DURATION_60 to the registered
 * listener, and slides the inner layout by one third of its width over 400 ms. Both options are
 * disabled while that slide runs. The context given to any constructor must be an Activity,
 * because initViews casts it.
 */
package com.solvivia.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivia.app.R;

/**
 * @Description: 选择拍摄时长的组合view
 */
public class RecordDurationView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set from getContext() in initViews; the cast throws ClassCastException if the view is
     * created with a non-Activity context.
     */
    private Activity mActivity;
    /**
     * Container that is translated horizontally when the selection changes; it is the only view
     * onClick animates.
     */
    private LinearLayout mLayoutRecordDuration;
    private TextView mTv15;
    private TextView mTv60;

    /**
     * Option codes passed to OnRecordModeListener, not durations in seconds.
     */
    public static final int RECORD_DURATION_15 = 1;
    public static final int RECORD_DURATION_60 = 2;

    public RecordDurationView(Context context) {
        super(context);
        initViews();
    }

    public RecordDurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecordDurationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        mActivity = (Activity) getContext();

        // Attaches the layout to this view, so the findViewById calls below search the inflated
        // children.
        inflate(mActivity, R.layout.record_duration_layout, this);

        mLayoutRecordDuration = (LinearLayout) findViewById(R.id.layout_record_duration);
        mTv15 = (TextView) findViewById(R.id.tv_15);
        mTv60 = (TextView) findViewById(R.id.tv_60);

        // The 15 option starts selected, which onClick relies on when it decides the slide
        // direction for the first switch.
        mTv15.setSelected(true);

        mTv15.setOnClickListener(this);
        mTv60.setOnClickListener(this);
    }

    /**
     * Hides both options without removing them, so they still take up space in the layout.
     */
    public void selectOneRecordMode() {
        mTv60.setVisibility(View.INVISIBLE);
        mTv15.setVisibility(View.INVISIBLE);
    }

    @Override public void onClick(@NonNull View v) {
        // A click on the option that is already selected does nothing: no listener callback and no
        // animation.
        if (v.isSelected()) {
            return;
        }
        // Stays 0 if the other option was not selected, and then the animation runs but moves
        // nothing.
        float xGap = 0;
        switch (v.getId()) {
            case R.id.tv_15:
                if (mTv60.isSelected()) {
                    // Switching from 60 to 15 moves the layout right by a third of its width, e.g.
                    // width 300 gives +100 px.
                    xGap = 1f / 3;
                }
                mTv15.setSelected(true);
                mTv60.setSelected(false);
                if (null != mOnRecordModeListener) {
                    mOnRecordModeListener.onRecordDurationSelect(RECORD_DURATION_15);
                }
                break;
            case R.id.tv_60:
                if (mTv15.isSelected()) {
                    // Switching from 15 to 60 moves the layout left by a third, e.g. width 300
                    // gives -100 px.
                    xGap = -1f / 3;
                }
                mTv15.setSelected(false);
                mTv60.setSelected(true);
                if (null != mOnRecordModeListener) {
                    mOnRecordModeListener.onRecordDurationSelect(RECORD_DURATION_60);
                }
                break;
        }
        // Starting from the current translation makes switches cumulative: 0 to -100 on choosing
        // 60, then back to 0 on choosing 15.
        float startX = mLayoutRecordDuration.getTranslationX();
        float endX = startX + mLayoutRecordDuration.getWidth() * xGap;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutRecordDuration, "translationX", startX, endX);
        // Disabling both options for the 400 ms run blocks a second switch from starting out of a
        // half-finished position.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                mTv15.setEnabled(false);
                mTv60.setEnabled(false);
            }

            @Override public void onAnimationEnd(Animator animation) {
                mTv15.setEnabled(true);
                mTv60.setEnabled(true);
            }
        });
        animator.setDuration(400).start();


    }

    /**
     * Scales a label from 1 to 1.2 when isSelected is false, or from 1 to 0.8 when it is true,
     * always starting from 1 rather than the current scale. Both options are disabled while the
     * 400 ms animation runs.
     */
    private void scaleTvView(TextView tvView, boolean isSelected) {

        float startScaleX = 1;
        float startScaleY = 1;
        float endScaleX = 1;
        float endScaleY = 1;
        if (!isSelected) {/*放大效果*/
            endScaleX = 1.2f;
            endScaleY = 1.2f;

        } else {/*缩小效果*/
            endScaleX = 0.8f;
            endScaleY = 0.8f;
        }

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(tvView, "scaleX", startScaleX, endScaleX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(tvView, "scaleY", startScaleY, endScaleY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnimator, scaleYAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                mTv15.setEnabled(false);
                mTv60.setEnabled(false);
            }

            @Override public void onAnimationEnd(Animator animation) {
                mTv15.setEnabled(true);
                mTv60.setEnabled(true);
            }
        });
        set.setDuration(400).start();
    }

    /**
     * The listener may stay null; onClick checks it before each callback.
     */
    public void setOnRecordDurationListener(OnRecordModeListener onRecordModeListener) {
        this.mOnRecordModeListener = onRecordModeListener;
    }

    public interface OnRecordModeListener {
        public void onRecordDurationSelect(int duration);
    }

    public interface OnSnapListener {
        public void onSnap(Bitmap snap);
    }

    private OnRecordModeListener mOnRecordModeListener;
}
