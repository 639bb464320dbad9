/*
 * Hosts an OpenGL ES 2.0 view that SceneRenderer draws continuously, and turns touch input into
 * changes on that renderer. One-finger drags add to its xAngle and yAngle fields, and pinches go
 * through a ScaleGestureDetector whose listener rescales the renderer's distance. TmpRenderer only
 * sets the viewport and clears the screen to green.
 */
package com.lanravo.threed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MySurfaceView extends GLSurfaceView {
	private static final String TAG = "MySurfaceView";
	/**
	 * Degrees of rotation per pixel of drag, 0.5625, so a 320-pixel swipe turns the object by 180
	 * degrees.
	 */
	private final float TOUCH_SCALE_FACTOR = 180.0f/320;
	private SceneRenderer mRenderer;
	private float mPreviousX;// 上次的触控位置
	private float mPreviousY;
	private ScaleGestureDetector mScaleGestureDetector = null;

	public MySurfaceView(Context context) {
		super(context);
		// Must come before setRenderer, because GLSurfaceView fixes the context version when the
		// renderer is set.
		this.setEGLContextClientVersion(2);
		mRenderer = new SceneRenderer(context, this);
		setRenderer(mRenderer);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		mScaleGestureDetector = new ScaleGestureDetector(context,
				new ScaleGestureListener());
	}

	public MySurfaceView(Context context, String pic_path) {
		super(context);
		this.setEGLContextClientVersion(2);
		mRenderer = new SceneRenderer(context, this, pic_path);
		setRenderer(mRenderer);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		mScaleGestureDetector = new ScaleGestureDetector(context,
				new ScaleGestureListener());
	}


	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float y = e.getY();
		float x = e.getX();
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float dy = y - mPreviousY;// 计算触控笔Y位移
			float dx = x - mPreviousX;// 计算触控笔X位移
			if (mRenderer != null) {
				// A horizontal drag spins the object around the Y axis and a vertical drag spins
				// it around the X axis, so a dx of 64 pixels adds 36 degrees to yAngle.
				mRenderer.yAngle += dx * TOUCH_SCALE_FACTOR;// 设置物体绕Y轴旋转角度
				mRenderer.xAngle += dy * TOUCH_SCALE_FACTOR;// 设置物体绕X轴旋转角度
			}
			requestRender();
			break;
		}
		// Stored on every action, including the down event, so the first move is measured from
		// where the finger touched.
		mPreviousY = y;// 记录触控笔位置
		mPreviousX = x;
		
		// The scale detector also sees every event, and its result becomes this view's return
		// value.
		return mScaleGestureDetector!=null?mScaleGestureDetector.onTouchEvent(e):true;
	}

	public class ScaleGestureListener implements
			ScaleGestureDetector.OnScaleGestureListener {
		public static final String TAG = "ScaleGestureListener";

		@Override
		public boolean onScale(ScaleGestureDetector gesturedetector) {
			float scale = gesturedetector.getScaleFactor();
			if (Float.isNaN(scale) || Float.isInfinite(scale))
				return false;
			// Dividing shrinks the distance when the fingers spread apart, so a factor of 1.25
			// turns a distance of 10 into 8.
			if (mRenderer != null && scale != 0) {
				mRenderer.setDistance(mRenderer.getDistance() / scale);
			}
			Log.e(TAG, "scaleFactor:" + scale);
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector gesturedetector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector gesturedetector) {
		}
	}
	
	class TmpRenderer implements GLSurfaceView.Renderer{

		@Override
		public void onDrawFrame(GL10 gl10) {
			GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT| GLES20.GL_COLOR_BUFFER_BIT);		
		}

		@Override
		 public void onSurfaceChanged(GL10 gl, int width, int height) {
			GLES20.glViewport(0, 0, width, height);
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config){
			GLES20.glClearColor(0.0f,1.0f, 0.0f,1.0f);
		}
	}
}
