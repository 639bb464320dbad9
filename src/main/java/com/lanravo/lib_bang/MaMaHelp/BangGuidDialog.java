/*
 * Shows a one-time guide popup for a given bid. checkShow reads a JSON string stored in
 * preferences under "guide_model_" plus the bid and parses it into a GuidModal. It then loads that
 * modal's picture through ImageLoader, and only once the bitmap arrives does it build and show the
 * dialog and blank the stored entry. The dialog displays the bitmap and records an exposure event.
 * Tapping the image jumps according to jump_type and records a click event, and the bitmap is
 * recycled when the dialog window detaches.
 */
package com.lanravo.lib_bang.MaMaHelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanravo.MaMaHelp.base.model.BangInfo;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.domain.Banner;
import com.lanravo.lib_bang.R;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.ToolCollecteData;

import org.json.JSONObject;

public class BangGuidDialog extends Dialog{

    private BangInfo.GuidModal guidModal;
    private Context context;
    private ImageView mGuidImage;
    private Bitmap bitmap;
    private String bid;

    /**
     * Private, so checkShow is the only place a dialog is built, and always with a bitmap that has
     * already loaded.
     */
    private BangGuidDialog(Context context, BangInfo.GuidModal guidModal,final Bitmap bitmap,String bid){
        super(context, R.style.attr_dialog);
        setCanceledOnTouchOutside(true);
        this.guidModal = guidModal;
        this.context = context;
        this.bitmap = bitmap;
        this.bid = bid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bang_detail_guid);

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null){
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is the screen width minus 80dp of margin; if dp2px(80) gives 240 on a
            // 1080-pixel-wide screen, the dialog is 840 pixels wide.
            lp.width = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(80);
            dialogWindow.setAttributes(lp);

            // With cancelable off, neither the back key nor the outside-touch setting from the
            // constructor closes the dialog, so the close button and a successful image tap are
            // the ways out.
            setCancelable(false);

            mGuidImage = (ImageView) findViewById(R.id.guid_img);

            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BangGuidDialog.this.dismiss();
                }
            });

            //模块ID|引导弹窗ID||曝光
            ToolCollecteData.collectStringData(context,"10244",bid+ "|" + guidModal.id + "| | | ");

            mGuidImage.setImageBitmap(bitmap);

            mGuidImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty jump_value makes the image tap do nothing: no jump, no click event
                    // and no dismiss.
                    if (!TextUtils.isEmpty(guidModal.jump_value)){
                        // jump_type "1002" is routed through startjumpAD as a Banner of type "5"
                        // whose url is "21:" followed by the value; any other type opens a topic
                        // detail with the value and 21.
                        if ("1002".equals(guidModal.jump_type)){
                            Banner mBanner = new Banner();
                            mBanner.type = "5";
                            mBanner.url = "21:" + guidModal.jump_value;
                            AppManagerWrapper.getInstance().getAppManger().startjumpAD(context, mBanner, null, null);
                        }else {
                            AppManagerWrapper.getInstance().getAppManger().startTopicDetail(context, guidModal.jump_value,21);
                        }

                        //模块ID|引导弹窗ID||点击
                        ToolCollecteData.collectStringData(context,"10245",bid+ "|" + guidModal.id + "| | | ");
                        BangGuidDialog.this.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the bitmap's pixel memory once the window is gone; setting the field to null keeps
        // a later call from recycling it twice.
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
    }

    public static void checkShow(final Context context, final String bid){
        // The empty default means no guide is stored for this bid, so nothing happens.
        String json = PreferenceUtil.getInstance(context).getString("guide_model_" + bid,"");
        if (!TextUtils.isEmpty(json)){
            JSONObject jsonObject = null;
            // If parsing fails, the exception is printed and a null jsonObject is passed on to
            // paseJsonData.
            try {
                jsonObject = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final BangInfo.GuidModal modal = BangInfo.GuidModal.paseJsonData(jsonObject);
            if (modal != null){
                ImageLoader.getInstance().loadImage(modal.picture, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // Shows only when the context is non-null, is not a finishing Activity,
                        // and a bitmap arrived. Otherwise the stored entry is kept, so a later
                        // call can try again.
                        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing()) && loadedImage != null){
                            BangGuidDialog guidDialog = new BangGuidDialog(context,modal,loadedImage,bid);
                            guidDialog.show();

                            // Blanking the stored JSON after showing makes the guide appear once
                            // per stored entry.
                            PreferenceUtil.getInstance(context).saveString("guide_model_" + bid,"");
                        }
                    }
                });

            }

        }
    }
}
