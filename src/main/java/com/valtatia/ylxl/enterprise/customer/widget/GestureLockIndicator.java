/*
 * Small read-only preview of a 3x3 gesture lock. Each node is drawn with the normal or the pressed
 * drawable, depending on whether its digit appears in the path string set through setPath. Node
 * size comes from the pressed drawable's intrinsic size, gaps are a quarter of that size, and
 * onMeasure sizes the view to fit the grid exactly. Drawables are loaded only in the two-argument
 * constructor; when they are null, onDraw draws nothing and onMeasure uses the default measure.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;

public class GestureLockIndicator extends View {

    /**
     * 行数
     */
    private int rowCount = 3;
    /**
     * 列数
     */
    private int columnCount = 3;
    /**
     * 节点宽度
     */
    private int nodeWidth = 40;
    /**
     * 节点高度
     */
    private int nodeHeight = 40;
    /**
     * 水平间距
     */
    private int gapX = 5;
    /**
     * 垂直间距
     */
    private int gapY = 5;
    /**
     * 线宽
     */
    private int strokeWidth = 3;

    /**
     * 画笔
     */
    private Paint paint = null;
    /**
     * 普通状态下图标
     */
    private Drawable normalNode = null;
    /**
     * 选择状态下图标
     */
    private Drawable pressedNode = null;

    /**
     * Digits "1" to "9" of the selected nodes; only membership is checked, not order, so "123" and
     * "321" light the same nodes.
     */
    private String selectedPath;


    public GestureLockIndicator(Context context) {
        super(context);
    }


    public GestureLockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        normalNode = getResources().getDrawable(
                R.drawable.j_lock_pattern_node_normal);
        pressedNode = getResources().getDrawable(
                R.drawable.j_lock_pattern_node_pressed);

        if (pressedNode != null) {
            // Example: a 60px drawable gives 15px gaps. Bounds at the origin let onDraw position
            // each node by translating the canvas.
            nodeWidth = pressedNode.getIntrinsicWidth();
            nodeHeight = pressedNode.getIntrinsicHeight();
            gapX = nodeWidth / 4;
            gapY = nodeHeight / 4;
            pressedNode.setBounds(0, 0, nodeWidth, nodeHeight);
            normalNode.setBounds(0, 0, nodeWidth, nodeHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pressedNode == null || normalNode == null) {
            return;
        }

        // 绘制九枚图标
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                // Example with 60px nodes and 15px gaps: row 1, column 2 is drawn at x = 150, y =
                // 75 and has key 1*3 + 3 = "6".
                int x = j * nodeHeight + gapY * j;
                int y = i * nodeWidth + gapX * i;
                // save and restore undo the translate, so each node is positioned from the origin
                // rather than from the previous node.
                canvas.save();
                canvas.translate(x, y);
                String nodeKey = String.valueOf(i * columnCount + (j + 1));
                if (!TextUtils.isEmpty(selectedPath)) {
                    // indexOf matches substrings, which is exact here because each key is a single
                    // digit.
                    if (selectedPath.indexOf(nodeKey) == -1) {
                        normalNode.draw(canvas);
                    } else {
                        pressedNode.draw(canvas);
                    }
                } else {
                    normalNode.draw(canvas);
                }
                canvas.restore();
            }
        }

    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pressedNode != null) {
            // Example: three 60px nodes with two 15px gaps give 210px in each direction, whatever
            // the parent's spec.
            setMeasuredDimension(columnCount * nodeHeight + gapY
                    * (columnCount - 1), rowCount * nodeWidth + gapX
                    * (rowCount - 1));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置手势路径
     *
     * @param path
     */
    public void setPath(String path) {
        selectedPath = path;
        // Triggers onDraw again; a null or empty path draws every node in the normal state.
        invalidate();
    }
}
