// Stands in for PictureSelector's PhotoSelectorManager (com.luck.picture.lib): picks photos through the
// system picker (PhotoSelectorActivity) and, with crop on, cuts each to the set size (round when
// circular) into a cache file, handed back as LocalMedia.cutPath.
package com.luck.picture.lib.model;

import android.app.Activity;
import android.content.Intent;

import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

public class PhotoSelectorManager {
    private static final PhotoSelectorManager INSTANCE = new PhotoSelectorManager();

    /**
     * supportGif, compress and cropMode are stored, but nothing in this stub reads them, so gif
     * filtering and compression are not applied here as they are in PictureSelector.
     */
    boolean enableCrop;
    boolean circularCut;
    int cropW;
    int cropH;
    boolean supportGif = true;
    boolean compress;
    int cropMode;
    int maxCount = 1;
    OnResultCallback callback;

    public static PhotoSelectorManager getInstance() {
        return INSTANCE;
    }

    public PhotoSelectorManager setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PhotoSelectorManager setCircularCut(boolean circularCut) {
        this.circularCut = circularCut;
        return this;
    }

    public PhotoSelectorManager setCropW(int cropW) {
        this.cropW = cropW;
        return this;
    }

    public PhotoSelectorManager setCropH(int cropH) {
        this.cropH = cropH;
        return this;
    }

    public PhotoSelectorManager supportGif(boolean supportGif) {
        this.supportGif = supportGif;
        return this;
    }

    public PhotoSelectorManager setCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PhotoSelectorManager setCropMode(int cropMode) {
        this.cropMode = cropMode;
        return this;
    }

    public void selectPhoto(Activity activity, int maxCount, OnResultCallback callback) {
        this.maxCount = maxCount;
        this.callback = callback;
        activity.startActivity(new Intent(activity, PhotoSelectorActivity.class));
    }

    public interface OnResultCallback {
        void onResult(List<LocalMedia> result);
    }
}
