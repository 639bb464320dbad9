/*
 * An EditText that shows a clear icon in the right compound-drawable slot while it holds text and
 * showType is true; tapping the icon empties the field. A TextWatcher refreshes the icon on every
 * edit. When showMobileType is set, the same watcher re-spaces the digits into 3-4-4 groups.
 */
package com.lanravo.mallLib.MaMaMall.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有内容时右侧显示清除图标，点击清空
 */
public class ClearEditText extends EditText {

	private Drawable mClear;
	/** 有内容时显示清除图标 */
	public boolean showType = true;
	/** 按手机号 3-4-4 加空格显示 */
	public boolean showMobileType = false;
	private boolean mFormatting;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Uses a right drawable set in XML if there is one, otherwise the platform clear icon.
		mClear = getCompoundDrawables()[2];
		if (mClear == null) {
			mClear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// The icon's side is 1.2 times the text size; for example, 25 px text gives a 30 px
		// square.
		int size = (int) (getTextSize() * 1.2f);
		mClear.setBounds(0, 0, size, size);
		updateClear();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClear();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!showMobileType || mFormatting) {
					return;
				}
				String digits = s.toString().replace(" ", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					// A space goes before the 4th and 8th characters, so 13812345678 becomes 138
					// 1234 5678; existing spaces were stripped first.
					if (i == 3 || i == 7) {
						sb.append(' ');
					}
					sb.append(digits.charAt(i));
				}
				if (!sb.toString().equals(s.toString())) {
					// The replace calls afterTextChanged again; the flag stops that inner call
					// from formatting a second time.
					mFormatting = true;
					s.replace(0, s.length(), sb);
					mFormatting = false;
				}
			}
		});
	}

	private void updateClear() {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], showType && length() > 0 ? mClear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Counts as a tap on the icon only on release inside the right padding band, where the
		// icon is drawn.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
