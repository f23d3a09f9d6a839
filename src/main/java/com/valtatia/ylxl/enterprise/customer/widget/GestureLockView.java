/*
 * Places nine node images in a square 3×3 grid as wide as the screen and creates the
 * GestureDrawView that handles touches on them. Each GestureNode gets the same rectangle its
 * ImageView is laid out in, so the touch rectangles match the images. setParentView must be called
 * to add both this grid and the drawing view, at the same square size, to a parent.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valtatia.ylxl.enterprise.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含手势view的容器
 * Description:控件的布局通过代码实现
 */
public class GestureLockView extends ViewGroup {

    private GestureDrawView drawView;
    /**
     * Side of one grid cell: a third of the screen width, with integer division.
     */
    private int cellSize;
    private List<GestureNode> nodes;
    private boolean verifyMode;
    /**
     * A divisor, not pixels: each image is inset by cellSize / margin on every side of its cell.
     */
    private int margin = 6;// 每个view的margin
    private Context context;
    /**
     * 屏幕宽高数组 0宽，1高
     */
    private int[] screenSize;

    public GestureLockView(Context context, boolean verifyMode, String expectedPassword, GestureDrawView.OnGestureListener listener) {
        super(context);
        screenSize = new int[]{context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels};
        cellSize = screenSize[0] / 3;
        nodes = new ArrayList<GestureNode>();
        this.context = context;
        this.verifyMode = verifyMode;
        initNodes();
        drawView = new GestureDrawView(context, nodes, verifyMode, expectedPassword, listener);
    }

    /**
     * 初始化9个nodes
     */
    private void initNodes() {
        // Example: a 1080-pixel screen gives cellSize 360 and an inset of 60. Node 5 (i = 4, row
        // 1, column 1) then spans 420 to 660 both across and down, with its centre at 540.
        for (int i = 0; i < 9; i++) {
            ImageView nodeView = new ImageView(context);
            nodeView.setImageResource(R.drawable.gesture_node_normal);
            addView(nodeView);
            invalidate();
            final int row = i / 3;
            final int col = i % 3;
            int left = col * cellSize + cellSize / margin;
            int top = (row) * cellSize + cellSize / margin;
            int right = (col) * cellSize + cellSize - cellSize / margin;
            int bottom = (row) * cellSize + cellSize - cellSize / margin;

            GestureNode node = new GestureNode(left, right, top, bottom, nodeView, i + 1);
            nodes.add(node);
        }
    }

    /**
     * The draw view is added after the grid, so it comes later in the parent's child order.
     */
    public void setParentView(ViewGroup parentView) {
        final int size = screenSize[0]; //正方形的size
        ViewGroup.LayoutParams lp = new LayoutParams(size, size);
        this.setLayoutParams(lp);
        drawView.setLayoutParams(lp);
        parentView.addView(this);
        parentView.addView(drawView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the arithmetic of initNodes so that child i sits in node i+1's rectangle; a
        // change to one must be made in both.
        for (int i = 0; i < getChildCount(); i++) {
            final int row = i / 3;
            final int col = i % 3;
            getChildAt(i).layout(col * cellSize + cellSize / margin, row * cellSize + cellSize / margin,
                    col * cellSize + cellSize - cellSize / margin, row * cellSize + cellSize - cellSize / margin);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured with this view's own specs; its final bounds come from
            // onLayout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void resetAfterDelay(long delay) {
        drawView.resetAfterDelay(delay);
    }

}
