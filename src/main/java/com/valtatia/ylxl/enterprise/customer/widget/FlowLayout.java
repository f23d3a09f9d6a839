/*
 * Lays out children left to right and wraps to a new line when the next child, margins included,
 * would overflow the width inside the padding. onMeasure repeats the wrapping only to add up line
 * heights and find the widest line. onLayout wraps again using the final width and records each
 * line's views, height and width in three index-aligned lists. It then places the children with
 * left, center or right alignment per line. Child params must be MarginLayoutParams, which the
 * generateLayoutParams overrides supply.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valtatia.ylxl.enterprise.customer.resources.StyleableAttributes;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Rebuilt on every onLayout; entry k of lines, lineHeights and lineWidths describes the same
     * line, and subclasses can read all three after layout.
     */
    protected List<List<View>> lines = new ArrayList<>();
    protected List<Integer> lineHeights = new ArrayList<>();
    protected List<Integer> lineWidths = new ArrayList<>();

    /**
     * Once a line is stored in lines it is replaced with a new list rather than cleared, so the
     * stored line keeps its views.
     */
    private List<View> currentLine = new ArrayList<>();

    private int gravity;


    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.TagFlowLayout);
        // Third attribute of the styled set: -1 (the default) aligns each line left, 0 centers it
        // and 1 aligns it right.
        gravity = a.getInt(2, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferWidth = MeasureSpec.getSize(widthMeasureSpec);
        int preferWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int preferHeight = MeasureSpec.getSize(heightMeasureSpec);
        int preferHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int flowContentWidth = 0;
        int flowContentHeight = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            // A GONE child takes no space, but if it is the last child the open line must still be
            // added to the totals here, because continue skips the check after measuring.
            if (childView.getVisibility() == GONE) {
                if (i == childCount - 1) {
                    flowContentWidth = Math.max(lineWidth, flowContentWidth);
                    flowContentHeight += lineHeight;
                }
                continue;
            }

            //measure
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            //统计flowLayout的真实内容宽高
            LayoutParams childLayoutParams = childView.getLayoutParams();
            MarginLayoutParams layoutParams = (MarginLayoutParams) childLayoutParams;
            int childWidth = childView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = childView.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            // Example: 300px inside the padding and children 120px wide with margins. The first
            // two share a line at 240; the third would make 360 > 300, so the first line's height
            // is added and a new line starts at 120. At the last child the width is max(120, 240)
            // = 240 and the height is the sum of both lines.
            if ((lineWidth + childWidth) > preferWidth - getPaddingLeft() - getPaddingRight()) {
                //换行
                flowContentWidth = Math.max(flowContentWidth, lineWidth);
                flowContentHeight += lineHeight;
                lineHeight = childHeight;
                lineWidth = childWidth;
            } else {
                //不换行
                lineHeight = Math.max(lineHeight, childHeight);
                lineWidth += childWidth;
            }

            if (i == childCount - 1) {
                flowContentWidth = Math.max(lineWidth, flowContentWidth);
                flowContentHeight += lineHeight;
            }
        }

        // An EXACTLY spec wins; otherwise the content size plus padding is reported.
        setMeasuredDimension(preferWidthMode == MeasureSpec.EXACTLY ? preferWidth : flowContentWidth + getPaddingLeft() + getPaddingRight(),
                preferHeightMode == MeasureSpec.EXACTLY ? preferHeight : flowContentHeight + getPaddingTop() + getPaddingBottom());

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        // Wrapping here uses the final laid-out width rather than the measure spec.
        int preferWidth = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams childLayoutParams = child.getLayoutParams();
            MarginLayoutParams layoutParams = (MarginLayoutParams) childLayoutParams;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Same wrap rule as onMeasure, except that margins are added here instead of being
            // folded into the child size beforehand.
            if (lineWidth + childWidth + layoutParams.leftMargin + layoutParams.rightMargin > preferWidth - getPaddingLeft() - getPaddingRight()) {
                //换行
                lineHeights.add(lineHeight);
                lines.add(currentLine);
                lineWidths.add(lineWidth);

                //清空信息
                lineHeight = 0;
                lineWidth = 0;
                currentLine = new ArrayList<>();
            }

            lineWidth += childWidth + layoutParams.leftMargin + layoutParams.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + layoutParams.topMargin + layoutParams.bottomMargin);

            currentLine.add(child);
        }

        //处理最后一行
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        int topOffset = getPaddingTop();
        int leftOffset = getPaddingLeft();

        for (int line = 0, linesSize = lines.size(); line < linesSize; line++) {
            List<View> children = lines.get(line);
            int currentLineHeight = lineHeights.get(line);
            int currentLineWidth = lineWidths.get(line);

            // leftOffset is recomputed for each line, while topOffset advances by each line's full
            // height.
            switch (gravity) {
                case -1: // left
                    leftOffset = getPaddingLeft();
                    break;
                case 0: // center
                    // Example: width 300, line width 200 and padding 10 on each side put the first
                    // child at x = 50.
                    leftOffset = getPaddingLeft() + (preferWidth - getPaddingLeft() - getPaddingRight() - currentLineWidth) / 2;
                    break;
                case 1: // right
                    // Example: width 300, right padding 10 and line width 200 put the first child
                    // at x = 90.
                    leftOffset = preferWidth - getPaddingRight() - currentLineWidth;
                    break;
            }

            for (int p = 0; p < children.size(); p++) {
                View child = children.get(p);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams cp = child.getLayoutParams();
                MarginLayoutParams mlp = (MarginLayoutParams) cp;
                // Margins shift the child within its slot, and the advance includes both margins,
                // so the next child starts after this one's right margin.
                int lc = leftOffset + mlp.leftMargin;
                int tc = topOffset + mlp.topMargin;
                child.layout(lc, tc, lc + child.getMeasuredWidth(), tc + child.getMeasuredHeight());
                leftOffset += child.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
            }
            topOffset += currentLineHeight;

        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning MarginLayoutParams from all three factories keeps the casts in onMeasure and
        // onLayout valid for children inflated from XML, added without params, or added with plain
        // params.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // The copy keeps the width and height of p, and its margins start at zero.
        return new MarginLayoutParams(p);
    }
}
