/*
 * A screen with three live-list tabs, each backed by a ListMainBaseFragment inside a ViewPager,
 * plus an optional button for starting or applying to go live. A tab tap or page swipe goes
 * through setTagPosition, which stores mIndexTab, restyles the titles and slides the indicator;
 * the swipe path also asks the fragment for data. The three fragment fields and mIndexTab are
 * saved in onSaveInstanceState and read back in onCreate before the pager is built, so a recreated
 * screen reuses them. Other code drives the screen through the public methods and the static
 * refresh flag.
 */
package com.lanravo.lib_live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import com.blankj.utilcode.util.PermissionUtils;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.lib_web.WebActivity;
import com.lanravo.base.LocalDisplay;
import com.lanravo.lib_live.entity.LiveData;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.skin.SkinUtil;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolPhoneInfo;
import com.lanravo.utils.ToolWidget;

import java.util.ArrayList;
import java.util.List;

public class LiveMainListActivity extends LmbBaseActivity {
	private static final String	TAG		= "LiveMainListActivity";
	private TextView			mTvAttention;
	private TextView			mTvRecommend;
	private TextView			mTvNewset;
	private ImageView			mToLive;
	private ImageView			mIvTabIndicator;
	private View				mDotAttention;
	private View				mLayTab1;
	private View				mLayTab2;
	private View				mLayTab3;
	private ListMainBaseFragment mAttentionFragment;
	private ListMainBaseFragment mRecommendFragment;
	private ListMainBaseFragment mNewestFragment;
	private ViewPager			mViewPager;
	private PagerViewAdapter	mPagerAdapter;
	/**
	 * Extra pixel gap (13dp) added to the button height when the live button is slid off-screen by
	 * showHideLiveImg.
	 */
	private int					mLiveToBottom;
	private Animator			mAnimatorLvieImg;
	/**
	 * Selected tab index, 0 to 2. It starts at 1 and is overwritten by restoreData, setTagPosition
	 * and onSaveInstanceState's saved value.
	 */
	private int mIndexTab = 1;
	/**
	 * Static, so it is shared by every instance. Setting it makes the next onResume refresh all
	 * three lists once and then clear it.
	 */
	public static boolean refresh;
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, LiveMainListActivity.class);
		context.startActivity(intent);
	}

	public static void startActivity(Context context, String page) {
		Intent intent = new Intent(context, LiveMainListActivity.class);
		intent.putExtra("page", page);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_main_list_actvity);

		// Restoring before initViewPager lets it keep the fragments the manager brought back
		// instead of creating fresh ones beside them.
		if (savedInstanceState != null && savedInstanceState.containsKey("mIndexTab")) {
			restoreData(savedInstanceState);
		}
		initViews();
		initViewPager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		if(refresh) {
			refresh();
			refresh = false;
		}
	}

	@Override
	protected void initViews() {
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setCustomizedCenterView(R.layout.bar_live_main);
		mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);
		SkinUtil.setBackground(mIvTabIndicator, "indicator_tab_color");
		mTvAttention = (TextView) findViewById(R.id.tv_tab_1);
		mTvRecommend = (TextView) findViewById(R.id.tv_tab_2);
		mTvNewset = (TextView) findViewById(R.id.tv_tab_3);
		mTvAttention.setTextColor(SkinUtil.getColorByName("indicator_tab_color"));
		mTvRecommend.setTextColor(SkinUtil.getColorByName("indicator_tab_unchecked_color"));
		mTvNewset.setTextColor(SkinUtil.getColorByName("indicator_tab_unchecked_color"));
		mDotAttention = findViewById(R.id.tab_1_dot);

		mLayTab1 = findViewById(R.id.lay_tab_1);
		mLayTab2 = findViewById(R.id.lay_tab_2);
		mLayTab3 = findViewById(R.id.lay_tab_3);
		mLayTab1.setOnClickListener(this);
		mLayTab2.setOnClickListener(this);
		mLayTab3.setOnClickListener(this);
		mToLive = (ImageView) findViewById(R.id.iv_to_live);
		mLiveToBottom = LocalDisplay.dp2px(13f);
	}

	private void initViewPager() {
		// Each fragment is created only if restoreData did not supply it. The string passed to
		// newInstance is what tells the three lists apart.
		if (mAttentionFragment == null) {
			mAttentionFragment = ListMainBaseFragment.newInstance("1");
		}

		if (mRecommendFragment == null) {
			mRecommendFragment = ListMainBaseFragment.newInstance("0");
		}
		if (mNewestFragment == null) {
			mNewestFragment = ListMainBaseFragment.newInstance("4");
		}

		ArrayList<Fragment> arr = new ArrayList<Fragment>();
		arr.add(mAttentionFragment);
		arr.add(mRecommendFragment);
		arr.add(mNewestFragment);

		mViewPager = (ViewPager) findViewById(R.id.v_pager);
		mPagerAdapter = new PagerViewAdapter(getSupportFragmentManager(), arr);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int paramInt) {
				try {
					setTagPosition(paramInt);
					// getItem returns the stored instance, so reqData reaches the fragment
					// actually shown. Event "10133" is sent with 1, 2 or 3 for the selected page;
					// any exception here is only printed.
					ListMainBaseFragment fb = (ListMainBaseFragment) mPagerAdapter.getItem(paramInt);
					fb.reqData();
					if(paramInt == 0) {
						ToolCollecteData.collectStringData(LiveMainListActivity.this, "10133", "1| | | | ");
					} else if(paramInt == 1) {
						ToolCollecteData.collectStringData(LiveMainListActivity.this, "10133", "2| | | | ");
					} else if(paramInt == 2) {
						ToolCollecteData.collectStringData(LiveMainListActivity.this, "10133", "3| | | | ");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// setTagPosition reads view bounds, which are zero before the first layout, so the initial
		// tab is picked after a 200 ms delay.
		mViewPager.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					// A null extra falls through to the recommend tab. A restored mIndexTab of 0
					// or 2 overrides the extra, and index 1 (the default) leaves the extra in
					// charge. Page "1" selects tab 0 and also requests its data directly, "2"
					// selects tab 2, anything else selects tab 1.
					String page = "0";
					if (getIntent() != null) {
						page = getIntent().getStringExtra("page");
					}
					if(mIndexTab == 0){
						page = "1";
					}else if(2 == mIndexTab){
						page = "2";
					}

					if ("1".equals(page)) {
						onClick(mLayTab1);
						mAttentionFragment.reqData();
					} else if ("2".equals(page)) {
						onClick(mLayTab3);
					} else {
						onClick(mLayTab2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 200);
	}

	/**
	 * Only the value 1 shows the dot; any other number hides it.
	 */
	public void setDotAttention(int num) {
		if (1 == num) {
			mDotAttention.setVisibility(View.VISIBLE);
		} else {
			mDotAttention.setVisibility(View.GONE);
		}
	}

	public void setCanLiveInfo(final LiveData.Launch_live_info info) {
		// A null info or a show_live_button of zero or below hides the button. Value 1 uses the
		// start-live image, and every other positive value uses the apply image.
		if (info != null && 0 < info.show_live_button) {
			mToLive.setVisibility(View.VISIBLE);
			mToLive.setImageResource(1 == info.show_live_button ? R.drawable.zhibo_lijizhibo : R.drawable.lmb_7511_zb_btn_sqzb);
			mToLive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With value 1 the flow is confirm dialog, then a camera, microphone and
					// storage permission request, then a network check before opening the room by
					// room_id. Value 2 opens apply_url only when it is non-empty and records event
					// "10307". Other values do nothing on click.
					if (1 == info.show_live_button) {
						ToolWidget.showConfirmDialog(LiveMainListActivity.this, "确认发起直播？", R.string.dialog_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.MICROPHONE", "android.permission-group.STORAGE")
										.callback(new PermissionUtils.FullCallback() {
											@Override
											public void onGranted(List<String> permissionsGranted) {
												if (ToolPhoneInfo.isNetworkAvailable(LiveMainListActivity.this)) {
													LiveMainActivity.startActivity(LiveMainListActivity.this, info.room_id);
												} else {
													LmbToast.makeText(LiveMainListActivity.this, "网络消化不良，请稍候再试", Toast.LENGTH_SHORT).show();
												}
											}

											@Override
											public void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever) {
												// The message is chosen from the permanently denied
												// list: storage first, then microphone. Everything
												// else, including plain denials where that list has
												// no match, falls back to the camera message.
												if (permissionsDeniedForever.contains("android.permission.READ_EXTERNAL_STORAGE") || permissionsDeniedForever.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
													Toast.makeText(LiveMainListActivity.this, com.wangzhibaseproject.activity.R.string.cube_photo_not_storage_permission, Toast.LENGTH_LONG).show();
												} else if (permissionsDeniedForever.contains("android.permission.RECORD_AUDIO")) {
													Toast.makeText(LiveMainListActivity.this, R.string.not_microphone_permission, Toast.LENGTH_LONG).show();
												} else {
													Toast.makeText(LiveMainListActivity.this, R.string.cube_photo_not_use_camera_permission, Toast.LENGTH_LONG).show();
												}
											}
										})
										.request();
							}
						}, false);

					} else if (2 == info.show_live_button && !TextUtils.isEmpty(info.apply_url)) {
						WebActivity.startInstance(LiveMainListActivity.this, info.apply_url);
						ToolCollecteData.collectStringData(LiveMainListActivity.this, "10307");
					}
				}
			});
		} else {
			mToLive.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Selecting by click styles the tab at once. setCurrentItem then triggers onPageSelected
		// only if the page actually changes.
		if (v == mLayTab1) {
			setTagPosition(0);
			mViewPager.setCurrentItem(0);

		} else if (v == mLayTab2) {
			setTagPosition(1);
			mViewPager.setCurrentItem(1);
		} else if (v == mLayTab3) {
			setTagPosition(2);
			mViewPager.setCurrentItem(2);
		}
	}

	/**
	 * 设置一级tag 选中那个
	 */
	private void setTagPosition(final int position) {
		mIndexTab = position;
		// All three titles are first reset to normal size and unchecked color, then only the
		// chosen one is switched to the selected size and color. Any position other than 0 or 1 is
		// treated as the third tab.
		mTvAttention.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.live_title_normal));
		mTvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.live_title_normal));
		mTvNewset.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.live_title_normal));

		mTvAttention.setTextColor(SkinUtil.getColorByName("indicator_tab_unchecked_color"));
		mTvRecommend.setTextColor(SkinUtil.getColorByName("indicator_tab_unchecked_color"));
		mTvNewset.setTextColor(SkinUtil.getColorByName("indicator_tab_unchecked_color"));

		int tabCenterX;
		if (position == 0) {
			tabCenterX = (mLayTab1.getRight() + mLayTab1.getLeft()) / 2;
			mTvAttention.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.live_title_select));
			mTvAttention.setTextColor(SkinUtil.getColorByName("indicator_tab_color"));
		} else if (position == 1) {
			tabCenterX = (mLayTab2.getRight() + mLayTab2.getLeft()) / 2;
			mTvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.live_title_select));
			mTvRecommend.setTextColor(SkinUtil.getColorByName("indicator_tab_color"));
		} else {
			tabCenterX = (mLayTab3.getRight() + mLayTab3.getLeft()) / 2;
			mTvNewset.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.live_title_select));
			mTvNewset.setTextColor(SkinUtil.getColorByName("indicator_tab_color"));
		}
		tabCenterX = tabCenterX + ((View) mLayTab1.getParent()).getLeft();
		float tabLineCenterX = (mIvTabIndicator.getRight() + mIvTabIndicator.getLeft()) / 2;
		float toX = tabCenterX - tabLineCenterX;
		// The animation starts from the current translation, so a second call mid-slide continues
		// from where the indicator is.
		ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationX(mIvTabIndicator), toX).setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				Float value = (Float) valueAnimator.getAnimatedValue();
				ViewHelper.setTranslationX(mIvTabIndicator, value);
			}
		});
		animator.start();
	}

	/**
	 * 隐藏或显示 直播按钮
	 * @param isShow
	 */
	@SuppressLint("NewApi")
	public void showHideLiveImg(boolean isShow) {
		// Nothing happens while the button is GONE, which keeps a hidden button from being
		// animated.
		if (mToLive != null) {
			if (View.GONE != mToLive.getVisibility()) {
				// A running animation is cancelled so two animators never fight over translationY.
				// The new one starts from the current offset.
				if (mAnimatorLvieImg != null) {
					if (mAnimatorLvieImg.isRunning()) {
						mAnimatorLvieImg.cancel();
					}
				}
				float froY = mToLive.getTranslationY();
				if (isShow) {
					mAnimatorLvieImg = ObjectAnimator.ofFloat(mToLive, View.TRANSLATION_Y, froY, 0);
				} else {
					// Hiding moves the button down by its own height plus mLiveToBottom so it ends
					// fully below its resting spot. Showing returns it to 0.
					mAnimatorLvieImg = ObjectAnimator.ofFloat(mToLive, View.TRANSLATION_Y, froY, mToLive.getHeight() + mLiveToBottom);
				}
				mAnimatorLvieImg.start();
			}
		}
	}

	/**
	 * Serves a fixed list of fragment instances, so getItem hands back the same objects the
	 * activity holds in its fields.
	 */
	private class PagerViewAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> mList;

		private PagerViewAdapter(FragmentManager paramFragmentManager, ArrayList<Fragment> list) {
			super(paramFragmentManager);
			this.mList = list;
		}

		@Override
		public Fragment getItem(int paramInt) {
			return this.mList.get(paramInt);
		}

		@Override
		public int getCount() {
			return (this.mList == null) ? 0 : this.mList.size();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// FragmentManager.putFragment needs a fragment that is attached to the manager, so
		// fragments that are not yet added are skipped; restoreData then gets null and keeps
		// creating new ones.
		if (mAttentionFragment != null && mAttentionFragment.isAdded()) {
			getSupportFragmentManager().putFragment(outState, "mAttentionFragment", mAttentionFragment);
		}
		if (mRecommendFragment != null && mRecommendFragment.isAdded()) {
			getSupportFragmentManager().putFragment(outState, "mRecommendFragment", mRecommendFragment);
		}
		if (mNewestFragment != null && mNewestFragment.isAdded()) {
			getSupportFragmentManager().putFragment(outState, "mNewestFragment", mNewestFragment);
		}
		outState.putInt("mIndexTab", mIndexTab);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.e(TAG,"--onRestoreInstanceState--");
		super.onRestoreInstanceState(savedInstanceState);

	}

	private void restoreData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			try {
				// A missing key leaves the field unchanged, and any failure (such as a failed
				// cast) is printed and the remaining fields stay as they were.
				Fragment attentionFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mAttentionFragment");
				if (attentionFragment != null) {
					mAttentionFragment = (ListMainBaseFragment) attentionFragment;
				}
				Fragment recommendFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mRecommendFragment");
				if (recommendFragment != null) {
					mRecommendFragment = (ListMainBaseFragment) recommendFragment;
				}
				Fragment newestFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mNewestFragment");
				if (newestFragment != null) {
					mNewestFragment = (ListMainBaseFragment) newestFragment;
				}
				mIndexTab = savedInstanceState.getInt("mIndexTab");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps the selected tab to a string code: tab 0 gives "4", tab 2 gives "3", and any other
	 * index gives "2".
	 */
	public String getIndexTab() {
		if(mIndexTab == 0) {
			return "4";
		}
		if(mIndexTab == 2){
			return "3";
		}
		return "2";
	}

	/**
	 * 通知各列表更新指定直播间的数据
	 * @param roomId
	 */
	public void updataFromLiveId(String roomId,int num){
		// Forwards the room update to each existing fragment's adapter. It relies on mAdapter
		// having been set inside each fragment.
		if(mAttentionFragment != null) {
			mAttentionFragment.mAdapter.updataFromLiveId(roomId, num);
		}
		if(mNewestFragment != null) {
			mNewestFragment.mAdapter.updataFromLiveId(roomId, num);
		}
		if(mRecommendFragment != null) {
			mRecommendFragment.mAdapter.updataFromLiveId(roomId, num);
		}
	}

	public void refresh() {
		if(mAttentionFragment != null){
			mAttentionFragment.refresh();
		}
		if(mNewestFragment != null){
			mNewestFragment.refresh();
		}
		if(mRecommendFragment != null){
			mRecommendFragment.refresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the page listener so it stops calling setTagPosition and reqData after the
		// activity is destroyed.
		mViewPager.clearOnPageChangeListeners();
	}

}
