/*
 * A ScrollView that reports each scroll offset change to one optional listener, passing itself
 * along with the new and old offsets.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    
 /**
  * Holds only one listener. Setting another replaces it, and null stops the callbacks.
  */
 private ScrollViewListener scrollViewListener = null;
 
 public ObservableScrollView(Context context) {
	 super(context);
 }
 
 public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
	 super(context, attrs, defStyle);
 }
 
 public ObservableScrollView(Context context, AttributeSet attrs) {
	 super(context, attrs);
 }
 
 public void setScrollViewListener(ScrollViewListener scrollViewListener) {
	 this.scrollViewListener = scrollViewListener;
 }
 
 @Override
 protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	 // The base class handles the change first, then the listener is told.
	 super.onScrollChanged(l, t, oldl, oldt);
	 if (scrollViewListener != null) {
		 scrollViewListener.onScrolled(this, l, t, oldl, oldt);
	 }
 }
 
 /**
  * x and y are the new horizontal and vertical offsets; oldx and oldy are the previous ones.
  */
 public static interface ScrollViewListener {
	 void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
 }
 
}
