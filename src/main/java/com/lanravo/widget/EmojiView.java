/*
 * Builds a vertical panel holding a seven-column grid of emoji cells. Tapping a cell hands its
 * string to insert, which edits whichever EditText was last given through init or setEditText. The
 * last cell is a delete key that sends a key press instead of text. Until an EditText is bound,
 * taps do nothing.
 */
package com.lanravo.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表情面板：点表情插入到绑定的输入框光标处，最后一格为删除
 */
public class EmojiView extends LinearLayout {

	/**
	 * Used both as the delete cell's label and to recognize that cell in insert.
	 */
	private static final String DELETE = "⌫";
	/**
	 * 35 entries fill five rows of seven; array order is also click position order, because the
	 * adapter is built from this same array.
	 */
	private static final String[] EMOJIS = {"😀", "😁", "😂", "😊", "😍", "😘", "😜", "😎", "😏", "😢", "😭", "😡", "😱", "😴",
			"🤔", "👍", "👏", "🙏", "💪", "❤", "💔", "🌹", "🎉", "🍼", "👶", "🤰", "🌙", "☀", "😷", "😅", "😳", "😌", "🙈", "💕",
			DELETE};

	private EditText editText;

	public EmojiView(Context context) {
		this(context, null);
	}

	public EmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		GridView grid = new GridView(context);
		grid.setNumColumns(7);
		grid.setGravity(Gravity.CENTER);
		// 8dp converted to pixels with the screen density, for example 16px at density 2.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		grid.setPadding(pad, pad, pad, pad);
		grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, EMOJIS) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The stock list-item layout yields a TextView, reused when convertView is given;
				// here it is centered and enlarged for emoji.
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(22);
				return tv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				insert(EMOJIS[position]);
			}
		});
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 绑定输入框 */
	public void init(EditText editText) {
		this.editText = editText;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	private void insert(String emoji) {
		if (editText == null) {
			return;
		}
		if (DELETE.equals(emoji)) {
			// A down and up pair makes the EditText react as if its backspace key were pressed.
			editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			return;
		}
		Editable text = editText.getText();
		// Selection indexes can be -1 when the field has no cursor, so they are clamped to 0; min
		// and max order them because a selection may run backwards, and a collapsed selection
		// simply inserts at the cursor.
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		text.replace(Math.min(start, end), Math.max(start, end), emoji);
	}
}
