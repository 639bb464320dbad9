/*
 * An error panel built in code as a vertical stack of image, message and button. Each show method
 * sets all three for one case (no network, no content, empty search) and makes the panel visible,
 * while hideErrorPage removes it from layout. Button clicks go to an optional
 * OnButtonClickListener, and the panel consumes every touch that reaches it.
 */
package com.lanravo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

public class ErrorPagerView extends LinearLayout {
    
    protected ImageView mImageView;
    
    protected TextView mTextView;
    
    protected Button mButton;

    protected Context mContext;
    
    /**
     * May stay null, in which case button clicks do nothing.
     */
    private OnButtonClickListener mOnButtonClickListener;

    public ImageView getmImageView() {
        return mImageView;
    }

    public Button getmButton() {
        return mButton;
    }

    public TextView getmTextView() {
        return mTextView;
    }

    /**
     * Every constructor stores the context before init, which uses it to build all child views.
     */
    public ErrorPagerView(Context ctx) {
        super(ctx);
        this.mContext = ctx;
        init();
    }

    public ErrorPagerView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.mContext = ctx;
        init();
    }
    
    @SuppressLint("NewApi")
    public ErrorPagerView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        this.mContext = ctx;
        init();
    }

    /**
     * Children are added in this order, so the image sits on top, the message below it and the
     * button last.
     */
    protected void init() {
        setOrientation(VERTICAL);
        mImageView = new ImageView(mContext);
        // Fixed at 244 by 173 dp, with a 50 dp gap above it.
        LayoutParams params = new LayoutParams(Tools.dip2px(mContext, 244),
                Tools.dip2px(mContext, 173));
        params.topMargin = Tools.dip2px(mContext, 50);
        mImageView.setLayoutParams(params);
        addView(mImageView);

        mTextView = new TextView(mContext);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(params1);
        mTextView.setTextSize(18);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_mid));
        addView(mTextView);

        mButton = new Button(mContext);
        // 95 dp wide and placed 20 dp below the message.
        LayoutParams params2 = new LayoutParams(Tools.dip2px(mContext, 95), LayoutParams.WRAP_CONTENT);
        params2.topMargin = Tools.dip2px(mContext, 20);
        mButton.setLayoutParams(params2);
        mButton.setGravity(Gravity.CENTER);
        mButton.setTextColor(mContext.getResources().getColor(R.color.text_color_mid));
        mButton.setBackgroundResource(R.drawable.white_btn);
        mButton.setTextSize(17);
        addView(mButton);
        
        mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The listener is read at click time, so it can be set, replaced or cleared after
				// construction.
				if (mOnButtonClickListener != null) {
					mOnButtonClickListener.onButtonClickListener();
				}
			}
		});
        
        setBackgroundColor(mContext.getResources().getColor(R.color.background_color));
    }

    public void setButtonText(String text) {
        mButton.setText(text);
    }
    
    public void setButtonText(int resource) {
        mButton.setText(resource);
    }

    /**
     * Sets the background rather than the image source, so the picture is stretched to fill the
     * 244 by 173 dp frame.
     */
    public void setImageResource(int resource) {
        mImageView.setBackgroundResource(resource);
    }

    public void setTextViewText(String text) {
        mTextView.setText(text);
    }
    
    public void setTextViewText(int resource) {
        mTextView.setText(resource);
    }
    
    /**
     * The button stays hidden only until the next network-error show method, which makes it
     * visible again.
     */
    public void setButtonGone() {
        mButton.setVisibility(GONE);
    }
    
    @Override
    public void setVisibility(int visibility) {
    	// The drawing cache is freed when the panel leaves layout; other visibility values pass
    	// straight through.
    	if(visibility == View.GONE){
    		destroyDrawingCache();
    	}
    	super.setVisibility(visibility);
    }
    
    /**
     * This method and its string overload are the only ones that re-show the button, always with
     * the retry label.
     */
    public void showNotNetWorkError() {
        mButton.setVisibility(View.VISIBLE);
        mButton.setText(R.string.try_again);
        mTextView.setText(R.string.not_network);
        mImageView.setBackgroundResource(R.drawable.error_not_network);
        setVisibility(View.VISIBLE);
    }
    
    /**
     * Same as the no-argument version, but the caller supplies the message instead of the
     * not_network string.
     */
    public void showNotNetWorkError(String errorString) {
        mButton.setVisibility(View.VISIBLE);
        mButton.setText(R.string.try_again);
        mTextView.setText(errorString);
        mImageView.setBackgroundResource(R.drawable.error_not_network);
        setVisibility(View.VISIBLE);
    }
    
    /**
     * msg is a string resource id, and the button is hidden.
     */
    public void showNoContentError(int msg) {
        mButton.setVisibility(View.GONE);
        mTextView.setText(msg);
        mImageView.setBackgroundResource(R.drawable.error_collect_null);
        setVisibility(View.VISIBLE);
    }
    
    public void showNoContentError(String msg) {
        mButton.setVisibility(View.GONE);
        mTextView.setText(msg);
        mImageView.setBackgroundResource(R.drawable.error_collect_null);
        setVisibility(View.VISIBLE);
    }
    
    /** 收藏为空 */
    public void showCollectionContentError(String msg) {
        showNoContentError(msg);
    }

    public void showSearchResultNull() {
        mButton.setVisibility(View.GONE);
        // The message is a fixed two-line string split by a newline, not a resource.
        mTextView.setText("暂无搜索结果\n换个关键词试试吧！");
        mImageView.setBackgroundResource(R.drawable.error_search_null);
        setVisibility(View.VISIBLE);
    }
    
    public void hideErrorPage() {
        // GONE goes through the override above, which also frees the drawing cache.
        setVisibility(View.GONE);
    }
    
    public void setOnButtonClickListener(OnButtonClickListener listener) {
    	mOnButtonClickListener = listener;
    }
    
    public interface OnButtonClickListener {
    	void onButtonClickListener();
    }
    
    /**
     * Always returns true, so touches on empty areas of a visible panel are consumed and not
     * passed to views behind it; the button still receives its own clicks first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }


}
