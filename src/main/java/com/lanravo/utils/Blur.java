/*
 * Blurs a mutable copy of a bitmap by running a sliding-window box mean four times, alternating
 * horizontal and vertical passes, which approximates a Gaussian. The pixels are read into an int
 * array and passed between two buffers, so each pass reads one buffer and writes the other, then
 * they are written back into the copy.
 */
package com.lanravo.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 高斯模糊的快速近似（stack blur），用于播放页背景
 */
public class Blur {

	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		if (sentBitmap == null) {
			return null;
		}
		// A bitmap with a null config is copied as ARGB_8888; a failed copy is null and is
		// returned as is.
		Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
		// A radius below 1 returns the unblurred copy.
		if (radius < 1 || bitmap == null) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// The passes go pix to tmp (horizontal), then tmp to pix (vertical), twice, so the result
		// ends up in pix.
		boxPass(pix, tmp, w, h, radius, true);
		boxPass(tmp, pix, w, h, radius, false);
		boxPass(pix, tmp, w, h, radius, true);
		boxPass(tmp, pix, w, h, radius, false);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** 一维均值模糊，horizontal 决定方向 */
	private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		// Horizontal passes walk h rows of w pixels each; vertical passes walk w columns of h
		// pixels each.
		int outer = horizontal ? h : w;
		int inner = horizontal ? w : h;
		for (int o = 0; o < outer; o++) {
			long sa = 0, sr = 0, sg = 0, sb = 0;
			int count = 0;
			// The window holds 2r+1 samples, with indexes clamped to the edges. With r=2 at the
			// start of a line, p0 is counted three times (i=-2, -1, 0), then p1 and p2 once each.
			for (int i = -r; i <= r; i++) {
				int c = in[idx(o, Math.min(Math.max(i, 0), inner - 1), w, horizontal)];
				// Alpha uses >>> so the top byte is not sign-extended.
				sa += c >>> 24; sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff;
				count++;
			}
			for (int i = 0; i < inner; i++) {
				// Each step writes the current mean, then slides the window: the sample at i-r
				// drops out and the one at i+r+1 comes in, both clamped. Each pixel therefore
				// costs the same whatever r is.
				out[idx(o, i, w, horizontal)] = (int) (((sa / count) << 24) | ((sr / count) << 16) | ((sg / count) << 8) | (sb / count));
				int cOut = in[idx(o, Math.max(i - r, 0), w, horizontal)];
				int cIn = in[idx(o, Math.min(i + r + 1, inner - 1), w, horizontal)];
				sa += (cIn >>> 24) - (cOut >>> 24);
				sr += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
				sg += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
				sb += (cIn & 0xff) - (cOut & 0xff);
			}
		}
	}

	private static int idx(int o, int i, int w, boolean horizontal) {
		// Row-major index; in vertical mode o is the column and i the row.
		return horizontal ? o * w + i : i * w + o;
	}
}
