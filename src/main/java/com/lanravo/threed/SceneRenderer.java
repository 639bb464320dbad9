/*
 * OpenGL ES 1.x renderer that textures a picture onto a 3-by-4 rectangle and draws it rotated by
 * xAngle, then yAngle, at distance along -z. The GLSurfaceView calls onSurfaceCreated to build the
 * texture from picPath, onSurfaceChanged to set a 45° perspective, and onDrawFrame for each frame.
 * xAngle, yAngle and distance are read afresh every frame, so changes from touch input show on the
 * next draw.
 */
package com.lanravo.threed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 3D查看：把图片贴在一块可旋转（xAngle/yAngle）、可缩放（distance）的平面上
 */
public class SceneRenderer implements GLSurfaceView.Renderer {

	/** 绕X、Y轴旋转的角度，由触摸改变 */
	public float xAngle;
	public float yAngle;

	/**
	 * May be null; the texture is then created without image data.
	 */
	private final String picPath;
	private float distance = 6f;
	private int textureId;
	private final FloatBuffer vertices;
	private final FloatBuffer texCoords;

	public SceneRenderer(Context context, GLSurfaceView view) {
		this(context, view, null);
	}

	public SceneRenderer(Context context, GLSurfaceView view, String picPath) {
		this.picPath = picPath;
		// Four corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
		// This makes a rectangle 3 wide and 4 tall, centred on the origin in the z=0 plane.
		vertices = buffer(new float[] {-1.5f, -2f, 0, 1.5f, -2f, 0, -1.5f, 2f, 0, 1.5f, 2f, 0});
		// The bottom corners get v=1 because bitmap rows start at the top, so the image appears
		// upright.
		texCoords = buffer(new float[] {0, 1, 1, 1, 0, 0, 1, 0});
	}

	private static FloatBuffer buffer(float[] data) {
		// A direct buffer in native byte order at 4 bytes per float, as GL vertex pointers need;
		// the position is reset to 0 so GL reads from the start.
		FloatBuffer fb = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(data).position(0);
		return fb;
	}

	public float getDistance() {
		return distance;
	}

	/** 观察距离，限制在 2~20 */
	public void setDistance(float distance) {
		// For example, 25 becomes 20 and 1 becomes 2; the starting value is 6.
		this.distance = Math.max(2f, Math.min(20f, distance));
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// GLSurfaceView runs this again whenever the GL context is recreated, so the texture is
		// rebuilt each time.
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		Bitmap bm = picPath == null ? null : BitmapFactory.decodeFile(picPath);
		if (bm != null) {
			// The bitmap is recycled straight after the upload, since GL holds its own copy of the
			// pixels.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bm, 0);
			bm.recycle();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// A height of 0 is guarded against division by zero. Near 0.1 and far 100 cover the whole
		// distance range of 2 to 20.
		GLU.gluPerspective(gl, 45f, height == 0 ? 1f : width / (float) height, 0.1f, 100f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		// Translating before rotating makes the rectangle spin about its own centre rather than
		// around the camera.
		gl.glTranslatef(0, 0, -distance);
		gl.glRotatef(xAngle, 1, 0, 0);
		gl.glRotatef(yAngle, 0, 1, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		// Four strip vertices draw two triangles that fill the rectangle.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
