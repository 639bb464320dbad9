package com.lanravo.pregnancypartner;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.audio.player.GlobalAudioManager;
import com.baidu.location.BDLocation;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.task.HttpRequestTaskManager;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.FoundJumpUtils;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.main.NewPregMainFragment;
import com.prirerix.home.main.UserFaceView;
import com.prirerix.home.main.bean.PPFetusMainMilePost;
import com.prirerix.home.main.common.CommonCache;
import com.prirerix.home.main.common.PPHttpUrl;
import com.prirerix.home.main.preg.rumor.MilesPostDialog;
import com.prirerix.home.main.study.PregCourseActivity;
import com.prirerix.home.main.study.PregStudyFragment;
import com.prirerix.home.member.course.CouponListAct;
import com.prirerix.home.member.course.widget.AudioIconView;
import com.prirerix.home.music.MusicPlayerTotalControl;
import com.prirerix.home.services.ShakeListener;
import com.lanravo.utils.AnalyticsEvent;
import com.lanravo.utils.Common;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregManyDialogControl;
import com.suning.SuNingFacade;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.LmbFiveYears;
import com.lanravo.MaMaHelp.base.robot.RobotManager;
import com.lanravo.MaMaHelp.emoji.EmojiManager;
import com.lanravo.MaMaHelp.lib_home.HomePregFragment;
import com.lanravo.MaMaHelp.lib_web.WXMiniProgramJump;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.EventNoticeManager;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.PublicData;
import com.lanravo.base.db.DraftTableDao;
import com.lanravo.base.db.OpenHelper;
import com.lanravo.base.db.SharePersistent;
import com.lanravo.base.db.TbTopicReadDBhandle;
import com.prirerix.home.utils.BaiduMapLocation;
import com.lanravo.base.utils.LMLocationListener;
import com.lanravo.base.utils.MainTabIcon;
import com.lanravo.datapacket.LanravoDataCaller;
import com.lanravo.fragment.FoundFragment;
import com.lanravo.lib_adv.utils.BrushAd;
import com.lanravo.lib_adv.utils.BrushAdService;
import com.lanravo.lib_message.MaMaHelp.NewsNoticeFansActivity;
import com.lanravo.lib_message.MaMaHelp.NewsNoticeGroupActivity;
import com.lanravo.lib_message.MaMaHelp.NewsNoticePraiseActivity;
import com.lanravo.lib_message.NewActContentFragment;
import com.lanravo.lib_message.getui.services.GeXinIntentService;
import com.lanravo.lib_message.getui.services.GexinPushService;
import com.lanravo.net.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.record.analy.img.ScanImgService;
import com.lanravo.skin.SkinManager;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolFloatWindowPermission;
import com.lanravo.utils.Tools;
import com.lanravo.widget.PermissionNotifyDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAct extends BaseActivity implements LmbRequestCallBack, EventNoticeManager.IEventNotice
{
	private ImageView home_iv, found_iv, exchange_iv, news_iv, learn_iv;
	private RelativeLayout home_rl, found_rl, exchange_rl, news_rl, learn_rl;
	private LinearLayout bar_ll;
	private ImageView iv_bar_bg;
	private View v_main_bottom_line;
	private RelativeLayout rlAdBrush;
	private TextView news_unread_tv, exchange_unread_tv, tv_learn_mark;
	private PreferenceUtil preferenceUtil;
	private final int GET_CONFIGURE = 2;
	private final int GET_CHECKIN = 3;
	private final int GET_TAB_ICON = 4;
	private final int GET_SPRING_SALE = 5;
	public static String status = "0";
	private boolean isConfigure = false;
	private HomePregFragment exchangeFragment;
	private FragmentManager fragmentManager;
	private PregStudyFragment pregStudyFragment;
	int exchangeTab = 0;
	public RelativeLayout mainView;
	private boolean isMainFragmentVisible = false;
	private boolean isMainFoundVisible = false;//发现页面是否显示
	public boolean popWindowCheck = true;//检查tab和消息界面的弹窗
	private int mCurPage;
	private Vibrator mVibrator;
	private ShakeListener shakeListener;
	private File[][] tabIcons = new File[5][2];//tab对应的图标的文件
	private Drawable[][] selectorDrawable = new Drawable[5][2];
	private boolean isOprationIcon = false;
	private boolean isTabChange = true;
	private long exitLastTime = 0;
	private boolean isSwitchUserStatus = false;
	private boolean isShowAppraiseDialog = false;
	private int from = -1;

	public static void startMainAct(Context context)
	{
		context.startActivity(new Intent(context, MainAct.class));
	}

	/**
	 * 回到首页并切到 selectTab 标签（onNewIntent 读取 "selectTab"）
	 */
	public static void startMainAct(Context context, int selectTab)
	{
		Intent intent = new Intent(context, MainAct.class);
		intent.putExtra("selectTab", selectTab);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// The new intent replaces the old one, so actionPushNotification and the "switchTabIndex"
		// check in onResume read the new extras.
		setIntent(intent);
		if (getIntent().hasExtra("selectTab"))
		{
			int selectTab = getIntent().getIntExtra("selectTab", 0);
			String from = getIntent().getStringExtra("from");
			exchangeTab = getIntent().getIntExtra("tab", 0);
			setTabSelection(selectTab);
			// Only a study-tab request that also carries a non-empty "from" opens the recommend
			// page and records where the user came from.
			if ((selectTab == 2) && !TextUtils.isEmpty(from))
			{
				if (pregStudyFragment != null)
				{
					pregStudyFragment.openPregRecommendFragment();
					pregStudyFragment.updatePvFromHomePage(from);
				}
			}
		}
		actionPushNotification();
		PhoneFindPwdActivity.bindPhoneControl(this, "1");
	}

	private void initView()
	{
		home_rl = (RelativeLayout) findViewById(R.id.home_rl);
		found_rl = (RelativeLayout) findViewById(R.id.found_rl);
		exchange_rl = (RelativeLayout) findViewById(R.id.exchange_rl);
		news_rl = (RelativeLayout) findViewById(R.id.news_rl);
		learn_rl = (RelativeLayout) findViewById(R.id.learn_rl);

		AudioIconView iconView= findViewById(R.id.ll_course_audio);
		if (iconView!=null){
			iconView.bindAudio(this);

			iconView.getVisibilityLiveData().observe(this, new Observer<Boolean>() {
				@Override
				public void onChanged(@Nullable Boolean aBoolean) {
					if (aBoolean != null && aBoolean) {
						learn_iv.setVisibility(View.GONE);
					}else{
						learn_iv.setVisibility(View.VISIBLE);
					}
				}
			});
		}



		home_iv = (ImageView)findViewById(R.id.home_iv);
		found_iv = (ImageView)findViewById(R.id.found_iv);
		exchange_iv = (ImageView)findViewById(R.id.exchange_iv);
		news_iv = (ImageView)findViewById(R.id.news_iv);
		learn_iv = (ImageView)findViewById(R.id.learn_iv);

		news_unread_tv = (TextView)findViewById(R.id.news_unread_tv);
		tv_learn_mark = (TextView)findViewById(R.id.tv_learn_mark);
		exchange_unread_tv = (TextView)findViewById(R.id.exchange_unread_tv);

		rlAdBrush = (RelativeLayout) findViewById(R.id.rl_ad_brush);
		mainView = (RelativeLayout) findViewById(R.id.rl_act_main);
		bar_ll = (LinearLayout) findViewById(R.id.bar_ll);
		v_main_bottom_line = findViewById(R.id.v_main_bottom_line);
		iv_bar_bg = (ImageView) findViewById(R.id.iv_bar_bg);

		home_rl.setOnClickListener(this);
		found_rl.setOnClickListener(this);
		exchange_rl.setOnClickListener(this);
		news_rl.setOnClickListener(this);
		learn_rl.setOnClickListener(this);
	}

	private void initMainBroadcastReceiver()
	{
		mainBroadcastReceiver = new MainBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_red_point_Receiver");
		intentFilter.addAction("select_tab_main_index");
		intentFilter.addAction("com.lanravo.broadcast.live_shortcut_click");
		intentFilter.addAction("Fetal_Movement_Action");
		intentFilter.addAction("com.prirerix.bluetooth.shaking");
		intentFilter.addAction("mobile_bind_push_received");
		intentFilter.addAction("refresh_news_unread_num");
		intentFilter.addAction("SHOW_MILES_POST");
		intentFilter.addAction("user_switch_status");
		intentFilter.addAction("summary_analy");
		intentFilter.addAction("close_spring_sale");
		// This is a local receiver, so only broadcasts sent through LocalBroadcastManager in this
		// process reach it. It is unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(mainBroadcastReceiver, intentFilter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// This write happens before super.onCreate, so anything the base class reads during its
		// own onCreate already sees it. The key is per uid.
		getSharedPreferences("com.lanravo.MaMaHelp_preferences", MODE_PRIVATE)
				.edit().putString("skin_" + AppManagerWrapper.getInstance().getAppManger().getUid(this), "skin").commit();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initMainBroadcastReceiver();
		// This rebuilds every row as a two-slot array: one unselected and one selected file per
		// tab, for five tabs.
		for (int i = 0; tabIcons != null && i < tabIcons.length; i++)
		{
			tabIcons[i] = new File[2];
		}
		initView();
		// 初始化个推
		PushManager.getInstance().initialize(this.getApplicationContext(), GexinPushService.class);
		// 注册 个推intentService
		PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeXinIntentService.class);
		preferenceUtil = PreferenceUtil.getInstance(this);
		fragmentManager = getSupportFragmentManager();
		PregDefine.WeightTypeface = Typeface.createFromAsset(getAssets(), "fonts/WeightTypeface.ttf");
		PregDefine.Bertholdtypeface = Typeface.createFromAsset(getAssets(), "fonts/Berthold.ttf");
		initData();
		SkinManager.getInstance().register(this);
		getEmojiInfo();
		OpenHelper.createDataBaseHelper(this);
		if (getIntent().hasExtra("selectTab"))
		{
			int selectTab = getIntent().getIntExtra("selectTab", 0);
			exchangeTab = getIntent().getIntExtra("tab", 0);
			setTabSelection(selectTab);
		}
		else
		{
			setTabSelection(0);
		}
		// 跳转话题
		try
		{
			if (getIntent().getExtras() != null)
			{
				if (  getIntent().hasExtra("type") && "20".equals(getIntent().getStringExtra("type")))
				{
					String topic = getIntent().getStringExtra("tid");
					AppManagerWrapper.getInstance().getAppManger().startTopicDetail(this, topic, 21);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		actionPushNotification();
		try
		{
			FoundJumpUtils.startFetalMovementAlarm(this);
			FoundJumpUtils.startFetalMovementService(this);
		}catch (Exception e)
		{
		}
		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		shakeListener = new ShakeListener(MainAct.this);
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener()
		{
			public void onShake() {}
		});
		if (savedInstanceState != null)
		{
			// This runs after the intent-based selection above, so a restored page takes priority
			// over the "selectTab" extra.
			setTabSelection(savedInstanceState.getInt("page"));
		}
		if (PregHomeTools.isStateOfPregnancy(this))
		{
			collectBluetoothShake("YQ10200", "21001", "1");
		}
		else
		{
			collectBluetoothShake("YQ10200", "21001", "2");
		}
		getTabIconResource();

		// This is a plain assignment, not an increment. onDestroy sets it to -1.
		AppManagerWrapper.getInstance().getmApplication().inFrontActivityCount = (1);
		SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(this);
		try
		{
			String area_sub_string = share.getString("area_string", null);
			if (area_sub_string == null)
			{
				MallNetManager.getRegion();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		EventNoticeManager.getNoticeManager().register(this);
		copyOldData();
		PhoneFindPwdActivity.bindPhoneControl(this, "1");

		//初始化听音频
		MusicPlayerTotalControl.getInstance(this).init();

		// Counts how many times the activity is created. The float-window request fires only when
		// the count is exactly 2, so it is requested once: the 1st creation gives 1 and nothing
		// happens, the 2nd gives 2 and requests, the 3rd gives 3 and skips.
		int showHomeNum = preferenceUtil.getInt("KEY_HOME_SHOW_NUM",0);
		showHomeNum++;
		preferenceUtil.saveInt("KEY_HOME_SHOW_NUM",showHomeNum);
		if (showHomeNum == 2) {
			ToolFloatWindowPermission.requestFloatWindowPermission(AppManagerWrapper.getInstance().getmApplication()).setPermissionCallback(new ToolFloatWindowPermission.PermissionCallback() {
				@Override
				public void onGranted(boolean result) {
					if (result) {
						AppManagerWrapper.getInstance().getAppManger().addWindow(MainAct.this);
						AppManagerWrapper.getInstance().getAppManger().addFetalMovementWindow(MainAct.this);
						AppManagerWrapper.getInstance().getAppManger().addUterineWindow(MainAct.this);
					}
				}
			}).request();
		}
		BrushAd.getInstance().actionInterface(this, rlAdBrush,"preg");
		try {
			// 推送状态(1打开、0关闭)| | | |
			boolean isOpen = isNotificationEnabled(this);
			ToolCollecteData.collectStringData(this,"21694",(isOpen?"1":"0")+"| | | | ");
		}catch (Exception e){
			e.printStackTrace();
		}
		// 首次进入时展示权限说明弹窗
		if (preferenceUtil.getBoolean("SHOW_PERMISSION_DIALOG", true)){
			PermissionNotifyDialog permissionNotifyDialog = new PermissionNotifyDialog(this);
			List<HashMap<String, String>> list = new ArrayList<>();
			HashMap<String, String> map = new HashMap<>();
			map.put("title","设备信息权限");
			map.put("subTitle","保障账户信息安全，以及提供更优体验");
			list.add(map);
			permissionNotifyDialog.showListData(list);
			preferenceUtil.saveBoolean("SHOW_PERMISSION_DIALOG", false);
		}
		getTabSpringSale();
	}

	/**
	 * 判断通知是否被关闭
	 * @param context
	 * @return
	 */
	private boolean isNotificationEnabled(Context context) {
		boolean isOpened = false;
		try {
			isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOpened;
	}

	//旧数据搬到新数据
	private void copyOldData() {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					DraftTableDao.getInstance().copyOld2New(MainAct.this);
					new TbTopicReadDBhandle(MainAct.this).deleteData(MainAct.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	// 处理推送消息通知的点击逻辑
	private void actionPushNotification()
	{
		try
		{
			if (getIntent().getExtras() != null)
			{
				Intent intent = getIntent();
				String pushType = intent.getStringExtra("pushtype");
				// pushtype selects the screen a notification tap opens. Unlisted types open
				// nothing beyond the tab already chosen.
				if ("4".equals(pushType))
				{
					// 推送粉丝消息
					NewsNoticeFansActivity.startInstance(this);
				}
				else if ("200".equals(pushType))
				{
					// 推送赞通知
					NewsNoticePraiseActivity.startInstance(this);
				}
				else if ("52".equals(pushType) || "53".equals(pushType)) // 圈子通知
				{
					NewsNoticeGroupActivity.startInstance(this);
				}
				else if ("30".equals(pushType))
				{
				}
				else if ("708".equals(pushType))
				{
					// 学堂跳转到课程
					if (pregStudyFragment != null)
					{
						pregStudyFragment.selectCourseTab(true);
					}
				}
				else if ("707".equals(pushType))// 优惠券列表
				{
					CouponListAct.startActivity(this);
				}
				else if ("709".equals(pushType))// 跳转课程营销页
				{
					PregCourseActivity.startActivity(this,"","");
				}
				else if ("51".equals(pushType) || "90".equals(pushType) || "102".equals(pushType))
				{
					// Group notifications first record the group join, then land on the news tab.
					Common.isJoinGroup(this, intent.getStringExtra("gid"));
					setTabSelection(3);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 初始化数据
	private void initData()
	{
		executorService.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					getConfig();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onClick(View v)
	{
		if (v == home_rl)
		{
			setTabSelection(0);
			ToolCollecteData.collectStringData(this, "20010", "1");
			ToolCollecteData.collectStringData(this, "20010", "2");
		}
		else if (v == found_rl)
		{
			setTabSelection(4);
			ToolCollecteData.collectNumberData(this,"20016","1");
		}
		else if (v == exchange_rl)
		{
			setTabSelection(1);
			ToolCollecteData.collectNumberData(this,"20014","13");
		}
		else if (v == news_rl)
		{
			setTabSelection(3);
			ToolCollecteData.collectNumberData(this,"20014","1");
		}
		else if (v == learn_rl)
		{
			// 学堂
			setTabSelection(2);
			if (pregStudyFragment != null)
			{
				pregStudyFragment.updatePvFromHomePage("1");
			}
		}

	}

	// 将图标切换为未选中状态，再选中当前tab的图标
	private void clearSelection(int nTabIndex)
	{
		if (isOprationIcon)
		{
			// Slot [i][0] is the unselected drawable and [i][1] the selected one. Index i uses the
			// tab numbering of setTabSelection: 0 home, 1 exchange, 2 study, 3 news, 4 found.
			home_iv.setImageDrawable(selectorDrawable[0][0]);
			exchange_iv.setImageDrawable(selectorDrawable[1][0]);
			learn_iv.setImageDrawable(selectorDrawable[2][0]);
			news_iv.setImageDrawable(selectorDrawable[3][0]);
			found_iv.setImageDrawable(selectorDrawable[4][0]);
		}
		else
		{
			home_iv.setImageResource(R.drawable.main_tab_gestationalage_normal);
			found_iv.setImageResource(R.drawable.main_tab_found_normal);
			exchange_iv.setImageResource(R.drawable.main_tab_exchange_normal);
			news_iv.setImageResource(R.drawable.main_tab_news_normal);
			learn_iv.setImageResource(R.drawable.pp_5000_index_tab3_normal);
		}
		// An index outside 0..4 leaves every tab showing its unselected icon.
		switch (nTabIndex)
		{
			case 0:
				// 首页
				if (isOprationIcon)
				{
					home_iv.setImageDrawable(selectorDrawable[0][1]);
				}
				else
				{
					home_iv.setImageResource(R.drawable.main_tab_gestationalage_select);
				}
				break;
			case 1:
				// 兑换
				if (isOprationIcon)
				{
					exchange_iv.setImageDrawable(selectorDrawable[1][1]);
				}
				else
				{
					exchange_iv.setImageResource(R.drawable.main_tab_exchange_select);
				}
				break;
			case 2:

				if (isOprationIcon)
				{
					learn_iv.setImageDrawable(selectorDrawable[2][1]);
				}
				else
				{
					learn_iv.setImageResource(R.drawable.pp_5000_index_tab3_selected);
				}
				break;
			case 3:
				if (isOprationIcon)
				{
					news_iv.setImageDrawable(selectorDrawable[3][1]);
				}
				else
				{
					news_iv.setImageResource(R.drawable.main_tab_news_select);

				}
				break;
			case 4:
				if (isOprationIcon)
				{
					found_iv.setImageDrawable(selectorDrawable[4][1]);
				}
				else
				{
					found_iv.setImageResource(R.drawable.main_tab_found_select);
				}
				break;

			default:
				break;
		}
	}

	private MainBroadcastReceiver mainBroadcastReceiver;

	private void hideFragments(FragmentTransaction transaction)
	{
		// Only fragments already added are hidden. Each one is marked not user-visible, and the
		// tab being shown is marked visible again after the switch.
		if (gestationalageFragment != null && gestationalageFragment.isAdded())
		{
			transaction.hide(gestationalageFragment);
			gestationalageFragment.setUserVisibleHint(false);
		}
		if (foundFragment != null && foundFragment.isAdded()) {
			transaction.hide(foundFragment);
			foundFragment.setUserVisibleHint(false);
		}
		if (exchangeFragment != null && exchangeFragment.isAdded())
		{
			transaction.hide(exchangeFragment);
			exchangeFragment.setUserVisibleHint(false);
		}
		if (newsFragment != null && newsFragment.isAdded())
		{
			transaction.hide(newsFragment);
			newsFragment.setUserVisibleHint(false);
		}
		if (pregStudyFragment != null && pregStudyFragment.isAdded())
		{
			transaction.hide(pregStudyFragment);
			pregStudyFragment.setUserVisibleHint(false);
		}
	}

	private NewPregMainFragment gestationalageFragment;
	private NewActContentFragment newsFragment;
	private FoundFragment foundFragment;

	/**
	 * 点击tab之后显示出tab对应的Fragment，并隐藏其他Fragment.
	 * <p>
	 * 首页=0，兑换=1，学堂=2，消息=3，发现=4。
	 */
	private void setTabSelection(int index)
	{
		isMainFragmentVisible = false;
		isMainFoundVisible = false;
		clearSelection(index);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);

		switch (index)
		{
			case 0:// 首页
				// Fragments are looked up by tag first, so ones the FragmentManager restored after
				// recreation are reused rather than added a second time. The tags must stay unique
				// per tab.
				Fragment babyRecordFragment = fragmentManager.findFragmentByTag("FetusAndBaby");
				if (babyRecordFragment != null)
				{
					gestationalageFragment = (NewPregMainFragment) babyRecordFragment;
					transaction.show(gestationalageFragment);
					gestationalageFragment.babyHaveChangedAndRefreshMainData();
					if (mCurPage != index)
					{
						// Decoration is refetched only when arriving from another tab, not on a
						// repeat tap of home.
						gestationalageFragment.getDecorateForMainTab();
					}
				}
				else
				{
					gestationalageFragment = new NewPregMainFragment();
					transaction.add(R.id.fl_content, gestationalageFragment, "FetusAndBaby");
				}
				isMainFragmentVisible = true;
				showMainPageGuide();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("tabbar", "1");// 对tab进行埋点

				MobclickAgent.onEvent(this, "YQ10002", map);
				ToolCollecteData.collectStringData(this, "21418");
				gestationalageFragment.setUserVisibleHint(true);
				break;
			case 4:// 发现
				Fragment foundExchangeFragment = fragmentManager.findFragmentByTag("found");
				if (foundExchangeFragment != null) {
					foundFragment = (FoundFragment) foundExchangeFragment;
					transaction.show(foundFragment);
				} else {
					foundFragment = new FoundFragment();
					transaction.add(R.id.fl_content, foundFragment, "found");
				}
				HashMap<String, String> foundMap = new HashMap<>();
				foundMap.put("tabbar", "2");// 对tab进行埋点

				MobclickAgent.onEvent(this, "YQ10002", foundMap);
				if (foundFragment.isSwitchBaby())
				{
					// LocalBroadcastManager delivers asynchronously on the main looper, so the
					// milepost receiver runs after isMainFoundVisible is set below.
					// showMilepostDialog needs that flag to be true.
					MainAct.showMilesPostByReceiver(this, foundFragment.getMilePostItem());
				}
				BaseTools.collectStringData(this, "21326");
				BaseTools.collectStringData(this, "21173");
				ToolCollecteData.collectStringData(this, "21423");
				isMainFoundVisible = true;
				foundFragment.setUserVisibleHint(true);
				break;
			case 1:// 兑换
				Fragment hotExchangeFragment = fragmentManager.findFragmentByTag("exchange");
				if (hotExchangeFragment != null)
				{
					exchangeFragment = (HomePregFragment) hotExchangeFragment;
					transaction.show(exchangeFragment);
					// This is checked before the transaction commits, so it reflects the state
					// before this switch. It is true only when the exchange tab was already
					// showing, which makes a repeat tap send the refresh broadcast.
					if(exchangeFragment.isVisible()) {
						sendBroadcast(new Intent("double_click_refresh"));
					}
				}
				else
				{
					Bundle bundle = new Bundle();
					bundle.putInt("tab", exchangeTab);
					exchangeFragment = new HomePregFragment();
					exchangeFragment.setArguments(bundle);
					transaction.add(R.id.fl_content, exchangeFragment, "exchange");
				}
				//tab2列表页曝光 21114
				BaseTools.collectStringData(this, "21114");

				ToolCollecteData.collectStringData(this,"21419");
				exchangeFragment.setUserVisibleHint(true);
				break;
			case 3:// 消息
				// Re-selecting the news tab returns before commit, so the hides staged above are
				// dropped and news stays shown. The two visibility flags, already reset, are false
				// on this tab anyway.
				if(mCurPage == index) return;
				Fragment messageFragment = fragmentManager.findFragmentByTag("news");
				if (messageFragment != null)
				{
					newsFragment = (NewActContentFragment) messageFragment;
					transaction.show(newsFragment);
					// A reshown news fragment gets no lifecycle resume of its own from show(), so
					// it is resumed by hand here.
					newsFragment.onResume();
				}
				else
				{
					newsFragment = new NewActContentFragment();
					transaction.add(R.id.fl_content, newsFragment, "news");
				}
				ToolCollecteData.collectStringData(this,"21420");

				newsFragment.setUserVisibleHint(true);
				break;
			case 2: // 学堂
				Fragment algorithmFragment = fragmentManager.findFragmentByTag("study");
				if (algorithmFragment != null)
				{
					pregStudyFragment = (PregStudyFragment) algorithmFragment;
					transaction.show(pregStudyFragment);
					//刷新用户信息
					LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_userinfo_detail"));
				}
				else
				{
					pregStudyFragment = new PregStudyFragment();
					transaction.add(R.id.fl_content, pregStudyFragment, "study");
				}
				pregStudyFragment.setUserVisibleHint(true);
				// The tag record follows the current visibility of the study mark, which the
				// spring-sale response and "close_spring_sale" set.
				pregStudyFragment.recordTag(tv_learn_mark.getVisibility() == View.VISIBLE);
				break;
			default:
				break;
		}
		mCurPage = index;
		// This method is also reached from onResume, broadcasts and onNewIntent, which can come
		// after onSaveInstanceState. Allowing state loss avoids the exception, but a change made
		// then may be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 切换用户状态后，首页可见时展示指导图并重置标记
	 */
	private void showMainPageGuide()
	{
		if (isSwitchUserStatus && isMainFragmentVisible)
		{
			isSwitchUserStatus = false;
			PPMainPageGuideBaseAct.startInstace(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Two back presses within 3000 ms exit. For example, a press at t=10000 and another at
			// 12500 finishes the activity. A second press at 13500 only restarts the window and
			// shows the toast again.
			if (exitLastTime > 0 && System.currentTimeMillis() - exitLastTime < 3000)
			{
				// 此处停掉服务
				LanravoDataCaller.getInstance().stopDataService(this);
				GlobalAudioManager.getInstance().getMediaBrowserManager().clearAudioList();
				CommonCache.animNum = 0;
				finish();
			}
			else
			{
				exitLastTime = System.currentTimeMillis();
				BaseTools.showShortToast(this, "再按一次将退出孕期伴侣");
			}
			// Back is consumed here, so the default finish never runs on the first press. Other
			// keys return false without calling super.
			return true;
		}
		return false;
	}

	@Override
	public void onFault(int action, String url, String msg)
	{
		super.onFault(action, url, msg);
		// On failure the cached tab config is cleared and the bar falls back to white.
		if (action == GET_TAB_ICON)
		{
			// 更新失败，重置tab
			MainTabIcon.saveDataToPreference(this, null);
			setTabBackground("");
		}
	}

	/**
	 * 获取消息未读数
	 */
	private void getUnreadNum()
	{
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String url = BaseDefine.group_chat_host + "/msg/menu";
		requestData(new LmbRequestRunabel(this, 2312, url, params, this));
	}


	// 异动信息的广播参数名
	private static final String MILES_KEY = "milesKey";

	public static void showMilesPostByReceiver(Context context, PPFetusMainMilePost item)
	{
		// A milepost without a picture is never broadcast.
		if (context == null || item == null || PregHomeTools.isEmpty(item.pic))
		{
			return;
		}
		Intent intent = new Intent("SHOW_MILES_POST");
		intent.putExtra(MILES_KEY, item);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 通知用户切换了状态
	 * @param context
	 */
	public static void sendSwitchStatusReceiver(Context context)
	{
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("user_switch_status"));
	}

	private void showMilepostDialog(PPFetusMainMilePost item)
	{
		// 异动弹框只在发现tab下显示
		if (isShowMilepost(item) && isMainFoundVisible)
		{
			MilesPostDialog dialog = new MilesPostDialog(this, item);
			//21193    异动id| | |bbid| 
			BaseTools.collectStringData(this,"21193",item.id+"| | |"+preferenceUtil.getString("loginUser_bbid", "login_bbid")+"| ");
			// Id, bbid and uid are stored before the dialog is queued, so the same milepost is not
			// offered again for this user and baby.
			preferenceUtil.saveString("miles_store_bbid", preferenceUtil.getString("loginUser_bbid", "login_bbid"));
			preferenceUtil.saveString("miles_store_uid", preferenceUtil.getString("loginUser_uid", "login_uid"));
			preferenceUtil.saveString("miles_store_id", item.id+"");
			PregManyDialogControl.pushIntoDialog(dialog);
		}
	}

	/**
	 * 判断是否展示异动
	 *
	 * @return
	 */
	private boolean isShowMilepost(PPFetusMainMilePost item)
	{
		if (item == null)
		{
			return false;
		}
		// A milepost is suppressed only if the same id was already shown for the same bbid and
		// uid. The two sides use different fallbacks, so an unset stored value never matches an
		// unset login value.
		if (preferenceUtil.getString("miles_store_id", "").equals(item.id+"") && preferenceUtil.getString("loginUser_bbid", "login_bbid").equals(preferenceUtil.getString("miles_store_bbid", "miles_bbid"))
				&&preferenceUtil.getString("loginUser_uid", "login_uid").equals(preferenceUtil.getString("miles_store_uid", "miles_uid")))
		{
			return false;
		}
		return true;
	}

	/**
	 * 跨天时发送刷新孕周的广播
	 */
	private void checkIsRefreshGestationalage()
	{
		Long lastCheckTime = preferenceUtil.getLong("checkIsRefreshGestation", 0);
		Calendar lastCheckCale = Calendar.getInstance();
		lastCheckCale.setTimeInMillis(lastCheckTime);
		Calendar nowCale = Calendar.getInstance();
		nowCale.setTimeInMillis(System.currentTimeMillis());
		// Compares local calendar dates, not elapsed time. A check at 23:50 followed by one at
		// 00:05 the next day triggers a refresh. On the first run the stored 0 maps to a different
		// date, so it always fires.
		if (lastCheckCale.get(Calendar.YEAR) != nowCale.get(Calendar.YEAR) || lastCheckCale.get(Calendar.MONTH) != nowCale.get(Calendar.MONTH)
				|| lastCheckCale.get(Calendar.DATE) != nowCale.get(Calendar.DATE))
		{
			// The time is saved before broadcasting, so a second resume on the same day does not
			// broadcast again.
			preferenceUtil.saveLong("checkIsRefreshGestation", System.currentTimeMillis());
			sendBroadcast(new Intent("refresh_gestationalage"));
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		RobotManager.getInstance().continueCycle();
		showMainPageGuide();
		// 刷新私信的数量的广播
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_news_unread_num"));
		// 新的一天刷新孕周
		checkIsRefreshGestationalage();
		// getConfigure is retried on every resume until a GET_CONFIGURE response with ret "0" sets
		// isConfigure.
		if (!this.isConfigure)
		{
			getConfigure();
		}
		isCheckIn();
		String uid = AppManagerWrapper.getInstance().getAppManger().getUid(this);
		String is_force = preferenceUtil.getString("is_force_bind"+uid, "0");
		// Logged-in users the server marks for forced binding are sent to the bind screen and this
		// activity finishes. The rest of onResume still runs after finish().
		if (!Tools.isBindPhoneState(this) && "1".equals(is_force))
		{
			Intent intent = new Intent(this, PhoneFindPwdActivity.class);
			intent.putExtra("flag", 3);
			startActivity(intent);
			finish();
		}
		if (shakeListener != null) {
			shakeListener.start();
		}
		Intent intent =getIntent();
		if(intent != null) {
			if(intent.hasExtra("switchTabIndex")) {
				setTabSelection(intent.getIntExtra("switchTabIndex",-1));
				// The extra is removed after use, so later resumes do not switch tabs again.
				intent.removeExtra("switchTabIndex");
			}
		}
		// 发送评论弹窗
		if (isShowAppraiseDialog)
		{
			// The flag is set by the "summary_analy" broadcast and cleared before launching, so
			// the appraise screen opens once per broadcast, on the next resume.
			isShowAppraiseDialog = false;
			PPAppraiseDialogActivity.startInstanceForMainAct(this, from);
		}
        //首页装饰曝光
        if (mCurPage == 0 && gestationalageFragment != null)
        {
            gestationalageFragment.exposureDecorate();
        }

		ScanImgService.startService(this);

		if (!StringUtils.isEmpty(Common.wxExtInfo)){
			WXMiniProgramJump.processCustomJump(MainAct.this, Common.wxExtInfo);
            // Cleared after processing, so the mini-program jump runs only once.
            Common.wxExtInfo = "";
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (shakeListener != null) {
			shakeListener.stop();
		}
		RobotManager.getInstance().pauseCycle();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (redPointHandler!=null)
		{
			// This stops the red-point polling cycle so no tick runs after the activity is gone.
			redPointHandler.removeCallbacksAndMessages(null);
		}
		EventNoticeManager.getNoticeManager().unRegister(this);
		// 停止之后释放资源
		MusicPlayerTotalControl.getInstance(this).release();
		HttpRequestTaskManager.getInstance().setStop();
		// 关闭轮询
		BrushAdService.stopService(this);
		if (shakeListener != null) {
			shakeListener.stop();
		}
		popWindowCheck = true;
		AppManagerWrapper.getInstance().getmApplication().inFrontActivityCount = (-1);
		AppManagerWrapper.getInstance().getAppManger().removeWondow(this);
		AppManagerWrapper.getInstance().getAppManger().removeFetalMovementWindow();
		AppManagerWrapper.getInstance().getAppManger().removeUterineWindow();
		if (mainBroadcastReceiver != null)
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mainBroadcastReceiver);
		}
		BrushAd.getInstance().destroyWebView();
	}

	private void isCheckIn()
	{
		String timestamp = "";
		try
		{
			// Seconds, not milliseconds. For example, 12345678 ms becomes "12345".
			timestamp = URLEncoder.encode((String.valueOf(System.currentTimeMillis() / 1000)), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("timestamp", timestamp);
		params.put("from", PregDefine.from);
		String url = PregDefine.host + "/preg/index/checkremind";
		executorService.execute(new LmbRequestRunabel(this, GET_CHECKIN, url, LmbRequestRunabel.POST, params, this));
	}

	/**
	 * 获取所有配置
	 */
	private void getConfigure()
	{
		String timestamp = "";
		try
		{
			timestamp = URLEncoder.encode((String.valueOf(System.currentTimeMillis() / 1000)), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("timestamp", timestamp);
		String url = PregDefine.host + "/preg/bang/preg";
		executorService.execute(new LmbRequestRunabel(this, GET_CONFIGURE, url, LmbRequestRunabel.POST, params, this));
	}

	/**
	 * @desc Emoji表情的相关资源
	 */
	private void getEmojiInfo()
	{
		EmojiManager.getEmojiInfo(this,executorService);
	}

	@SuppressWarnings("unused")
	@Override
	public void onSuccess(int action, String url, Map<String, String> headMap, String data)
	{
		if (action == GET_CONFIGURE)
		{
			try
			{
				JSONObject json = new JSONObject(data);
				String ret = json.optString("ret");
				if ("0".equalsIgnoreCase(ret))
				{
					JSONObject dataObj = json.optJSONObject("data");
					JSONObject phpUrl = dataObj.optJSONObject("url");
					// The list is replaced on each successful response, not appended to.
					PregDefine.bidList = new ArrayList<String>();
					JSONArray idArray = dataObj.optJSONArray("ids");
					for (int i = 0; i < idArray.length(); i++)
					{
						String value = idArray.optString(i);
						PregDefine.bidList.add(value);
					}
					this.isConfigure = true;
				}
			}
			catch (JSONException e)
			{
			}
		}
		else if (action == GET_CHECKIN)
		{
			try
			{
				JSONObject json = new JSONObject(data);
				String ret = json.optString("ret");
				if ("0".equalsIgnoreCase(ret))
				{

					JSONObject dataObj = json.optJSONObject("data");
					JSONObject jsonData = null;
					if (dataObj != null)
					{
						// Kept in the static status field so other screens can read the latest
						// red_point value, then broadcast to the avatar view.
						status = dataObj.optString("red_point");

						UserFaceView.sendRedDotBroadcast(this, status);

					}


					if (dataObj != null)
					{
						jsonData = dataObj.optJSONObject("check_data");

						if (jsonData != null)
						{
							int info = jsonData.optInt("newversion");
							preferenceUtil.saveInt("newversion_apk", info);
						}
					}
				}
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
		}else if (action == GET_TAB_ICON)
		{
			try
			{
				JSONObject json = new JSONObject(data);
				String ret = json.optString("ret");
				JSONObject dataObject = json.optJSONObject("data");
				// Both a "0" ret and a data object are required. Otherwise the cached tab config
				// is cleared.
				if (dataObject != null && "0".equals(ret))
				{
					//公用数据初始化
					AppManagerWrapper.getInstance().getAppManger().pasePublicData(dataObject);
					// 解析tab
					JSONArray tabGroup = dataObject.optJSONArray("tab_list");
					JSONArray h5ParamArray = dataObject.optJSONArray("add_h5_parameter");
					setTabBackground(dataObject.optString("tab_background_pic_preg"));
					SuNingFacade.getInstance(this).saveData(h5ParamArray);
					List<MainTabIcon> tabData = MainTabIcon.paseJsonArray(tabGroup);
					MainTabIcon.saveDataToPreference(MainAct.this, tabData);
					//保存首页标题配置
					LmbFiveYears.saveData(dataObject.optJSONObject("lmbang_home_title"));

					// 缓存tabIcon
					if (tabData == null || tabData.size() < 5)
					{
						MainTabIcon.saveDataToPreference(this, null);
					}
					else if(isAllTabIconDownloaded(tabData.subList(0, 5)))
					{
						// 转为子线程执行
						configTabIcon();
					}
					int getDeviceNum = dataObject.optInt("get_device_num", 0);
				}
				else
				{
					MainTabIcon.saveDataToPreference(this, null);
				}
				//开始定时刷新小红点
				redPointHandler.sendMessage(redPointHandler.obtainMessage(KEY_AUTO_REFRESH));
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
		}
		else
		{
			try
			{
				if (action == 2312)
				{
					// 未读总数据
					JSONObject jsonObj = new JSONObject(data);
					String ret = jsonObj.optString("ret");

					if ("0".equalsIgnoreCase(ret))
					{
						JSONObject dataJson = jsonObj.getJSONObject("data");
						int news_unread = dataJson.optInt("unread_total", 0);
						// Badge rule: zero or negative hides it, and anything above 99 is capped.
						// For example, 42 shows "42" and 150 shows "99+".
						if (news_unread <= 0)
						{
							//是否隐藏"红点"
							news_unread_tv.setVisibility(View.GONE);
						}
						else
						{
							if (news_unread > 99)
							{
								news_unread_tv.setText("99+");
							}
							else
							{
								news_unread_tv.setText("" + news_unread);
							}
							news_unread_tv.setVisibility(View.VISIBLE);
						}
						EventNoticeManager.getNoticeManager().notice(1001, new EventNoticeManager.EventEntity(dataJson));
					}
				}
				else if (action == GET_SPRING_SALE){
					JSONObject json = new JSONObject(data);
					String ret = json.optString("ret");
					if ("0".equalsIgnoreCase(ret))
					{
						JSONObject dataObject = json.getJSONObject("data");
						// The mark is shown only when show is 1 and the text is non-empty. The
						// study fragment's tag record is kept in step with the mark either way.
						int show = dataObject.optInt("show", 0);
						String learnTabText = dataObject.optString("learn_tab_text");
						if (show == 1 && !TextUtils.isEmpty(learnTabText)){
							//显示标签
							tv_learn_mark.setText(learnTabText);
							tv_learn_mark.setVisibility(View.VISIBLE);
							if (pregStudyFragment!= null){
								pregStudyFragment.recordTag(true);
							}
						}else {
							tv_learn_mark.setVisibility(View.GONE);
							if (pregStudyFragment!= null){
								pregStudyFragment.recordTag(false);
							}
						}
					}
				}

			}
			catch (JSONException e1)
			{
			}
		}
	}

	/**
	 * 设置tab的背景
	 * @param url
	 */
	private void setTabBackground(String url)
	{
		// An empty url, a missing or empty cached file, or an undecodable image all fall back to a
		// white bar with the bottom line shown. A missing file is downloaded, so a later call can
		// show it.
		if (TextUtils.isEmpty(url))
		{
			bar_ll.setBackgroundColor(Color.WHITE);
			v_main_bottom_line.setVisibility(View.VISIBLE);
			return;
		}
		File file = MainTabIcon.getCacheFile(this, url);
		if (file == null || !file.exists() || file.length() == 0)
		{
			bar_ll.setBackgroundColor(Color.WHITE);
			v_main_bottom_line.setVisibility(View.VISIBLE);
			MainTabIcon.downloadImage(this, url);
		}
		else
		{
			Drawable bm = BaseTools.getDrawableFromFile(MainAct.this, "", file);
			if (bm != null)
			{
				v_main_bottom_line.setVisibility(View.GONE);
				iv_bar_bg.setBackgroundDrawable(bm);
				iv_bar_bg.setVisibility(View.VISIBLE);
			}
			else
			{
				bar_ll.setBackgroundColor(Color.WHITE);
				v_main_bottom_line.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 判断tab图标是否已下载，没下载则开始下载
	 * @param tabData
	 * @return true 全部已下载，false 未全部下载
	 */
	private boolean isAllTabIconDownloaded(List<MainTabIcon> tabData)
	{

		// Every slot is cleared first, so files from an earlier config never count toward this
		// run. A slot that is not a two-element array stops the check at once.
		for (File[] tabIcon : tabIcons)
		{
			if (tabIcon == null||tabIcon.length != 2)
			{
				return false;// 数量有问题，直接返回
			}
			// 每次判断前都置空
			tabIcon[0] = null;
			tabIcon[1] = null;
		}
		if (tabData == null||tabData.size() != 5)
		{
			isTabChange = true;
			for (int i = 0; i < tabIcons.length; i++)
			{
				tabIcons[0] = null;
				tabIcons[1] = null;
			}
			return false;
		}
//		 本次下载是否全部成功
		 boolean allDowload = true;
		// Missing or zero-length files are queued for download and the result is false. Downloads
		// finish later, so a later GET_TAB_ICON response is what finds them all present. True
		// means all ten files, two per tab, exist.
		for (int i = 0; i < tabData.size(); i++)
		{
			MainTabIcon tabIcon = tabData.get(i);
			File file1 = MainTabIcon.getCacheFile(this, tabIcon.tab_pic);
			File file2 = MainTabIcon.getCacheFile(this, tabIcon.tab_select_pic);
			if (file1 == null || !file1.exists() || file1.length() == 0)
			{
				MainTabIcon.downloadImage(this, tabIcon.tab_pic);
				isTabChange = true;
				allDowload = false;
			}
			else
			{
				tabIcons[i][0] = file1;
			}
			if (file2 == null || !file2.exists() || file2.length() == 0)
			{
				MainTabIcon.downloadImage(this, tabIcon.tab_select_pic);
				isTabChange = true;
				allDowload = false;
			}
			else
			{
				tabIcons[i][1] = file2;
			}
		}
		return allDowload;
	}

	/**
	 * 修改tab图片
	 */
	private void configTabIcon()
	{
		// isTabChange stays false after a successful apply and is set again whenever a missing
		// icon is found. Without a change there is nothing new to decode.
		if (!isTabChange)
		{
			return;
		}
		executorService.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Decoding runs off the UI thread. If any drawable is null the run stops before
				// isOprationIcon is set.
				for (int i = 0; i < 5; i++)
				{
					Drawable unselectDrawable = BaseTools.getDrawableFromFile(MainAct.this, "", tabIcons[i][0]);
					Drawable selectDrawable = BaseTools.getDrawableFromFile(MainAct.this, "", tabIcons[i][1]);
					if (unselectDrawable != null && selectDrawable != null)
					{
						selectorDrawable[i][0] = unselectDrawable;
						selectorDrawable[i][1] = selectDrawable;
					}
					else
					{
						return;
					}
				}
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Switching to the downloaded drawables and repainting the current tab
						// must happen on the UI thread, which is why this runs here and not in the
						// decode loop.
						isOprationIcon = true;
						clearSelection(mCurPage);
						isTabChange = false;
					}
				});
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// super is not called, so results reach only the home fragment and nothing else.
		if (gestationalageFragment != null)
		{
			gestationalageFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Read back in onCreate as "page". It must be written before super so the saved state
		// carries it.
		outState.putInt("page", mCurPage);
		super.onSaveInstanceState(outState);
	}

	/**
	 * An empty bbType sends nothing. Callers pass "1" for the pregnancy state and "2" otherwise.
	 */
	private void collectBluetoothShake(String userEvent, String sdkEventCode, String bbType)
	{
		if (Tools.isEmpty(bbType))
		{
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("preg_type", bbType);
		AnalyticsEvent.onEvent(this, userEvent, map);
		List<String> value = new ArrayList<String>();
		value.add(bbType);
		Tools.collectSDkStringData(this, sdkEventCode, value);

	}

	/**
	 * 获取位置信息并保存，然后上传
	 *
	 * @param context
	 */
	private void getPostion(Context context)
	{
		BaiduMapLocation.getInstance().getPosition(context, new LMLocationListener()
		{
            @Override
            public void getLocationSuccess(final BDLocation event)
            {
                if (event == null)
                {
                    return;
                }
                // The coordinates and city are saved before the upload, and updateLocationInfo
                // reads the location from BaiduMapLocation's own cached copy.
                SharePersistent.getInstance().savePerference(context, "lon", "" + event.getLongitude());
                SharePersistent.getInstance().savePerference(context, "lat", "" + event.getLatitude());
                SharePersistent.getInstance().savePerference(context, "city", event.getCity());
                updateLocationInfo();
            }

			@Override
			public void getLocationFail(BDLocation event) {

			}
		});

	}

	// 上传用户地址
	private void updateLocationInfo()
	{
		String city = null;
		String district = null;
		double latitude = 0;
		double longitude = 0;
		String position = null;
		String provinceStr = null;
		BDLocation bdLocation = BaiduMapLocation.getInstance().mLocation;
		// Without a cached location, the city, district, address and province are sent as null and
		// the coordinates as 0.
		if (bdLocation != null)
		{
			city = bdLocation.getCity();
			district = bdLocation.getDistrict();
			position = bdLocation.getAddrStr();
			provinceStr = bdLocation.getProvince();
			latitude = bdLocation.getLatitude();
			longitude = bdLocation.getLongitude();
		}
		SharedPreferences defaultSp = PreferenceManager.getDefaultSharedPreferences(this);
		String pushToken = defaultSp.getString("geTuiPushToken", "");
		OkGo.get(BaseDefine.host + "/user/member/update")
				.params("pushtoken", pushToken)
				.params("postype", "1")
				.params("ub", "1")
				.params("city", city)
				.params("district", district)
				.params("localtion", position)
				.params("province", provinceStr)
				.params("w", latitude + "")
				.params("j", longitude + "")
				.execute(new StringCallback(){
					@Override
					public void onSuccess(String data2, Call call, Response response) {

					}
				});
	}

	/**
	 * Created during activity construction, so the handler is bound to the main thread's looper
	 * and handleMessage may touch views.
	 */
	private RedPointHandler redPointHandler = new RedPointHandler();
	private static final int KEY_AUTO_REFRESH = 10001;

	class RedPointHandler extends Handler
	{
		public RedPointHandler()
		{
			super();
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case KEY_AUTO_REFRESH:
				{
					//动态刷新小红点
					EventNoticeManager.getNoticeManager().notice(1000);
					// Pending ticks are dropped before rescheduling, so only one refresh cycle is
					// ever queued. The interval is in seconds: a time_interval of 60 gives 60000
					// ms. If fix_time is null or is_open is not 1, polling stops after this tick.
					redPointHandler.removeCallbacksAndMessages(null);
					if (PublicData.fix_time != null && PublicData.fix_time.is_open == 1)
					{
						redPointHandler.sendMessageDelayed(redPointHandler.obtainMessage(KEY_AUTO_REFRESH), PublicData.fix_time.time_interval * 1000);
					}
					break;
				}
			}
		}
	}

	//获取tab图标等公共数据
	private void getTabIconResource(){
	   executorService.execute(new Runnable() {
            @Override
            public void run() {
                String url = PregDefine.host + "/tool-cnf/getPublicData";
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("mvc", "1");
                executorService.execute(new LmbRequestRunabel(MainAct.this, GET_TAB_ICON, url, params, MainAct.this));
            }
        });
    }

	private class MainBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (StringUtils.isEmpty(action))
			{
				return;
			}
			else if (action.equals("refresh_red_point_Receiver"))
			{
				isCheckIn();
			}
			else if (action.equals("select_tab_main_index"))
			{
				// An intent without an "index" extra selects tab 3, the news tab.
				int pageIndex = intent.getIntExtra("index", 3);
				setTabSelection(pageIndex);
			}
			else if (action.equals("com.lanravo.broadcast.live_shortcut_click"))
			{
				if (mCurPage == 3)
				{
					ToolCollecteData.collectStringData(context, "21411");
				}
				//21427	直播Id| | | | 
				String liveid = intent.getStringExtra("liveid");
				ToolCollecteData.collectStringData(context, "21427",liveid+"| | | | ");
			}
			else if (action.equals("Fetal_Movement_Action"))
			{
				AppManagerWrapper.getInstance().getAppManger().setFetalMovementWindowState(false);
				AppManagerWrapper.getInstance().getAppManger().showFetalMovementUpdateDialog(intent);
			}
			else if (action.equals("com.prirerix.bluetooth.shaking"))
			{// 蓝牙秤摇晃监听
				// The vibration and weight screen respond only while the home tab is showing. The
				// vibration lasts 500 ms.
				if (isMainFragmentVisible)
				{
					mVibrator.vibrate(500);
					AppManagerWrapper.getInstance().getAppManger().startWeightManagementActivity(MainAct.this);
				}
			}
			else if (action.equals("mobile_bind_push_received"))
			{   //  用户的手机号已经被人绑定,增加全局提示
				//未登录用户不弹窗
				if (!TextUtils.isEmpty(AppManagerWrapper.getInstance().getAppManger().getUid(MainAct.this))){
					AlertDialog.Builder builder = new AlertDialog.Builder(MainAct.this);
					builder.setMessage("您当前的绑定手机号码已被其他用户绑定，请注意账号安全。" +
							"如非本人操作，请点击进入重新绑定。如手机已变更，建议重新绑定其他手机，保障账号安全，" +
							"如无法登录可联系客服QQ：100000000");
					builder.setTitle("推送通知");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialogInterface, int i)
						{
							dialogInterface.dismiss();
						}
					});
					builder.setPositiveButton("重新绑定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent1 = new Intent(MainAct.this, PhoneFindPwdActivity.class);
							intent1.putExtra("flag", 3);
							startActivity(intent1);
							dialog.dismiss();
						}
					});
					PregManyDialogControl.pushIntoDialog(builder.create());
				}
			}
			else if (action.equals("refresh_news_unread_num"))
			{
				// 刷新消息未读数量
				getUnreadNum();
			}
			else if (action.equals("SHOW_MILES_POST"))
			{
				// The item arrives as the Parcelable put under MILES_KEY by
				// showMilesPostByReceiver.
				PPFetusMainMilePost item = intent.getParcelableExtra(MILES_KEY);
				showMilepostDialog(item);
			}
			else if (action.equals("user_switch_status"))
			{
				// 用户切换状态广播
				isSwitchUserStatus = true;
			}
			else if (action.equals("summary_analy"))
			{
				// 评论弹窗
				from = intent.getIntExtra("from", -1);
				isShowAppraiseDialog = true;
				PPAppraiseDialogActivity.saveAppraiseCount(context, from);
			}
			else if (action.equals("close_spring_sale")){
				tv_learn_mark.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取学堂tab的打折标签
	 */
	private void getTabSpringSale(){
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				String url = PregDefine.host + "/course-learncolumn/discountBadge";
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("mvc", "1");
				executorService.execute(new LmbRequestRunabel(MainAct.this, GET_SPRING_SALE, url, params, MainAct.this));
			}
		});
	}

	public boolean getConfig() {
		// Runs on the executor from initData and blocks on the network.
		if (!Tools.isNetworkAvailable(this)) {
			return false;
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String url = PregDefine.host + PPHttpUrl.config_url;
		// "0" is sent on the first run. The server's new last_modify is stored afterwards and sent
		// on the next call.
		String last_modify = preferenceUtil.getString("last_modify", "0");
		params.put("last_modify", last_modify);
		try {
			String data = HttpRequest.sendGetRequestWithMd5(this, url, params);
            JSONObject json;
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                return false;
            }
            String ret = json.optString("ret");
            String msg = json.optString("msg");
            String timestamp = json.optString("timestamp");

            // True only when ret is "0", even if no data object came back. Any other ret, a bad
            // body, or a request error returns false.
            if ("0".equalsIgnoreCase(ret)) {
                try {
                    if (json.has("data")) {
                        JSONObject dataObj = json.getJSONObject("data");
                        String brandShoppingURL = dataObj.optString("brandShoppingURL");
                        String checkUserNotFildIntervalTime = dataObj
                                .optString("checkUserNotFildIntervalTime");
                        String newLastModify = dataObj.optString("last_modify");
                        String isShowScoreDetail = dataObj.optString("isShowScoreDetail");

                        String isShowGoldModule = dataObj.optString("isShowGoldModule");
                        String paymentInfo = dataObj.optString("paymentInfo");
                        String isRrecommendApp = dataObj.optString("isRrecommendApp");
                        String isShowLaMaMall = dataObj.optString("isShowLaMaMall");
                        String toolbox = dataObj.optString("toolbox", "");
                        String brand_home = dataObj.optString("brand_home", "");
                        String lamarecommend = dataObj.optString("lamarecommend");
                        String isOpenTryoutCenterEntrance = dataObj.optString("isOpenTryoutCenterEntrance" , "");
                        String lamaRecomendAdURL = dataObj.optString("lamaRecomendAdURL" , "");
                        String hehuaURL = dataObj.optString("hehuaURL" , "");
                        String breedBaiKe = dataObj.optString("isBreedBaike", "0");//默认不展示

						String score_skip_url = dataObj.optString("preg_score_skip_url");
						String bbang_tuan = dataObj.optString("bbang_tuan", "");
						String lamago = dataObj.optString("lamago", "");
						// Each ad switch defaults to "1" when the server leaves it out.
						String jdad160 = String.valueOf(dataObj.optString("jdad_160", "1"));
						String jdadpos160 = String.valueOf(dataObj.optString("jdadpos_160", "1"));
						String jdad24 = String.valueOf(dataObj.optString("jdad_24", "1"));
						String jdadpos24 = String.valueOf(dataObj.optString("jdadpos_24", "1"));
						String jdad184 = String.valueOf(dataObj.optString("jdad_184", "1"));
						String jdadpos184 = String.valueOf(dataObj.optString("jdadpos_184", "1"));
						String jdad26 = String.valueOf(dataObj.optString("jdad_26", "1"));
						String jdadpos26 = String.valueOf(dataObj.optString("jdadpos_26", "1"));
						String jdad406 = String.valueOf(dataObj.optString("jdad_406", "1"));
						String jdadpos406 = String.valueOf(dataObj.optString("jdadpos_406", "1"));
						String privacy_clause_url = dataObj.optString("privacy_clause_url");

                        SharedPreferences.Editor edit = preferenceUtil.getEditor();

						edit.putString("lamago", lamago);
						edit.putString("brand_home", brand_home);
						edit.putString("toolbox", toolbox);
                        edit.putString("lamarecommend", lamarecommend);
                        edit.putString("isRrecommendApp", isRrecommendApp);
                        edit.putString("brandShoppingURL", brandShoppingURL);
                        edit.putString("checkUserNotFildIntervalTime", checkUserNotFildIntervalTime);
                        edit.putString("last_modify", newLastModify);
                        edit.putString("isShowScoreDetail", isShowScoreDetail);
                        edit.putString("isShowGoldModule", isShowGoldModule);
                        edit.putString("paymentInfo", paymentInfo);
                        edit.putString("isShowLaMaMall", isShowLaMaMall);
                        edit.putString("isOpenTryoutCenterEntrance", isOpenTryoutCenterEntrance);
                        edit.putString("lamaRecomendAdURL", lamaRecomendAdURL);
                        edit.putString("hehuaURL", hehuaURL);
                        edit.putString("breedBaiKe", breedBaiKe);
						edit.putString("score_skip_url", score_skip_url);
						edit.putString("bbang_tuan", bbang_tuan);
						edit.putString("privacy_clause_url", privacy_clause_url);
						edit.putString("jdad160", jdad160);
						edit.putString("jdadpos160", jdadpos160);
						edit.putString("jdad24", jdad24);
						edit.putString("jdadpos24", jdadpos24);
						edit.putString("jdad184", jdad184);
						edit.putString("jdadpos184", jdadpos184);
						edit.putString("jdad26", jdad26);
						edit.putString("jdadpos26", jdadpos26);
						edit.putString("jdad406", jdad406);
						edit.putString("jdadpos406", jdadpos406);

                        // commit() writes synchronously, which is acceptable here because this
                        // runs off the UI thread.
                        edit.commit();




                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (ret.equals("100001")) {
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	@Override
	public void onNotice(int noticeCode, EventNoticeManager.EventEntity extend)
	{
		if (noticeCode == 1000)
		{
			getUnreadNum();
		}
	}

	/**
	 * 聊天、分享页面共用的图片/表情异步加载器
	 */
	public static com.lanravo.imageload.AsyncImageLoader asyncImageLoader;

	/** 当前是否在消息（第 3 个）标签 */
	public boolean isNewsFragmentShowing() {
		return mCurPage == 3;
	}

	/** 体重蓝牙称重页是否在前台 */
	public static boolean isBlueToothActivityVisible;

	public static com.lanravo.imageload.AsyncImageLoader getAsyncImageLoader(Context context) {
		asyncImageLoader = com.lanravo.imageload.AsyncImageLoader.getInstance(context);
		return asyncImageLoader;
	}

	public static com.lanravo.imageload.AsyncImageLoader getAsyncImageLoaderInstance(Context context) {
		return getAsyncImageLoader(context);
	}
}
