/*
 * Holds one shared font loaded from the app assets, created on first request; creation checks,
 * locks and checks again.
 */
package com.lanravo.pregnancypartner.weight;

import android.content.Context;
import android.graphics.Typeface;

public class WeightTypeface {
	private static WeightTypeface instance = null;
	private Typeface typeface = null;

	public static WeightTypeface Instance(Context context) {
		if (instance == null) {
			synchronized (WeightTypeface.class) {
				if (instance == null) {
					instance = new WeightTypeface(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns null until Instance(Context) has been called at least once.
	 */
	public static WeightTypeface Instance() {
		return instance;
	}

	private WeightTypeface(Context context) {
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/WeightTypeface.ttf");
	}

	public Typeface getType() {
		return typeface;
	}
}
