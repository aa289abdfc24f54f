/*
 * Lays children out left to right and wraps to a new row when the next child would pass the right
 * padding. A single arrange pass serves both steps: onMeasure runs it without placing children to
 * get the content height, and onLayout runs it again to place children at the same positions. The
 * spacing setters request a new layout.
 */
package com.valdaTro.MagicBean.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按行排列子View，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    /** 返回内容的高度；layout为true时也放好子View */
    private int arrange(int width, boolean layout) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > left test keeps at least one child in each row, so a child wider than the
            // row sits alone instead of leaving an empty row. For example, with width 300, no
            // padding, spacing 10 and children 100 wide, the first two children sit at 0 and 110,
            // and the third would end at 320, which is more than 300, so it wraps.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                // Each row is as tall as its tallest child.
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            // Spacing is added after every child, but it only affects wrapping through the next
            // child's starting x.
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // With no children, the height is just the top padding plus the bottom padding.
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the parent's own specs, so each child may be as wide as
        // the whole layout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize keeps the content height under an AT_MOST limit or replaces it with an
        // EXACTLY size.
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width comes from the layout bounds, which match the width onMeasure used when the
        // measured width was kept.
        arrange(r - l, true);
    }
}
