/*
 * Holds one cell of the gesture pad: its pixel rectangle, the centre used as a line end, a number
 * from 1 to 9, and a state. Setting the state also swaps the drawable of the node's ImageView.
 * GestureDrawView reads the bounds to find which node is touched and the number to build the
 * password. Equality and hashing use only the bounds and the view, not the number or the state.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.widget.ImageView;

import com.valtatia.ylxl.enterprise.customer.R;

/**
 * 手势区域代表的节点
 */

public class GestureNode {
    /**
     * 边界属性
     */
    private int left, right, top, bottom, centerX, centerY;
    /**
     * 状态
     */
    private int state;
    /**
     * 当前所属view
     */
    private ImageView view;

    /**
     * 普通状态
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 选中状态
     */
    public static final int STATE_PRESSED = 1;

    /**
     * 错误状态
     */
    public static final int STATE_ERROR = 2;
    /**
     * 编号[1,9]
     */
    private int number;

    /**
     * Centres use integer division, so a span of 60 to 300 gives 180 and an odd sum rounds down.
     */
    public GestureNode(int left, int right, int top, int bottom, ImageView view, int number) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.view = view;
        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;
        this.number = number;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    /**
     * 获取中心点横坐标
     */
    public int getCenterX() {
        return centerX;
    }

    /**
     * 获取中心点纵坐标
     */
    public int getCenterY() {
        return centerY;
    }

    /**
     * 返回状态
     */
    public int getState() {
        return state;
    }

    /**
     * 根据传入的状态设置背景图片资源
     */
    public void setState(int state) {
        // Any value other than the three constants is stored but leaves the image unchanged.
        this.state = state;
        switch (state) {
            case STATE_NORMAL:
                view.setImageResource(R.drawable.gesture_node_normal);
                break;
            case STATE_PRESSED:
                view.setImageResource(R.drawable.gesture_node_pressed);
                break;
            case STATE_ERROR:
                view.setImageResource(R.drawable.gesture_node_wrong);
                break;
        }
    }

    /**
     * 返回node的编号
     */
    public int getNumber() {
        return number;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals and leaves out the state, so a node's hash does not
        // change when it is pressed or reset.
        final int prime = 31;
        int result = 1;
        result = prime * result + bottom;
        result = prime * result + ((view == null) ? 0 : view.hashCode());
        result = prime * result + left;
        result = prime * result + right;
        result = prime * result + top;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // GestureDrawView uses this to tell whether the finger is still over the current node.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GestureNode other = (GestureNode) obj;
        if (bottom != other.bottom) {
            return false;
        }
        if (view == null) {
            if (other.view != null) {
                return false;
            }
        } else if (!view.equals(other.view)) {
            return false;
        }
        if (left != other.left) {
            return false;
        }
        if (right != other.right) {
            return false;
        }
        if (top != other.top) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The text lists only the bounds, not the number or state.
        return "Point [leftX=" + left + ", rightX=" + right + ", topY=" + top
                + ", bottomY=" + bottom + "]";
    }
}
