/*
 * Draws and records an unlock gesture over a grid of GestureNode objects shared with the caller.
 * Touch events mark nodes pressed, append their numbers to a password string and store each joined
 * pair in linkedPaths. Lines are painted into an off-screen bitmap that onDraw only copies to the
 * screen. On finger-up the string is either compared with the expected password or handed out as a
 * new one. Nothing is cleared on finger-up, so the caller must call resetAfterDelay before the
 * next gesture; the reset clears the password, the lines and every node state.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手势view
 */
public class GestureDrawView extends View {
    private static final int LINE_COLOR = Color.parseColor("#ff7044");
    private static final int ERROR_COLOR = Color.parseColor("#e84e40");
    /**
     * Width and height in pixels; only the width is read, to make a square bitmap.
     */
    private int[] screenSize;
    /**
     * Last node joined in the current gesture, where lines to the finger start; null until the
     * gesture reaches its first node.
     */
    private GestureNode currentNode;
    private Paint paint;
    /**
     * 画布
     */
    private Bitmap bitmap;
    /**
     * 画布
     */
    private Canvas canvas;
    /**
     * 手势view上的所有节点
     */
    private List<GestureNode> nodes;
    /**
     * 已经被连接的路径
     */
    private List<Pair<GestureNode, GestureNode>> linkedPaths;
    private OnGestureListener listener;
    private boolean verifyMode;
    /**
     * False while the error state is on display; touches are still consumed but ignored.
     */
    private boolean touchEnabled = true;
    /**
     * 存放所有尝试连接的node及关联点的组合，key为1,3这种格式，字符串前面的是较小数字，用于匹配尝试连接的两个node，value则是匹配到的可能存在的linknode
     */
    private Map<String, GestureNode> nodeLookup;
    private int lastX;
    private int lastY;
    /**
     * Node numbers in the order they were joined, one digit per node, for example "1235".
     */
    private StringBuilder password;
    /**
     * Compared with equals on finger-up in verify mode, so it must not be null there.
     */
    private String expectedPassword;

    public interface OnGestureListener {
        /**
         * 校验密码正确
         */
        void onCorrect();

        /**
         * 创建密码完成
         *
         * @param password 返回密码字符串
         */
        void onComplete(String password);

        /**
         * 校验密码错误
         */
        void onWrong();
    }


    /**
     * Uses a square ARGB bitmap as wide as the screen as the drawing surface and a 10-pixel
     * anti-aliased stroke. The lookup table is built from the node list as it is now, so a node
     * missing at this point is never treated as a midpoint.
     */
    public GestureDrawView(Context context, List<GestureNode> nodes, boolean verifyMode, String expectedPassword,
                           OnGestureListener listener) {
        super(context);
        screenSize = new int[]{context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels};
        paint = new Paint(Paint.DITHER_FLAG);
        bitmap = Bitmap.createBitmap(screenSize[0], screenSize[0],
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(bitmap);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(LINE_COLOR);
        paint.setAntiAlias(true);
        this.nodes = nodes;
        linkedPaths = new ArrayList<Pair<GestureNode, GestureNode>>();
        buildNodeLookup();
        this.listener = listener;
        this.verifyMode = verifyMode;
        this.password = new StringBuilder();
        this.expectedPassword = expectedPassword;
    }

    /**
     * 建立一个map,存放所有可能的node->linknode对应关系
     */
    private void buildNodeLookup() {
        // Each key is two grid numbers, smaller first, and its value is the node lying exactly
        // between them on a straight line. A jump from 1 to 3 passes through 2, and one from 3 to
        // 7 through 5. Pairs with no node between them have no entry.
        nodeLookup = new HashMap<String, GestureNode>();
        nodeLookup.put("1,3", findNodeById(2));
        nodeLookup.put("1,7", findNodeById(4));
        nodeLookup.put("1,9", findNodeById(5));
        nodeLookup.put("2,8", findNodeById(5));
        nodeLookup.put("3,7", findNodeById(5));
        nodeLookup.put("3,9", findNodeById(6));
        nodeLookup.put("4,6", findNodeById(5));
        nodeLookup.put("7,9", findNodeById(8));
    }

    /**
     * 根据number获取node
     *
     * @param number [1,9]
     */
    private GestureNode findNodeById(int number) {
        // Linear search; returns null when no node has that number.
        for (GestureNode node : nodes) {
            if (node.getNumber() == number) {
                return node;
            }
        }
        return null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The colour is reset on each event because showErrorPaths leaves the paint set to the
        // error colour.
        if (touchEnabled) {
            paint.setColor(LINE_COLOR);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A node is found here only if the touch starts inside its rectangle;
                    // otherwise the gesture begins at the first node the finger moves onto.
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    //找到第一个点
                    currentNode = findNodeAt(lastX, lastY);
                    if (currentNode != null) {
                        currentNode.setState(GestureNode.STATE_PRESSED);
                        password.append(currentNode.getNumber());
                    }
                    invalidate();
                    break;
                // Every move clears the bitmap and replays the fixed lines, which wipes the
                // rubber-band line to the finger left by the previous move before a new one is
                // drawn.
                case MotionEvent.ACTION_MOVE:
                    //先重放已经连接的线
                    drawPaths();
                    //判断手指当前位置是否在一个新的节点上
                    GestureNode node = findNodeAt((int) event.getX(), (int) event.getY());
                    // The finger is neither in a gesture nor over a node, so there is nothing to
                    // draw.
                    if (currentNode == null && node == null) {
                        break;
                    }
                    // The touch began outside every node, so the first node reached becomes the
                    // start of the gesture.
                    if (currentNode == null) {
                        currentNode = node;
                        currentNode.setState(GestureNode.STATE_PRESSED);
                        password.append(currentNode.getNumber());
                    }
                    // A pressed node is never joined twice, so passing over one only draws the
                    // temporary line that the next move erases.
                    if (node == null || currentNode.equals(node) || GestureNode.STATE_PRESSED == node.getState()) {
                        //当前位置没有可连接的节点，或者当前位置的节点就是上一个节点，或者节点已经被其他线使用
                        canvas.drawLine(currentNode.getCenterX(), currentNode.getCenterY(), event.getX(), event.getY(), paint);
                    } else if (GestureNode.STATE_PRESSED != node.getState()) {
                        //当前位置存在一个未使用的节点
                        canvas.drawLine(currentNode.getCenterX(), currentNode.getCenterY(), node.getCenterX(), node.getCenterY(), paint);
                        node.setState(GestureNode.STATE_PRESSED);
                        //尝试看看当前点和将要连接的目标点之间有没有其他点
                        GestureNode linkNode = findLinkNode(currentNode, node);
                        // Example: the current node is 1 and the finger reaches 3. If node 2 is
                        // not pressed, the else branch adds pairs (1,2) and (2,3) and appends
                        // "23". If 2 is already pressed, this branch adds the single pair (1,3)
                        // and appends only "3".
                        if (linkNode == null || GestureNode.STATE_PRESSED == linkNode.getState()) {
                            //没有,创建一条连接前一点到当前位置的连接path
                            Pair pair = new Pair(currentNode, node);
                            this.linkedPaths.add(pair);
                            password.append(node.getNumber());
                            currentNode = node;
                        } else {
                            //存在中间的点，先连接currentNnode到linkNode,再连接linkNode到node
                            Pair pair1 = new Pair(currentNode, linkNode);
                            this.linkedPaths.add(pair1);
                            password.append(linkNode.getNumber());
                            Pair pair2 = new Pair(linkNode, node);
                            this.linkedPaths.add(pair2);
                            password.append(node.getNumber());
                            // The skipped-over node is marked pressed so it cannot be joined again
                            // later in the same gesture.
                            linkNode.setState(GestureNode.STATE_PRESSED);
                            currentNode = node;
                        }
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // A listener is required here. The password string stays as it is until the
                    // reset runs.
                    if (verifyMode) {
                        if (expectedPassword.equals(password.toString())) {
                            listener.onCorrect();
                        } else {
                            listener.onWrong();
                        }
                    } else {
                        listener.onComplete(password.toString());
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning true keeps the rest of the gesture coming to this view, even while touch is
        // disabled.
        return true;
    }


    /**
     * 延迟reset
     *
     * @param delay 毫秒
     */
    public void resetAfterDelay(long delay) {
        // A delay of zero or less skips the error display and leaves touch enabled, so it only
        // clears the pattern, for example after a correct gesture. The Handler binds to the
        // calling thread's Looper, so this must be called from a thread that has one, such as the
        // UI thread.
        if (delay > 0) {
            touchEnabled = false;
            //手势错误，展示当前线条为错误状态，并设置view不响应touch
            showErrorPaths();
        }
        //延迟delay 毫秒后reset
        new Handler().postDelayed(new ResetRunnable(), delay);
    }

    /**
     * 根据x、y找到所在的node
     */
    private GestureNode findNodeAt(int x, int y) {
        // Rectangles are half-open, so a point on a right or bottom edge or in the gap between
        // nodes matches nothing and null is returned.
        for (GestureNode node : nodes) {
            final int left = node.getLeft();
            final int right = node.getRight();
            if (x >= left && x < right) {
                //如果x在某个元素范围内，则判断y
                final int top = node.getTop();
                final int bottom = node.getBottom();
                if (y >= top && y < bottom) {
                    //在node范围内
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * 判断两个node之间是否存在一个link link，即左右两个连接con1,con2的中点
     */
    private GestureNode findLinkNode(GestureNode con1, GestureNode con2) {
        final int num1 = con1.getNumber();
        final int num2 = con2.getNumber();
        String key;
        // Ordering the two numbers makes the key the same in either direction, so moving from 3 to
        // 1 also looks up "1,3".
        if (num1 < num2) {
            key = num1 + "," + num2;
        } else {
            key = num2 + "," + num1;
        }
        return nodeLookup.get(key);
    }

    /**
     * 重绘当前的path
     */
    private void drawPaths() {
        //先清空画布
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Lines take the paint's current colour.
        for (Pair<GestureNode, GestureNode> pair : linkedPaths) {
            canvas.drawLine(pair.first.getCenterX(), pair.first.getCenterY(), pair.second.getCenterX(), pair.second.getCenterY(), paint);
        }
    }

    /**
     * 重绘成错误状态，线条为error颜色，node状态为error状态
     */
    private void showErrorPaths() {
        //先清空画布
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Every node in a path also gets its error image. A pressed node in no path, such as a
        // lone first node, keeps its pressed image.
        paint.setColor(ERROR_COLOR);
        for (Pair<GestureNode, GestureNode> pair : linkedPaths) {
            pair.first.setState(GestureNode.STATE_ERROR);
            pair.second.setState(GestureNode.STATE_ERROR);
            canvas.drawLine(pair.first.getCenterX(), pair.first.getCenterY(), pair.second.getCenterX(), pair.second.getCenterY(), paint);
        }
        invalidate();
    }

    /**
     * Runs on the handler's thread after the delay; touch is re-enabled only after the password,
     * lines, bitmap and node images have all been reset.
     */
    final class ResetRunnable implements Runnable {

        @Override
        public void run() {
            //重置必要的变量
            password = new StringBuilder();
            // With the list empty, the drawPaths call that follows only clears the bitmap.
            linkedPaths.clear();
            //刷新画面 静态一张
            drawPaths();
            //所有的node状态恢复
            for (GestureNode node : nodes) {
                node.setState(GestureNode.STATE_NORMAL);
            }
            invalidate();
            touchEnabled = true;
        }
    }

}
