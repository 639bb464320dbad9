/*
 * Renders another user's profile: it reads the uid and origin from the fragment arguments, posts
 * to the profile endpoint, parses the JSON reply into a UserDetail and posts message 0 to a
 * Handler that fills every view from it. onAttach must set userAct before onCreate runs, and
 * initView must bind the views before initUIVisibility, the first getUserDetail call and any
 * network callback touch them. State shared across methods includes userDetail, the videoBeans
 * list that backs the video grid adapter, the follow flag and the signature/auth expand flags,
 * which onResume resets. Follow and unfollow, report, pull-to-refresh, paged video loading,
 * check-in status, order badges and logout are separate requests that update those same views and
 * fields.
 */
package com.lanravo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.lanravo.pregnancypartner.MySpicyDetailActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.FetalMovement.FetalMovementService;
import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.FoundJumpUtils;
import com.prirerix.home.base.PregDefine;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.pregnancypartner.PictureViewerAct;
import com.lanravo.pregnancypartner.SelectHospitalAct;
import com.prirerix.home.main.bean.UserDetail;
import com.lanravo.pregnancypartner.PregAlbumAct;
import com.prirerix.home.main.preg.rumor.InviteCodeActivity;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.pregnancypartner.UserTopicListAct;
import com.lanravo.widget.ErrorPagerView;
import com.prirerix.home.widget.view.MallHomePageScrollView;
import com.lanravo.preg.view.ScrollViewListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.base.ui.WrapContentGridView;
import com.lanravo.adapter.UserDetailVideoListAdapter;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.net.CustomerHttpClient;
import com.lanravo.base.FocusAndFansEnum;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.LocalDisplay;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.base.utils.EmojiLoadTools;
import com.lanravo.groupchat.SendSecretSmsNew;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.BoutiqueAppAct;
import com.lanravo.pregnancypartner.CollectionAct;
import com.lanravo.pregnancypartner.FeedBackAct;
import com.lanravo.pregnancypartner.LoadingAct;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.MyFollowListAct;
import com.lanravo.pregnancypartner.PublicationExpListAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.ScoreAct;
import com.lanravo.record.AllTimeAxisRecordActivity;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.Tools;
import com.lanravo.widget.BottomPopupWindow;
import com.lanravo.widget.ReportManager;
import com.lanravo.widget.TitleHeaderBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人信息详情页面
 */
public class PregUserDetailFragment extends BaseFragment{

	protected static final String TAG = "UserDetailAct";
	/**
	 * Origin value that marks the page as opened from the main tab. When the "from" argument
	 * equals it, the back button is hidden, the local refresh receiver is registered, and the
	 * check-in status is fetched on each resume.
	 */
	public static final String FROM = "PregMainFragment";
	/** 用户详情 */
	private UserDetail userDetail;
	/** 头像 */
	private ImageView face_iv;
	/** 会员标识 */
	private ImageView ivVipMark;
	/**
	 * Shown by isCheckIn only when the server's check-in status is "0", hidden otherwise.
	 */
	private ImageView sign_iv;
	/** 粉丝数 */
	private TextView fans_num_tv;
	/** 关注数 */
	private TextView attention_num_tv;
	/** 个人信息模块 */
	private LinearLayout fans_ll, attention_ll;
	/** 用户所在城市 */
	private TextView city_tv;
	/** 用户孕周 */
	private TextView preg_week_tv;
	/**
	 * Pixel height of 251dp, set in onCreateView; the scroll listener divides the scroll offset by
	 * it to compute newAlpha.
	 */
	int backgroundHeight = 0;
	/**
	 * Created on the first tap of "report" in the popup and reused for later reports on this page.
	 */
	ReportManager reportManager;

	/** 私信与加关注模块 */
	private Button private_letter_btn, attention_btn;
	/** 称谓 */
	private TextView nickname_tv;;
	/** 主题贴 */
	private TextView topic_num_tv;

	/** 收藏 */
	private TextView collection_num_tv;
	/**
	 * Shows the exp_pub count from the profile reply.
	 */
	private TextView publication_num_tv;
	/** 产检医院 */
	private TextView hospital_tv;
	/** 相册标题 */
	private TextView album_num_tv;
	/** 相册内容容器 */
	private LinearLayout album_content_ll;
	/** 返回键 */
	private ImageView v_back;
	/** 错误页面容器 */
	private ErrorPagerView error_page_ll;
	/**
	 * Loading overlay shown while a request runs; its touch listener consumes every touch, so the
	 * page under it can't be tapped mid-request.
	 */
	private LinearLayout progress_ll;
	/** 更多按钮 */
	private ImageView more_btn;
	/**
	 * Row containers; initUIVisibility hides most of them for the visitor layout, though initView
	 * still registers several as click targets.
	 */
	private RelativeLayout collection_rl, box_rl_a, feedback_rl,
			shopping_car_rl, publication_rl, shopping_quan_rl, my_order_rl,
			album_rl, box_rl, item_rl, moreFeaturesRl, topic_rl, exit_rl,
			signatureRl, recordRl,titleRl;
	/**
	 * lv_ll is forced visible by initUIVisibility so the level badge always shows.
	 */
	private LinearLayout scoreLL,lv_ll;
	private LinearLayout signInLL, lamaMallLL, spicyBeansLL, hospital_ll;
	private TextView signatureTV;
	private MallHomePageScrollView scrollView;
	/**
	 * Line count of the signature measured on its first pre-draw at full length; used as the
	 * expanded max lines when the row is tapped.
	 */
	private int signMaxLines = 1;
	/**
	 * Same as signMaxLines, for the auth description text.
	 */
	private int authMaxLines = 1;
	/**
	 * Makes the signature pre-draw listener measure only once; onResume clears it.
	 */
	private boolean isSignDraw = false;
	private boolean isAuthDraw = false;
	/**
	 * Set once the signature has been expanded; expansion is one-way, so later taps do nothing
	 * until onResume clears it.
	 */
	private boolean isSignDevelop = false;
	private boolean isAuthDevelop = false;
	/**
	 * Only ever assigned false (in initUIVisibility), so every branch below that tests it takes
	 * the visitor path: computed status text, follow-button state, the "TA" empty-album text and
	 * no sign-in banner.
	 */
	private boolean isMySelf = false;
	TextView auth_tv, constellation_tv;
	ImageView constellation_icon_iv;
	private ImageView lv_icon_iv;
	private TextView lv_tv, lv_bottom_tv;
	private ImageView lv_icon_bottom_iv;
	private ImageView auth_iv;
	TextView spicy_bean_num_tv, score_tv;
	ImageView signature_more_iv, auth_more_iv;
	RelativeLayout auth_rl;
	LinearLayout sign_in_rl;
	private ImageView sign_in_close_btn, sign_in_btn, no_hint_tv;

	/**
	 * Profile owner's id from the arguments; stays empty when the arguments lack a "uid" key,
	 * which keeps the equals() calls in onCreateView from failing.
	 */
	String uid = "";
	/**
	 * Copied from the loaded profile in the handler and passed to the album screen; it stays null
	 * until the first successful load.
	 */
	String bbType;
	/**
	 * Set from my_mch_info; when that object is absent only hospital_title falls back to
	 * placeholder text, so hospital_id keeps any value from an earlier load.
	 */
	String hospital_id;
	String hospital_title;
	RelativeLayout invitecode_rl;
	ImageView invitecode_iv;
	TextView invite_code_text;

	/**
	 * Follow state: set from isfollow in the handler and flipped after a successful follow or
	 * unfollow; onClick uses it to choose which request attention_btn sends.
	 */
	private boolean isAttention = false;
	String auth = "";
	/**
	 * Scroll-derived alpha, 255 * y / backgroundHeight, clamped to 255; the title background alpha
	 * itself is set from y directly.
	 */
	float newAlpha = 0;

	private TextView not_pay_num_tv;
	private TextView shopping_car_dot_tv;
	private TextView shopping_quan_dot_tv;
	private TitleHeaderBar tbTitle;
	private TextView not_pay_title_tv;
	/**
	 * Obtained in onCreate; used to compare the stored login uid, to save open_user_settings and
	 * to clear login data on logout.
	 */
	PreferenceUtil preferenceUtil;
	private View bottom_line;
	private ImageView city_iv;
	private WrapContentGridView wgvVideos;
	private UserDetailVideoListAdapter videoListAdapter;
	private LinearLayout llVideos;
	/**
	 * Backing list shared with videoListAdapter. The handler replaces its contents on each profile
	 * load, load-more appends to it, and its last element's video_id is the paging cursor.
	 */
	private List<UserDetail.VideoBean> videoBeans = new ArrayList<>();
	private SmartRefreshLayout srl;
	private App app;
	public Activity userAct;
	/**
	 * Counts re-requests after a JSON parse failure in getUserDetail: up to two retries, then the
	 * error page; reset on resume and after giving up.
	 */
	private int retryCount = 0;
	/**
	 * Origin taken from the "from" argument in onCreateView; it picks the analytics values, the
	 * back-button visibility, receiver registration and the resume-time check-in.
	 */
	private String mFrom = "";
	/**
	 * Recreated at the start of each unpaid-order request.
	 */
	HashMap<String, String> hashMap;

	/**
	 * Factory that stores uid and from in the arguments; onCreate and onCreateView read both keys
	 * back, so a fragment built without arguments would fail at bundle.containsKey.
	 */
	public static PregUserDetailFragment getFragment(Context activitys, String uid, String from){
		PregUserDetailFragment fragment = new PregUserDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("uid",uid);
		bundle.putString("from",from);
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * Keeps the host activity; onCreate, every request and the handler use userAct, so it must be
	 * set before them.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.userAct = activity;
	}


	/**
	 * Reads uid from the arguments, records the page's statistics code and caches the
	 * PreferenceUtil instance. App is cast from the host application.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App) userAct.getApplication();
		Bundle bundle  = getArguments();
		if(bundle.containsKey("uid")){
			uid = bundle.getString("uid");
		}
		// Sends a fixed statistics code through BaseTools each time the fragment is created.
		BaseTools.collectStringData(userAct, "21104");

		preferenceUtil = PreferenceUtil
				.getInstance(userAct.getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout_ attributes from XML are not
		// applied.
		View coverActView = inflater.inflate(R.layout.user_detail_fragment,	null);
		initView(coverActView);
		// 251dp converted to pixels for the scroll-fade calculation.
		backgroundHeight = LocalDisplay.dp2px(251);
		// Starts from the user-info map Tools builds for analytics and removes six keys before the
		// event is sent.
		HashMap<String, String> customHashMap = Tools.getUserInfoForUM(userAct);
		customHashMap.remove("login");
		customHashMap.remove("nick");
		customHashMap.remove("head");
		customHashMap.remove("city");
		customHashMap.remove("fans");
		customHashMap.remove("follow");
		Bundle bundle = getArguments();
		if(bundle.containsKey("from")){
			mFrom = bundle.getString("from");
		}
		// Three-way origin split: main tab gives toUser=1 and UserMH=1 and hides back; "search"
		// gives toUser=2; any other value gives 3. Outside the main tab, UserMH is 1 when uid
		// equals the stored login uid, else 2. Example: opened from search for uid "42" while
		// logged in as "42" sends toUser=2, UserMH=1.
		if (FROM.equals(mFrom)) {
			customHashMap.put("toUser", "1");
			customHashMap.put("UserMH", "1");
			v_back.setVisibility(View.GONE);
		} else if ("search".equals(mFrom)) {
			customHashMap.put("toUser", "2");
			if (uid.equals(preferenceUtil.getString("loginUser_uid", ""))) {
				customHashMap.put("UserMH", "1");
			} else {
				customHashMap.put("UserMH", "2");
			}

		} else {
			customHashMap.put("toUser", "3");
			if (uid.equals(preferenceUtil.getString("loginUser_uid", ""))) {
				customHashMap.put("UserMH", "1");
			} else {
				customHashMap.put("UserMH", "2");
			}
		}
		MobclickAgent.onEvent(userAct, "YQ10030", customHashMap);

		// Must follow initView, since it sets visibility on views that initView binds.
		initUIVisibility();
		// Registered only for the main-tab origin; onDestroy unregisters under the same condition,
		// so the two checks must stay in step.
		if (FROM.equals(mFrom)) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("refresh_userinfo_detail");
			mReceiver01 = new RefreshUserDetail();
			LocalBroadcastManager.getInstance(userAct).registerReceiver(mReceiver01, intentFilter);
		}
		// The sign-in banner starts hidden; isCheckIn decides later whether to show it.
		sign_in_rl.setVisibility(View.GONE);
		ToolCollecteData.collectStringData(userAct, "20002", "1");
		// The adapter wraps the same videoBeans instance, so the handler's clear/addAll and
		// load-more's addAll show up after notifyDataSetChanged.
		videoListAdapter=new UserDetailVideoListAdapter(videoBeans,getContext());
		wgvVideos.setAdapter(videoListAdapter);
		// First profile load; the video click listener below is attached right after, before any
		// tap can arrive.
		getUserDetail(uid);

		wgvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes videoBeans directly, which lines up because the
				// adapter is built on that same list.
				UserDetail.VideoBean bean = videoBeans.get(position);
				ToolCollecteData.collectStringData(view.getContext(),
						"21989", bean.getVideo_id()+"| | | | ");
				AppManagerWrapper.getInstance().getAppManger()
						.startNewVideoListActivity(view.getContext(), bean.getVideo_id(),bean.getIsAd()+"");
			}
		});

		return coverActView;
	}
	/**
	 * One click handler for every view registered in initView(). Most branches first log YQ10031 with
	 * their own User_click code, then act.
	 */
	@Override
	public void onClick(View view) {
		if (view == v_back) {
			userAct.finish();
		} else if (view == collection_rl) {
			// 收藏
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "9");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			Intent intent = new Intent();
			intent.setClass(userAct, CollectionAct.class);
			startActivity(intent);
		} else if (view == publication_rl) {
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "11");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			Intent intent = new Intent();
			intent.setClass(userAct, PublicationExpListAct.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
		} else if (view == more_btn) {
			// 点击了举报按钮
			if (userDetail != null) {
				showReportUserLayout();
			}
		} else if (view == attention_ll) {
			// Following-list navigation waits until a profile has loaded.
			if (userDetail == null || userAct == null) {
				return;
			}
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "2");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			if (userDetail != null) {
				if (!TextUtils.isEmpty(userDetail.getUid())) {
					MyFollowListAct.startMyFollowListAct(userAct, userDetail.getUid());
				}
			}
		} else if (view == fans_ll) {
			if (userDetail == null || userAct == null) {
				return;
			}
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "3");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			if (userDetail != null) {
				if (!TextUtils.isEmpty(userDetail.getUid())) {
					AppManagerWrapper.getInstance().getAppManger().startFocusAndFansActivity(userAct,userDetail.getUid(), FocusAndFansEnum.Fans);
				}
			}
		} else if (view == private_letter_btn) {
			// 私信
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "6");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			// Messaging oneself is refused by comparing the app manager's logged-in uid with the
			// profile uid.
			if (AppManagerWrapper.getInstance().getAppManger().getUid(userAct).equals(uid)) {
				showShortToast("不能和自己私信哦~");
				return;
			}
			// A loaded profile whose is_private_msg is anything but 1 blocks messaging and shows
			// the server's tip text. Before a profile loads, the check is skipped and the message
			// screen opens with an empty nickname.
			if(userDetail!=null && userDetail.is_private_msg!=1){
				showShortToast(userDetail.is_private_msg_tips);
				return;
			}
			SendSecretSmsNew.startInstance(userAct, uid,userDetail != null ? ("" + userDetail.getNickname()) : "","60");

		} else if (view == attention_btn) {
			// 关注
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "7");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			// Does nothing until a profile has loaded; then isAttention picks unfollow or follow.
			if (userDetail != null) {
				if (isAttention) {
					cancleAttention(uid);
				} else {
					addAttention(uid);
				}
			}
		} else if (view == exit_rl) {
			// 退出
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "13");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			// Logout goes through showDialog, which defers to the fetal-movement check before
			// memberExit runs.
			showDialog();
		} else if (view == topic_rl) {
			// 跳转到个人主题贴列表
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "10");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			UserTopicListAct.start(getActivity(),uid);

		} else if (view == box_rl) {
			// 应用精品
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "12");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			Intent intent = new Intent();
			intent.setClass(userAct, BoutiqueAppAct.class);
			startActivity(intent);
		} else if (view == album_rl) {
			// 跳到个人相册
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "8");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			Intent intent = new Intent();
			intent.setClass(userAct, PregAlbumAct.class);
			intent.putExtra("uid", uid);
			intent.putExtra("bbType", bbType);
			startActivity(intent);
		} else if (view == signInLL) {
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "16");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			HashMap<String, String> customHashMap2 = new HashMap<String, String>();
			customHashMap2.put("signin", "2");
			MobclickAgent.onEvent(userAct, "YQ10036", customHashMap2);

			ToolCollecteData.collectStringData(userAct, "20002", "3");

			AppManagerWrapper.getInstance().getAppManger().startSignInWebActivity(userAct);
		} else if (view == spicyBeansLL) {
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "15");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			BaseTools.collectStringData(userAct, "21106");
			ToolCollecteData.collectStringData(userAct, "20002", "5");

			Intent i = new Intent();
			i.setClass(userAct, MySpicyDetailActivity.class);
			startActivity(i);
		} else if (view == scoreLL) {
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "14");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			Intent i = new Intent();
			i.setClass(userAct, ScoreAct.class);
			startActivity(i);
		} else if (view == sign_in_close_btn) {
			sign_in_rl.setVisibility(View.GONE);
			PregDefine.isshow_signIn_dialog = true;
		} else if (view == sign_in_btn) {
			sign_in_rl.setVisibility(View.GONE);
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("signin", "1");
			MobclickAgent.onEvent(userAct, "YQ10036", customHashMap);
			PregDefine.isshow_signIn_dialog = true;

			AppManagerWrapper.getInstance().getAppManger().startSignInWebActivity(userAct);
		} else if (view == no_hint_tv) {
			closeSignIn();
			sign_in_rl.setVisibility(View.GONE);
		} else if (view == hospital_ll) {
			Intent intent = new Intent();
			intent.setClass(userAct, SelectHospitalAct.class);
			startActivity(intent);
		} else if (view == feedback_rl) {
			HashMap<String, String> customHashMap = new HashMap<String, String>();
			customHashMap.put("User_click", "21");
			MobclickAgent.onEvent(userAct, "YQ10031", customHashMap);
			Intent intent = new Intent();
			intent.setClass(userAct, FeedBackAct.class);
			startActivity(intent);
		} else if (view == invitecode_rl) {
			InviteCodeActivity.startInstance(userAct);
		}
	}

	/**
	 * 显示举报用户布局
	 */
	private void showReportUserLayout() {
		// Builds a bottom popup with report and cancel entries. Report hides the popup and opens
		// the reason selector; the chosen reason is sent only when the host activity is an
		// LmbBaseActivity, otherwise the selection does nothing.
		final BottomPopupWindow bottomPopupWindow = new BottomPopupWindow(getActivity());
		View view = View.inflate(getActivity(), R.layout.report_user_layout, null);
		TextView tvReport = (TextView) view.findViewById(R.id.tv_report);
		TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bottomPopupWindow.hide();
			}
		});
		tvReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bottomPopupWindow.hide();
				if (reportManager == null) {
					reportManager = new ReportManager();
				}
				reportManager.setiDataCallBack(new ReportManager.IDataCallBack() {
					@Override
					public void onReasonId(String reasonId) {
						if (getActivity() instanceof LmbBaseActivity) {
							ReportManager.reportUser((LmbBaseActivity)getActivity(), uid, reasonId);
						}
					}
				});
				reportManager.showSelectLayout(getActivity());
			}
		});

		bottomPopupWindow.bindView(view);
		bottomPopupWindow.show();
	}

	/**
	 * Only for bbtype "3": saves baby nickname, birthday, weight digits and gender to preferences,
	 * each only when non-empty. Any exception is caught and printed, so the fields saved before
	 * the failure stay and the later ones are skipped.
	 */
	private void setBabyInfo(UserDetail userDetail) {
		try {
			if ("3".equals(userDetail.getBbtype())) {
				if (!TextUtils.isEmpty(userDetail.getBb_nickname())) {
					PreferenceUtil.getInstance(userAct).saveString(
							"sp_bbnickname", userDetail.getBb_nickname());
				}
				if (!TextUtils.isEmpty(userDetail.getBbbirthday())) {
					PreferenceUtil.getInstance(userAct).saveString("sp_bbbirth",
							userDetail.getBbbirthday());
				}
				String weight = userDetail.getBb_weight();
				if (!TextUtils.isEmpty(weight)) {
					// Strips a trailing "g" (but not "kg") or "kg". Example: "3250g" becomes
					// "3250" and "3kg" becomes "3". A bare "g" is left as is and then fails to
					// parse, and "3.2kg" becomes "3.2", which also throws.
					if (weight.endsWith("g") && !weight.endsWith("kg") && weight.length() > 1) {
						weight = weight.substring(0, weight.length() - 1);
					} else if (weight.endsWith("kg") && weight.length() > 2) {
						weight = weight.substring(0, weight.length() - 2);
					}
					System.out.println("====setBabyInfo weight:" + weight);
					// Splits the number into thousands, hundreds, tens and ones. Example: 3250
					// gives 3, 2, 5, 0, and 3 gives 0, 0, 0, 3. Values of 10000 or more put the
					// whole leading part into the first field, e.g. 12345 gives 12, 3, 4, 5.
					int weightInt = Integer.parseInt(weight);
					int sp_weight_num1 = weightInt / 1000;
					weightInt = weightInt - sp_weight_num1 * 1000;
					int sp_weight_num2 = weightInt / 100;
					weightInt = weightInt - sp_weight_num2 * 100;
					int sp_weight_num3 = weightInt / 10;
					int sp_weight_num4 = (weightInt - sp_weight_num3 * 10) / 1;
					System.out.println("====setBabyInfo  sp_weight_num1:" + sp_weight_num1 + "sp_weight_num2" + sp_weight_num2+ "sp_weight_num3" + sp_weight_num3
							+ "sp_weight_num4" + sp_weight_num4);
					PreferenceUtil.getInstance(userAct).saveString("sp_weight_num1",sp_weight_num1 + "");
					PreferenceUtil.getInstance(userAct).saveString("sp_weight_num2",sp_weight_num2 + "");
					PreferenceUtil.getInstance(userAct).saveString("sp_weight_num3",sp_weight_num3 + "");
					PreferenceUtil.getInstance(userAct).saveString("sp_weight_num4",sp_weight_num4 + "");
				}
				if (!TextUtils.isEmpty(userDetail.getBbgender())) {
					PreferenceUtil.getInstance(userAct).saveString("sp_bbgender",userDetail.getBbgender());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户详细信息
	 * 
	 * @param uid
	 */
	private void getUserDetail(final String uid) {
		// Insertion-ordered parameters; "from" is always the fixed value "guest".
		LinkedHashMap<String, String> keyValues = new LinkedHashMap<String, String>();
		keyValues.put("uid", uid);
		keyValues.put("from", "guest");
		// POST to the profile endpoint with request tag 1; the callbacks below drive the loading
		// overlay, the error page and the handler.
		executorService.execute(new LmbRequestRunabel(userAct, 1, PregDefine.host + "/preg/home/index", LmbRequestRunabel.POST, keyValues, new LmbRequestCallBack() {
			@Override
			public void onStart(int tag) {
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(int tag, String msg,Map<String, String> headers, String returnString) {
				try {
					// Ends the pull-to-refresh animation first, so it stops even on the early
					// returns below.
					srl.finishRefresh();
					// A detached fragment only hides the overlay; nothing is parsed or rendered.
					if (!isAdded()) {
						progress_ll.setVisibility(View.GONE);
						return;
					}
					// An empty body or exactly the string "lmbang" re-requests at once; unlike the
					// JSON failure path, no counter limits these re-requests.
					if(TextUtils.isEmpty(returnString)||TextUtils.equals("lmbang",returnString)){
						getUserDetail(uid);
						return;
					}
					JSONObject json = new JSONObject(returnString);
					// A reply without a "ret" key shows the network error page; the finally block
					// still hides the overlay and shows the title.
					if (json.has("ret")) {
						String ret = json.optString("ret");
						String message = json.optString("msg");
						// Only ret "0" builds a new UserDetail; any other ret toasts the server's
						// msg and leaves the current profile on screen.
						if ("0".equals(ret)) {
							JSONObject data_json = json.optJSONObject("data");
							JSONObject userinfo_json = data_json.optJSONObject("userinfo");
							// These locals shadow the method's uid parameter, so the UserDetail
							// gets the uid the server returns; missing keys come back from
							// optString as empty strings.
							String uid, nickname, email, nation, province, city, fansnum, idolnum, signature, face, srcface, bangs, bbtype, bbbirthday, bbgender, favorites, scores, isphoto, photos, lv, lvicon, authtype,
									topics, posts, hangyejingyan, description, businessscope, background, authname, beblacklist, exp_pub, jwd_valid, album_photo, is_silence_icon, is_follow,bbWeight,bbNickName;
							uid = userinfo_json.optString("uid");
							nickname = userinfo_json.optString("nickname");
							email = userinfo_json.optString("email");
							nation = userinfo_json.optString("nation");
							province = userinfo_json.optString("province");
							city = userinfo_json.optString("city");
							fansnum = userinfo_json.optString("fansnum");
							idolnum = userinfo_json.optString("idolnum");
							signature = userinfo_json.optString("signature");
							face = userinfo_json.optString("face");
							srcface = userinfo_json.optString("srcface");
							bangs = userinfo_json.optString("bangs");
							bbtype = userinfo_json.optString("bbtype");
							bbbirthday = userinfo_json.optString("bbbirthday");
							bbgender = userinfo_json.optString("bbgender");
							favorites = userinfo_json.optString("favorites");
							scores = userinfo_json.optString("scores");
							isphoto = userinfo_json.optString("isphoto");
							photos = userinfo_json.optString("photos");
							lv = userinfo_json.optString("lv");
							lvicon = userinfo_json.optString("lvicon");
							authtype = userinfo_json.optString("authtype");
							String localauth = userinfo_json.optString("localauth");
							topics = userinfo_json.optString("topics");
							posts = userinfo_json.optString("posts");
							// The JSON keys differ from the variable names here ("jingdu" and
							// later "weidu"); the UserDetail constructor receives the values by
							// position.
							hangyejingyan = userinfo_json.optString("jingdu");
							is_silence_icon = userinfo_json.optString("is_silence_icon");
							description = userinfo_json.optString("description");
							businessscope = userinfo_json.optString("weidu");
							authname = userinfo_json.optString("authname");
							background = userinfo_json.optString("background");
							beblacklist = userinfo_json.optString("beblacklist");
							exp_pub = userinfo_json.optString("exp_pub");
							album_photo = userinfo_json.optString("album_photo");
							jwd_valid = userinfo_json.optString("jwd_valid");
							int isVip = userinfo_json.optInt("is_vip");
							String vipIcon = userinfo_json.optString("vip_icon");
							int record_counts = userinfo_json.optInt("record_counts");
							String record_bubble = userinfo_json.optString("record_bubble");
							String mRecordUserGroup = userinfo_json.optString("record_user_group");
							int  record_gray_user = userinfo_json.optInt("record_gray_user");
							// isfollow and open_user_settings sit at the data level, not in
							// userinfo; open_user_settings is also saved to preferences.
							is_follow = data_json.optString("isfollow");
							int open_user_settings = data_json.optInt("open_user_settings");
							preferenceUtil.saveInt("open_user_settings",open_user_settings);
							bbWeight=userinfo_json.optString("bbweight");
							bbNickName=userinfo_json.optString("bb_nickname");

							/** 产检医院 */
							JSONObject my_mch_info = userinfo_json.optJSONObject("my_mch_info");
							if (my_mch_info != null) {
								hospital_id = my_mch_info.optString("id");
								hospital_title = my_mch_info.optString("title");
							} else {
								//未选择产检医院
								hospital_title = "未选产检医院";
							}
							
							// May be null; the handler shows the invite row only for a non-null
							// object whose "bind" is "0".
							JSONObject invite_code = data_json.optJSONObject("invite_code");
							/**
							 * 获取相册数据
							 */

							ArrayList<HashMap<String, String>> albumList = new ArrayList<HashMap<String, String>>();
							// Each album entry becomes a map with photo_id, thumb and week; the
							// handler reads only "thumb".
							JSONArray album_photoJsonArray = data_json.optJSONArray("album_photo");
							for (int i = 0; i < album_photoJsonArray.length(); i++) {
								String photo_id = album_photoJsonArray.optJSONObject(i).optString("photo_id");
								String thumb = album_photoJsonArray.optJSONObject(i).optString("thumb");
								String week = album_photoJsonArray.optJSONObject(i).optString("week");
								HashMap<String, String> albumMap = new HashMap<String, String>();
								albumMap.put("photo_id", photo_id);
								albumMap.put("thumb", thumb);
								albumMap.put("week", week);
								albumList.add(albumMap);
							}

							JSONObject verifyJ = userinfo_json.optJSONObject("verify");
							long constellation = userinfo_json.optLong("constellation");
							String goldCoin = userinfo_json.optString("goldcoin");

							String cur_preg = userinfo_json.optString("cur_preg");

							// Each video item is parsed with Gson. A non-empty list re-enables
							// load-more and clears the no-more state left by earlier paging; an
							// empty list disables load-more.
							JSONArray videoArray = data_json.optJSONArray("video_list");
							List<UserDetail.VideoBean> tmpBeans = new ArrayList<>();
							if (videoArray != null && videoArray.length() > 0) {
								for (int i = 0; i < videoArray.length(); i++) {
									UserDetail.VideoBean videoBean = GsonDealWith.parseStringData(videoArray.optJSONObject(i).toString(), UserDetail.VideoBean.class);
									tmpBeans.add(videoBean);
								}
								srl.setNoMoreData(false);
								srl.setEnableLoadMore(true);
							} else {
								srl.setEnableLoadMore(false);
							}

							// Positional arguments must match the constructor's parameter order;
							// here businessscope is passed before description.
							userDetail = new UserDetail(uid, nickname, email, nation, province, city, fansnum, idolnum, signature, face, srcface, bangs, bbtype, bbbirthday, bbgender, favorites, scores, isphoto,
									photos, lv, lvicon, authtype, topics, posts, hangyejingyan, businessscope, description, background, authname, beblacklist, exp_pub, jwd_valid, album_photo,
									is_silence_icon, is_follow, albumList, verifyJ, constellation, goldCoin, hospital_id, hospital_title, cur_preg);
							userDetail.setVideo_list(tmpBeans);
							userDetail.is_vip = isVip;
							userDetail.vip_icon = vipIcon;
							userDetail.setBb_weight(bbWeight);
							userDetail.setBb_nickname(bbNickName);
							userDetail.setRecord_bubble(record_bubble);
							userDetail.setRecord_counts(record_counts);
							userDetail.setRecord_user_group(mRecordUserGroup);
							userDetail.setRecord_gray_user(record_gray_user);
							// The messaging permission and its tip text come from the data level
							// and are checked in onClick.
							userDetail.is_private_msg = data_json.optInt("is_private_msg");
							userDetail.is_private_msg_tips = data_json.optString("is_private_msg_tips");
							userDetail.localauth = localauth;
							Log.e("====", "invide_code:"+invite_code);
							userDetail.setInvite(invite_code);
							// Rendering happens only through message 0 to the handler, so only a
							// ret "0" reply updates the views.
							Message m = handler.obtainMessage();
							m.what = 0;
							handler.sendMessage(m);
						} else {
							showShortToast(message);
						}
					} else {
						error_page_ll.showNotNetWorkError();
						return;
					}
				} catch (JSONException e) {
					// Parse failure: up to two re-requests, then the error page. Example:
					// retryCount goes 0 to 1 to 2, and the third failure shows the error and
					// resets it to 0. Because the retry is only queued, finally runs right away
					// and shows the title again.
					if (retryCount < 2) {
						retryCount++;
						titleRl.setVisibility(View.GONE);
						getUserDetail(uid);
						e.printStackTrace();
					} else {
						error_page_ll.showNotNetWorkError();
						retryCount = 0;
					}
				} finally {
					progress_ll.setVisibility(View.GONE);
					titleRl.setVisibility(View.VISIBLE);
				}
			}

			// Transport failure: toast, error page, and the title hidden until a later load
			// succeeds.
			@Override
			public void onFault(int tag, String msg, String returnString) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
				titleRl.setVisibility(View.GONE);
			}
		}));
	}

	/**
	 * Created when the fragment is constructed, so it is bound to that thread's looper; message 0
	 * renders userDetail into the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (userDetail == null) {
					error_page_ll.showNotNetWorkError();
				} else {
					error_page_ll.hideErrorPage();
					// Baby data is saved to preferences before any view is filled.
					setBabyInfo(userDetail);
					bbType = userDetail.getBbtype();
					// Emoji rendering needs an activity; without one the nickname is set as plain
					// text.
					if (getActivity() != null) {
						EmojiLoadTools.getInstance(getActivity()).setEmojiTextView(nickname_tv, userDetail.getNickname());
					} else {
						nickname_tv.setText(userDetail.getNickname());
					}

					String babyType = userDetail.getBbtype();
					String babyBirt = userDetail.getBbbirthday();
					String status = "";
					// Status text: the server's cur_preg for one's own page, otherwise computed by
					// Tools from bbtype and birthday.
					if (isMySelf) {
						status = userDetail.getCur_preg();
					} else {
						status = Tools.getUserStatusByBbType(babyType, babyBirt);
					}
					preg_week_tv.setText(status);
					String city = userDetail.getCity();
					// Empty city shows placeholder text and hides the location icon.
					if (!"".equals(city) && city.length() > 0) {
						city_tv.setText(city);
						city_iv.setVisibility(View.VISIBLE);
					} else {
						city_tv.setText("无所在地区");
						city_iv.setVisibility(View.GONE);
					}
					fans_num_tv.setText(userDetail.getFansnum());
					attention_num_tv.setText(userDetail.getIdolnum());
					// Loads the avatar only when the face URL is non-empty; otherwise face_iv
					// keeps whatever it showed before.
					if (!"".equals(userDetail.getFace()) && userDetail.getFace().length() > 0) {
						ImageLoader.getInstance().displayImage(userDetail.getFace(), face_iv, PregImageOption.roundedBlueOptions);
					}
					topic_num_tv.setText(userDetail.getPosts());
					collection_num_tv.setText(userDetail.getFavorites());
					publication_num_tv.setText(userDetail.getExp_pub());
					hospital_tv.setText(userDetail.getHospital_title());
					// Maps the constellation number to a name; when no drawable exists for it, the
					// icon is hidden and placeholder text replaces the name.
					String cons = Tools.getConstellation(userDetail.getConstellation());
					constellation_tv.setText(cons);
					if (Tools.getConstellationDrawable(cons) != null) {
						constellation_icon_iv.setBackgroundResource(Tools.getConstellationDrawable(cons));
						constellation_icon_iv.setVisibility(View.VISIBLE);
					} else {
						constellation_icon_iv.setVisibility(View.GONE);
						constellation_tv.setText("无星座信息");
					}
					// auth comes from localauth; empty or non-numeric values leave it 0. Example:
					// "2" gives 2, "abc" gives 0.
					int auth = 0;

					String auths=userDetail.localauth;
					if(!Tools.isEmpty(auths)){
						try{
							auth=Integer.parseInt(auths);
						}catch (Exception e){
							auth=0;
						}
					}
					Tools.setAuthBackground(auth_iv, auth + "");
					// A positive auth hides the VIP mark and switches the displayed text to
					// verify's description; with verify null the text stays the raw localauth
					// value. With auth 0, the VIP icon shows only when is_vip is 1.
					if (auth>0) {
						ivVipMark.setVisibility(View.GONE);
						if (userDetail.getVerify() != null) {
							auths=userDetail.getVerify().optString("description");
						}
					} else {
						boolean isXp = userDetail.is_vip == 1;
						if (isXp) {
							ImageLoaderNew.loadStringRes(ivVipMark, userDetail.vip_icon, DefaultImageLoadConfig.defConfigBuilder().build());
							ivVipMark.setVisibility(View.VISIBLE);
						} else {
							ivVipMark.setVisibility(View.GONE);
						}
					}

					// An empty signature shows placeholder text with no arrow; otherwise a
					// pre-draw listener measures its lines before clamping it to one.
					String signature = userDetail.getSignature();

					if (StringUtils.isNull(signature)) {
						signatureTV.setText("暂无个性签名");
						signature_more_iv.setVisibility(View.GONE);
					} else {
						signatureRl.setVisibility(View.VISIBLE);
						signatureTV.setText(signature);
						// Measures the line count on the first pre-draw, while the text still has
						// its full height, then limits it to one line; a row tap then expands it
						// to the measured count. Returning true lets every frame draw.
						signatureTV.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								if (!isSignDraw) {
									signMaxLines = signatureTV.getLineCount();// 获取行数
									if (signMaxLines > 1) {
										signature_more_iv.setVisibility(View.VISIBLE);
										signature_more_iv.setBackgroundResource(R.drawable.bottom_arrow);
										signatureRl.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												if (!isSignDevelop) {
													signatureTV.setMaxLines(signMaxLines);
													isSignDevelop = true;
													signature_more_iv.setBackgroundResource(R.drawable.top_arrow);
												}
											}
										});
									} else {
										signature_more_iv.setVisibility(View.GONE);
									}
									signatureTV.setMaxLines(1);
									isSignDraw = true;
								}
								return true;
							}
						});
					}

					// The auth row is hidden when its text is empty or auth is 0, so verify text
					// alone never shows it.
					if (StringUtils.isNull(auths) || auth==0) {
						auth_rl.setVisibility(View.GONE);

					} else {
						auth_rl.setVisibility(View.VISIBLE);
						auth_tv.setText(auths);
						// Same measure-then-clamp pattern as the signature, driven by isAuthDraw
						// and isAuthDevelop.
						auth_tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								if (!isAuthDraw) {
									authMaxLines = auth_tv.getLineCount();// 获取行数
									if (authMaxLines > 1) {
										auth_more_iv.setVisibility(View.VISIBLE);
										auth_rl.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												auth_tv.setMaxLines(authMaxLines);
												if (!isAuthDevelop) {
													auth_tv.setMaxLines(authMaxLines);
													isAuthDevelop = true;
													auth_more_iv.setBackgroundResource(R.drawable.top_arrow);
												}
											}
										});
									} else {
										auth_more_iv.setVisibility(View.GONE);
									}
									auth_tv.setMaxLines(1);
									isAuthDraw = true;
								}
								return true;
							}
						});
					}

					// The level is shown twice, in the header and in the bottom badge, each with
					// the same icon.
					lv_tv.setText("Lv." + userDetail.getLv());
					lv_bottom_tv.setText("Lv." + userDetail.getLv());
					ImageLoader.getInstance().displayImage(userDetail.getLvicon(), lv_icon_iv);
					ImageLoader.getInstance().displayImage(userDetail.getLvicon(), lv_icon_bottom_iv);
					spicy_bean_num_tv.setText(userDetail.getGoldcoin());
					score_tv.setText("(" + userDetail.getScores() + ")");

					// Any isfollow other than "0", including an empty string, marks the user as
					// followed. Example: "0" gives the add-follow image and isAttention false, "1"
					// gives followed and true.
					if (!isMySelf) {
						if ("0".equals(userDetail.getIsfollow())) {
							// 加关注
							attention_btn.setBackgroundResource(R.drawable.user_detail_attention_no);
							isAttention = false;
						} else {
							attention_btn.setBackgroundResource(R.drawable.user_detail_attention_yes);
							isAttention = true;
						}
					}

					// 每行四张相片
					int imageWidth = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(60)) / 4;
					int imageHeight = imageWidth;
					// Clears earlier thumbnails so reloads don't duplicate them.
					album_content_ll.removeAllViews();
					if (userDetail.getAlbum().size() > 0) {
						album_num_tv.setText("相册(" + userDetail.getAlbum_photo() + ")");
						for (int i = 0; i < userDetail.getAlbum().size(); i++) {
							ImageView ivPhoto = new ImageView(userAct.getApplicationContext());
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
							layoutParams.leftMargin = LocalDisplay.dp2px(12);
							ivPhoto.setLayoutParams(layoutParams);
							ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
							// The thumb URL is captured for the click, so the viewer opens the
							// thumbnail URL.
							final String thumb = userDetail.getAlbum().get(i).get("thumb");
							if (!"".equals(thumb) && thumb.length() > 0) {
								ImageLoader.getInstance().displayImage(thumb, ivPhoto, PregImageOption.albumDefaultPic9Options);
							}
							ivPhoto.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 跳到大图界面
									Intent intent = new Intent();
									intent.setClass(userAct, PictureViewerAct.class);
									intent.putExtra("url", thumb);
									startActivity(intent);
								}
							});
							album_content_ll.addView(ivPhoto);
						}
						album_rl.setVisibility(View.VISIBLE);
					} else {
						// Empty album: a centred text one thumbnail high takes the place of the
						// photos, with wording that depends on isMySelf.
						album_num_tv.setText("相册(0)");
						{
							TextView tv = new TextView(userAct);
							tv.setTextSize(16);
							tv.setTextColor(userAct.getResources().getColor(R.color.text_color_mid));
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, imageWidth);
							tv.setLayoutParams(layoutParams);
							if (isMySelf) {
								tv.setText("您还没有相片哦，赶紧去上传吧。");
							} else {
								tv.setText(" TA没有发过照片。");
							}
							tv.setGravity(Gravity.CENTER);
							album_content_ll.addView(tv);
						}
						album_rl.setVisibility(View.VISIBLE);
					}
					// Hidden by default and shown only for an unbound invite ("bind" equal to
					// "0"); the row's tag carries the invite JSON.
					invitecode_rl.setVisibility(View.GONE);
					if (userDetail.getInvite() != null) {
						String bind = userDetail.getInvite().optString("bind");
						if(!Tools.isEmpty(bind) && TextUtils.equals("0", bind)){
							invitecode_rl.setVisibility(View.VISIBLE);
							invitecode_rl.setTag(userDetail.getInvite());
							invite_code_text.setText(userDetail.getInvite().optString("title"));
						}
					}
					// The record row appears only when record_gray_user is 1; it shows the count
					// and opens that user's record timeline.
					if(userDetail.getRecord_gray_user() == 1){
						recordRl.setVisibility(View.VISIBLE);
						((TextView)recordRl.findViewById(R.id.record_tv)).setText(userDetail.getRecord_counts()+"");
						recordRl.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								AllTimeAxisRecordActivity.startAllRecordActivity(getActivity(),userDetail.getUid());
							}
						});
					}else {
						recordRl.setVisibility(View.GONE);
					}
					// The scroll content becomes visible only after the first successful render.
					scrollView.setVisibility(View.VISIBLE);
					// Clears and refills the same list instance rather than replacing it, because
					// the adapter holds that reference.
					videoBeans.clear();
					videoBeans.addAll(userDetail.video_list);
					videoListAdapter.notifyDataSetChanged();
					if (videoBeans.isEmpty()) {
						llVideos.setVisibility(View.GONE);
					} else {
						llVideos.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};

	/**
	 * Binds every view, registers this fragment as the click listener, and installs the touch
	 * blockers, retry, scroll-fade, refresh and load-more handlers.
	 */
	private void initView(View coverActView) {
		tbTitle = (TitleHeaderBar) coverActView.findViewById(R.id.tb_title);
		// The title bar starts white at alpha 0, so it is transparent over the header until the
		// user scrolls.
		tbTitle.setTitleBgColor(0xffffffff);
		tbTitle.getBackground().setAlpha(0);

		shopping_quan_rl = (RelativeLayout) coverActView.findViewById(R.id.shopping_quan_rl);
		shopping_quan_dot_tv = (TextView) coverActView.findViewById(R.id.shopping_quan_dot_tv);
		item_rl = (RelativeLayout) coverActView.findViewById(R.id.item_rl);
		shopping_car_rl = (RelativeLayout) coverActView.findViewById(R.id.shopping_car_rl);
		shopping_car_dot_tv = (TextView) coverActView.findViewById(R.id.shopping_car_dot_tv);
		my_order_rl = (RelativeLayout) coverActView.findViewById(R.id.my_order_rl);
		not_pay_num_tv = (TextView) coverActView.findViewById(R.id.not_pay_num_tv);
		not_pay_title_tv = (TextView) coverActView.findViewById(R.id.not_pay_title_tv);
		fans_ll = (LinearLayout) coverActView.findViewById(R.id.fans_ll);
		attention_ll = (LinearLayout) coverActView.findViewById(R.id.attention_ll);
		collection_rl = (RelativeLayout) coverActView.findViewById(R.id.collection_rl);
		topic_rl = (RelativeLayout) coverActView.findViewById(R.id.topic_rl);
		publication_rl = (RelativeLayout) coverActView.findViewById(R.id.publication_rl);
		box_rl = (RelativeLayout) coverActView.findViewById(R.id.box_rl);
		exit_rl = (RelativeLayout) coverActView.findViewById(R.id.exit_rl);
		progress_ll = (LinearLayout) coverActView.findViewById(R.id.progress_ll);
		more_btn = (ImageView) coverActView.findViewById(R.id.more_btn);
		private_letter_btn = (Button) coverActView.findViewById(R.id.private_letter_btn);
		attention_btn = (Button) coverActView.findViewById(R.id.attention_btn);
		nickname_tv = (TextView) coverActView.findViewById(R.id.nickname_tv);
		// White nickname over the header image; the scroll listener switches it to dark once the
		// title is opaque.
		nickname_tv.setTextColor(0xffffffff);
		city_tv = (TextView) coverActView.findViewById(R.id.city_tv);
		preg_week_tv = (TextView) coverActView.findViewById(R.id.preg_week_tv);
		fans_num_tv = (TextView) coverActView.findViewById(R.id.fans_num_tv);
		attention_num_tv = (TextView) coverActView.findViewById(R.id.attention_num_tv);
		face_iv = (ImageView) coverActView.findViewById(R.id.face_iv);
		ivVipMark = (ImageView) coverActView.findViewById(R.id.iv_vip_mark);
		collection_num_tv = (TextView) coverActView.findViewById(R.id.collection_num_tv);
		topic_num_tv = (TextView) coverActView.findViewById(R.id.topic_num_tv);
		publication_num_tv = (TextView) coverActView.findViewById(R.id.publication_num_tv);
		album_rl = (RelativeLayout) coverActView.findViewById(R.id.album_rl);
		album_num_tv = (TextView) coverActView.findViewById(R.id.album_num_tv);
		album_content_ll = (LinearLayout) coverActView.findViewById(R.id.album_content_ll);
		v_back = (ImageView) coverActView.findViewById(R.id.v_back);
		error_page_ll = (ErrorPagerView) coverActView.findViewById(R.id.error_page_ll);
		sign_iv = (ImageView) coverActView.findViewById(R.id.sign_iv);
		feedback_rl = (RelativeLayout) coverActView.findViewById(R.id.feedback_rl);

		box_rl_a = (RelativeLayout) coverActView.findViewById(R.id.box_rl_a);
		moreFeaturesRl = (RelativeLayout) coverActView.findViewById(R.id.more_features_rl);
		signatureRl = (RelativeLayout) coverActView.findViewById(R.id.signature_rl);
		recordRl = (RelativeLayout) coverActView.findViewById(R.id.record_rl);
		scoreLL = (LinearLayout) coverActView.findViewById(R.id.score_ll);
		signInLL = (LinearLayout) coverActView.findViewById(R.id.sign_in_ll);
		lamaMallLL = (LinearLayout) coverActView.findViewById(R.id.lama_mall_ll);
		spicyBeansLL = (LinearLayout) coverActView.findViewById(R.id.spicy_beans_ll);
		signatureTV = (TextView) coverActView.findViewById(R.id.signature_tv);
		scrollView = (MallHomePageScrollView) coverActView
				.findViewById(R.id.scrollView);
		titleRl = (RelativeLayout) coverActView.findViewById(R.id.user_detail_title_rl);
		auth_tv = (TextView) coverActView.findViewById(R.id.auth_tv);
		constellation_tv = (TextView) coverActView.findViewById(R.id.constellation_tv);
		constellation_icon_iv = (ImageView) coverActView.findViewById(R.id.constellation_icon_iv);
		lv_icon_iv = (ImageView) coverActView.findViewById(R.id.lv_icon_iv);
		lv_tv = (TextView) coverActView.findViewById(R.id.lv_tv);
		lv_bottom_tv = (TextView) coverActView.findViewById(R.id.lv_bottom_tv);
		lv_icon_bottom_iv = (ImageView) coverActView.findViewById(R.id.lv_icon_bottom_iv);
		spicy_bean_num_tv = (TextView) coverActView.findViewById(R.id.spicy_bean_num_tv);
		score_tv = (TextView) coverActView.findViewById(R.id.score_tv);
		auth_iv = (ImageView) coverActView.findViewById(R.id.auth_iv);
		signature_more_iv = (ImageView) coverActView.findViewById(R.id.signature_more_iv);
		auth_more_iv = (ImageView) coverActView.findViewById(R.id.auth_more_iv);
		auth_rl = (RelativeLayout) coverActView.findViewById(R.id.auth_rl);
		lv_ll = (LinearLayout) coverActView.findViewById(R.id.lv_ll);
		hospital_tv = (TextView) coverActView.findViewById(R.id.hospital_tv);
		hospital_ll = (LinearLayout) coverActView.findViewById(R.id.hospital_ll);
		sign_in_rl = (LinearLayout) coverActView.findViewById(R.id.sign_in_rl);
		sign_in_close_btn = (ImageView) coverActView.findViewById(R.id.sign_in_close_btn);
		sign_in_btn = (ImageView) coverActView.findViewById(R.id.sign_in_btn2);
		// Both banner buttons are forced visible; the banner container itself stays hidden until
		// isCheckIn shows it.
		sign_in_btn.setVisibility(View.VISIBLE);
		no_hint_tv = (ImageView) coverActView.findViewById(R.id.no_hint_tv2);
		no_hint_tv.setVisibility(View.VISIBLE);
		invitecode_rl = (RelativeLayout) coverActView.findViewById(R.id.invitecode_rl);
		invitecode_iv = (ImageView) coverActView.findViewById(R.id.invitecode_iv);
		invite_code_text = (TextView) coverActView.findViewById(R.id.invite_code_text);
		city_iv = (ImageView) coverActView.findViewById(R.id.city_iv);
		bottom_line = coverActView.findViewById(R.id.bottom_line);
		wgvVideos = (WrapContentGridView) coverActView.findViewById(R.id.wgv_videos);
		llVideos = (LinearLayout) coverActView.findViewById(R.id.ll_videos);
		srl = (SmartRefreshLayout) coverActView.findViewById(R.id.srl);

		// Every view registered here routes to onClick, which matches the tapped view by identity.
		v_back.setOnClickListener(this);
		collection_rl.setOnClickListener(this);
		publication_rl.setOnClickListener(this);
		more_btn.setOnClickListener(this);
		attention_ll.setOnClickListener(this);
		fans_ll.setOnClickListener(this);
		invitecode_rl.setOnClickListener(this);
		feedback_rl.setOnClickListener(this);
		shopping_car_rl.setOnClickListener(this);
		shopping_quan_rl.setOnClickListener(this);
		private_letter_btn.setOnClickListener(this);
		attention_btn.setOnClickListener(this);
		exit_rl.setOnClickListener(this);
		topic_rl.setOnClickListener(this);
		box_rl.setOnClickListener(this);
		album_rl.setOnClickListener(this);
		signInLL.setOnClickListener(this);
		lamaMallLL.setOnClickListener(this);
		spicyBeansLL.setOnClickListener(this);
		scoreLL.setOnClickListener(this);
		sign_in_close_btn.setOnClickListener(this);
		sign_in_btn.setOnClickListener(this);
		no_hint_tv.setOnClickListener(this);
		my_order_rl.setOnClickListener(this);
		hospital_ll.setOnClickListener(this);

		// Consumes every touch so the views under the loading overlay can't be tapped.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Same touch blocking for the sign-in banner, so taps on it don't reach the page behind
		// it.
		sign_in_rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// The error page's button re-runs the full profile request.
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

			@Override
			public void onButtonClickListener() {
				getUserDetail(uid);
			}
		});

		scrollView
				.setScrollViewListener(new ScrollViewListener() {

					@Override
					public void onScrollChanged(
							MallHomePageScrollView scrollView, int x, int y,
							int oldx, int oldy) {
						// Title fade: for y under 255 the background alpha equals y, so it becomes
						// opaque over the first 255px of scroll. From y 255 on it stays opaque,
						// the nickname turns dark, the back icon switches and the bottom line
						// shows. newAlpha, e.g. 255 * 100 / 753 ≈ 33.9 at y 100, is stored
						// separately.
						float scale = (float) (y) / backgroundHeight;
						newAlpha = (255 * scale);

						if (newAlpha > 255) {
							newAlpha = 255;
						}

						if (y < 255) {
							v_back.setImageResource(R.drawable.back);
							tbTitle.getBackground().setAlpha(y);
							nickname_tv.setTextColor(0xffffffff);
							bottom_line.setVisibility(View.GONE);
						} else {
							v_back.setImageResource(R.drawable.button_back_hig);
							nickname_tv.setTextColor(0xff222222);
							bottom_line.setVisibility(View.VISIBLE);
							tbTitle.getBackground().setAlpha(255);
						}
					}
				});

		// Pull-to-refresh re-runs the profile request, which replaces the video list and resets
		// paging.
		srl.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				getUserDetail(uid);
			}
		});
		// Load-more uses the last loaded video's id as the cursor and runs only when the list is
		// non-empty.
		srl.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				if (videoBeans != null && !videoBeans.isEmpty()) {
					getHomeVideoList(videoBeans.get(videoBeans.size() - 1).getVideo_id());
				}
			}
		});
	}

	/**
	 * 初始化UI显示
	 */
	private void initUIVisibility() {
		// 隐藏更多按钮
		moreFeaturesRl.setVisibility(View.GONE);
		// Visitor layout: message and follow buttons and the level row are shown, own-account rows
		// (orders, cart, coupons, feedback, exit, hospital) are hidden, and isMySelf is set false.
		private_letter_btn.setVisibility(View.VISIBLE);
		attention_btn.setVisibility(View.VISIBLE);
		box_rl.setVisibility(View.GONE);
		collection_rl.setVisibility(View.GONE);
		exit_rl.setVisibility(View.GONE);
		lv_ll.setVisibility(View.VISIBLE);
		my_order_rl.setVisibility(View.GONE);
		shopping_car_rl.setVisibility(View.GONE);
		shopping_quan_rl.setVisibility(View.GONE);
		item_rl.setVisibility(View.GONE);
		feedback_rl.setVisibility(View.GONE);
		box_rl_a.setVisibility(View.GONE);
		hospital_ll.setVisibility(View.GONE);
		isMySelf = false;
	}

	/**
	 * Reloads the profile on the local "refresh_userinfo_detail" action; it is registered only for
	 * the main-tab origin, and addAttention and cancleAttention send that action on success.
	 */
	public class RefreshUserDetail extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("refresh_userinfo_detail")) {
				getUserDetail(uid);
			}
		}
	}

	RefreshUserDetail mReceiver01;

	/**
	 * Unregisters under the same origin check used to register, swallowing any exception. A
	 * system-wide "focus_fans_refresh_list" broadcast is sent on every destroy.
	 */
	@Override
	public void onDestroy() {
		try {
			if (mReceiver01 != null && FROM.equals(mFrom)) {
				LocalBroadcastManager.getInstance(userAct).unregisterReceiver(mReceiver01);
			}
		} catch (Exception e) {
		}
		userAct.sendBroadcast(new Intent("focus_fans_refresh_list"));
		super.onDestroy();
	}

	/**
	 * 添加关注
	 * 
	 * @param uid
	 */
	private void addAttention(String uid) {

		// POSTs the uid to the follow endpoint. On ret "0" it sets the followed image and flag,
		// toasts, and sends "refresh_userinfo_detail" both system-wide and locally; the local copy
		// reaches RefreshUserDetail when it is registered, which reloads the profile. Any other
		// ret toasts the server message.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", uid);
		executorService.execute(new LmbRequestRunabel(userAct, 1, PregDefine.host + "/haoyou/new", LmbRequestRunabel.POST, params, new LmbRequestCallBack() {
			@Override
			public void onStart(int flag) {
				// 显示progressBar
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(int flag, String msg, Map<String, String> headers, String returnString) {
				try {
					if (!isAdded()) {
						progress_ll.setVisibility(View.GONE);
						return;
					}
					JSONObject json = new JSONObject(returnString);
					String ret = json.optString("ret");
					String message = json.optString("msg");
					if ("0".equals(ret)) {
						// 成功
						attention_btn.setBackgroundResource(R.drawable.user_detail_attention_yes);
						isAttention = true;
						showShortToast("关注好友成功");
						userAct.sendBroadcast(new Intent("refresh_userinfo_detail"));
						LocalBroadcastManager.getInstance(userAct).sendBroadcast(new Intent("refresh_userinfo_detail"));
					} else {
						showShortToast(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// progressbar消失
					progress_ll.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFault(int flag, String msg, String returnString) {
				// 提示错误
				showShortToast(R.string.request_failed);
				progress_ll.setVisibility(View.GONE);
			}
		}));
	}

	/**
	 * 取消好友关注
	 * 
	 * @param fuid
	 */
	private void cancleAttention(String fuid) {
		// Same flow as addAttention, but against the cancel endpoint, with the id sent under
		// "fuid" and the flag and image set back to not-followed.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("fuid", fuid);
		executorService.execute(new LmbRequestRunabel(userAct, 1, PregDefine.host + "/haoyou/cancel", LmbRequestRunabel.POST, params, new LmbRequestCallBack() {
			@Override
			public void onStart(int flag) {
				// 显示progressBar
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(int flag, String msg, Map<String, String> headers, String returnString) {
				try {
					if (!isAdded()) {
						progress_ll.setVisibility(View.GONE);
						return;
					}
					JSONObject json = new JSONObject(returnString);
					String ret = json.optString("ret");
					String message = json.optString("msg");
					if ("0".equals(ret)) {
						// 成功
						attention_btn.setBackgroundResource(R.drawable.user_detail_attention_no);
						isAttention = false;
						showShortToast("取消关注好友成功");
						userAct.sendBroadcast(new Intent("refresh_userinfo_detail"));
						LocalBroadcastManager.getInstance(userAct).sendBroadcast(new Intent("refresh_userinfo_detail"));
					} else {
						showShortToast(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// progressbar消失
					progress_ll.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFault(int flag, String msg, String returnString) {
				// 提示错误
				showShortToast(R.string.request_failed);
				progress_ll.setVisibility(View.GONE);
			}
		}));
	}

	/**
	 * 退出登录（先检查胎动服务）
	 */
	private void showDialog() {
		// FoundJumpUtils checks the fetal-movement state; memberExit runs only if it invokes the
		// callback.
		FoundJumpUtils.fetalMovenmentIsRunningAndLogout(userAct, preferenceUtil,new FetalMovementService.LogoutCallBack() {
			@Override
			public void fetalMovenmentIsRunningAndLogout() {
				memberExit();
			}
		});
	}


	//退出登录
	private void loginOut() {
		// Clears the static sign-in flag, app info, cookies and every stored login field,
		// resetting counts to "0" and ids to empty. Then it wipes the third-party keys in the
		// default preferences and the "AccessToken" file, and clears the WebView and HTTP client
		// cookies; commit() writes each editor synchronously.
		PregDefine.isshow_signIn_dialog=false;
		PregHomeTools.clearAllinfo(userAct);
		BaseTools.clearCookie(userAct);
		preferenceUtil.saveString("loginUser_bbbirthday", "");
		preferenceUtil.saveString("loginUser_bbtype", "");
		preferenceUtil.saveString("loginUser_city", "");
		preferenceUtil.saveString("loginUser_face", "");
		preferenceUtil.saveBoolean("isNeedAutoLogin", false);
		preferenceUtil.saveString("loginType", "-1");
		preferenceUtil.saveString("loginUser_nickname", "");
		preferenceUtil.saveString("loginUser_province", "");
		preferenceUtil.saveString("loginUser_signature", "");
		preferenceUtil.saveString("loginUser_uid", "");
		preferenceUtil.saveString("loginUser_email", "");
		preferenceUtil.saveString("sp_password", "");
		preferenceUtil.saveString("sp_fansnum", "0");
		preferenceUtil.saveString("sp_idolnum", "0");
		preferenceUtil.saveString("sp_constellation", "");
		preferenceUtil.saveBoolean("bindclose", false);
		preferenceUtil.saveString("bindphone", "");
		preferenceUtil.saveLong("bindclosetime", 0l);
		preferenceUtil.saveInt("has_password", -1);


		// 清空三方账户
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(userAct).edit();
		editor.putString("sina_uid", "");
		editor.putString("sina_token", "");
		editor.putString("sina_secret", "");
		editor.putString("sina_nickname", "");
		editor.putString("tencent_nickname", "");
		editor.putString("tencent_uid", "");
		editor.putString("tencent_accessToken", "");
		editor.putLong("tencent_expiresIn", 0l);
		editor.commit();
		// createInstance must come before getInstance, which throws if no instance exists; both
		// are needed before removeAllCookie on older platform versions.
		CookieSyncManager.createInstance(userAct);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeAllCookie();
		// 清空腾讯微博的三方账户
		SharedPreferences sharedPreferences = userAct.getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = sharedPreferences.edit();
		editor2.putString("accessToken", "");
		editor2.putString("accessTokenSecret", "");
		editor2.putString("qqweibo_nickname", "");
		editor2.putString("qqweibo_uid", "");
		editor2.putString("qqweibo_openid", "");
		editor2.commit();
		CustomerHttpClient.clearCookie();
	}

	/**
	 * 后台退出
	 */
	private void memberExit() {
		// Server logout: on success local data is cleared and the app restarts at LoadingAct; on
		// failure it restarts without loginOut, so only the cookies cleared by goToBackLoginAct
		// are removed.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		executorService.execute(new LmbRequestRunabel(userAct, 1, PregDefine.host + "/user/member/logout", params, new LmbRequestCallBack() {
			@Override
			public void onStart(int flag) {
			}

			@Override
			public void onSuccess(int flag, String msg, Map<String, String> headers, String returnString) {
				loginOut();
				goToBackLoginAct();
			}

			@Override
			public void onFault(int flag, String msg, String returnString) {
				goToBackLoginAct();
			}
		}));
	}

	/**
	 * Clears cookies, broadcasts "close_all_activity" system-wide, then starts LoadingAct from
	 * this fragment.
	 */
	private void goToBackLoginAct() {
		BaseTools.clearCookie(userAct);
		userAct.sendBroadcast(new Intent("close_all_activity"));
		Intent intent = new Intent();
		intent.setClass(userAct, LoadingAct.class);
		startActivity(intent);
	}

	/**
	 * Resets the one-shot measure and expand flags and the retry counter on each resume; check-in
	 * status is fetched only for the main-tab origin, unpaid-order counts every time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isSignDraw = false;
		isAuthDraw = false;
		isSignDevelop = false;
		isAuthDevelop = false;
		retryCount = 0;
		if (FROM.equals(mFrom)) {
			isCheckIn();
		}
		getUnpayOrderNum();
	}

	/**
	 * Stores the check-in status in the static MainAct.status and shows sign_iv when it is "0".
	 * The banner needs isMySelf, isshow "1", the static flag still false, and status "0"; any
	 * other reply hides it. Failures and non-zero ret change nothing.
	 */
	private void isCheckIn() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		executorService.execute(new LmbRequestRunabel(userAct, 1, PregDefine.host + "/user/checkin/ischeckin", params, new LmbRequestCallBack() {

			@Override
			public void onStart(int tag) {
			}

			@Override
			public void onSuccess(int tag, String msg, Map<String, String> headers, String returnString) {
				try {
					if (!isAdded()) {
						return;
					}
					JSONObject jsonObject = new JSONObject(returnString);
					String ret = jsonObject.optString("ret");
					if ("0".equalsIgnoreCase(ret) && jsonObject.has("data")
							&& jsonObject.optJSONObject("data") != null) {
						JSONObject data_json = jsonObject.optJSONObject("data");
						MainAct.status = data_json.optString("status");
						String isshow = data_json.optString("isshow");
						if ("0".equals(MainAct.status)) {
							sign_iv.setVisibility(View.VISIBLE);
						} else {
							sign_iv.setVisibility(View.GONE);
						}
						if (isMySelf && "1".equals(isshow)
								&& PregDefine.isshow_signIn_dialog == false
								&& "0".equals(MainAct.status)) {
							sign_in_rl.setVisibility(View.VISIBLE);
						} else {
							sign_in_rl.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFault(int tag, String msg, String returnString) {
			}
		}));
	}

	/**
	 * POST to the "don't show" check-in endpoint with no parameters; all callbacks are empty, so
	 * the result is ignored.
	 */
	private void closeSignIn() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		executorService.execute(new LmbRequestRunabel(userAct, 1, PregDefine.host + "/user/checkin/noshow", LmbRequestRunabel.POST, params, new LmbRequestCallBack() {

			@Override
			public void onStart(int tag) {
			}

			@Override
			public void onSuccess(int tag, String msg, Map<String, String> headers, String returnString) {
			}

			@Override
			public void onFault(int tag, String msg, String returnString) {
			}
		}));
	}
	//获取列表视频
	private void getHomeVideoList(String video_id) {
		// GET of the next video page from BaseDefine.host, with the profile uid and the last
		// loaded video_id as the cursor.
		GetRequest request = OkGo.get(BaseDefine.host + "/preg/home/videolist")
				.params("uid", uid)
				.params("video_id", video_id);
		request.execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				LmbRequestResult<JsonArray>  result = com.lanravo.gson.GsonDealWith.parseLmbResult(s,JsonArray.class);
				// ret "0" with a non-empty list appends it and keeps paging open. An empty list,
				// any other ret, or a request error marks no more data; every path ends the
				// load-more animation.
				if("0".equals(result.ret) && result.data != null){
					List<UserDetail.VideoBean> beanList = com.lanravo.gson.GsonDealWith.parseList(result.data.toString(), UserDetail.VideoBean.class);
					if (beanList != null && !beanList.isEmpty()) {
						videoBeans.addAll(beanList);
						videoListAdapter.notifyDataSetChanged();
						srl.setNoMoreData(false);
						srl.finishLoadMore();
					} else {
						srl.setNoMoreData(true);
						srl.finishLoadMore();
					}
				} else {
					srl.setNoMoreData(true);
					srl.finishLoadMore();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				srl.setNoMoreData(true);
				srl.finishLoadMore();
			}
		});
	}

	/**
	 * Fetches order, cart and coupon counts from the mall host. Each badge shows only for a
	 * positive number and is capped at "99+". Example: "150" shows "99+", while "0", "" and "null"
	 * hide the badge.
	 */
	private void getUnpayOrderNum() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		executorService.execute(new LmbRequestRunabel(userAct, 1, PregDefine.mall_host + "/api-user-main/num", params, new LmbRequestCallBack() {

			@Override
			public void onStart(int tag) {
				// A fresh map at the start of each request.
				hashMap = new HashMap<String, String>();
			}

			@Override
			public void onSuccess(int tag, String msg, Map<String, String> headers, String returnString) {
				try {
					if (!isAdded()) {
						return;
					}
					JSONObject json = new JSONObject(returnString);
					String ret = json.optString("ret");
					if ("0".equalsIgnoreCase(ret)) {
						JSONObject data_json = json.optJSONObject("data");
						String notpay_num = data_json.optString("notpay_num");
						String new_buyer = data_json.optString("new_buyer");
						String cart_num = data_json.optString("cart_num");
						String coupon_able_num = data_json.optString("coupon_able_num");
						// 待付款

						if (!notpay_num.equals("") && !notpay_num.equals("null") && Integer.valueOf(notpay_num) > 0) {
							not_pay_num_tv.setVisibility(View.VISIBLE);
							not_pay_title_tv.setVisibility(View.VISIBLE);
							if (Integer.valueOf(notpay_num) > 99) {
								notpay_num = "99+";
							}
							not_pay_num_tv.setText(notpay_num);
						} else {
							not_pay_num_tv.setVisibility(View.GONE);
							not_pay_title_tv.setVisibility(View.GONE);
						}

						// 购物车
						if (!cart_num.equals("") && !cart_num.equals("null") && Integer.valueOf(cart_num) > 0) {
							shopping_car_dot_tv.setVisibility(View.VISIBLE);
							if (Integer.valueOf(cart_num) > 99) {
								cart_num = "99+";
							}
							shopping_car_dot_tv.setText(cart_num);
						} else {
							shopping_car_dot_tv.setVisibility(View.GONE);
						}

						// 优惠券
						if (!coupon_able_num.equals("")
								&& !coupon_able_num.equals("null")
								&& Integer.valueOf(coupon_able_num) > 0) {
							if (Integer.valueOf(coupon_able_num) > 99) {
								coupon_able_num = "99+";
							}

							shopping_quan_dot_tv.setVisibility(View.VISIBLE);
							shopping_quan_dot_tv.setText(coupon_able_num);
						} else {
							shopping_quan_dot_tv.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFault(int tag, String msg, String returnString) {
			}
		}));
	}
}
