/*
 * Shows emoji text with a row of local drawable icons placed before or after it, limited to one or
 * two lines. setLocalIconText uses plain setEmojiText when no icon ids are given. Otherwise
 * addTagText takes a sequence number from prepareEmojiTask and builds the spanned text on
 * executorService: the text goes through EmojiUtils.convertTag3, each emoji image is loaded
 * synchronously, and the icons are appended. The result is posted to emojiHandler with the
 * sequence in arg1. Icon drawables are cached per resource id in a static map shared by every
 * instance.
 */
package com.lanravo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.lanravo.utils.Define;
import com.lanravo.utils.EmojiUtils;

import java.util.List;

public class TextViewIcon extends Emoji{
	public final static int START = 0;
	public final static int END = 1;
	/**
	 * Keyed by drawable resource id; entries are only used as templates for new drawables, never
	 * handed out directly.
	 */
	private static SparseArray<Drawable> drawableMap = new SparseArray<Drawable>();
	public TextViewIcon(Context context) {
		this(context,null);
	}
	public TextViewIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置本地图标 标签名称
	 * @param text  文本内容
	 * @param tagIconPosition  图片的位置 {@link #START}{@link #END}
	 * @param tagDrawablIds 本地图标id集合
	 */
	public void setLocalIconText(final String text, int tagIconPosition,List<Integer> tagDrawablIds) {
		if(tagDrawablIds!=null&&tagDrawablIds.size()!=0)
			this.addTagText(text, tagIconPosition, tagDrawablIds);
		else
			super.setEmojiText(text);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures once with no line limit to learn the real line count, then clamps to 2 lines
		// when text wraps (e.g. 3 lines becomes 2) or 1 otherwise, and measures again so the size
		// reflects the clamp.
		setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(getLineCount()>=2){
			setMaxLines(2);
		}else{
			setMaxLines(1);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	private void addTagText(final String text,final int tagIconPosition,final List<Integer> tagDrawablIds) {
		// The sequence number travels with the message in arg1 so the posted result can be tied to
		// this request.
		final int seq = prepareEmojiTask();
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				String temp_title = EmojiUtils.convertTag3(text, context);
				Html.ImageGetter imageGetter = new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Drawable emoji = null;
						String url = Define.emoji_prefix + source+".png";
						// Blocking load, which is why this runs on the executor rather than the UI
						// thread.
						Bitmap bm = imageLoader.loadImageSync(url,options_565);
						if (bm != null)
							emoji = new BitmapDrawable(bm);

						if (emoji == null) {
							emoji = null;
						} else {
							// Emoji are drawn as fontSize by fontSize squares; a failed load
							// returns null instead.
							emoji.setBounds(0, 0, fontSize, fontSize);
						}
						return emoji;
					}
				};
				CharSequence emojiText = Html.fromHtml(temp_title, imageGetter, null);
				Message msg = emojiHandler.obtainMessage();
				msg.obj = convertTagToIconSpanned(emojiText, tagIconPosition, tagDrawablIds);
				msg.arg1 = seq;
				emojiHandler.sendMessage(msg);
			}
		});
	}
	private Spanned convertTagToIconSpanned(CharSequence emojiText, int tagIconPosition,List<Integer> tagDrawablIds) {
		StringBuilder temp = new StringBuilder();
		for(int i: tagDrawablIds){
			// Each id becomes an img tag plus a space, e.g. two ids give two icons each followed
			// by a space, and the id string reaches getImageGetterInstance as the source.
			temp.append("<img src='"+i+"'/> ");
		}
		Spanned tagSpanned = Html.fromHtml(temp.toString(), getImageGetterInstance(), null);
		SpannableStringBuilder emojiSpanned;
		
		if (tagIconPosition == START) {
			emojiSpanned = new SpannableStringBuilder(tagSpanned);
			emojiSpanned.append(emojiText);
		}else if(tagIconPosition == END){
			emojiSpanned = new SpannableStringBuilder(emojiText);
			emojiSpanned.append(tagSpanned);
		} else {
			// Any position other than START or END shows the text without icons.
			emojiSpanned = new SpannableStringBuilder(emojiText);
		}
		
		return emojiSpanned;
	}


	public Html.ImageGetter getImageGetterInstance() {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				//以当前文字大小作为图标高度
				int fontH=(int) getTextSize();
				int id=Integer.parseInt(source);
				Drawable d=drawableMap.get(id);
				if(d==null){
					d=getResources().getDrawable(id);
					drawableMap.put(id, d);
				}
				Drawable.ConstantState cs=d.getConstantState();
				// A fresh drawable from the constant state lets each span set its own bounds
				// without altering the cached one.
				d=cs!=null?cs.newDrawable(getResources()):getResources().getDrawable(id);
				int height=fontH;
				// Keeps the aspect ratio at text height, e.g. intrinsic 60x30 at text size 20
				// gives 40x20; if the scaled width rounds to 0 the intrinsic width is used.
				int width=(int) (((float) d.getIntrinsicWidth()/d.getIntrinsicHeight())*fontH);
				if(width==0){
					width=d.getIntrinsicWidth();
				}
				d.setBounds(0, 0, width, height);
				return d;
			}
		};
		return imgGetter;
	}


}
