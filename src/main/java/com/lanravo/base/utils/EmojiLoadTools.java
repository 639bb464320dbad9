/*
 * Renders emoji in TextViews: plain text goes to ToolEmoji, and for Html parsing it supplies an
 * ImageGetter that returns an empty placeholder at once and fills it when the image loader
 * finishes. The singleton keeps the application context, whose resources back the loaded bitmaps.
 */
package com.lanravo.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanravo.utils.Define;
import com.lanravo.utils.ToolEmoji;

/**
 * 表情文字：标签转成图片，图片异步下载后刷新TextView
 */
public class EmojiLoadTools {

	private static EmojiLoadTools instance;
	private final Context context;

	private EmojiLoadTools(Context context) {
		// The first caller's context is kept; later getInstance calls ignore their argument.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized EmojiLoadTools getInstance(Context context) {
		if (instance == null) {
			instance = new EmojiLoadTools(context);
		}
		return instance;
	}

	public void setEmojiTextView(TextView textView, String text) {
		ToolEmoji.setEmojiTextView(textView, text, false);
	}

	public Html.ImageGetter getImageGetter(final TextView textView) {
		return new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// The square side is 1.2 times the text size, e.g. 40px text gives a 48px emoji.
				final int size = (int) (textView.getTextSize() * 1.2f);
				final LevelListDrawable drawable = new LevelListDrawable();
				drawable.setBounds(0, 0, size, size);
				// A source that does not start with http becomes the emoji prefix plus the name
				// plus .png, e.g. "smile" gives prefix + "smile.png".
				String url = source.startsWith("http") ? source : Define.emoji_prefix + source + ".png";
				// Without an initialised ImageLoader the placeholder stays blank.
				if (!ImageLoader.getInstance().isInited()) {
					return drawable;
				}
				ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage == null) {
							return;
						}
						// The bitmap is added at level 1 and the drawable switched to it; setting
						// the text again makes the TextView redraw with the loaded image.
						drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), loadedImage));
						drawable.setBounds(0, 0, size, size);
						drawable.setLevel(1);
						textView.setText(textView.getText());
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
				});
				return drawable;
			}
		};
	}
}
