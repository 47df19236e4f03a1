/*
 * Reserves space around each RecyclerView item and paints a bar in the gap beneath it. Sizes are
 * converted from dp to pixels once in the constructor. getItemOffsets applies them on every
 * layout, and onDraw paints the bars unless drawing has been turned off.
 */
package com.solvivia.app.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分隔线：每个条目下方留 dividerHeight（dp）的间距并用 color 画线，
 * 左右各留 padding（dp）的间距。
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private int mDividerHeight;
    private int mPadding;
    //只设置间距，不绘制分隔线
    private boolean mOnlySetItemOffsetsButNoDraw;

    public ItemDecoration(Context context, int color, float dividerHeight, float padding) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 1dp at density 2.75 gives 2.75 + 0.5 = 3.25, truncated to
        // 3.
        mDividerHeight = (int) (dividerHeight * density + 0.5f);
        mPadding = (int) (padding * density + 0.5f);
        mPaint = new Paint();
        mPaint.setColor(color);
    }

    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets are applied even when drawing is off, so the gaps remain.
        outRect.set(mPadding, 0, mPadding, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOnlySetItemOffsetsButNoDraw) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adds translationY so the bar follows an item while it animates.
            int top = child.getBottom() + (int) child.getTranslationY();
            // The bar spans only the child's width, so the side padding stays unpainted.
            c.drawRect(child.getLeft(), top, child.getRight(), top + mDividerHeight, mPaint);
        }
    }
}
