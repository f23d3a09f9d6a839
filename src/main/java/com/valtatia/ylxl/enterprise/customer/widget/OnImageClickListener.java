package com.valtatia.ylxl.enterprise.customer.widget;

/**
 * Hears a tap on the picture at a position of an image pager.
 */
public interface OnImageClickListener {
    void onImageClick(int position);
}
