// Stands in for TouchGallery's UrlPagerAdapter (ru.truba.touchgallery): each page a zoomable image
// (imagezoom's ImageViewTouch) loaded from its url through universal-image-loader.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class UrlPagerAdapter extends BasePagerAdapter {

    public UrlPagerAdapter(Context context, List<String> resources) {
        super(context, resources);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Each page here is imagezoom's ImageViewTouch, while TouchGallery builds a
        // UrlTouchImageView that downloads its url itself behind a progress bar.
        ImageViewTouch iv = new ImageViewTouch(mContext, null);
        iv.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(mContext.getApplicationContext()));
        }
        loader.displayImage(mResources.get(position), iv,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
        collection.addView(iv, 0);
        return iv;
    }
}
