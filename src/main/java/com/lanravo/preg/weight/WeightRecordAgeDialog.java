/*
 * Shows the entered weight, height and age with their units, plus back and result buttons. The
 * dialog cannot be cancelled by back or by an outside tap. A click reports left for back or right
 * for result to the listener and then dismisses.
 */
package com.lanravo.preg.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanravo.pregnancypartner.R;

/**
 * 首次称重  提示对话框
 * */
public class WeightRecordAgeDialog extends Dialog implements View.OnClickListener {

	/**
	 * Codes passed to onItemClick: left for the back button, right for the result button.
	 */
	public static final int left=0;
	
	public static final int right=1;
	
	private TextView mWeight = null;

	private TextView mHeight = null;

	private TextView mAge = null;

	private TextView mBack = null;

	private TextView mResult = null;
	
	private AgeDialogClickListener mListener=null;

	public WeightRecordAgeDialog(Context context) {
		super(context, R.style.weight_nutrition_trip_dialog_style);
		setContentView(R.layout.weight_record_age_dialog);
		// Disabling cancel leaves the two buttons as the only way to close the dialog.
		setCancelable(false);
        setCanceledOnTouchOutside(false);
		mWeight = (TextView) findViewById(R.id.weight_record_age_dialog_weight);
		mHeight = (TextView) findViewById(R.id.weight_record_age_dialog_height);
		mAge = (TextView) findViewById(R.id.weight_record_age_dialog_age);
		mBack = (TextView) findViewById(R.id.weight_record_age_dialog_back);
		mResult = (TextView) findViewById(R.id.weight_record_age_dialog_result);
		mBack.setOnClickListener(this);
		mResult.setOnClickListener(this);
	}

	/**
	 * Appends units by string concatenation, e.g. "55", "160", "28" become "55kg", "160cm", "28岁";
	 * a null argument shows as "null" with the unit.
	 */
	public void setContent(String weight, String height, String age) {
		mWeight.setText(weight + "kg");
		mHeight.setText(height + "cm");
		mAge.setText(age + "岁");
	}
	
	public void setListener(AgeDialogClickListener listener)
	{
		mListener=listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, a click does nothing, and because cancel is disabled the dialog
		// stays open.
		if(mListener!=null)
		{
			if(v==mBack)
			{
				mListener.onItemClick(left);
			}else if(v==mResult){
				mListener.onItemClick(right);
			}
			dismiss();
		}
		
	}
	
	public interface AgeDialogClickListener
	{
		public void onItemClick(int index);
	}

}
