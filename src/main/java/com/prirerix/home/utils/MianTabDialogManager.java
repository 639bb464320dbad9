/*
 * Builds the home tab's dialogs ahead of time, keyed by kind in an insertion-ordered map, and
 * hands them to PregManyDialogControl when dialogList runs; that class shows them one at a time.
 * Each create method checks the page with alive, which also remembers the last non-null page for
 * dialogList(list). Creating a kind again dismisses the earlier dialog if it is showing, replaces
 * it and moves it to the end of the order. After dialogList the map is empty, so the dismiss
 * methods only reach dialogs not yet handed over.
 */
package com.prirerix.home.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.update.UpdateManager_manual_preg;
import com.prirerix.home.base.IPregManager;
import com.prirerix.home.main.bean.PPFetusInviteCodeBean;
import com.prirerix.home.main.bean.PPFetusMainAdBean;
import com.prirerix.home.main.bean.PPFetusMainBean;
import com.prirerix.home.main.bean.PPFetusMainMilePost;
import com.prirerix.home.main.bean.PPFrtusMainCheckBean;
import com.prirerix.home.main.newhome.pop.PopBaseBean;
import com.prirerix.home.main.newhome.pop.UpgradeBean;
import com.prirerix.home.main.preg.dialog.PregHomeAdDialog;
import com.prirerix.home.main.preg.rumor.MilesPostDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 tab 的弹窗：各类弹窗先建好，dialogList 时按顺序排队显示（一次一个）。
 */
public class MianTabDialogManager {

	/** 首页 tab 当前是否可见 */
	public static boolean isVisibleToUser = false;

	/**
	 * Map keys, one per dialog kind. Because each key holds one dialog, the global ad and the list
	 * ad can both wait in the queue.
	 */
	private static final String MILEPOST = "milepost", GLOBAL_AD = "global_ad", AD = "ad", BB_CHANGE = "bb_change",
			SWITCH = "preg_baby_switch", AUTO_SWITCH = "auto_switch", BABY_BORN = "baby_born", INVITE = "invite",
			UPGRADE = "upgrade", CHECK = "check";

	/**
	 * The LinkedHashMap keeps creation order, and that order becomes the display order in
	 * dialogList.
	 */
	private final Map<String, Dialog> dialogs = new LinkedHashMap<>();

	/**
	 * Removing before putting moves a re-created key to the end; a null dialog only clears the
	 * key.
	 */
	private void put(String key, Dialog dialog) {
		Dialog old = dialogs.remove(key);
		if (old != null && old.isShowing()) {
			old.dismiss();
		}
		if (dialog != null) {
			dialogs.put(key, dialog);
		}
	}

	private void dismiss(String key) {
		Dialog d = dialogs.remove(key);
		if (d != null && d.isShowing()) {
			d.dismiss();
		}
	}

	private Activity mActivity;

	/**
	 * Records any non-null page even when it is finishing, then reports whether dialogs may be
	 * built on it.
	 */
	private boolean alive(Activity a) {
		if (a != null) {
			mActivity = a;
		}
		return a != null && !a.isFinishing();
	}

	/** 其他页面交来的弹窗也一起排队 */
	public void pushIntoDialog(Object key, Dialog dialog) {
		// The dialog bypasses the map and goes straight into the shared queue, so it may show at
		// once and dialogList does not reorder it.
		if (dialog != null) {

			PregManyDialogControl.pushIntoDialog(dialog);
		}
	}

	public void checkApkUpgrade(Activity activity) {
		if (alive(activity)) {
			final UpdateManager_manual_preg upgrade = new UpdateManager_manual_preg(activity, activity);
			// 在 MainAct 上检查结果交给这里（不设则空指针）：有新版本时照常弹升级框
			upgrade.setHaveForceVersionListener(new UpdateManager_manual_preg.updateForceListener() {
				@Override
				public void haveforce(int force) {
					upgrade.showForceUpgradeDialog();
				}
			});
			upgrade.checkUpgradeApk();
		}
	}

	public void createMilepostDialog(Activity activity, PPFetusMainMilePost milePost) {
		if (alive(activity) && milePost != null) {
			put(MILEPOST, new MilesPostDialog(activity, milePost));
		}
	}

	public void dismissMilepostDialog() {
		dismiss(MILEPOST);
	}

	public void createBabyBornDialog(Activity activity, PPFetusMainMilePost milePost) {
		if (alive(activity) && milePost != null) {
			put(BABY_BORN, new MilesPostDialog(activity, milePost));
		}
	}

	public void dismissBabyBornDialog() {
		dismiss(BABY_BORN);
	}

	public void createGlobalAdDialog(Activity activity, PPFetusMainAdBean bean) {
		if (alive(activity) && bean != null) {
			put(GLOBAL_AD, new PregHomeAdDialog(activity, bean));
		}
	}

	public void dismissGlobalAdDialog() {
		dismiss(GLOBAL_AD);
	}

	public void createAdDialog(Activity activity, List<PPFetusMainAdBean> list) {
		if (alive(activity) && list != null && !list.isEmpty()) {
			// Only the first ad of the list is used. A null or empty list creates nothing and
			// leaves any earlier ad in place.
			put(AD, new PregHomeAdDialog(activity, list.get(0)));
		}
	}

	public void dismissAdDialog() {
		dismiss(AD);
	}

	/** 预产期已过、宝宝可能已出生：提醒修改宝宝信息 */
	public void createBBChangeBirthDate(final Activity activity, final PPFetusMainBean.PregInfo info, String title) {
		if (!alive(activity)) {
			return;
		}
		put(BB_CHANGE, new AlertDialog.Builder(activity).setMessage(title)
				.setPositiveButton("去修改", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With no pregnancy info the launch still happens, with an empty id and
						// zero dates.
						IPregManager.launcher().startSetBabyInfo(activity, info == null ? "" : info.bbid, "",
								info == null ? 0 : info.conceivedDate, info == null ? 0 : info.days);
					}
				}).setNegativeButton("取消", null).create());
	}

	public void dismissBBChangeBirthDate() {
		dismiss(BB_CHANGE);
	}

	/** 孕期/宝宝状态切换提示 */
	public void createPregBabySwitchDialog(final Activity activity) {
		if (!alive(activity)) {
			return;
		}
		put(SWITCH, new AlertDialog.Builder(activity).setMessage("宝宝出生了吗？切换到宝宝状态，查看育儿内容。")
				.setPositiveButton("去切换", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The baby id comes from the stored login profile and defaults to an empty
						// string.
						IPregManager.launcher().startSetBabyInfo(activity, PreferenceUtil.getInstance(activity)
								.getString("loginUser_bbid", ""), "", 0, 0);
					}
				}).setNegativeButton("还没有", null).create());
	}

	public void dismissPregBabySwitchDialog() {
		dismiss(SWITCH);
	}

	public void createAutoSwitchBabyDialog(Activity activity) {
		if (alive(activity)) {
			put(AUTO_SWITCH, new AlertDialog.Builder(activity).setMessage("已根据预产期为你切换到宝宝状态")
					.setPositiveButton("知道了", null).create());
		}
	}

	public void dismissAutoSwitchBabyDialog() {
		dismiss(AUTO_SWITCH);
	}

	public void createPPInviteCodeDialog(Activity activity, PPFetusInviteCodeBean bean) {
		if (!alive(activity) || bean == null) {
			return;
		}
		putWebDialog(INVITE, activity, bean.title, bean.content, bean.url);
	}

	public void dismissPPInviteCodeDialog() {
		dismiss(INVITE);
	}

	public void createUpgradeDialog(final Activity activity, final UpgradeBean bean) {
		if (!alive(activity) || bean == null) {
			return;
		}
		// force 1 makes the dialog non-cancelable and drops the second button; any other value
		// allows the back key and adds "以后再说". AlertDialog buttons still dismiss the dialog after
		// a click.
		AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(TextUtils.isEmpty(bean.title) ? "发现新版本" : bean.title)
				.setMessage(bean.content).setPositiveButton("去升级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!TextUtils.isEmpty(bean.url)) {
							try {
								// A url that no app can open throws; the exception is caught, so
								// the tap only dismisses the dialog.
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}).setCancelable(bean.force != 1);
		if (bean.force != 1) {
			b.setNegativeButton("以后再说", null);
		}
		put(UPGRADE, b.create());
	}

	public void createCheckDialog(Activity activity, PPFrtusMainCheckBean bean) {
		if (!alive(activity) || bean == null) {
			return;
		}
		putWebDialog(CHECK, activity, bean.title, bean.content, bean.url);
	}

	/** 标题、内容的弹窗，“查看”打开 url 网页 */
	private void putWebDialog(String key, final Activity activity, final String title, String content, final String url) {
		// Shared by the invite and check dialogs. The view button does nothing when the url is
		// empty, and the close button just dismisses.
		put(key, new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
				.setPositiveButton("查看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!TextUtils.isEmpty(url)) {
							WebViewAct.startInstance(activity, title, url);
						}
					}
				}).setNegativeButton("关闭", null).create());
	}

	/** 依次显示已建好的弹窗 */
	public void dialogList() {
		// Dialogs are pushed in map order. Clearing the map afterwards means a later call does not
		// queue the same dialogs again.
		for (Dialog d : new ArrayList<>(dialogs.values())) {
			PregManyDialogControl.pushIntoDialog(d);
		}
		dialogs.clear();
	}

	/** 新首页：先补建只在列表里给出的弹窗（提示、宝宝出生、邀请码），再依次显示 */
	public void dialogList(List<PopBaseBean> list) {
		// Uses the page remembered by the last alive call. If no create method has run yet, the
		// list is skipped and only already-built dialogs are shown.
		Activity activity = mActivity;
		if (list != null && activity != null) {
			for (PopBaseBean bean : list) {
				// Types 5 and 6 reuse the normal create methods, type 3 needs non-empty tips, and
				// every other type is ignored here. Example: a list with a type 3 item named a and
				// then a type 5 item queues tips_a before the baby-born dialog, both after any
				// dialogs built earlier.
				if (bean.type == 5 && bean.baby_born != null) {
					createBabyBornDialog(activity, bean.baby_born);
				} else if (bean.type == 6 && bean.inviteCodeBean != null) {
					createPPInviteCodeDialog(activity, bean.inviteCodeBean);
				} else if (bean.type == 3 && !TextUtils.isEmpty(bean.tips)) {
					put("tips_" + bean.name, new AlertDialog.Builder(activity).setMessage(bean.tips)
							.setPositiveButton("知道了", null).create());
				}
			}
		}
		dialogList();
	}
}
