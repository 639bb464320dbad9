/*
 * Shows a full-screen ad dialog whose image and targets come from a PPFetusMainAdBean, and
 * touching outside it does not cancel it. The two-argument constructor first runs the one-argument
 * one, which inflates the layout and wires both image views to onClick. It then reports the bean's
 * exposure URLs and loads the ad image. show() logs a display event whenever a bean is set. A tap
 * on close dismisses and calls mainDialogNext; a tap on the image opens the ad target, reports
 * click URLs, logs and dismisses.
 */
package com.prirerix.home.main.preg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.imageload.ImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.prirerix.home.main.bean.PPFetusMainAdBean;
import com.lanravo.utils.Common;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.lib_adv.utils.BrushAd;
import com.lanravo.lib_home.R;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolString;

/**
 * 孕期首页广告dialog
 */
public class PregHomeAdDialog extends Dialog implements View.OnClickListener {

    private ImageView close_img;
    private ImageView content_img;
    private Context mContext;
    private PPFetusMainAdBean bean;
    /**
     * One load config is used by both image paths in the two-argument constructor: bitmap
     * decoding, crop type 1, source disk caching, a MIN_VALUE override size and high priority.
     */
    private ImageLoadConfig lConfig=new ImageLoadConfig.Builder().setAsBitmap(true).setCropType(1).setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE).setSize(new ImageLoadConfig.OverrideSize(Integer.MIN_VALUE, Integer.MIN_VALUE)).setPrioriy(ImageLoadConfig.LoadPriority.HIGH).build();


    public PregHomeAdDialog(Context context) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.home_ad_dialog, null);
        setContentView(view);
        // The window is set to MATCH_PARENT in both directions after the content view is attached,
        // so the dialog covers the whole screen instead of wrapping its layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        close_img = (ImageView) findViewById(R.id.close_img);
        content_img = (ImageView) findViewById(R.id.content_img);

        // Both views share one listener, and onClick tells them apart by comparing view
        // references.
        close_img.setOnClickListener(this);
        content_img.setOnClickListener(this);
    }

    public PregHomeAdDialog(Context mContext, PPFetusMainAdBean mbean) {
        // Running the one-argument constructor first assigns content_img, so the image loads below
        // have a target view.
        this(mContext);
        this.mContext=mContext;
        this.bean=mbean;
        /*** 曝光 */
        BrushAd.expoSureUrl(getContext(),bean.exposureurls);
        // A GIF URL goes through loadGif so it animates; any other value is loaded as a static
        // image with the same config.
        if(ToolString.isGif(bean.files)){
            ImageLoaderNew.loadGif(content_img, bean.files, lConfig, null);
        }else{
            ImageLoaderNew.loadStringRes(content_img, bean.files,lConfig);
        }
        
    }


    @Override
    public void show() {
        super.show();
        // bean is null when the one-argument constructor was used; in that case the dialog shows
        // without logging.
        if(bean!=null){
            ToolCollecteData.collectStringData(getContext(),"10291","1|"+bean.pid+"|"+bean.id+"| | ");
        }
        
    }

    @Override
    public void onClick(View v) {
        if (v == close_img) {
            dismiss();
            // After closing, control passes to the app manager's mainDialogNext, which the image
            // path below never calls.
            AppManagerWrapper.getInstance().getAppManger().mainDialogNext();
        }else if(v==content_img && bean!=null){
            Bundle bundle=new Bundle();
            bundle.putString("typeId",bean.type);
            // Type "1" sends tid as typeValue and every other type sends url; for example type "1"
            // with tid "42" gives typeId "1" and typeValue "42".
            if("1".equals(bean.type)){
                bundle.putString("typeValue",bean.tid);
            }else{
                bundle.putString("typeValue",bean.url);
            }
            Common.JumpFromAD(mContext,bundle);
            /**点击 */
            BrushAd.expoSureUrl(getContext(),bean.brushurls);
            ToolCollecteData.collectStringData(getContext(),"10292","1|"+bean.pid+"|"+bean.id+"| | ");
            dismiss();
        }
    }

}
