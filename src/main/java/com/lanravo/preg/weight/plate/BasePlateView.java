/*
 * Base for both dial views: each view owns one Rotater, which recomputes the dial geometry from
 * the computed width and height whenever measurement completes.
 */
package com.lanravo.preg.weight.plate;

import android.content.Context;
import android.util.AttributeSet;

import com.lanravo.preg.weight.BaseDrawView;

public abstract class BasePlateView extends BaseDrawView
{
	protected Rotater mRotater = null;

	public BasePlateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mRotater = new Rotater();
	}

	@Override
	protected void onMeasureComplete()
	{
		mRotater.computeAttributes(mComputeWidth, mComputeHeight);
	}
}
