/*
 * A TextView that renders emoji text away from the UI thread. setEmojiText converts the string to
 * HTML, and a pooled worker builds a Spanned whose images are loaded synchronously through
 * ImageLoader. The result is posted to EmojiHandler with a sequence number, and the handler
 * applies it only if that number still equals emojiSeq. Detaching nulls the handler and shuts down
 * the pool, and prepareEmojiTask rebuilds both before the next request.
 */
package com.lanravo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.lanravo.utils.EmojiUtils;
import com.lanravo.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Emoji extends TextView {
    protected Context context;
    protected int fontSize;

    /**
     * Shared by all requests of this view, so at most five conversions run at once.
     */
    protected ExecutorService executorService = Executors.newFixedThreadPool(5);
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected EmojiHandler emojiHandler = null;

    /**
     * Number of the latest request, compared with each delivered message's arg1.
     */
    private int emojiSeq = 0;

    public Emoji(Context context) {
        this(context, null);
    }

    public Emoji(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Emoji(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Every emoji image is drawn as a square of 20dp converted to pixels.
        fontSize = Tools.dip2px(context, 20f);
        emojiHandler = new EmojiHandler(this);

    }

    public void setEmojiText(final String text) {
        // Empty or null text starts no task and does not raise the sequence, so the current text
        // stays and a conversion still pending from an earlier call will still be applied.
        if (!TextUtils.isEmpty(text)) {
            final int seq = prepareEmojiTask();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    String temp_title = EmojiUtils.convertTag3(text, context);
                    Html.ImageGetter imageGetter = new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            Drawable emoji = null;
                            String url = Define.emoji_prefix + source + ".png";
                            // Blocks this worker thread until the bitmap is decoded; with a null
                            // bitmap the getter returns null.
                            Bitmap bm = imageLoader.loadImageSync(url, options_565);
                            if (bm != null) {
                                emoji = new BitmapDrawable(bm);
                            }
                            if (emoji != null) {
                                emoji.setBounds(0, 0, fontSize, fontSize);// 這裡設置圖片的大小
                            }
                            return emoji;
                        }
                    };
                    try {
                        CharSequence emojiText = Html.fromHtml(temp_title, imageGetter, null);
                        // If the view was detached meanwhile, emojiHandler is null, this call
                        // throws, and the catch drops the result.
                        Message msg = emojiHandler.obtainMessage();
                        msg.obj = emojiText;
                        msg.arg1 = seq;
                        emojiHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }


    /**
     * 离开窗口后线程池已关闭、emojiHandler 已置空：提交新任务前重建。返回这次文字的序号，
     * 只有最后一次设置的文字会显示。
     */
    protected int prepareEmojiTask() {
        if (executorService.isShutdown()) {
            executorService = Executors.newFixedThreadPool(5);
        }
        if (emojiHandler == null) {
            emojiHandler = new EmojiHandler(this);
        }
        // The caller captures this value before submitting its task, because the handler compares
        // it with the field at delivery time.
        return ++emojiSeq;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        emojiHandler = null;
        // Tasks that were already submitted keep running after shutdown; only new submissions are
        // rejected.
        executorService.shutdown();
    }

    public class EmojiHandler extends Handler {

        // 使用弱引用来持有视图

        private WeakReference<Emoji> mPererence = null;

        public EmojiHandler(Emoji tv) {
            mPererence = new WeakReference<Emoji>(tv);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null && msg.obj instanceof CharSequence) {
                Emoji textView = mPererence.get();
                // A message whose arg1 is older than emojiSeq comes from a superseded request and
                // is ignored, as is any message arriving after the view was collected.
                if (textView != null && msg.arg1 == textView.emojiSeq) {
                    textView.setText((CharSequence) msg.obj);
                }

            }
        }
    }

    /**
     * Images are cached in memory and on disk and decoded as RGB_565 at two bytes per pixel; the
     * default_pic entries cover loading, empty URI and failure.
     */
    protected DisplayImageOptions options_565 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic) //
            .showImageForEmptyUri(R.drawable.default_pic) //
            .showImageOnFail(R.drawable.default_pic) //
            .cacheInMemory(true) //
            .cacheOnDisc(true) //
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//
            .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)//
            .build();

}
