package com.lanravo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that reports touches on empty space, and measures to its full content height so it can
 * sit inside a scrolling parent.
 */
public class ExpertGridView extends GridView {

    public interface OnTouchInvalidPositionListener {
		/**
		 * @param motionEvent
		 *            One of {@link MotionEvent#ACTION_DOWN},
		 *            {@link MotionEvent#ACTION_MOVE},
		 *            {@link MotionEvent#ACTION_CANCEL},
		 *            {@link MotionEvent#ACTION_UP}.
		 * 
		 * @return true if the listener has consumed the event, false otherwise.
		 */
		boolean onTouchInvalidPosition(int motionEvent);
	}

    private OnTouchInvalidPositionListener mTouchInvalidPosListener;
    
    public ExpertGridView(Context context) {
        super(context);
    }

    public ExpertGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ExpertGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	boolean handled = false;
    	// Without a listener it behaves as a plain GridView.
    	if (mTouchInvalidPosListener == null) {
    	    handled = super.onTouchEvent(ev);
    	} else if (!isEnabled()) {
    	      // A disabled view that is clickable still consumes the touch
    	      // events, it just doesn't respond to them.
    	      return isClickable() || isLongClickable();
    	} else {
    		int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

    		if (motionPosition == INVALID_POSITION) {
    			// The grid still receives the event so its touch state stays consistent, but the
    			// listener decides whether the event is handled.
    			super.onTouchEvent(ev);
    			handled = mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
    		} else {
    			handled = super.onTouchEvent(ev);
    		}
    	}
    	
    	return handled;
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec. With AT_MOST, every row
    	// is measured, so the grid never needs to scroll itself.
    	int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
