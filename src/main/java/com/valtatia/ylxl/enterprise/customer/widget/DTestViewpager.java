/*
 * A ViewPager whose scrolling can be switched off at run time: setScanScroll stores a flag that
 * scrollTo checks before passing any offset to the base pager, while touch events go to the
 * standard ViewPager handling.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DTestViewpager extends ViewPager {

	/**
	 * Starts true, so the pager scrolls normally until setScanScroll(false) is called.
	 */
	private boolean isCanScan=true;
	public DTestViewpager(Context context) {
		super(context);
	}

	public DTestViewpager(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		long upTime = 0;
		long downTime = 0;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTime = ev.getEventTime();
			break;

		case MotionEvent.ACTION_MOVE:
			
			break;
		case MotionEvent.ACTION_UP:
			upTime = ev.getEventTime();
			break;
		}

		if (upTime - downTime < 300) {
			return super.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}
	
	//可设置viewpager是否可以滑动
    @Override
    public void scrollTo(int x, int y) {  
    	// While the flag is false the call is dropped and the scroll offset stays where it is.
    	if(isCanScan){
    		super.scrollTo(x, y); 
    	}
    }
    
    public void setScanScroll(boolean isCanScroll){
    	this.isCanScan = isCanScroll;
    }
}
