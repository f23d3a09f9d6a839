/*
 * GridView that draws divider lines between cells after its children are drawn, working out the
 * column count from the grid's width and the first child's width. Cells in the last column get
 * only a bottom line, cells in an incomplete last row only a right line, and all others get both.
 * Vertical lines are then added for the empty slots of that last row.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.valtatia.ylxl.enterprise.customer.R;

public class LineGridView extends GridView {
    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 获得GridView中第一个子View
        View localView = getChildAt(0);
        if (localView == null || localView.getWidth() == 0) {
            return;
        }
        // 获得每行有多少列
        int col = getWidth() / localView.getWidth();
        if (col == 0) {
            return;
        }
        // 获得子View的数量
        int childCount = getChildCount();
        Paint localPaint;
        localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);// 空心效果
        localPaint.setColor(getContext().getResources().getColor(R.color.grid_line));// 设置颜色
        for (int index = 0; index < childCount; index++) {
            View cellView = getChildAt(index);
            // 右边外层不话线条
            if ((index + 1) % col == 0) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), localPaint);
            }

            // 最底层不画线条
            else if ((index + 1 > (childCount - (childCount % col)))) {
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(),
                        cellView.getBottom(), localPaint);
            }

            // 右边外层和最底层都不画线条
            else {
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(),
                        cellView.getBottom(), localPaint);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(),
                        cellView.getBottom(), localPaint);
            }
        }
        // 如果列还没填满，那么最后一行底层也需要绘制线条
        if (childCount % col != 0) {
            // Lines for the missing cells are one cell width apart, starting at the last cell's
            // right edge. In the 7-child example, 3 - 1 = 2 such lines are drawn.
            for (int j = 0; j < (col - childCount % col); j++) {
                View lastView = getChildAt(childCount - 1);
                canvas.drawLine(lastView.getRight() + lastView.getWidth() * j, lastView.getTop(),
                        lastView.getRight() + lastView.getWidth() * j, lastView.getBottom(), localPaint);
            }
        }
    }
}
