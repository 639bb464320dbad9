/*
 * Shows one image, named by the "url" intent extra, full screen with zooming. onCreate starts a
 * background thread that downloads and decodes the image into the bitmap field, then posts message
 * 1 to the handler. On the main thread the handler either shows the bitmap or reports failure. A
 * long press opens a save panel, where the save button writes the bitmap as a JPEG into the public
 * DCIM directory and has the media scanner index it. A single tap closes the screen.
 */
package com.lanravo.pregnancypartner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片全屏浏览
 * */
public class PictureViewerAct extends BaseActivity{

	private Button cancel_btn, save_btn;
	private LinearLayout save_pic_ll;
	private String image_url = "";
	/**
	 * Written by the download thread and read by the handler and the save button; it stays null if
	 * the download or decoding fails.
	 */
	private Bitmap bitmap = null;
	
	private String tag = "PictureViewer";
	
	private RelativeLayout progress_ll;
	Matrix imageMatrix;
	ImageViewTouch mImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_viewer);
		initViews();
		image_url = getIntent().getStringExtra("url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				try {
					URL url = new URL(image_url);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					is = conn.getInputStream();
					// decodeStream returns null for data it cannot decode, and the handler then
					// treats the load as failed.
					bitmap = BitmapFactory.decodeStream(is);
					Message msgMessage = new Message();
					msgMessage.what = 1;
					handler.sendMessage(msgMessage);
				} catch (Exception e) {
					// Failure sends the same message id as success; the handler tells them apart
					// only by whether bitmap is null.
					handler.sendEmptyMessage(1);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v){
		super.onClick(v);
	    if (v == cancel_btn) {
			save_pic_ll.setVisibility(View.GONE);
		}else if(v == save_btn){
			if (null != bitmap) {
				try {
					// Names the file by the current time down to the second, with no separators.
					DateFormat format2 = new SimpleDateFormat("yyyyMMddHHmmss"); 
					String bitname= format2.format(new Date());
					saveMyBitmap(bitname, bitmap);
					Toast.makeText(this, "图片已保存到相册", Toast.LENGTH_SHORT).show();
				} catch (OutOfMemoryError e) {
					Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				}
			}
			// The panel is hidden whether or not a bitmap was available to save.
			save_pic_ll.setVisibility(View.GONE);
		}
	}
	
	private void initViews() {
		save_pic_ll = (LinearLayout) findViewById(R.id.save_pic_ll);
		// A touch anywhere on the panel outside its buttons dismisses it, and returning true
		// consumes the event.
		save_pic_ll.setOnTouchListener(new View.OnTouchListener() {                      
			@Override                             
			public boolean onTouch(View v, MotionEvent event) { 
				save_pic_ll.setVisibility(View.GONE);                            
				return true;                     
			}                        
		});
		
		progress_ll = (RelativeLayout) findViewById(R.id.progress_ll);
		save_btn = (Button) findViewById(R.id.save_btn);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		save_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		
		mImage = ((ImageViewTouch) findViewById(R.id.image));
		mImage.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
			
			@Override
			public void onSingleTapConfirmed() {
				PictureViewerAct.this.finish();
			}
		});
		mImage.setDoubleTapListener(new ImageViewTouch.OnImageViewTouchDoubleTapListener() {
			
			@Override
			public void onDoubleTap() {
			}
		});
		mImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				save_pic_ll.setVisibility(View.VISIBLE);
				// Returning false leaves the long click unconsumed, so other handlers may still
				// react to it.
				return false;
			}
		});
		mImage.setOnDrawableChangedListener(new ImageViewTouchBase.OnDrawableChangeListener() {
			@Override
			public void onDrawableChanged(Drawable drawable) {
			}
		});
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates it; as a field it is
	 * created with the activity on the main thread, so handleMessage can touch views.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (null != bitmap) {
					// A new Matrix is the identity, so null is passed and the view applies its own
					// initial placement.
					if(imageMatrix == null){
						imageMatrix = new Matrix();
					}
					progress_ll.setVisibility(View.GONE);
					mImage.setVisibility(View.VISIBLE);
					
					mImage.setImageBitmap(bitmap, imageMatrix.isIdentity() ? null : imageMatrix, -1f, -1f);
					mImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
				} else {
					progress_ll.setVisibility(View.GONE);
					Toast.makeText(PictureViewerAct.this, "图片加载失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	/** 
	 * 保存方法 
	 */  
	  
	public void saveMyBitmap(String bitName,Bitmap mBitmap) {
		// mkdir creates only the last path level; the image itself is written to DCIM, not here.
		File file = new File(Environment.getExternalStorageDirectory() + "/beauty/save/");
		if (!file.exists() || !file.isDirectory()) {  
			file.mkdir();  
		}
	  File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()+"/"+bitName +".jpg"); 
	  
	  try {  
	  // A failure here is ignored, because opening the FileOutputStream also creates the file.
	  f.createNewFile();  
	  } catch (IOException e) {  
	  
	  }  
	  FileOutputStream fOut =  null;  
	  try {  
	  fOut = new FileOutputStream(f);  
	  } catch (Exception e) {
	          e.printStackTrace();  
	  }  
	  try {
	  // Quality 100 is the highest JPEG setting.
	  mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);  
	  try {  
	  fOut.flush();  
	  } catch (IOException e) {  
	  
	         e.printStackTrace();  
	  }  
	  } finally {
	  try {  
	  // Runs in finally, so the stream is closed even when compress throws.
	  fOut.close();  
	  } catch (IOException e) {
	  
	         e.printStackTrace();  
	  }  
	  }
	  // Scanning adds the new file to the media store so that gallery apps list it.
	  MediaScannerConnection.scanFile(this, new String[] { f.toString() }, null, null);
	}
}
