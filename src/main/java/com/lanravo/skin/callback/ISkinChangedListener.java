package com.lanravo.skin.callback;

/**
 * Interface of skin changed
 */
public interface ISkinChangedListener {

	/**
	 * Called with no arguments, so listeners must re-read the current skin themselves.
	 */
	public void onSkinChanged();

}
