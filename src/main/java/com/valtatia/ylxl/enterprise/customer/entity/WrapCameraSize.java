package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * A camera size and its distance d from the wanted size; sizes order by d, nearest first.
 */
public class WrapCameraSize implements Comparable<WrapCameraSize> {

    private int width;
    private int height;
    private int d;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setD(int d) {
        this.d = d;
    }

    @Override
    public int compareTo(WrapCameraSize other) {
        return d < other.d ? -1 : (d == other.d ? 0 : 1);
    }
}
