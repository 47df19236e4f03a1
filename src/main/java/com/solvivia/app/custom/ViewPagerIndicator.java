/*
 * Draws a row of titles in equal cells, with an underline beneath, kept in step with a ViewPager.
 * setViewPager registers this view as the pager's listener. onPageSelected then moves the
 * highlighted title, and onPageScrolled moves the underline smoothly between cells. A tap on a
 * cell works the other way and sets the pager's current item. Each setter stores its value and
 * calls invalidate, so the next onDraw uses it.
 */
package com.solvivia.app.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager 的标题指示器：标题等分排列，当前标题下画一条下划线，随页面滑动；点标题切换页面。
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFFFF5A3C;
    private String[] mTitles = new String[0];
    /**
     * Number of cells across the width; titles beyond this count are drawn outside the view.
     */
    private int mVisibleChildCount = 1;
    //当前标题变大
    private boolean mChangeSize = true;
    //当前标题变色
    private boolean mChangeColor = true;
    private ViewPager mViewPager;
    /**
     * Index of the highlighted title, changed only when a page is selected.
     */
    private int mCurrent;
    //滑动中的页面和偏移，用来画下划线
    private int mScrollPosition;
    private float mScrollOffset;
    private Paint mPaint;
    private float mDensity;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setVisibleChildCount(int count) {
        mVisibleChildCount = count;
        invalidate();
    }

    public void setTitles(String[] titles) {
        mTitles = titles;
        invalidate();
    }

    public void setChangeSize(boolean changeSize) {
        mChangeSize = changeSize;
        invalidate();
    }

    public void setChangeColor(boolean changeColor) {
        mChangeColor = changeColor;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Syncs both indexes to the pager's current page, so the first draw matches before any
        // callback arrives.
        mCurrent = mScrollPosition = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Uses 44dp only when the parent does not fix the height.
            setMeasuredDimension(getMeasuredWidth(), (int) (44 * mDensity));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a width of 1080 with 4 cells gives 270px per cell, so title 2 is centred at
        // 270*2+135 = 675.
        float cellWidth = getWidth() / (float) mVisibleChildCount;
        // 15sp, scaled by the user's font setting; the current title is drawn 1.2 times larger, at
        // 18sp.
        float textSize = 15 * getResources().getDisplayMetrics().scaledDensity;
        for (int i = 0; i < mTitles.length; i++) {
            boolean current = i == mCurrent;
            mPaint.setColor(current && mChangeColor ? COLOR_SELECTED : COLOR_NORMAL);
            mPaint.setTextSize(current && mChangeSize ? textSize * 1.2f : textSize);
            // Centres the text vertically: ascent is negative, so subtracting half of
            // descent+ascent moves the baseline below the middle.
            float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mTitles[i], cellWidth * i + cellWidth / 2, y, mPaint);
        }
        //下划线
        mPaint.setColor(COLOR_SELECTED);
        // Underline centre between cells: position 1 with offset 0.5 and 270px cells gives
        // 270*1.5+135 = 540.
        float center = cellWidth * (mScrollPosition + mScrollOffset) + cellWidth / 2;
        float half = 12 * mDensity;
        // A bar 24dp wide and 3dp tall on the bottom edge.
        canvas.drawRect(center - half, getHeight() - 3 * mDensity, center + half, getHeight(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mViewPager != null) {
            // Maps the touch x to a cell; for example, x 600 with 270px cells gives cell 2.
            int index = (int) (event.getX() / (getWidth() / (float) mVisibleChildCount));
            if (index < mTitles.length) {
                mViewPager.setCurrentItem(index);
            }
        }
        // Returns true for every event so the view keeps receiving the gesture through ACTION_UP.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
