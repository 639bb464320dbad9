/*
 * Holds the current skin name and resolves skin images for SkinUtil. init must run first: it keeps
 * a context, creates PrefUtils and loads the saved skin. Before init, changeSkin does nothing and
 * lookups return null or 0. changeSkin picks the user's skin or the given default, copies a
 * built-in skin out of assets when its folder is missing, and then calls each registered listener
 * and the callback. getSkinDrawable reads a file from the skin folder, and getResId finds the
 * app's own resource of the same name.
 */
package com.lanravo.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.text.TextUtils;

import com.lanravo.skin.callback.ISkinChangedListener;
import com.lanravo.skin.utils.AssetsUtils;
import com.lanravo.skin.utils.L;
import com.lanravo.skin.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 换肤：皮肤包是外部存储 lmbang/&lt;皮肤名&gt;/ 下的图片（由assets里同名目录拷出）。
 * 取资源时先找当前皮肤包里的 &lt;名字&gt;.png / .9.png，没有再用应用自己的同名资源。
 */
public class SkinManager {

	/**
	 * Created lazily; getInstance is synchronized so two threads cannot create two instances.
	 */
	private static SkinManager instance;

	private Context mContext;
	private PrefUtils mPrefUtils;
	/**
	 * Empty means no skin: getSkinDrawable then returns null, and callers fall back to app
	 * resources.
	 */
	private String mCurrentSkin = "";
	private final List<ISkinChangedListener> mListeners = new ArrayList<ISkinChangedListener>();

	public static synchronized SkinManager getInstance() {
		if (instance == null) {
			instance = new SkinManager();
		}
		return instance;
	}

	public void init(Context context, boolean debug) {
		// The application context is preferred, so the long-lived singleton does not hold on to an
		// Activity.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		L.debug = debug;
		mPrefUtils = new PrefUtils(mContext);
		String skin = mPrefUtils.getCurrentUserSkin();
		if (!TextUtils.isEmpty(skin)) {
			mCurrentSkin = skin;
		}
	}

	public Context getContext() {
		return mContext;
	}

	/** 用户选择的皮肤（夜间模式时为 "skin"），为空时用 defaultSkin；然后通知已注册的页面 */
	public void changeSkin(String defaultSkin, ISkinChangedListener callback) {
		if (mContext == null) {
			return;
		}
		String skin = mPrefUtils.getCurrentUserSkin();
		if (TextUtils.isEmpty(skin)) {
			// A null default is treated as empty, that is, no skin.
			skin = defaultSkin == null ? "" : defaultSkin;
		}
		mCurrentSkin = skin;
		// The copy happens only when the folder is missing; an existing folder is not refreshed.
		if (!TextUtils.isEmpty(skin) && !getSkinDir(skin).exists()) {
			// 内置皮肤从assets拷出
			AssetsUtils.copyDir(mContext, skin);
		}
		notifyChangedListeners();
		if (callback != null) {
			callback.onSkinChanged();
		}
	}

	/**
	 * Takes Object so any page can call it. Objects that are not ISkinChangedListener are ignored,
	 * and a duplicate is added only once.
	 */
	public void register(Object listener) {
		if (listener instanceof ISkinChangedListener && !mListeners.contains(listener)) {
			mListeners.add((ISkinChangedListener) listener);
		}
	}

	public void unregister(Object listener) {
		mListeners.remove(listener);
	}

	public void notifyChangedListeners() {
		// Iterates over a copy so a listener can unregister itself during its callback.
		for (ISkinChangedListener l : new ArrayList<ISkinChangedListener>(mListeners)) {
			l.onSkinChanged();
		}
	}

	public String getCurrentSkin() {
		return mCurrentSkin;
	}

	private File getSkinDir(String skin) {
		// For example, skin "night" resolves to <external storage>/lmbang/night.
		return new File(Environment.getExternalStorageDirectory(), "lmbang" + File.separator + skin);
	}

	/** 当前皮肤包里的图片，没有返回null */
	Drawable getSkinDrawable(String name, boolean ninePatch) {
		if (mContext == null || TextUtils.isEmpty(mCurrentSkin) || TextUtils.isEmpty(name)) {
			return null;
		}
		File dir = getSkinDir(mCurrentSkin);
		// Example with name "bg": when ninePatch is true, bg.9.png is tried first and bg.png if it
		// is missing; when ninePatch is false, bg.png is used directly.
		File f = new File(dir, name + ".9.png");
		if (!ninePatch || !f.exists()) {
			f = new File(dir, name + ".png");
		}
		if (!f.exists()) {
			return null;
		}
		try {
			Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
			if (bm == null) {
				return null;
			}
			byte[] chunk = bm.getNinePatchChunk();
			// A bitmap that carries a valid nine-patch chunk becomes a NinePatchDrawable; any
			// other bitmap becomes an ordinary BitmapDrawable.
			if (chunk != null && android.graphics.NinePatch.isNinePatchChunk(chunk)) {
				return new NinePatchDrawable(mContext.getResources(), bm, chunk, new android.graphics.Rect(), null);
			}
			return new BitmapDrawable(mContext.getResources(), bm);
		} catch (Throwable e) {
			return null;
		}
	}

	/** 应用自己的资源id */
	int getResId(String name, String type) {
		if (mContext == null || TextUtils.isEmpty(name)) {
			return 0;
		}
		// getIdentifier returns 0 when no resource of that name and type exists.
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}
}
