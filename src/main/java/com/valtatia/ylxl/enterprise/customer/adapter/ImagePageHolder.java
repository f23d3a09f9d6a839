package com.valtatia.ylxl.enterprise.customer.adapter;

import android.widget.ImageView;

/**
 * View holder of one ImageAdapter page: its image view and the list index it shows.
 */
class ImagePageHolder {

    ImageView imageView;
    int position;

    ImagePageHolder(ImageAdapter adapter) {
    }
}
