// Stands in for xUtils 2's BitmapUtils (com.lidroid.xutils): displays images from a uri in views,
// through universal-image-loader (memory and disk cache).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class BitmapUtils {
    private final Context context;
    private boolean memoryCache = true;
    private boolean diskCache = true;
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    private BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImageLoader loader = ImageLoader.getInstance();
        // ImageLoader is one process-wide instance set up once, so only the first BitmapUtils'
        // disk cache path takes effect here, whereas xUtils keeps a separate cache per path.
        if (!loader.isInited()) {
            ImageLoaderConfiguration.Builder b = new ImageLoaderConfiguration.Builder(this.context);
            if (diskCachePath != null) {
                File dir = new File(diskCachePath);
                if (dir.isDirectory() || dir.mkdirs()) {
                    b.diskCache(new UnlimitedDiskCache(dir));
                }
            }
            loader.init(b.build());
        }
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCache = enabled;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCache = enabled;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapDisplayConfig config) {
        display(container, uri, config, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    /** Loads uri and shows it in the container (ImageView image, else background), or hands it to the callback. */
    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config,
                                         final BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapDisplayConfig cfg = config != null ? config : defaultConfig;
        // Only the loading and failed drawables of the display config are used here; its maximum
        // bitmap size and animation, which xUtils applies, are ignored.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(memoryCache).cacheOnDisk(diskCache)
                .bitmapConfig(bitmapConfig).showImageOnLoading(cfg.getLoadingDrawable())
                .showImageOnFail(cfg.getLoadFailedDrawable()).showImageForEmptyUri(cfg.getLoadFailedDrawable()).build();
        if (callBack != null) {
            callBack.onLoadStarted(container, uri, cfg);
        }
        SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (callBack != null) {
                    // Always reports BitmapLoadFrom.URI, even for a cache hit, whereas xUtils
                    // reports MEMORY_CACHE or DISK_CACHE when the bitmap came from one.
                    callBack.onLoadCompleted(container, uri, bitmap, cfg, BitmapLoadFrom.URI);
                } else if (!(container instanceof ImageView)) {
                    container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bitmap));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (callBack != null) {
                    callBack.onLoadFailed(container, uri, cfg.getLoadFailedDrawable());
                } else if (!(container instanceof ImageView) && cfg.getLoadFailedDrawable() != null) {
                    container.setBackgroundDrawable(cfg.getLoadFailedDrawable());
                }
            }
        };
        if (container instanceof ImageView && callBack == null) {
            ImageLoader.getInstance().displayImage(uri, (ImageView) container, options, listener);
        } else {
            ImageLoader.getInstance().loadImage(uri, options, listener);
        }
    }

    public void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public void cancel() {
        ImageLoader.getInstance().stop();
    }
}
