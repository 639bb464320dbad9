/*
 * Shows one image file, whose path arrives as the "path" extra, in a zoomable
 * MultiPointTouchImageView. The view is sized to the screen minus the status bar and 44 dp.
 * onCreate first reads only the image bounds, picks a sample size toward 1024x1024 and decodes the
 * reduced bitmap. If that bitmap is wider than tall, it calls Tools.rotateImg on the file and
 * decodes the file again for display. Back and save both finish with RESULT_OK and differ only in
 * the "flag" extra. onDestroy recycles the first decoded bitmap and detaches drawables from the
 * view tree.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.prirerix.home.base.BaseActivity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.R;
import com.lanravo.utils.Logcat;
import com.lanravo.MaMaHelp.base.CrashHandler;
import com.lanravo.utils.Tools;
import com.lanravo.widget.MultiPointTouchImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class GroupChatMsgImageActivity extends BaseActivity implements View.OnClickListener{

	private Button back;
	private RelativeLayout mHallPicShowLay;
    /**
     * Points at mbitmap after the sampled decode and is cleared in onDestroy together with
     * mbitmap.
     */
    WeakReference<Bitmap> weak;
    private String tag = "ViewImage"; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            try {
                CrashHandler.current_classname = tag;
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.lmall_preview_image);
                save = (Button) findViewById(R.id.save_btn);
                back = (Button) findViewById(R.id.back_button);
                back.setOnClickListener(this);
                save.setOnClickListener(this);
                mHallPicShowLay = (RelativeLayout) findViewById(R.id.hallPicShowLay);
                path = getIntent().getStringExtra("path");
                Logcat.v("path"+path);
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;// 先只解析图片格式, 获取图片信息，减少内存的使用
                // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
                // outHeight, so mbitmap is null here.
                mbitmap = BitmapFactory.decodeFile(path, op);
                int width = op.outWidth;// 获取原图片的宽高
                int height = op.outHeight;
                op.inPreferredConfig = Bitmap.Config.RGB_565;// 解码设置
                op.inPurgeable = true;
                op.inInputShareable = true;
                op.inJustDecodeBounds = false;// 解析完整的bitmap
                // Android applies inSampleSize as a power-of-two shrink, e.g. 2 halves each side
                // and quarters the memory.
                op.inSampleSize = Tools.getFitSample(width, height, 1024, 1024);
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(new File(path));
                    // On a missing file or OutOfMemoryError, mbitmap stays null and no image view
                    // is added below.
                    mbitmap = BitmapFactory.decodeStream(fis, null, op);
                    weak = new WeakReference<Bitmap>(mbitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    
                }finally{
                    // The stream is closed whether or not decoding succeeded, and close failures
                    // are ignored.
                    if(fis!=null){
                        try {
                            fis.close();
                        } catch (IOException e) {
                        }
                    }
                }
                Rect frame = new Rect();
                getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(frame);
                // The system status bar dimension is used as the status bar height. Both it and
                // 44 dp are subtracted from the viewer height.
                int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                // Falls back to the top of the visible frame when the system dimension is not
                // found.
                int statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : frame.top;
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                mWidth = dm.widthPixels;
                // E.g. a 1920 px tall screen with a 75 px status bar and 44 dp at density 3 (132
                // px) leaves 1713 px.
                mHeight = dm.heightPixels - statusBarHeight - Tools.dip2px(getApplicationContext(), 44);
                if (mbitmap != null) {
                    MultiPointTouchImageView multiPointTouchImageView = new MultiPointTouchImageView(this,mWidth,mHeight);
                    int width1 = mbitmap.getWidth();
                    int height1 = mbitmap.getHeight();
                    Logcat.v("width1"+width1+"height1"+height1);
                    // Orientation is judged from the sampled bitmap, so the test ignores the
                    // sample size.
                    if (width1 > height1) {
                        if (path != null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            try {
                                // The file is read again after the rotateImg call, and fis is
                                // reused for this second stream.
                                Tools.rotateImg(path, 90);
                                fis = new FileInputStream(new File(path));
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                options.inPurgeable = true;// 同时设置才会有效
                                options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
                                Bitmap bitmap = BitmapFactory.decodeStream(fis,null,options);
                                multiPointTouchImageView.setImageBitmap(bitmap);
                            }catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (OutOfMemoryError e) {
                            }finally{
                                if(fis!=null){
                                    try {
                                        fis.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }
                    } else {
                        multiPointTouchImageView.setImageBitmap(mbitmap);
                    }
                    // Added only when the first decode succeeded; the view is built with the
                    // computed mWidth and mHeight.
                    mHallPicShowLay.addView(multiPointTouchImageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  finally {
        }
    }
    /**
     * Only mbitmap is recycled here, then drawables under R.id.ll are unbound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mbitmap != null && !mbitmap.isRecycled()) {
            mbitmap.recycle();
            mbitmap = null;
            weak=null;
        }
        unbindDrawables(findViewById(R.id.ll));
        System.gc();
    }

    private int mWidth;
    private int mHeight;
    private Button save;
    private String path;
    private Bitmap mbitmap;

    /**
     * Both buttons return RESULT_OK; the caller tells them apart by the "flag" extra, "back" or
     * "ok".
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            Intent intent = new Intent();
            intent.putExtra("flag", "back");
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (v == save) {
            Intent intent = new Intent();
            intent.putExtra("flag", "ok");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }
    
    /**
     * Resets the shared crash class name, which other screens also write, when this screen
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        CrashHandler.current_classname = tag;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Walks the tree depth-first, clearing background callbacks so drawables stop referring to
     * their views, then empties each group. The view must not be null, and exceptions inside the
     * walk are swallowed.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        try {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Left empty because this activity builds its views directly in onCreate.
     */
    @Override
    protected void initViews() {
        
    }

}
