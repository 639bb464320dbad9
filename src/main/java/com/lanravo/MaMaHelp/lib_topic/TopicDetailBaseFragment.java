/*
 * Drives a topic detail screen. The concrete subclass's reqTopicData starts a paged request,
 * usually through reqTopicDetail. onSuccess checks the server ret code, and onReqSuccess routes
 * each numeric request type to its parser; parseTopicDetail builds the list header once, fills it,
 * and appends the page's comments to allCommentsAdapter. mCurrPage holds the number of the next
 * page to fetch: parsers increment it after each page, and reqTopicPage overwrites it for page
 * jumps and the new-reply chain. The fragment also handles likes, favorites, votes, reports, a
 * page-picker popup, a reading floor remembered in a local table, and skin-change broadcasts that
 * repaint the views.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.szy.weibo.util.TextUtil;
import com.lanravo.MaMaHelp.base.BigTextDoubleClickListener;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.base.TabBaseFragment;
import com.lanravo.MaMaHelp.base.ViewImage;
import com.lanravo.MaMaHelp.base.model.TopicDetailAttrInfoItem;
import com.lanravo.MaMaHelp.base.model.TopicDetailCommentsItem;
import com.lanravo.MaMaHelp.base.model.TopicItem;
import com.lanravo.MaMaHelp.base.model.VoteDataInfo;
import com.lanravo.MaMaHelp.lib_adv.ui.AdvPagerView;
import com.lanravo.MaMaHelp.lib_topic.controller.TopicRoamController;
import com.lanravo.MaMaHelp.lib_topic.model.TopicDetailADItem;
import com.lanravo.MaMaHelp.lib_topic.model.TopicDetailBangItem;
import com.lanravo.MaMaHelp.lib_topic.model.TopicDetailContainerItem;
import com.lanravo.MaMaHelp.lib_topic.model.TopicDetailEditorRecommendListItem;
import com.lanravo.MaMaHelp.lib_topic.model.TopicDetailHelpSolutionItem;
import com.lanravo.MaMaHelp.lib_topic.model.TopicDetailRecommendListItem;
import com.lanravo.MaMaHelp.lib_topic.model.TopicDetailTagItem;
import com.lanravo.MaMaHelp.lib_topic.ui.TopicWebView;
import com.lanravo.MaMaHelp.lib_web.FullScreenWebViewActivity;
import com.lanravo.MaMaMall.GoodsListActivity;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallSpecialStore;
import com.lanravo.MaMaMall.SpecialListActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.db.SharePersistent;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.base.domain.TipsInfo;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.AnalyticsEvent;
import com.lanravo.base.widget.ClickScreenToReload;
import com.lanravo.lib_adv.utils.OptionsManager;
import com.lanravo.lib_share.utils.ShareTopicMenu;
import com.lanravo.lib_topic.R;
import com.lanravo.lib_topic.adapter.TopicDetailCommentsAdapter;
import com.lanravo.lib_topic.db.TbTopicR2PositionManager;
import com.lanravo.lib_topic.utils.TopicOutUtil;
import com.lanravo.widget.FlowLayout;
import com.lanravo.lib_topic.widget.VoteProgressBar;
import com.lanravo.library.pulltorefresh.LMBPullToRefreshListView;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.utils.Tools;
import com.lanravo.mallLib.MaMaMall.Seckill.IntegralPointSeckill;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.skin.SkinUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base shared by the topic detail fragments. The same instance is the callback for every
 * request it launches, matched by request type, and the click listener for the header and
 * bottom-bar views, matched by view identity or id.
 */
public abstract class TopicDetailBaseFragment extends TabBaseFragment implements LmbRequestCallBack, OnClickListener {

	/**
	 * Request code handed to ReplyTopicActivity.startActForResult in reqTopicReply; public so the
	 * host activity can recognise the returning result.
	 */
	public static final int REPLY_TOPIC_REQ_CODE = 12;

	/**
	 * Request type for the long-press "mark" action; onStart shows a loading dialog only for this
	 * type, and its success just toasts the server message.
	 */
	public final int REQ_TYPE_MARK_ITEM = 30;
	public TopicRoamController mRoamController;

	/**
	 * Registered in initView for the "com.lanravo.skinchange" action and unregistered in onDestroy
	 * rather than onDestroyView, so it outlives each view and must null-check the views it
	 * repaints.
	 */
	public SkinBroadCast skinBroadCast = new SkinBroadCast();
	/**
	 * Page size sent as "ps" and used in every floor/page conversion, for example floor 45 lies on
	 * page 45 / 20 + 1 = 3.
	 */
	private final int PAGE_SIZE = 20;

	/**
	 * Static, so one favorite flag is shared by every instance of every subclass; changeIvFavorite
	 * copies it into the tag of ivCollection, which reqChangeFavorite reads to decide between add
	 * and remove.
	 */
	private static int isfav = 0;

	/**
	 * Broadcast actions for the like and delete-comment animations; the static senders below fire
	 * them and likeAnimReceiver, registered in onCreateViewComplete, forwards them to the host
	 * activity.
	 */
	private static String ACTION_LIKE_ANIM_ADD = "action_like_anim_add";
	private static String ACTION_LIKE_ANIM_CANCEL = "action_like_anim_cancel";
	private static String ACTION_DELETE_COMMENT_ANIM = "action_delete_comment_anim_cancel";

	/**
	 * Request types passed to LmbRequestRunabel and echoed back to onStart, onFault and onSuccess;
	 * onFault treats the detail, change-page and new-reply types as list loads whose failure
	 * affects paging.
	 */
	private final int REQ_TYPE_DETAIL = 10;
	private final int REQ_TYPE_CHANGE_PAGE = 11;
	private final int REQ_TYPE_NEW_REPLAY = 21;
	private final int REQ_TYPE_FAVORITE = 100;
	private final int REQ_TYPE_REMOVE_FAVORITE = 101;
	private final int REQ_TYPE_VOTE_RESULT = 150;

	/**
	 * tid comes from the fragment arguments; bid, bName and bPic are overwritten by setBangData
	 * from every parsed detail response.
	 */
	protected String tid;
	protected String bid;
	protected String bName;
	protected String bPic;
	protected String from;
	private String source_from;

	/**
	 * Number of the next page to request, not the page on screen: parseTopicDetail and
	 * respChangePageDetail increment it after a page arrives, so after the first page it is 2.
	 */
	protected int mCurrPage = 1;
	/**
	 * Adapter item count to scroll to once a load-more finishes; -1 means no scroll is pending,
	 * and setLvSelection resets it to -1 after using it.
	 */
	private int mNextSelectPageNum = -1;
	/**
	 * Set in onAttach from the concrete class and sent as the "isfloor" and "ispic" request
	 * parameters.
	 */
	private boolean mIsLord = false;
	private boolean mIsPic = false;
	/**
	 * Page count derived from comment_count in parseTopicDetail; it sizes the page popup and
	 * bounds the new-reply chain.
	 */
	private int mTotalPage = 1;
	/**
	 * Floor number to scroll to. It is filled from the "floorNum" argument, from the saved table,
	 * or after a reply; goToPosition and goToReplyFloorNum select which branch of setLvSelection
	 * consumes it.
	 */
	private int mLastReadFloorNum = 0;
	private boolean goToPosition = false;
	private boolean goToReplyFloorNum = false;

	/**
	 * Vote state set by initVoteView: selection mode and maximum come from the server,
	 * mVoteSelectItems holds option vals in tap order, and mOldSingleImg remembers the chosen
	 * checkbox in single mode so it can be reset.
	 */
	private boolean isSingleVote = false;
	private int mVoteMaxCount = 1;
	private String mVoteMaxCountText;
	private ArrayList<String> mVoteSelectItems = new ArrayList<String>();
	private ImageView mOldSingleImg;
	private Button mBtnVote;
	private View mVoteView;

	/**
	 * Pull-to-refresh list whose adapter holds comment rows plus trailing end, recommend and
	 * editor rows; the topic itself is a header view added by initHeadView.
	 */
	protected LMBPullToRefreshListView lvAllTopicFragment;

	private TopicDetailContainerItem containerItem;
	protected LmbBaseActivity mActivity;

	/**
	 * Options for small goods and group thumbnails: one placeholder covers empty URI, loading and
	 * failure, and RGB_565 uses two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options_goods_565 = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheOnDisk(true)
			.showImageForEmptyUri(R.drawable.topic_goods_pic)
			.showImageOnLoading(R.drawable.topic_goods_pic)
			.showImageOnFail(R.drawable.topic_goods_pic).cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.build();

	/**
	 * isPromiseComment gates opening the reply screen. isLoadAllData marks that no more pages will
	 * be fetched, so load-more only hides the footer. isFrist blocks pull-to-refresh until the
	 * first detail response is parsed.
	 */
	private boolean isPromiseComment = false;
	private boolean isLoadAllData = false;
	private boolean isFrist = true;

	private ImageView ivTopicPic;
	private ImageView ivIdentifyPic;
	private ImageView ivTopicLongPicIcon;
	private RelativeLayout rlTopicLongPicParent;
	private TextView tvTopicReply;
	private TextView tvUserNickName;
	private ImageView ivUserHeadPic;
	private ImageView ivUserLevel;
	private TextView tvUserBabyAge;
	private TextView tvTopicTitle;
	private FlowLayout flowLayoutTag;
	private TextView tvTopicContent;
	private ImageView ivTopicReport;
	private TextView tvTopicLike;
	private TextView tvTopicPublishTime;
	private RelativeLayout rlOnlySelfSeeParent;
	private AdvPagerView adViewPager;
	private RelativeLayout rlBannerParent;

	private LinearLayout tab_bottom;
	protected TopicDetailCommentsAdapter allCommentsAdapter;

	private MallComponentListener mallSkipComponentListener = new MallComponentListener();

	/**
	 * Widest an image may be drawn: screen width minus 30dp of margins; setTopicPicture,
	 * setBigImageView and the video cover all scale against it.
	 */
	private int picMaxWidth = BaseTools.getScreenSize(mActivity).x - BaseTools.dip2px(mActivity, 30.0F);
	/**
	 * hadInitHeadView ensures the header is inflated and added once, so a later page-1 response
	 * keeps the first header layout even if its typeid differs. isReplyNewPage guards the one-time
	 * page computation in respNewReply. isRefreshing is set for pull-to-refresh and cleared by
	 * setRefreshComplete.
	 */
	private int tagSize = 0;
	private boolean hadInitHeadView = false;
	private boolean isReplyNewPage = false;
	private boolean isRefreshing;
	private TextView bt;

	/**
	 * One-based page highlighted in the page popup; the scroll listener re-estimates it and popup
	 * choices set it directly.
	 */
	private int mPageListSelect = 1;
	private ListView mPageListView;
	private PwAdapter mPwAdapter;
	private PopupWindow mPagePw;
	/**
	 * Current header view, kept so the skin receiver can re-inject skin into it.
	 */
	View headView;

	private View viewSkipItemParent;
	private LinearLayout laySkipGoodsBuyParent;
	private RelativeLayout rlSkipGroupOrTopicParent;
	private RelativeLayout rlSkipTryoutParent;
	private RelativeLayout rlSkipMallEspecialParent;
	private RelativeLayout rlSkipVedioParent;

	private ImageView ivSkipTryoutPic;
	private ImageView ivSkipGoodsPic;
	private ImageView ivSkipVedioPic;
	private ImageView ivSkipGroupOrTopicPic;
	private ImageView ivSkipMallPic;
	private TextView tvSkipLinkText;
	private TextView tvSkipGoodsBuyDesc;
	private TextView tvSkipGoodsBuyPrice;
	private TextView tvSkipGroupOrTopicTitle;
	private TextView tvSkipGroupOrTopicAct;
	private TextView tvSkipGroupOrTopicName;
	private TextView tvSkipTryoutName;
	private TextView tvSkipTryoutNums;
	private TextView tvSkipTryoutPrice;
	private TextView tvSkipTryoutEndTime;

	private TextView tvSkipMallEspecialName;
	private TextView tvSkipMallEspecialEndTime;

	private LinearLayout llHelpSolutionContainer;

	private ImageView ivAnswer;
	private static String ACTION_MODIFY_GROUP_INFO = "action_modify_group_info";

	/**
	 * Cached from the last header fill so the skin receiver can redraw the baby and like icons
	 * without the topic item.
	 */
	private int head_is_baby, head_is_like;
	private TopicWebView mWebViewTopic;
	private Dialog longPressDialog;
	private Dialog onlyMeReplyDialog;

	// 记录上次滑动的位置
	private float mFirstY;
	// 当前滑动的位置
	private float mCurrentY;
	// 触发滑动的最小距离
	private int mTouchSlop;

	/**
	 * Kept from the page-1 response: the topic is passed to the reply screen, and the two
	 * recommend blocks are appended by setLoadingEndItems once the list reaches its end.
	 */
	private TopicItem mTopicItemData;
	private TopicDetailRecommendListItem mTopicRecommendData;
	private TopicDetailEditorRecommendListItem mEditorRecommendData;

	/**
	 * Bar offering to jump to the floor read last time; readPositionFromTb shows it and
	 * jumpToRecordPosition or closeRecordPosition hides it.
	 */
	private View vRecordPosition;
	private TextView tvLastPosition;
	private View mLayBootomView;

	/**
	 * Lets any component trigger the like animation on this screen: the action chosen by is_like
	 * tells the receiver whether to play the add or cancel variant, and msg travels as the
	 * "like_msg" extra.
	 */
	public static void sendLikeAnimBroadcast(Context context, String msg,
											 boolean is_like) {
		Intent intent = new Intent();
		intent.putExtra("like_msg", msg);
		if (is_like) {
			intent.setAction(ACTION_LIKE_ANIM_ADD);
		} else {
			intent.setAction(ACTION_LIKE_ANIM_CANCEL);
		}
		context.sendBroadcast(intent);
	}

	/**
	 * Fires the delete-comment animation action with its message in the "del_msg" extra.
	 */
	public static void sendDeleteCommentAnimBroadcast(Context context,
			String del_msg) {
		Intent intent = new Intent();
		intent.setAction(ACTION_DELETE_COMMENT_ANIM);
		intent.putExtra("del_msg", del_msg);
		context.sendBroadcast(intent);
	}

	/**
	 * Casts the host to LmbBaseActivity, and several later paths cast it further to
	 * TopicDetailActivity. The exact class name decides mIsLord or mIsPic, so a further subclass
	 * of either fragment sets neither flag.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (LmbBaseActivity) activity;
		String cls_name = getClass().getName();
		if (TopicDetailLordFragment.class.getName().equals(cls_name)) {
			mIsLord = true;
		} else if (TopicDetailPicFragment.class.getName().equals(cls_name)) {
			mIsPic = true;
		}
	}

	/**
	 * Order matters here: initView finds the list, initListener attaches to it, initData reads tid
	 * and creates the adapter, and only then can reqTopicData build a request. The two receivers
	 * registered here are unregistered in onDestroyView.
	 */
	@Override
	public View onCreateViewComplete(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.topic_detail_all_fragment, null);
		mRoamController = new TopicRoamController(mActivity, view.findViewById(R.id.lay_detail));
		initView(view);
		initListener();
		initData();
		reqTopicData();
		setLoadingVisiable();
		registerLikeReceiver();
		registerGroupReceiver();
		SkinUtil.setBackground(view, "page_backgroud");
		SkinUtil.injectSkin(view);
		return view;
	}

	/**
	 * Reloads the activity web view, which exists only when a type 17 topic with an activity link
	 * built the header, so its page is fresh after returning from another screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mWebViewTopic!=null){
			mWebViewTopic.reload();
		}
	}

	/**
	 * Unregisters the receivers registered in onCreateViewComplete; skinBroadCast stays registered
	 * until onDestroy.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mActivity.unregisterReceiver(likeAnimReceiver);
		mActivity.unregisterReceiver(mGroupAddOrQuitReceiver);
	}

	private ImageView ivCollection, ivPage;
	private TextView etReply;

	/**
	 * Binds the bottom bar and applies skin; each skinned drawable falls back to the bundled
	 * resource when the skin lacks it.
	 */
	protected void initView(View view) {
		IntentFilter filter = new IntentFilter("com.lanravo.skinchange");
		mActivity.registerReceiver(skinBroadCast, filter);
		lvAllTopicFragment = (LMBPullToRefreshListView) view
				.findViewById(R.id.lv_all_fragment);
		mLayBootomView = view.findViewById(R.id.lay_bottom);

		ivCollection = (ImageView) view.findViewById(R.id.bar_collection);
		tab_bottom = (LinearLayout) view.findViewById(R.id.tab_bottom);
		ivCollection.setOnClickListener(this);

		ivPage = (ImageView) view.findViewById(R.id.bar_page);
		ivPage.setOnClickListener(this);

		etReply = (TextView) view.findViewById(R.id.bar_reply);
		etReply.setOnClickListener(this);
		// Placeholder reply hint formatted with an empty name; updateCommonHeadViewData replaces
		// it with the author's nickname once detail data arrives.
		String reply_host = String.format(getString(R.string.reply_host), "");
		etReply.setText(reply_host);
		SkinUtil.setBackgroud9AndColor(etReply, "tzxq_shuruk", "gray_9");

		if (SkinUtil.getdrawableByName("tzxq_sc") != null) {
			SkinUtil.setImageSrc(ivCollection, "tzxq_sc");
		} else {
			ivCollection.setImageResource(R.drawable.tzxq_sc);
		}
		if (SkinUtil.getdrawableByName("tab") != null) {
			tab_bottom.setBackgroundDrawable(SkinUtil.getdrawableByName("tab"));
		} else {
			tab_bottom.setBackgroundColor(SkinUtil.getColorByName("bg_white"));
		}
		if (SkinUtil.getNinePatchDrawable("tzxq_shuruk") != null) {
			etReply.setBackgroundDrawable(SkinUtil
					.getNinePatchDrawable("tzxq_shuruk"));
		} else {
			etReply.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.tzxq_shuruk));
		}

		SkinUtil.setImageSrc(ivPage, "tzxq_fany");

		initRecordPage(view);
	}

	/**
	 * Binds the read-position bar; both its text and its close button route through onClick by
	 * view id.
	 */
	private void initRecordPage(View view) {
		vRecordPosition = view.findViewById(R.id.lay_record_position);
		tvLastPosition = (TextView) view.findViewById(R.id.tv_read_to_position);
		tvLastPosition.setOnClickListener(this);

		Drawable drawable = SkinUtil
				.getdrawableByName("jump_topic_right");
		if (null != drawable) {
			// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tvLastPosition.setCompoundDrawables(null, null, drawable, null);
		}
		view.findViewById(R.id.v_close_position)
				.setOnClickListener(this);
	}

	/**
	 * Wires reload, load-more, pull-to-refresh, scroll and touch behaviour on the list; each path
	 * ends in reqTopicData or reqFirstPageTopic.
	 */
	private void initListener() {
		setReloadListener(new ClickScreenToReload.Reload() {
			@Override
			public void OnReloadClick(View paramView) {
				reqTopicData();
			}
		});

		lvAllTopicFragment
				.setLoadingMoreEnable(new LMBPullToRefreshListView.OnLoadingMoreListener() {
					@Override
					public void onLoadingMore(AbsListView view, int scrollState) {
						// With every page loaded, load-more only hides the footer; while a refresh
						// is running no second request is started.
						if (isLoadAllData) {
							lvAllTopicFragment.setFootViewGone();
						} else {
							if (!isRefreshing) {
								reqTopicData();
							}
						}
					}
				});

		lvAllTopicFragment
				.setonRefreshListener(new LMBPullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Refresh is honoured only after the first page has been parsed; otherwise
						// the spinner is closed at once so it does not stay visible.
						if (!isRefreshing && !isFrist) {
							isRefreshing = true;
							reqFirstPageTopic();
						} else {
							lvAllTopicFragment.onRefreshComplete();
						}
					}
				});

		lvAllTopicFragment
				.setOnScrollStateChangedListener(new LMBPullToRefreshListView.OnScrollStateChangedListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// When scrolling stops (state 0 is idle), estimates the visible page. Item
						// 1's floor over 20 gives how many pages lie before the loaded data, and
						// first visible position / 20 + 1 adds the page inside it; for example
						// floor 41 and position 25 give 25 / 20 + 1 + 2 = 4. Errors are only
						// logged.
						try {
							if (scrollState == 0
									&& allCommentsAdapter != null
									&& allCommentsAdapter.getCount() >= 2) {
								Object itemObj = allCommentsAdapter.getItem(1);
								if (itemObj instanceof TopicDetailCommentsItem) {
									TopicDetailCommentsItem item = (TopicDetailCommentsItem) itemObj;
									int form = item.floornum / 20;
									int position = view
											.getFirstVisiblePosition();
									mPageListSelect = position / 20 + 1 + form;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// Minimum move in pixels before a drag counts, from the platform's ViewConfiguration.
		mTouchSlop = ViewConfiguration.get(mActivity).getScaledTouchSlop();

		// Only for one board id, and only while the host activity has not disabled the prompt:
		// dragging down past the slop shows the ask view and dragging up hides it. Returning false
		// leaves the touch to the list so scrolling still works.
		lvAllTopicFragment.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ("10311".equals(bid)) {
					if (!((TopicDetailActivity) mActivity).isNoShowAskAgain) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							mFirstY = event.getY();
							break;
						case MotionEvent.ACTION_MOVE:
							mCurrentY = event.getY();

							if (mCurrentY - mFirstY > mTouchSlop) {
								((TopicDetailActivity) mActivity)
										.showHideAskView(true);
							} else if (mFirstY - mCurrentY > mTouchSlop) {
								((TopicDetailActivity) mActivity)
										.showHideAskView(false);
							}
							break;
						default:
							break;
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * Ends the pull-to-refresh spinner only if this fragment started it, so load-more and page
	 * requests do not touch it.
	 */
	private void setRefreshComplete() {
		if (isRefreshing) {
			isRefreshing = false;
			lvAllTopicFragment.onRefreshComplete();
		}
	}

	/**
	 * Reads the arguments; a positive "floorNum" means the screen was opened to a specific floor,
	 * so the first parsed page jumps there instead of offering the saved position.
	 */
	private void initData() {
		Bundle argsBundle = getArguments();
		if (argsBundle != null) {
			tid = argsBundle.getString("tid");
			source_from = argsBundle.getString("source_from");
			mLastReadFloorNum = argsBundle.getInt("floorNum", 0);

			if (mLastReadFloorNum > 0) {
				goToReplyFloorNum = true;
			}
		}
		// adoptListener lets adapter rows trigger a full reload from page 1.
		allCommentsAdapter = new TopicDetailCommentsAdapter(mActivity,
				adoptListener);
		lvAllTopicFragment.setAdapter(allCommentsAdapter);
	}

	/**
	 * Header views share this fragment's onClick, which tells them apart by reference.
	 */
	private void initCommonHeadViewListener() {
		ivTopicReport.setOnClickListener(this);
		tvTopicLike.setOnClickListener(this);
		tvTopicReply.setOnClickListener(this);
		ivUserHeadPic.setOnClickListener(this);
		tvUserNickName.setOnClickListener(this);
	}

	/**
	 * Logs the only-me reply status ("1" when the setting row is shown, "2" otherwise) under event
	 * 10068, both as a pipe-delimited string and as a keyed map.
	 */
	private void collectTopicOnlyMeReplyData(String replyStatus) {
		// 设置仅楼主可见数据统计
		BaseTools.collectStringData(mActivity, "10068", " | | |"
				+ replyStatus + "| ");
		// 设置仅楼主可见日志流统计
		HashMap<String, String> analyMap = new HashMap<String, String>();
		analyMap.put("onlyme_reply", replyStatus);
		AnalyticsEvent.collectData_V7(mActivity,
				"10068", analyMap);
	}

	/**
	 * Resets to page 1 and reloads; parseTopicDetail clears the adapter when page 1 arrives, so
	 * the old rows are replaced rather than appended.
	 */
	private OnClickListener adoptListener = new OnClickListener() {
		@Override
		public void onClick(View paramView) {
			mCurrPage = 1;
			reqTopicData();
		}
	};

	/**
	 * Implemented by each concrete fragment to issue the next page request; it is called for the
	 * first load, reloads, load-more, refresh and pending page scrolls.
	 */
	abstract protected void reqTopicData();

	/**
	 * Forwards the three animation broadcasts to TopicDetailActivity, which must be the host for
	 * these casts to hold.
	 */
	private BroadcastReceiver likeAnimReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_LIKE_ANIM_ADD.equals(action)) {
				String like_msg = intent.getStringExtra("like_msg");
				((TopicDetailActivity) mActivity).showLikeAnim(true, like_msg);
			} else if (ACTION_LIKE_ANIM_CANCEL.equals(action)) {
				String like_msg = intent.getStringExtra("like_msg");
				((TopicDetailActivity) mActivity).showLikeAnim(false, like_msg);
			} else if (ACTION_DELETE_COMMENT_ANIM.equals(action)) {
				String del_msg = intent.getStringExtra("del_msg");
				((TopicDetailActivity) mActivity).startDeleteCommentAdnim(del_msg);
			}
		}
	};

	/**
	 * Fills the header views bound by initCommonHeadView, so that must have run first. Null
	 * container or topic leaves the header untouched; user details are set only when user_info
	 * exists.
	 */
	protected void updateCommonHeadViewData(TopicDetailContainerItem containerItem) {
		if (containerItem != null && containerItem.topic != null) {
			setOnlyMeReplyVisiable(containerItem.is_myself, containerItem.uid);
			TopicItem topicItem = containerItem.topic;
			setTopicPicture(topicItem);
			if (topicItem.user_info != null) {
				imageLoader.displayImage(topicItem.user_info.face,
						ivUserHeadPic, OptionsManager.options);

				ivIdentifyPic.setVisibility(View.GONE);
				if (!BaseTools.isEmpty(topicItem.user_info.auth_icon)) {
					ivIdentifyPic.setVisibility(View.VISIBLE);
					imageLoader.displayImage(
							topicItem.user_info.auth_icon,
							ivIdentifyPic);
				}

				imageLoader.displayImage(topicItem.user_info.lvicon,
						ivUserLevel,
						OptionsManager.optionsUserLv);
				tvUserNickName.setText(topicItem.user_info.nickname);
				String reply_host ;
				// For type id 15 with is_solve 0 the reply hint is a fixed message; otherwise it
				// is the reply_host template with the author's nickname.
				if ("15".equals(topicItem.typeid) && topicItem.is_solve==0) {
					reply_host = "问题解决前，仅楼主和专家可回复";
				}else{
					reply_host = String.format(getString(R.string.reply_host), topicItem.user_info.nickname);
				}
				etReply.setText(reply_host);
				tvUserBabyAge.setText(topicItem.user_info.birth_desc);
				head_is_baby = topicItem.user_info.is_bbaby;
				if (1 == topicItem.user_info.is_bbaby) {
					Drawable drawable1 = SkinUtil
							.getdrawableByName("more_baby");
					if (drawable1 != null) {
						drawable1.setBounds(0, 0,
								drawable1.getMinimumWidth(),
								drawable1.getMinimumHeight());
						tvUserBabyAge.setCompoundDrawables(null, null,
								drawable1, null);
					} else {
						Drawable drawableD = mActivity.getResources()
								.getDrawable(R.drawable.more_baby);
						// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
						drawableD.setBounds(0, 0,
								drawableD.getMinimumWidth(),
								drawableD.getMinimumHeight());
						tvUserBabyAge.setCompoundDrawables(null, null,
								drawableD, null);
					}
				} else {
					tvUserBabyAge.setCompoundDrawables(null, null,
							null, null);
				}
			}
			// The like view carries the TopicItem as its tag; onClick reads it to choose like or
			// unlike, and the request type 4 success handler toggles it in place.
			tvTopicLike.setTag(topicItem);
			tvTopicLike.setText("" + topicItem.like_num);
			tvTopicReply.setText(topicItem.comments);
			mActivity.setEmojiTextView(tvTopicTitle, topicItem.title);
			if (topicItem.type_img != null) {
				BaseTools.addTagText(tvTopicTitle, topicItem.type_img.getTipIcon());
			}
			if (BaseTools.isEmpty(topicItem.content)) {
				tvTopicContent.setVisibility(View.GONE);
			} else {
				tvTopicContent.setVisibility(View.VISIBLE);
				mActivity.setEmojiTextView(tvTopicContent, topicItem.content);
				tvTopicContent.setOnClickListener(new BigTextDoubleClickListener(mActivity,
						topicItem.content));
				setOnlongListener(tvTopicContent,topicItem);
			}
			tvTopicPublishTime
					.setText(topicItem.dateline_desc);
			// Cached so the skin receiver can redraw the right like icon later.
			head_is_like = topicItem.is_like;
			if (1 == topicItem.is_like) {
				Drawable drawable1 = SkinUtil
						.getdrawableByName("tzxq_praise_high_lmb");
				if (drawable1 != null) {
					drawable1.setBounds(0, 0,
							drawable1.getMinimumWidth(),
							drawable1.getMinimumHeight());
					tvTopicLike.setCompoundDrawables(drawable1, null,
							null, null);
				} else {
					setTextviewLeftIcon(tvTopicLike,
							R.drawable.tzxq_praise_high_lmb);
				}
			} else {
				Drawable drawable1 = SkinUtil
						.getdrawableByName("tzxq_praise_grey");
				if (drawable1 != null) {
					drawable1.setBounds(0, 0,
							drawable1.getMinimumWidth(),
							drawable1.getMinimumHeight());
					tvTopicLike.setCompoundDrawables(drawable1, null,
							null, null);
				} else {
					setTextviewLeftIcon(tvTopicLike, R.drawable.tzxq_praise_grey);
				}
			}

			// Ad banner, tags and skip card come last; initTagView reads the field containerItem,
			// not the parameter, so the field must already hold this response.
			setAdInfo(containerItem.ad_info);

			initTagView(containerItem.tags, flowLayoutTag);

			setSkipTypeData(containerItem);
		}
	}

	/**
	 * Returning false leaves the long press unconsumed, so the view's click listener can still
	 * fire on release.
	 */
	private void setOnlongListener(View v, final TopicItem topicItem){
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showLongPressDialog(topicItem);
				return false;
			}
		});
	}

	/**
	 * The dialog object is reused across long presses, but its content view is re-inflated each
	 * time so the buttons bind to the current topicItem. It sits at the bottom, full width, and
	 * closes on outside touch.
	 */
	private void showLongPressDialog(TopicItem topicItem){
		if (longPressDialog == null){
			longPressDialog = new Dialog(mActivity, R.style.dialog);
		}
		View dialogview = View.inflate(mActivity, R.layout.topic_detail_item_dialog, null);
		longPressDialog.setContentView(dialogview);
		Window window = longPressDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_animation_style); // 添加动画
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		lp.alpha = 1.0f; // 透明度
		longPressDialog.setCancelable(true);
		longPressDialog.setCanceledOnTouchOutside(true);
		longPressDialog.show();

		initDialogView(dialogview,topicItem);
	}


	/**
	 * Copy puts the topic content on the clipboard as plain text and reports failure by toast;
	 * mark calls reqMarkItem; the mark row is hidden unless the client flag is "lmbang".
	 */
	private void initDialogView(View dialogview,final TopicItem topicItem){
		if (dialogview != null){
			Button btnCopy = (Button) dialogview.findViewById(R.id.btn_copy);
			final Button btnMark = (Button) dialogview.findViewById(R.id.btn_mark);
			LinearLayout lin_mark = (LinearLayout) dialogview.findViewById(R.id.lin_mark);
			if (!BaseDefine.isClientFlag("lmbang")){
				lin_mark.setVisibility(View.GONE);
			}
			Button btnCancel = (Button) dialogview.findViewById(R.id.btn_cancel);
			btnCopy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					longPressDialog.cancel();
					try {
						final ClipboardManager myClipboard = (ClipboardManager)mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
						ClipData myClip = ClipData.newPlainText("", topicItem.content);
						myClipboard.setPrimaryClip(myClip);
						LmbToast.makeText(mActivity, "已经拷贝到剪切版", Toast.LENGTH_SHORT).show();
						AnalyticsEvent.collectTopicDetailClick(mActivity, tid, "22");
					}catch (Exception ex){
						ex.printStackTrace();
						LmbToast.makeText(mActivity,"拷贝失败",Toast.LENGTH_SHORT).show();
					}
				}
			});
			btnMark.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					longPressDialog.cancel();
					reqMarkItem();
					AnalyticsEvent.collectTopicDetailClick(mActivity, tid, "23");
				}

			});
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					longPressDialog.cancel();
				}
			});
		}
	}

	/**
	 * 打标记
	 */
	private void reqMarkItem(){
		// Parameters come from the adapter helper for this tid with an empty second argument and
		// 0; the reply toasts retData.msg through onReqSuccess.
		String url = BaseDefine.host + "/user/mark/comment";
		LinkedHashMap<String, String> params = allCommentsAdapter.getMarkTopicHashMap(tid,"",0);
		executorService.execute(new LmbRequestRunabel(mActivity, REQ_TYPE_MARK_ITEM, url, params, this));
	}

	private void setOnlyMeReplyVisiable(int is_myself, String uid) {
		// The only-me reply row appears only when the server marks the topic as the viewer's own
		// and the author uid equals the logged-in uid. The null check covers header layouts that
		// never bind the row.
		if (rlOnlySelfSeeParent != null && 1 == is_myself
				&& !BaseTools.isEmpty(uid)
				&& uid.equals(AppManagerWrapper.getInstance().getAppManger().getUid(mActivity))) {
			rlOnlySelfSeeParent.setVisibility(View.VISIBLE);
			setOnlyMeReplyListener(rlOnlySelfSeeParent);

			collectTopicOnlyMeReplyData("1");
		} else {
			collectTopicOnlyMeReplyData("2");
		}
	}

	private void setTopicPicture(TopicItem topicItem) {
		// Picks the long picture and its size when is_long_pic is 1, otherwise the normal picture;
		// an empty URL hides both the image and the long-picture marker.
		String picUrl;
		int picWidth;
		int picHeight;
		if (1 == topicItem.is_long_pic) {
			ivTopicLongPicIcon.setVisibility(View.VISIBLE);
			picUrl = topicItem.long_picture;
			picWidth = topicItem.long_picture_width;
			picHeight = topicItem.long_picture_height;
		} else {
			ivTopicLongPicIcon.setVisibility(View.GONE);
			picUrl = topicItem.picture;
			picWidth = topicItem.width;
			picHeight = topicItem.height;
		}

		if (BaseTools.isEmpty(picUrl)) {
			ivTopicPic.setVisibility(View.GONE);
			ivTopicLongPicIcon.setVisibility(View.GONE);
		} else {
			ivTopicPic.setVisibility(View.VISIBLE);
			if (picWidth > 0 && picHeight > 0) {
				ViewGroup.LayoutParams params = ivTopicPic.getLayoutParams();
				ViewGroup.LayoutParams parentParams = rlTopicLongPicParent
						.getLayoutParams();
				// Server sizes are converted with dip2px and then capped at picMaxWidth while
				// keeping the aspect ratio. For example 500x250 at density 3 becomes 1500x750;
				// with picMaxWidth 1050 the height is 1050 * 750 / 1500 = 525. Without a known
				// size, setBigImageView sizes the view once the bitmap loads.
				picWidth = Tools.dip2px(mActivity, picWidth);
				picHeight = Tools.dip2px(mActivity, picHeight);
				if (picWidth > picMaxWidth) {
					params.height = picMaxWidth * picHeight / picWidth;
					params.width = picMaxWidth;
					parentParams.width = picMaxWidth;
				} else {
					params.width = picWidth;
					params.height = picHeight;
					parentParams.width = picWidth;
				}
				imageLoader.displayImage(
						picUrl,
						ivTopicPic,
						OptionsManager.getDisplayImageOptionsBySize(picWidth,
								picHeight));
			} else {
				setBigImageView(picUrl, ivTopicPic);
			}
			// Tapping opens the normal picture URL, even when the long picture is the one on
			// screen.
			final String bigPicUrl = topicItem.picture;
			ivTopicPic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ViewImage.startViewImage(mActivity, bigPicUrl);
					TopicDetailActivity.setNotPostStopAndNotUpdateTime(mActivity);
				}
			});
		}
	}

	/**
	 * 设置发帖模板跟购物车或链接或球团宝的跳转
	 * 
	 * @param containerItem
	 */
	private void setSkipTypeData(final TopicDetailContainerItem containerItem) {
		// Hides every skip card first so a refreshed topic does not keep a card from its previous
		// type. A type outside the switch leaves the parent visible with all cards hidden, and a
		// non-numeric typeid throws NumberFormatException from Integer.valueOf.
		laySkipGoodsBuyParent.setVisibility(View.GONE);
		rlSkipGroupOrTopicParent.setVisibility(View.GONE);
		rlSkipMallEspecialParent.setVisibility(View.GONE);
		rlSkipTryoutParent.setVisibility(View.GONE);
		rlSkipVedioParent.setVisibility(View.GONE);
		tvSkipLinkText.setVisibility(View.GONE);
		viewSkipItemParent.setVisibility(View.GONE);

		if (containerItem != null
				&& containerItem.topic.attr_info != null
				&& !BaseTools.isEmpty(containerItem.topic.typeid)) {
			final int typeId = Integer.valueOf(containerItem.topic.typeid);
			viewSkipItemParent.setVisibility(View.VISIBLE);
			final TopicDetailAttrInfoItem attrInfoItem = containerItem.topic.attr_info;
			switch (typeId) {
			// Type ids are routed by group: 1 and 20 to the goods card, the link group to the link
			// text, 4, 7 and 8 to the group-or-topic card, 9 to the video card, and 11 to the mall
			// handlers.
			case 1:
			case 20:
				initTaoBaoOrHehuaData(attrInfoItem);
				break;
			case 2:
			case 3:
			case 5:
			case 6:
			case 10:
			case 15:
			case 100:
				initLinkTextViewData(attrInfoItem, typeId);
				break;
			case 4:
			case 7:
			case 8:
				initBangOrTopicData(attrInfoItem, typeId);
				break;
			case 9:
				rlSkipVedioParent.setVisibility(View.VISIBLE);
				final ImageView ivPic = ivSkipVedioPic;
				// Video covers always fill picMaxWidth, even when the bitmap is narrower. For
				// example a 640x360 bitmap with picMaxWidth 1000 gets height 1000 * 360 / 640 =
				// 562. A null bitmap or a load failure shows the large loading background.
				imageLoader.displayImage(
						containerItem.topic.attr_info.picture, ivPic,
						OptionsManager.optionsPicLarge,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									int bmWidth = loadedImage.getWidth();
									ViewGroup.LayoutParams params = ivPic
											.getLayoutParams();
									params.height = picMaxWidth
											* loadedImage.getHeight() / bmWidth;
									params.width = picMaxWidth;
									ivPic.setImageDrawable(new BitmapDrawable(
											loadedImage));
									ivPic.setBackgroundDrawable(null);
								} else {
									ivPic.setImageDrawable(null);
									ivPic.setBackgroundResource(R.drawable.sq_loading_large);
								}
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								ivPic.setImageDrawable(null);
								ivPic.setBackgroundResource(R.drawable.sq_loading_large);
							}
						});
				AnalyticsEvent.collectTopicLinkClick(mActivity, "9");

				rlSkipVedioParent.setOnClickListener(new OnClickListener() {
					// 播放视频
					@Override
					public void onClick(View arg0) {
						// A non-empty vid opens the video detail screen; otherwise the raw video
						// address goes straight to the player.
						if (!BaseTools.isEmpty(containerItem.topic.attr_info.vid)) {
							AppManagerWrapper.getInstance().getAppManger()
									.startVideoDetailAct(mActivity,
											containerItem.topic.attr_info.vid,
											"13");
						} else {
							AppManagerWrapper.getInstance().getAppManger()
									.startVideoPlayerAct(mActivity,
											containerItem.topic.attr_info.video);
						}

						AnalyticsEvent.collectTopicLinkClick(mActivity, "10");
					}

				});
				break;
			case 11:
				initMallData(attrInfoItem);
				break;
			}

		}
	}

	/**
	 * Type 4 shows the author's nickname, types 7 and 8 show a member count. A click on type 4
	 * opens another topic at the given floor, while 7 and 8 open the group member screen.
	 */
	private void initBangOrTopicData(final TopicDetailAttrInfoItem attrInfoItem,
			final int typeId) {
		if (attrInfoItem != null) {
			rlSkipGroupOrTopicParent.setVisibility(View.VISIBLE);
			tvSkipGroupOrTopicAct.setText("进入");
			if (4 == typeId) {
				tvSkipGroupOrTopicName.setText(attrInfoItem.nickname);
			} else {
				tvSkipGroupOrTopicName.setText(attrInfoItem.members + "人");
			}
			mActivity.setEmojiTextView(tvSkipGroupOrTopicTitle, attrInfoItem.title);
			imageLoader
					.displayImage(attrInfoItem.picture,
							ivSkipGroupOrTopicPic, options_goods_565);
			rlSkipGroupOrTopicParent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					switch (typeId) {
					case 4:
						TopicDetailActivity.startTopicDetailAct(mActivity,
								"" + attrInfoItem.tid, attrInfoItem.floor,
								3);
						AnalyticsEvent.collectTopicLinkClick(mActivity, "8");
						break;
					case 7:
					case 8:
						AppManagerWrapper.getInstance().getAppManger()
								.startGroupChatDetailMemberNewFroResult(
										mActivity, attrInfoItem.gid,
										0);
						AnalyticsEvent.collectTopicLinkClick(mActivity, "8");
						break;
					}
				}
			});

			if (4 == typeId) {
				AnalyticsEvent.collectTopicLinkClick(mActivity, "5");
			} else if (7 == typeId
					|| 8 == typeId) {
				AnalyticsEvent.collectTopicLinkClick(mActivity, "7");
			}
		}
	}

	/**
	 * Type 10 shows group_text, all others text. On click, 2, 3 and 15 open the in-app web view, 5
	 * opens group buying with the grouponid, 6 hands the url to the system, and 100 parses value.
	 */
	private void initLinkTextViewData(final TopicDetailAttrInfoItem attrInfoItem, final int typeId) {
		if (attrInfoItem != null) {
			tvSkipLinkText.setVisibility(View.VISIBLE);
			if (10 == typeId) {
				tvSkipLinkText.setText(attrInfoItem.group_text);
			} else {
				tvSkipLinkText.setText(attrInfoItem.text);
			}
			AnalyticsEvent.collectTopicLinkClick(mActivity, "3");
			tvSkipLinkText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					TopicDetailActivity.postTopicTime(mActivity, TopicOutUtil.TYPE_INSIDE_LINK);
					switch (typeId) {
					case 2:
					case 3:
					case 15:
						AppManagerWrapper.getInstance().getAppManger()
								.startBaseWebView(mActivity, attrInfoItem.url);
						break;
					case 5:
						Intent intent = new Intent();
						intent.putExtra("group_buying_id",
								attrInfoItem.grouponid);
						intent.putExtra("from_class", "topic");
						AppManagerWrapper.getInstance().getAppManger()
								.startGroupBuyingConfirmNewsActivity(
										mActivity, intent);
						break;
					case 6:
						BaseTools.viewUri(mActivity, attrInfoItem.url);
						break;
					case 100://试睡，直播的跳转
						if (!TextUtil.isEmpty(attrInfoItem.value)){
							// value has the form "jumptype:id": "2:abc" gives jumptype "2" and
							// jumpid "abc", so the live player opens. Extra colons are ignored
							// ("1:x:y" uses "x"), and a value without a colon or with an unknown
							// jumptype does nothing.
							if (attrInfoItem.value.contains(":")){
								String[] array_url = attrInfoItem.value.split(":");
								String jumptype = array_url.length > 1 ? array_url[0] : "";
								String jumpid = array_url.length > 1 ? array_url[1] : "";
								if ("1".equals(jumptype)){
									AppManagerWrapper.getInstance().getAppManger().startLiveMainListActivity(mActivity,jumpid);
								}else if ("2".equals(jumptype)) {
									AppManagerWrapper.getInstance().getAppManger().startLivePlayerActivity(mActivity,jumpid,"6");
								}else if ("3".equals(jumptype)) {
									AppManagerWrapper.getInstance().getAppManger().startLivePlaybackActivity(mActivity,jumpid,"6");
								}else if ("4".equals(jumptype)) {
									AppManagerWrapper.getInstance().getAppManger().startActivityPlayerByRoomId(mActivity,jumpid,"6");
								}
							}
						}
						break;
					}
					AnalyticsEvent.collectTopicLinkClick(mActivity, "4");
				}
			});
		}
	}

	private void initMallData(TopicDetailAttrInfoItem attrInfoItem) {
		// mall_type "27" or "28" shows the tryout card with countdown, "6" the goods card, "5" the
		// special card only when is_promote is "1", and any other type the link text. Every card's
		// click goes to MallComponentListener through its tag; exceptions are only logged.
		try {
			String mallType = attrInfoItem.mall_type;
			if (mallType != null && !BaseTools.isEmpty(mallType)) {
				if ("27".equals(mallType)|| "28".equals(mallType)) {
					rlSkipTryoutParent.setVisibility(View.VISIBLE);

					mActivity.setEmojiTextView(tvSkipTryoutName, attrInfoItem.goods_name);

					setEndTime(attrInfoItem.currtime, attrInfoItem.goods_endtime, tvSkipTryoutEndTime);
					tvSkipTryoutNums.setText("限量" + attrInfoItem.goods_amount + "份");
					tvSkipTryoutPrice.setText("￥" + attrInfoItem.goods_price);
					imageLoader.displayImage(
							attrInfoItem.picture, ivSkipTryoutPic, options_goods_565);

					initMallListener(rlSkipTryoutParent, attrInfoItem);
				} else if ("6".equals(mallType)) {
					laySkipGoodsBuyParent.setVisibility(View.VISIBLE);
					tvSkipGoodsBuyPrice.setText("¥"
							+ attrInfoItem.goods_price);
					mActivity.setEmojiTextView(tvSkipGoodsBuyDesc,
							attrInfoItem.goods_name);
					imageLoader.displayImage(
							attrInfoItem.goods_thumb, ivSkipGoodsPic,
							options_goods_565);

					initMallListener(laySkipGoodsBuyParent, attrInfoItem);
				} else if ("5".equals(mallType)) {
					if ("1".equals(attrInfoItem.is_promote)) {
						rlSkipMallEspecialParent.setVisibility(View.VISIBLE);
						mActivity.setEmojiTextView(tvSkipMallEspecialName, attrInfoItem.goods_name);
						setEndTime(attrInfoItem.currtime,
								attrInfoItem.goods_endtime,
								tvSkipMallEspecialEndTime);
						setBigImageView(attrInfoItem.goods_thumb,
								ivSkipMallPic);

						initMallListener(rlSkipMallEspecialParent, attrInfoItem);
					} else {
						rlSkipMallEspecialParent.setVisibility(View.GONE);
					}
				} else {
					tvSkipLinkText.setVisibility(View.VISIBLE);
					tvSkipLinkText.setText(attrInfoItem.text);

					initMallListener(tvSkipLinkText, attrInfoItem);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initVoteView(VoteDataInfo voting_info) {
		// The vote block shows only when options exist. An open vote the user has not answered
		// gets selectable rows and the vote button; a voted or expired vote goes straight to the
		// result view.
		if (voting_info != null) {
			if (voting_info.options != null) {
				mVoteView.setVisibility(View.VISIBLE);
				AnalyticsEvent.collectTopicLinkClick(mActivity, "11");
				if (!voting_info.isVoted() && !voting_info.isOutDate()) {
					isSingleVote = voting_info.isSingleSelection();
					mVoteMaxCount = voting_info.max_count;
					mVoteMaxCountText = voting_info.max_count_text;
					TextView tv_vote_title = (TextView) mVoteView.findViewById(R.id.tv_vote_title);
					TextView tv_max_count = (TextView) mVoteView.findViewById(R.id.tv_max_count);
					TextView tv_end_time = (TextView) mVoteView.findViewById(R.id.tv_end_time);
					TextView tv_in_total = (TextView) mVoteView.findViewById(R.id.tv_in_total);
					mBtnVote = (Button) mVoteView.findViewById(R.id.btn_vote);

					mBtnVote.setVisibility(View.VISIBLE);
					mVoteView.findViewById(R.id.lay_recent_user).setVisibility(View.GONE);

					tv_vote_title.setText(voting_info.title);
					tv_max_count.setText(voting_info.max_count_text);
					tv_end_time.setText(voting_info.end_time_text);
					tv_in_total.setText(voting_info.total + " 人参与");

					if (voting_info.options != null) {
						LinearLayout layItemVoteChice = (LinearLayout) mVoteView.findViewById(R.id.lay_vote_chice);
						layItemVoteChice.removeAllViews();
						for (int i = 0; i < voting_info.options.size(); i++) {
							final VoteDataInfo.Options info = voting_info.options.get(i);
							View item_view = LayoutInflater.from(mActivity).inflate(R.layout.item_vote, null);
							item_view.setTag(info);
							layItemVoteChice.addView(item_view);
							ImageView iv_vote_pic = (ImageView) item_view.findViewById(R.id.iv_vote_pic);
							ImageView iv_vote_select = (ImageView) item_view.findViewById(R.id.iv_vote_select);
							TextView tv_vote_content = (TextView) item_view.findViewById(R.id.tv_vote_content);
							tv_vote_content.setText(info.text);
							if (!TextUtil.isEmpty(info.img)) {
								iv_vote_pic.setVisibility(View.VISIBLE);
								imageLoader.displayImage(info.img, iv_vote_pic);
							}
							// Each checkbox carries its option val as tag; clickItemSelectVote
							// reads it and clickDoVote joins the chosen vals.
							iv_vote_select.setTag(info.val);
							iv_vote_select.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									clickItemSelectVote((ImageView) v);
								}
							});
							SkinUtil.setTextColor(item_view.findViewById(R.id.tv_vote_content), "gray_2");
							SkinUtil.setTextColor(item_view.findViewById(R.id.tv_option_count), "gray_9");
							SkinUtil.setTextColor(item_view.findViewById(R.id.tv_option_percent), "vote_text");
							SkinUtil.setBackground(item_view.findViewById(R.id.item_bg), "vote2");
							SkinUtil.injectSkin(item_view);
						}
					}
					mBtnVote.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							clickDoVote();
						}
					});
				} else {
					initIsVotedView(voting_info);
				}
			}
		}
	}

	/**
	 * 投票结束
	 *
	 * @param voting_info
	 */
	private void initIsVotedView(VoteDataInfo voting_info) {
		// Redraws the vote block as results: the vote button and checkboxes hide, and each option
		// shows a progress bar, count and percent, with a mark on the options the user picked. It
		// also serves as the success view after voting.
		TextView tv_vote_title = (TextView) mVoteView
				.findViewById(R.id.tv_vote_title);
		TextView tv_max_count = (TextView) mVoteView
				.findViewById(R.id.tv_max_count);
		TextView tv_end_time = (TextView) mVoteView
				.findViewById(R.id.tv_end_time);
		TextView tv_in_total = (TextView) mVoteView
				.findViewById(R.id.tv_in_total);
		mVoteView.findViewById(R.id.btn_vote).setVisibility(View.GONE);

		tv_vote_title.setText(voting_info.title);
		tv_max_count.setText(voting_info.max_count_text);
		tv_end_time.setText(voting_info.end_time_text);
		tv_in_total.setText(voting_info.total + " 人参与");

		if (voting_info.options != null) {
			LinearLayout mLayVoteChice = (LinearLayout) mVoteView
					.findViewById(R.id.lay_vote_chice);
			mLayVoteChice.removeAllViews();
			for (int i = 0; i < voting_info.options.size(); i++) {
				VoteDataInfo.Options info = voting_info.options.get(i);
				View item_view = LayoutInflater.from(mActivity).inflate(
						R.layout.item_vote, null);
				item_view.setTag(info);
				mLayVoteChice.addView(item_view);
				ImageView iv_vote_pic = (ImageView) item_view
						.findViewById(R.id.iv_vote_pic);
				TextView tv_vote_content = (TextView) item_view
						.findViewById(R.id.tv_vote_content);
				item_view.findViewById(R.id.iv_vote_select).setVisibility(
						View.GONE);

				VoteProgressBar pb_vote = (VoteProgressBar) item_view
						.findViewById(R.id.pb_vote);

				item_view.findViewById(R.id.lay_vote_select_result)
						.setVisibility(View.VISIBLE);

				ImageView iv_vote_is_select = (ImageView) item_view
						.findViewById(R.id.iv_vote_is_select);
				TextView tv_option_count = (TextView) item_view
						.findViewById(R.id.tv_option_count);
				TextView tv_option_percent = (TextView) item_view
						.findViewById(R.id.tv_option_percent);

				tv_vote_content.setText(info.text);
				pb_vote.setProgress(info.percent);
				tv_option_count.setText(info.count + " 票");
				tv_option_percent.setText(info.percent + "%");

				if (!TextUtil.isEmpty(info.img)) {
					iv_vote_pic.setVisibility(View.VISIBLE);
					imageLoader.displayImage(info.img, iv_vote_pic);
				}

				if (1 == info.is_selected) {
					iv_vote_is_select.setVisibility(View.VISIBLE);
				}
				SkinUtil.setTextColor(item_view.findViewById(R.id.tv_vote_content),
						"gray_2");
				SkinUtil.setTextColor(
						item_view.findViewById(R.id.tv_option_count), "gray_9");
				SkinUtil.setTextColor(
						item_view.findViewById(R.id.tv_option_percent),
						"vote_text");
				SkinUtil.setBackground(item_view.findViewById(R.id.item_bg),
						"vote2");
				SkinUtil.injectSkin(item_view);
			}
		}

		if (voting_info.recently_users != null) {
			LinearLayout mLayRecentlyUser = (LinearLayout) mVoteView
					.findViewById(R.id.lay_recent_user);
			mLayRecentlyUser.setVisibility(View.VISIBLE);
			mLayRecentlyUser.removeAllViews();
			for (int i = 0; i < voting_info.recently_users.size(); i++) {
				// Stops after index 7, so at most eight recent voters are shown.
				if (i > 7) {
					break;
				}
				final VoteDataInfo.Recently_users info = voting_info.recently_users
						.get(i);
				View item_view = LayoutInflater.from(mActivity).inflate(
						R.layout.item_recently_user, null);
				item_view.setTag(info);
				mLayRecentlyUser.addView(item_view);
				ImageView iv_user = (ImageView) item_view
						.findViewById(R.id.iv_user);
				imageLoader.displayImage(info.face, iv_user,
						OptionsManager.roundedGroup_headOptions);
				// Each avatar's tag holds its user, so one listener shape opens the right user
				// page.
				item_view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						VoteDataInfo.Recently_users info = (VoteDataInfo.Recently_users) v
								.getTag();
						AppManagerWrapper.getInstance().getAppManger()
								.startUserActivity(mActivity, null,
										"" + info.uid);
						AnalyticsEvent.collectTopicLinkClick(mActivity, "13");
					}
				});
			}
		}

	}

	/**
	 * 投票
	 */
	private void clickItemSelectVote(ImageView v) {
		// Toggles one option. In multi mode, with max 2 and A and B chosen, tapping C only toasts
		// the max text while tapping A removes it. In single mode, tapping the chosen option
		// clears it and tapping another swaps them through mOldSingleImg.
		String val = (String) v.getTag();
		if (!isSingleVote) {
			boolean is_select = false;
			for (String select_id : mVoteSelectItems) {
				if (select_id.equals(val)) {
					is_select = true;
					break;
				}
			}

			if (is_select) {
				mVoteSelectItems.remove(val);
				v.setImageResource(R.drawable.vote_normal);
			} else {
				if (!isSingleVote && mVoteMaxCount == mVoteSelectItems.size()) {
					showShortToast(mVoteMaxCountText);
				} else {
					mVoteSelectItems.add(val);
					if (SkinUtil.getdrawableByName("vote_select") != null) {
						v.setImageDrawable(SkinUtil
								.getdrawableByName("vote_select"));
					} else {
						v.setImageResource(R.drawable.vote_select);
					}
				}
			}
		} else {
			if (mVoteSelectItems.size() == 1 && val.equals(mVoteSelectItems.get(0))) {
				mVoteSelectItems.remove(val);
				v.setImageResource(R.drawable.vote_normal);
				mOldSingleImg = null;
			} else {
				if (mOldSingleImg != null) {
					String old_val = (String) mOldSingleImg.getTag();
					mVoteSelectItems.remove(old_val);
					mOldSingleImg.setImageResource(R.drawable.vote_normal);
				}

				mVoteSelectItems.add(val);
				if (SkinUtil.getdrawableByName("vote_select") != null) {
					v.setImageDrawable(SkinUtil.getdrawableByName("vote_select"));
				} else {
					v.setImageResource(R.drawable.vote_select);
				}
				mOldSingleImg = v;
			}
		}

		// The vote button is clickable and red only while something is selected; an empty
		// selection greys it out.
		if (mVoteSelectItems.isEmpty()) {
			mBtnVote.setClickable(false);
			mBtnVote.setBackgroundResource(R.drawable.btn_vote_gray);
		} else {
			mBtnVote.setClickable(true);
			if (SkinUtil.getdrawableByName("btn_vote_red") != null) {
				mBtnVote.setBackgroundDrawable(SkinUtil
						.getdrawableByName("btn_vote_red"));
			} else {
				mBtnVote.setBackgroundResource(R.drawable.btn_vote_red);
			}
		}
	}

	private void clickDoVote() {
		// Joins the selected vals with commas in tap order, for example ["3","7"] becomes "3,7",
		// and votes on the topic itself with cid "0".
		if (mVoteSelectItems.size() == 0) {
			showShortToast("请选择投票选项");
		} else {
			String uid = AppManagerWrapper.getInstance().getAppManger().getUid(mActivity);
			StringBuilder option_builder = new StringBuilder();
			for (int i = 0; i < mVoteSelectItems.size(); i++) {
				option_builder.append(mVoteSelectItems.get(i));
				if (i < mVoteSelectItems.size() - 1) {
					option_builder.append(",");
				}
			}

			actionReqVoteResult(uid, tid, "0", option_builder.toString());
			AnalyticsEvent.collectTopicLinkClick(mActivity, "12");
		}
	}

	private void actionReqVoteResult(String uid, String tid, String cid,
			String opition) {
		// Posts the vote; the reply comes back as REQ_TYPE_VOTE_RESULT and goes to respVoteResult.
		String url = BaseDefine.host + "/topic-vote/result";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("mvc", "1");
		params.put("uid", uid);
		params.put("tid", tid);
		params.put("cid", cid);
		params.put("options", opition);
		executorService.execute(new LmbRequestRunabel(mActivity,
				REQ_TYPE_VOTE_RESULT, url, params, this));
	}

	private void respVoteResult(String result) {
		// ret "0" or "1004" redraws the block from the returned vote data; "1004" also shows the
		// server message. Any other ret only toasts.
		LmbRequestResult<VoteDataInfo> dataResult = GsonDealWith.parseLmbResult(result, VoteDataInfo.class);
		if ("0".equals(dataResult.ret) || "1004".equals(dataResult.ret)
				|| "1004".equals(dataResult.ret)) {
			if ("1004".equals(dataResult.ret) || "1004".equals(dataResult.ret)) {
				mActivity.showShortToast(dataResult.msg);
			}
			if (dataResult.data != null) {
				initIsVotedView(dataResult.data);
			}
		} else {
			showShortToast(dataResult.msg);
		}
	}

	private void setEndTime(long currtime, long goods_endtime,
			TextView tvSkipTryoutEndTime) {
		// Remaining time is end minus current, in whatever unit the Tools helpers expect. Zero or
		// less shows the ended text. Otherwise days are printed when non-zero; without days the
		// first non-empty part decides how many "00:" fillers lead, so minutes alone give
		// "00:mm:ss".
		long timeStamp = goods_endtime - currtime;
		if (0 >= timeStamp) {
			tvSkipTryoutEndTime.setText("已结束");
		} else {
			long day = Tools.calDay(timeStamp);
			String hour = Tools.calHour(timeStamp);
			String minute = Tools.calMinute(timeStamp);
			String sec = Tools.calSecond(timeStamp);

			String text = "距离结束:";
			if (0 != day) {
				text = text + day + "天" + hour + ":" + minute + ":" + sec;
			} else if (!BaseTools.isEmpty(hour)) {
				text = text + hour + ":" + minute + ":" + sec;
			} else if (!BaseTools.isEmpty(minute)) {
				text = text + "00:" + minute + ":" + sec;
			} else if (!BaseTools.isEmpty(sec)) {
				text = text + "00:00:" + sec;
			}
			tvSkipTryoutEndTime.setText(text);
		}
	}

	private void initMallListener(View view,
			TopicDetailAttrInfoItem mallAttrInfoItem) {
		// One shared listener serves every mall card; the attribute item rides in the view tag so
		// the listener knows where to go.
		view.setTag(mallAttrInfoItem);
		view.setOnClickListener(mallSkipComponentListener);
	}

	/**
	 * Maps mall_type to a destination screen and passes goods_id, skill_id or tryout ids as each
	 * screen expects; a null tag, a null type or an unknown type does nothing, and exceptions are
	 * only logged.
	 */
	private class MallComponentListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				TopicDetailAttrInfoItem attrInfoItem = (TopicDetailAttrInfoItem) v.getTag();
				if(attrInfoItem != null && attrInfoItem.mall_type != null) {
					if ("1".equals(attrInfoItem.mall_type)) {// 商城首页
						Intent intent = new Intent();
						intent.setClass(mActivity, MallMainActivity.class);
						intent.putExtra("JumpMallRefer", "Topic");
						mActivity.startActivity(intent);
					} else if ("2".equals(attrInfoItem.mall_type)) {// 专题
						Intent intent = new Intent();
						intent.setClass(mActivity, MallSpecialStore.class);
						intent.putExtra("special_id", attrInfoItem.goods_id);
						mActivity.startActivity(intent);
					} else if ("3".equals(attrInfoItem.mall_type)) {// 分类
						Intent intent = new Intent();
						intent.setClass(mActivity, GoodsListActivity.class);
						Action action = new Action();
						action.put("id", attrInfoItem.goods_id);
						intent.putExtra("android.intent.extra.TITLE_NAME", mActivity.getResources().getString(R.string.goodslist_please_input_keyword));
						intent.putExtra("android.intent.extra.ACTION", action);
						mActivity.startActivity(intent);
					} else if ("4".equals(attrInfoItem.mall_type)) {// 商品
						Intent intent = new Intent();
						intent.setClass(mActivity, GoodsDetailActivity.class);
						intent.putExtra("mallrefer", "topic");
						intent.putExtra("goodsId", attrInfoItem.goods_id);
						mActivity.startActivity(intent);
					} else if ("5".equals(attrInfoItem.mall_type)) {// 特价入口
						Intent intent = new Intent(mActivity, SpecialListActivity.class);
						intent.putExtra("id", attrInfoItem.goods_id);
						intent.putExtra("mallrefer", "topic");
						mActivity.startActivity(intent);
					} else if ("6".equals(attrInfoItem.mall_type)) {// 秒杀商品
						Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
						intent.putExtra("mallrefer", "topic");
						intent.putExtra("secondKill", true);
						intent.putExtra("refId", "" + attrInfoItem.skill_id);
						intent.putExtra("goodsId", attrInfoItem.goods_id);
						mActivity.startActivity(intent);
					} else if ("22".equals(attrInfoItem.mall_type)) {// 试睡商品
						AppManagerWrapper.getInstance()
								.getAppManger()
								.startTryOutGoodsDetailActivity(mActivity, attrInfoItem.goods_id);
					} else if ("23".equals(attrInfoItem.mall_type)) {// 试睡首页
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						AppManagerWrapper.getInstance()
								.getAppManger()
								.startTryoutIndexActivity(mActivity,
										intent);
					} else if ("25".equals(attrInfoItem.mall_type)) {// 试睡秒杀首页
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						AppManagerWrapper.getInstance()
								.getAppManger()
								.startTryoutSecGrabActivity(mActivity,
										intent);
					} else if ("26".equals(attrInfoItem.mall_type)) {// 申请列表
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						AppManagerWrapper.getInstance()
								.getAppManger()
								.startTryoutApplyListActivity(mActivity,
										intent);
					} else if ("27".equals(attrInfoItem.mall_type)) {// 试睡秒杀宝贝详情
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("goodsid", attrInfoItem.goods_id);
						AppManagerWrapper.getInstance()
								.getAppManger()
								.startTryOutGoodsDetailSecondGrabAct(
										mActivity, intent);
					} else if ("28".equals(attrInfoItem.mall_type)) {// 试睡普通宝贝详情
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("tryId", attrInfoItem.goods_id);
						AppManagerWrapper.getInstance()
								.getAppManger()
								.startTryOutGoodsDetailApplyTryOutAct(
										mActivity, intent);
					} else if ("29".equals(attrInfoItem.mall_type)) {// 试睡精华区首页
						AppManagerWrapper.getInstance()
								.getAppManger()
								.startTryoutEssenceActivity(mActivity, null);
					} else if ("30".equals(attrInfoItem.mall_type)) {// 试用报告列表
						AppManagerWrapper.getInstance()
								.getAppManger()
								.startTryoutReportListActivity(
										mActivity,
										attrInfoItem.trycenter_id, attrInfoItem.trycenter_typeid);
					} else if ("31".equals(attrInfoItem.mall_type)) {// 积分秒杀商品
						Intent intent = new Intent(mActivity, IntegralPointSeckill.class);
						intent.putExtra("seckillId", attrInfoItem.skill_id);
						intent.putExtra("goods_id", attrInfoItem.goods_id);
						mActivity.startActivity(intent);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void setBigImageView(String picUrl, final ImageView ivPic) {
		// Overrides the base image loader hook. After loading, the view is resized only when the
		// bitmap is wider than picMaxWidth; for example 2000x1000 with picMaxWidth 1000 becomes
		// 1000x500. Narrower bitmaps keep the size the loader gave them. A null bitmap or a
		// failure shows the large loading background.
		imageLoader.displayImage(picUrl, ivPic, OptionsManager.optionsPicLarge,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							int bmWidth = loadedImage.getWidth();
							if (picMaxWidth < bmWidth) {
								ViewGroup.LayoutParams params = ivPic.getLayoutParams();
								params.height = picMaxWidth * loadedImage.getHeight() / bmWidth;
								params.width = picMaxWidth;
								ivPic.setImageDrawable(new BitmapDrawable(loadedImage));
							}
							ivPic.setBackgroundDrawable(null);
						} else {
							ivPic.setImageDrawable(null);
							ivPic.setBackgroundResource(R.drawable.sq_loading_large);
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						ivPic.setImageDrawable(null);
						ivPic.setBackgroundResource(R.drawable.sq_loading_large);
					}
				});
	}

	private void setAdInfo(TopicDetailADItem ad_info) {
		try {
			// The banner shows only when is_show is 1. pid depends on the client flag and is
			// omitted when neither flag matches; ext_data is the URL-encoded JSON {"bid":<bid>}
			// with bid unquoted, so bid 123 becomes {"bid":123}.
			if (ad_info != null && 1 == ad_info.is_show) {
				rlBannerParent.setVisibility(View.VISIBLE);
				adViewPager.setAdSize(2);
				adViewPager.hasClose(true);
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("mvc", "1");
				if (BaseDefine.isClientFlag("lmbang")){
					params.put("pid", "93");
				} else if (BaseDefine.isClientFlag("preg")){
					params.put("pid", "212");
				}
				params.put("ext_data", URLEncoder.encode("{\"bid\":" + bid
						+ "}", "utf-8"));
				adViewPager.setUrl(BaseDefine.host + "/ad-lmb/adshow", params);
			} else {
				rlBannerParent.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initTagView(List<TopicDetailTagItem> tags, FlowLayout flowLayoutTag) {
		// A null tag list becomes empty, and the board tag is inserted at index 0 when the
		// response has a board, so it always leads. The board tag uses its own layout while other
		// tags are plain padded TextViews; all share one click listener that reads the tag item.
		if (tags == null) {
			tags = new ArrayList<TopicDetailTagItem>();
		}

		if (!containerItem.isBangEmpty()) {
			TopicDetailTagItem tagItem = new TopicDetailTagItem();
			tagItem.id = containerItem.bang.bid;
			tagItem.name = containerItem.bang.title;
			tagItem.isBangTag = true;
			tags.add(0, tagItem);
		}
		if (BaseTools.isListEmpty(tags)) {
			flowLayoutTag.setVisibility(View.GONE);
		} else {
			flowLayoutTag.removeAllViews();
			flowLayoutTag.setVisibility(View.VISIBLE);
			int padding = BaseTools.dip2px(mActivity, 12);
			tagSize = tags.size();
			for (int i = 0; i < tags.size(); i++) {
				TopicDetailTagItem tagItem = tags.get(i);
				if (tagItem.isBangTag) {
					View tag_bang_view = LayoutInflater.from(mActivity).inflate(R.layout.tag_bang_view, null);
					bt = (TextView) tag_bang_view.findViewById(R.id.tv_bang);
					bt.setTextColor(SkinUtil.getColorByName("red_1"));
					if (BaseDefine.isClientFlag("preg")) {
						bt.setBackgroundDrawable(SkinUtil.getNinePatchDrawable("tzxq_bbq"));
					}
					flowLayoutTag.addView(tag_bang_view);
				} else {
					bt = new TextView(mActivity);
					bt.setPadding(padding, 0, padding, 0);
					bt.setTextColor(SkinUtil.getColorByName("gray_9"));
					if (SkinUtil.getNinePatchDrawable("tzxq_bq") != null) {
						SkinUtil.setBackgroundNinePatch(bt, "tzxq_bq");
					} else {
						bt.setBackgroundResource(R.drawable.tzxq_bq);
					}
					flowLayoutTag.addView(bt);
				}

				// bt points to the board layout's inner TextView or the new tag view, so styling
				// and the click listener apply to the text in both cases.
				bt.setGravity(Gravity.CENTER);
				bt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				bt.setTag(tagItem);
				if (!TextUtil.isEmpty(tagItem.name)) {
					bt.setText(tagItem.name);
				} else {
					bt.setText("未知");
				}
				SkinUtil.injectSkin(bt);
				bt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TopicDetailTagItem tagItem = (TopicDetailTagItem) v.getTag();
						if (tagItem.isBangTag) {
							AppManagerWrapper.getInstance().getAppManger()
									.startBangDetailActivity(mActivity, tagItem.id, "3_10");
							TopicDetailActivity.postTopicTime(mActivity, TopicOutUtil.TYPE_BANG);
							AnalyticsEvent.collectTopicDetailClick(mActivity, tid, "14");
						} else {
							Intent intent = new Intent();
							intent.putExtra("tagId", tagItem.id);
							intent.putExtra("title", tagItem.name);
							intent.putExtra("fromName", "topic");
							AppManagerWrapper
									.getInstance()
									.getAppManger()
									.startKnowledgeLabelDetailActivity(mActivity, intent);
							TopicDetailActivity.postTopicTime(mActivity, TopicOutUtil.TYPE_TAG);
							AnalyticsEvent.collectTopicDetailClick(mActivity, tid, "15");
						}
					}
				});
			}
		}
	}

	/**
	 * 判断作者是否是本人,如果是本人，则点评
	 * 
	 * @param is_comment
	 * @param uid
	 */
	private void setPromiseComment(int is_comment, String uid) {
		// The author may always reply; others may reply when is_comment is 1. The flag is only
		// ever raised here, and reqTopicReply reads it.
		if (!BaseTools.isEmpty(uid) && uid.equals(AppManagerWrapper.getInstance().getAppManger().getUid(mActivity))) {
			isPromiseComment = true;
		} else {
			if (1 == is_comment) {
				isPromiseComment = true;
			}
		}
	}

	/**
	 * A tourist login starts the login screen and returns true so the caller stops its action.
	 */
	private boolean isJumpLoginAct() {
		boolean isLoginRequired = false;
		if (AppManagerWrapper.getInstance().getAppManger().isTouristLogin(mActivity)) {
			AppManagerWrapper.getInstance().getAppManger().startLogin(mActivity, null);
			isLoginRequired = true;
		}
		return isLoginRequired;
	}

    @Override
	public void onClick(View v) {
		try {
			if (v == ivTopicReport) {// 举报
				reportDialog();
			} else if (v == tvTopicLike) {// 赞
				if (!isJumpLoginAct()) {
					TopicItem topicItem = (TopicItem) tvTopicLike.getTag();
					requestLike(bid, tid, "0", "0", topicItem.is_like);
					AnalyticsEvent.collectTopicDetailClick(mActivity, tid, "16");
				}
			} else if (v == ivUserHeadPic || v == tvUserNickName) {// 头像或用户昵称
				AppManagerWrapper.getInstance().getAppManger().startUserActivity(mActivity, null, containerItem.uid);
				TopicDetailActivity.postTopicTime(mActivity, TopicOutUtil.TYPE_USER_CENTER);
				AnalyticsEvent.collectTopicDetailClick(mActivity, tid, "18");
			} else if (v.getId() == R.id.bar_collection) {
				if (!isJumpLoginAct()) {
					reqChangeFavorite();
					AnalyticsEvent.collectTopicDetailClick(mActivity, tid, "2");
				}
			} else if (v.getId() == R.id.bar_page) {
				changePage();
				if (mPageListView != null) {
					// Scrolls the popup list to the page estimated by the scroll listener, using a
					// zero-based index.
					if (mPageListSelect - 1 <= mTotalPage) {
						mPageListView.setSelection(mPageListSelect - 1);
					}
				}
				AnalyticsEvent.collectTopicDetailClick(mActivity, tid, "3");
			} else if (v.getId() == R.id.first_page) {
				loadDetailByPageNo(1);
				mPageListSelect = 1;
				dismissPopWindow();
			} else if (v.getId() == R.id.last_page) {
				// The last-page jump uses mTotalPage, computed from the latest page-1 response.
				loadDetailByPageNo(mTotalPage);
				mPageListSelect = mTotalPage;// 最后一页
				dismissPopWindow();
			} else if (v.getId() == R.id.tv_detail_item_reply) {
				// Tells the host activity not to post stop time or update time, since leaving for
				// the reply screen is part of reading this topic.
				TopicDetailActivity.setNotPostStopAndNotUpdateTime(mActivity);
				if (!isJumpLoginAct()) {
					reqTopicReply();
					AnalyticsEvent.collectTopicDetailClick(mActivity, tid, "5");
				}
			} else if (v.getId() == R.id.bar_reply) {
				TopicDetailActivity.setNotPostStopAndNotUpdateTime(mActivity);
				reqTopicReply();
				AnalyticsEvent.collectTopicDetailClick(mActivity, tid, "4");
			} else if (v.getId() == R.id.tv_read_to_position) {// 跳转到指定位置
				jumpToRecordPosition();
				AnalyticsEvent.collectTopicDetailClick(mActivity, tid, "33");
			} else if (v.getId() == R.id.v_close_position) {// 隐藏指定位置栏
				closeRecordPosition();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reqTopicReply() {
		// A viewer without reply permission on a board whose isComment is 0 sees the board's own
		// message, or a default one. A permitted viewer opens the reply screen. Otherwise the
		// toast says the author has closed replies.
		if (!isJumpLoginAct()) {
			if (!isPromiseComment && containerItem.bang.isComment == 0) {
				if (!TextUtil.isEmpty(containerItem.bang.noCommentMsg)) {
					showShortToast(containerItem.bang.noCommentMsg);
				} else {
					showShortToast("专家回复解决问题后，妈妈们可参与讨论");
				}
			} else {
				if (isPromiseComment) {
					ReplyTopicActivity.startActForResult(mActivity, mTopicItemData,
							bid, bName, bPic,
							"11", 0,
							REPLY_TOPIC_REQ_CODE);
				} else {
					showShortToast("楼主暂时关闭他人回复,可能她正在盖楼发表更多精彩内容,请耐心等待。");
				}
			}
		}
	}

	// 举报话题
	private void reportDialog() {
		// Asks for confirmation before reporting; the report request goes out with type 1.
		BaseTools.showConfirmDialog(mActivity, "你确定要举报该楼层吗？",
				R.string.dialog_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestReport(tid);
						AnalyticsEvent.collectTopicDetailClick(mActivity, tid, "17");
					}
				}, false);
	}

	public void reqRefreshDataAfterReply(int floorNum, int new_floorNum) {
		// Called after a reply is posted. It walks back from the first visible row to the nearest
		// comment row. If the topic has fewer than one page of comments ("15" < 20) it reloads
		// page 1 and returns to that row. Otherwise it acts only when every page is loaded,
		// recording a floor and fetching the last page for new replies.
		if (new_floorNum > 0) {
			try {
				int position = lvAllTopicFragment.getFirstVisiblePosition();
				while (position > 0) {
					if(allCommentsAdapter.getItem(position) instanceof TopicDetailCommentsItem) {
						break;
					}
					position--;
				}
				if (StringUtils.toInt(allCommentsAdapter.topicItem.comments, 0) < PAGE_SIZE) {
					mLastReadFloorNum = position;
					goToPosition = true;
					reqFirstPageTopic();
				} else {
					if (isLoadAllData) {

						// floorNum 0 takes the floor of the item two rows above the visible
						// comment when one exists, else the row index itself; a non-zero floorNum
						// is used directly.
						if(floorNum == 0){
							int current_floornum = position;
							if(position > 2){
								Object itemObj = allCommentsAdapter.getItem(position-2);
								if (itemObj instanceof TopicDetailCommentsItem) {
									TopicDetailCommentsItem item = (TopicDetailCommentsItem) itemObj;
									current_floornum = item.floornum;
								}
							}

							mLastReadFloorNum = current_floornum;
						}else{
							mLastReadFloorNum = floorNum;
						}

						if (isLoadAllData) {
							loadNewReply(mTotalPage);
						} else {
							jumpToRecordPosition();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resets the page counter and the popup highlight before reloading, so parseTopicDetail treats
	 * the reply as page 1 and clears the adapter.
	 */
	private void reqFirstPageTopic() {
		mCurrPage = 1;
		mPageListSelect = 1;
		reqTopicData();
	}

	protected void reqTopicDetail(String needBangInfo, String from) {
		// A loading dialog is shown only for later pages and only when neither pull-to-refresh nor
		// the reload screen already shows progress.
		if (mCurrPage > 1 && !isRefreshing && !clickToReload.isShown()) {
			showLoadingDialog(mActivity);
		}

		if(BaseTools.isEmpty(needBangInfo)){
		}

		String url = BaseDefine.host + "/topic/info/index";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("isfloor", mIsLord ? "1" : "0");
		params.put("ispic", mIsPic ? "1" : "0");
		params.put("bi", "1");
		if (source_from != null) {
			// source_from values "a1", "a2" and "b3" are sent as "from"; any other value is sent
			// as "source_from", and null sends neither.
			if ("a1".equals(source_from) || "a2".equals(source_from) || "b3".equals(source_from)) {
				params.put("from", source_from);
			} else {
				params.put("source_from", source_from);
			}
		}
		params.put("tid", tid);
		params.put("p", "" + mCurrPage);
		params.put("ps", "" + PAGE_SIZE);

		// For example page 3 sends p=3 and ps=20 along with tid and the lord and picture flags.
		executorService.execute(new LmbRequestRunabel(mActivity, REQ_TYPE_DETAIL, url, params, this));
	}

	@Override
	public void onStart(int type) {
		if (type == REQ_TYPE_MARK_ITEM){
			showLoadingDialog(mActivity);
		}
	}

	@Override
	public void onFault(int type, String url, String result) {
		dismissLoading(mActivity);
		setRefreshComplete();
		if (type == REQ_TYPE_DETAIL || type == REQ_TYPE_CHANGE_PAGE || type == REQ_TYPE_NEW_REPLAY) {
			if (mCurrPage > 1) {
				lvAllTopicFragment.setOnLoadingMoreCompelete(false, true);
				isLoadAllData = true;
			} else {
				setReloadVisiable();
			}
		}
	}

	@Override
	public final void onSuccess(int type, String url,
			Map<String, String> params, String result) {
		try {
			LmbRequestResult retData = GsonDealWith.parseReqRetData(mActivity, result,true);
			if ("0".equals(retData.ret)) {
				onReqSuccess(type, url, params, result, retData);
			} else {
				if (REQ_TYPE_DETAIL == type
						&& ("03".equals(retData.ret) || "04".equals(retData.ret))) {
					finishActivityDialog(retData.msg);
				}else if (REQ_TYPE_DETAIL == type && ("02".equals(retData.ret))){
					finishActivityDialog(retData.msg);
				}else{
					showShortToast(retData.msg);
				}
			}
			setClickToReloadGone();
		} catch (Exception e) {
			e.printStackTrace();
			onFault(type, url, e.toString());
		} finally {
			setRefreshComplete();
			dismissLoading(mActivity);
		}
	}

	private void finishActivityDialog(String msg) {
		// One-button dialog whose confirm closes the host activity; used when the topic cannot be
		// shown.
		BaseTools.showOneButtonDialog(mActivity, msg, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mActivity.finish();
					}
				});
	}

	/**
	 * Dispatches successful responses by request type; the literal types 1, 4 and 6 are the flags
	 * passed to requestNetWork by requestReport, requestLike and requestSettingOnlyMeReply.
	 * Protected so subclasses can extend it.
	 */
	protected void onReqSuccess(int type, String url,
			Map<String, String> params, String result, LmbRequestResult retData)
			throws Exception {

		switch (type) {
		case REQ_TYPE_DETAIL:
			parseTopicDetail(result);
			break;
		case REQ_TYPE_CHANGE_PAGE:
			respChangePageDetail(result);
			break;
		case REQ_TYPE_FAVORITE:
			respFavorite(retData);
			break;
		case REQ_TYPE_REMOVE_FAVORITE:
			respReomveFavorite(retData);
			break;
		case REQ_TYPE_NEW_REPLAY:
			respNewReply(result);
			break;
		case 1:
			LmbToast.makeText(mActivity, "感谢您的举报，我们会核实情况后做出严肃处理",
					Toast.LENGTH_SHORT).show();
			break;
		// Toggles the like locally without re-reading the server. like_num cannot drop below 0,
		// and a "com.lanravo.topic.likeAction" broadcast with tid and the new islike lets other
		// screens update their copies.
		case 4: {
			TopicItem topicItem = (TopicItem) tvTopicLike.getTag();
			try {
				if (topicItem.is_like == 0) {
					topicItem.is_like = 1;
					topicItem.like_num++;
					tvTopicLike.setText("" + topicItem.like_num);
					setTextviewLeftIcon(tvTopicLike,R.drawable.tzxq_praise_high_lmb);
					((TopicDetailActivity) mActivity).showLikeAnim(true, TipsInfo.getTipsMsg(result));
				} else {
					topicItem.is_like = 0;
					topicItem.like_num = topicItem.like_num > 0 ? topicItem.like_num - 1 : 0;
					tvTopicLike.setText("" + topicItem.like_num);
					Drawable drawable1 = SkinUtil.getdrawableByName("tzxq_praise_grey");
					if (drawable1 != null) {
						// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
						drawable1.setBounds(0, 0,
								drawable1.getMinimumWidth(),
								drawable1.getMinimumHeight());
						tvTopicLike.setCompoundDrawables(drawable1, null,
								null, null);
					} else {
						setTextviewLeftIcon(tvTopicLike, R.drawable.tzxq_praise_grey);
					}

					((TopicDetailActivity) mActivity).showLikeAnim(false, TipsInfo.getTipsMsg(result));
				}
				tvTopicLike.setTag(topicItem);

				if (getActivity() != null) {
					Intent intent = new Intent("com.lanravo.topic.likeAction");
					intent.putExtra("tid", topicItem.id);
					intent.putExtra("islike", topicItem.is_like);
					getActivity().sendBroadcast(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 6:
			LmbToast.makeText(mActivity, "成功设置所有人可回复", Toast.LENGTH_SHORT).show();
			rlOnlySelfSeeParent.setVisibility(View.GONE);
			break;
		case REQ_TYPE_VOTE_RESULT:
			respVoteResult(result);
			break;
		case REQ_TYPE_MARK_ITEM:
			showShortToast(retData.msg);
			break;
		default:
			break;
		}
	}

	private void parseTopicDetail(String result) {
		// A null response shows the empty state only if nothing is listed yet. On page 1 with a
		// topic, it clears the adapter, builds the header once and refills it, recomputes
		// mTotalPage and the favorite icon, and keeps the recommend data.
		containerItem = TopicDetailContainerItem.respData(result);
		boolean isCommentListEmpty = true;
		if (containerItem != null) {
			setBangData(containerItem.bang);

			if (1 == mCurrPage) {
				if (containerItem.topic != null) {
					mTopicItemData = containerItem.topic;
					setShareTopicMenu(containerItem);
					allCommentsAdapter.clearAllData();
					allCommentsAdapter.topicTypeId = containerItem.topic.typeid;
					if (!hadInitHeadView) {
						hadInitHeadView = true;
						initHeadView(containerItem.topic.typeid);
					}
					updateHeadViewData(containerItem.topic.typeid);
					allCommentsAdapter.topicItem = containerItem.topic;
					allCommentsAdapter.setTopicUid(containerItem.uid);
					allCommentsAdapter
							.setPromiseComment(containerItem.is_can_comment);
					allCommentsAdapter.setBangId(containerItem.bang.bid);

					setPromiseComment(containerItem.is_can_comment,
							containerItem.uid);

					int comment_count = containerItem.comment_count;
					// Ceiling division: 40 comments give 2 pages, 41 give 3, and 0 gives 0.
					mTotalPage = comment_count % PAGE_SIZE == 0 ? comment_count
							/ PAGE_SIZE : (comment_count / PAGE_SIZE) + 1;

					if (mPwAdapter != null) {
						mPwAdapter.notifyDataSetChanged();
					}

					isfav = containerItem.isfav;
					changeIvFavorite();

					mTopicRecommendData=containerItem.recommend;
					mEditorRecommendData=containerItem.editor_recom_data;
					setClickToReloadGone();
					mLayBootomView.setVisibility(View.VISIBLE);
				}
			}

			// addCommentList returns true when nothing was added; is_last_page 1 forces true too,
			// which setLoadingComplete reads as no more pages.
			isCommentListEmpty = addCommentList();

			if (1 == containerItem.is_last_page) {
				isCommentListEmpty = true;
			}
			if (1 == mCurrPage) {
				// On page 1, an argument floor jumps there; otherwise, unless a reply already set
				// goToPosition, the saved floor is read and offered in the position bar.
				if (mLastReadFloorNum > 0 && goToReplyFloorNum) {

					jumpToRecordPosition();
				} else {
					// 记录上次阅读位置
					if (!goToPosition) {
						readPositionFromTb(tid);
					}
				}
			}

			// Advances to the next page only after this page is in the adapter, then lets
			// setLvSelection act on any pending jump.
			mCurrPage++;
			isFrist=false;
			setLvSelection();
		} else {
			if (allCommentsAdapter.getCount() == 0) {
				setLoadDataEmpty();
			}
		}
		setLoadingComplete(isCommentListEmpty);
	}

	private boolean addCommentList() {
		// Type 15 lists comment_list and then quest_other_comment, flagging the first extra item
		// on page 1 so the adapter can head that section. Other types append comment_list; when
		// every item is filtered out, it reports empty as well.
		boolean isCommentListEmpty = false;
		if (BaseTools.isEmpty(allCommentsAdapter.topicTypeId)
				&& containerItem.topic != null) {
			allCommentsAdapter.topicTypeId = containerItem.topic.typeid;
		}
		if (allCommentsAdapter.topicTypeId != null
				&& "15".equals(allCommentsAdapter.topicTypeId)) {
			isCommentListEmpty = true;
			if (!BaseTools.isListEmpty(containerItem.comment_list)) {
				isCommentListEmpty = false;
				addAll(containerItem.comment_list);
			}
			if (!BaseTools.isListEmpty(containerItem.quest_other_comment)) {
				isCommentListEmpty = false;
				if (1 == mCurrPage) {
					containerItem.quest_other_comment.get(0).isOtherAnsShow = true;
				}
				addAll(containerItem.quest_other_comment);
			}
			if (!isCommentListEmpty) {
				allCommentsAdapter.notifyDataSetChanged();
			}
		} else {
			if (!BaseTools.isListEmpty(containerItem.comment_list)) {
				boolean is_add = addAll(containerItem.comment_list);
				allCommentsAdapter.notifyDataSetChanged();
				if (!is_add) {
					isCommentListEmpty = true;
				}
			} else {
				isCommentListEmpty = true;
			}
		}

		return isCommentListEmpty;
	}

	private boolean addAll(List<TopicDetailCommentsItem> commentList) {
		// When the stored preference shows hidden comments, the whole list is added; otherwise
		// items with visible 0 are skipped. Returns whether anything was added, and callers must
		// notify the adapter themselves.
		boolean is_add = false;
		if (SharePersistent.getInstance().getTopicShowOrDel(mActivity)) {// 显示被隐藏的评论
			is_add = true;
			allCommentsAdapter.addCommentList(commentList);
		} else {// 不显示被隐藏的评论
			for (TopicDetailCommentsItem commentsItem : commentList) {
				if (commentsItem.visible != 0) {
					is_add = true;
					allCommentsAdapter.addData(commentsItem);
				}
			}
		}
		return is_add;
	}

	private void setQuestionCommentTag(List<TopicDetailCommentsItem> questionCommentList) {
		// Marks every item in the list as an answer row.
		Iterator<TopicDetailCommentsItem> iterator = questionCommentList
				.iterator();
		while (iterator.hasNext()) {
			TopicDetailCommentsItem temp = iterator.next();
			temp.isAnswerTag = true;
		}
	}

	private void addHelpSulutionData(
			List<TopicDetailHelpSolutionItem> solvedCommentList) {
		if (!BaseTools.isListEmpty(solvedCommentList)) {
			llHelpSolutionContainer.setVisibility(View.VISIBLE);
			llHelpSolutionContainer.removeAllViews();
			for (TopicDetailHelpSolutionItem solutionItem : solvedCommentList) {
				View solvedView = View.inflate(mActivity,
						R.layout.topic_detail_item_accept_recommend, null);
				TextView tvContent = (TextView) solvedView
						.findViewById(R.id.tv_solution_content);
				TextView tvName = (TextView) solvedView
						.findViewById(R.id.tv_solution_name);
				ImageView ivLevel = (ImageView) solvedView
						.findViewById(R.id.iv_solution_level);
				TextView tvDate = (TextView) solvedView
						.findViewById(R.id.tv_solution_date);
				TextView tvPageNum = (TextView) solvedView
						.findViewById(R.id.tv_solution_num_page);
				SkinUtil.setTextColor(tvContent, "gray_9");
				tvContent.setOnClickListener(new BigTextDoubleClickListener(mActivity,
						solutionItem.content));
				mActivity.setEmojiTextView(tvContent, solutionItem.content);
				tvDate.setText(solutionItem.dateline_desc);
				imageLoader.displayImage(solutionItem.lvicon, ivLevel);
				tvName.setText(solutionItem.nickname);
				tvPageNum.setText("来自" + solutionItem.floornum + "楼");
				if (1 == solutionItem.solve_type) {
					setTextviewLeftIcon(tvName, R.drawable.tzxq_qz_xbtj_lmb);
				} else {
					setTextviewLeftIcon(tvName, R.drawable.tzxq_qz_lzcn_lmb);
				}
				SkinUtil.injectSkin(solvedView);
				llHelpSolutionContainer.addView(solvedView);
				SkinUtil.setTextColor(tvContent, "gray_2");
				SkinUtil.setTextColor(tvName, "gray_9");
				SkinUtil.setTextColor(tvDate, "gray_9");
				SkinUtil.setTextColor(tvPageNum, "gray_9");
				SkinUtil.injectSkin(solvedView);
			}
		} else {
			llHelpSolutionContainer.setVisibility(View.GONE);
		}
	}

	private void respNewReply(String result) {
		// Appends replies newer than the last listed floor. The first time, it finds the page
		// holding that floor: last floor 45 gives 45 % 20 = 5, so page 45 / 20 + 1 = 3. The
		// response is scanned backwards, collecting floors above the last one until an older floor
		// appears.
		TopicDetailContainerItem replyContainerItem = TopicDetailContainerItem
				.respData(result);
		if (replyContainerItem != null) {
			containerItem = replyContainerItem;
			if (!BaseTools.isListEmpty(replyContainerItem.comment_list)) {
				int end_floornum = getEndCommendFloorNum();
				if (!isReplyNewPage) {
					isReplyNewPage = true;
					mCurrPage = end_floornum % PAGE_SIZE == 0 ? end_floornum
							/ PAGE_SIZE
							: end_floornum / PAGE_SIZE + 1;
				}
				List<TopicDetailCommentsItem> replay_new_list = new ArrayList<TopicDetailCommentsItem>();
				int size = replyContainerItem.comment_list.size();
				// With last floor 40 and a response holding floors 21..43, the scan collects 43,
				// 42, 41 and stops at 40; reversing restores ascending order before appending.
				for (int i = size; i > 0; i--) {
					TopicDetailCommentsItem item = replyContainerItem.comment_list
							.get(i - 1);
					if (item.floornum > end_floornum) {
						replay_new_list.add(item);
					} else {
						break;
					}
				}

				if (replay_new_list.isEmpty()) {
					isLoadAllData = false;
				} else {
					isLoadAllData = true;
					Collections.reverse(replay_new_list);
					addAll(replay_new_list);
					allCommentsAdapter.notifyDataSetChanged();
				}
			}

			if (!isLoadAllData) {
				// Finding nothing new requests the next page and chains through this method again;
				// the mTotalPage + 2 bound ends the chain. Once replies are found, isReplyNewPage
				// resets for the next reply.
				if (mCurrPage <= mTotalPage + 2) {
					loadNewReply(mCurrPage);
					mCurrPage++;
				}
			} else {
				isReplyNewPage = false;
			}
		}
	}

	private int getEndCommendFloorNum() {
		// Scans from the end of the comments toward index 1 and returns the floor of the last
		// comment row; index 0 is not checked, and 0 comes back when no comment row is found.
		int end_floornum = 0;
		int count = allCommentsAdapter.getCommentsCount();
		for (int i = 1; i < count; i++) {
			Object itemObj = allCommentsAdapter.getItem(count-i);
			if (itemObj instanceof TopicDetailCommentsItem) {
				TopicDetailCommentsItem item = (TopicDetailCommentsItem) itemObj;
				end_floornum = item.floornum;
				break;
			}

		}
		return end_floornum;
	}

	private void respChangePageDetail(String result) {
		// Replaces the list with the requested page and selects row 1 on page 1, else row 2. The
		// counter advances so load-more continues after this page; an empty page leaves the old
		// rows in place.
		containerItem = TopicDetailContainerItem.respData(result);
		boolean isCommentListEmpty = true;
		if (containerItem != null) {
			if (!BaseTools.isListEmpty(containerItem.comment_list)) {
				allCommentsAdapter.clearAllData();
				addAll(containerItem.comment_list);
				allCommentsAdapter.notifyDataSetChanged();
				if (mCurrPage == 1) {
					lvAllTopicFragment.setSelection(1);
				} else {
					lvAllTopicFragment.setSelection(2);
				}
				isCommentListEmpty = false;
			}
			mCurrPage++;
			setLvSelection();
		}

		setLoadingComplete(isCommentListEmpty);
	}

	private void setLoadingComplete(boolean isCommentListEmpty) {
		// Callers have already advanced mCurrPage when a page parsed, so the page-1 empty state
		// appears only when no response was parsed. Empty later pages end paging and append the
		// end rows; a non-empty page reopens load-more.
		try {
			setClickToReloadGone();
			if (isCommentListEmpty) {
				if (1 == mCurrPage) {
					setLoadDataEmpty();
				} else {
					isLoadAllData = true;
					lvAllTopicFragment.setOnLoadingMoreCompelete(true);
					lvAllTopicFragment.setFootViewGone();
					setLoadingEndItems();
				}
			} else {
				isLoadAllData = false;
				lvAllTopicFragment.setOnLoadingMoreCompelete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setLoadingEndItems(){
		// Appends the end marker, then the recommend block when has_data is 1 and the editor list
		// when is_show is 1.
		allCommentsAdapter.addEndViewData();
		if (mTopicRecommendData!=null&&mTopicRecommendData.has_data==1) {
			allCommentsAdapter.addData(mTopicRecommendData);
		}
		if(mEditorRecommendData!=null&&mEditorRecommendData.is_show == 1) {
			allCommentsAdapter.addEditorRecommendList(mEditorRecommendData.list);
		}
	}
	private void reqChangeFavorite() {
		// Current state comes from the ivCollection tag written by changeIvFavorite: 1 removes by
		// "favid", anything else, including no tag yet, adds by "foreignid".
		if (!BaseTools.isNetworkAvailable(mActivity)) {
			showShortToast(R.string.network_no_available);
		} else {
			String url;
			int requset_type;

			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("foreigntype", "0");

			int c = 0;
			if (ivCollection.getTag() != null) {
				c = (Integer) ivCollection.getTag();
			}

			if (c == 1) {// 取消收藏
				url = BaseDefine.host + "/favorite/remove";
				requset_type = REQ_TYPE_REMOVE_FAVORITE;
				params.put("favid", tid);
			} else {// 收藏
				url = BaseDefine.host + "/favorite/new";
				requset_type = REQ_TYPE_FAVORITE;
				params.put("foreignid", tid);
			}

			showLoadingDialog(mActivity);
			executorService.execute(new LmbRequestRunabel(mActivity, requset_type, url, params, this));
		}
	}

	private void respFavorite(LmbRequestResult retData) {
		// Success plays the add animation, sets the shared flag, updates the icon and asks the
		// host to show the rating dialog; ret "100001" sends the user to login and closes the
		// screen.
		try {
			if ("0".equals(retData.ret)) {
				((TopicDetailActivity) mActivity).startAddFavAdinm();

				isfav = 1;
				changeIvFavorite();

				AppManagerWrapper.getInstance().getAppManger().startPPAppraiseDialogActivity(mActivity, 2);
			} else if ("100001".equals(retData.ret)) {
				showLongToast(R.string.network_not_log_or_log_timeout);
				AppManagerWrapper.getInstance().getAppManger().startLogin(mActivity, null);
				mActivity.finish();
			} else {
				showLongToast(retData.msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void respReomveFavorite(LmbRequestResult retData) {
		// Success plays the cancel animation and clears the shared flag; ret "100001" goes to
		// login like respFavorite.
		try {
			if ("0".equals(retData.ret)) {
				((TopicDetailActivity) mActivity).startCancelFavAdinm();

				isfav = 0;
				changeIvFavorite();
			} else if ("100001".equals(retData.ret)) {
				showLongToast(R.string.network_not_log_or_log_timeout);
				AppManagerWrapper.getInstance().getAppManger().startLogin(mActivity, null);
				mActivity.finish();
			} else {
				showLongToast(retData.msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeIvFavorite() {
		// Public so the host can resync the icon; it reads the static isfav and writes it into the
		// view tag, which reqChangeFavorite relies on.
		if (ivCollection != null) {
			if (1 == isfav) {
				if (SkinUtil.getdrawableByName("tzxq_ysc") != null) {
					ivCollection.setImageDrawable(SkinUtil
							.getdrawableByName("tzxq_ysc"));
					SkinUtil.setImageSrc(ivCollection, "tzxq_ysc");

				} else {
					ivCollection.setImageResource(R.drawable.tzxq_ysc);
				}
			} else {
				if (SkinUtil.getdrawableByName("tzxq_sc") != null) {
					ivCollection.setImageDrawable(SkinUtil
							.getdrawableByName("tzxq_sc"));
					SkinUtil.setImageSrc(ivCollection, "tzxq_sc");
				} else {
					ivCollection.setImageResource(R.drawable.tzxq_sc);
				}
			}
			ivCollection.setTag(isfav);
		}
	}

	// 分页
	private void changePage() {
		// Popup height grows with the page count: 2 pages get 199dp, 3 get 239dp, up to 361dp for
		// 7 or more. A single page only toasts.
		if (mTotalPage > 1) {
			int height;
			switch (mTotalPage) {
				case 2:
					height = BaseTools.dip2px(mActivity, 199);
					break;
				case 3:
					height = BaseTools.dip2px(mActivity, 239);
					break;
				case 4:
					height = BaseTools.dip2px(mActivity, 279);
					break;
				case 5:
					height = BaseTools.dip2px(mActivity, 309);
					break;
				case 6:
					height = BaseTools.dip2px(mActivity, 329);
					break;
				default:
					height = BaseTools.dip2px(mActivity, 361);
					break;
			}
			showPagePw(height);
		} else {
			LmbToast.makeText(mActivity, "只有一页", Toast.LENGTH_SHORT).show();
		}

	}

	private void showPagePw(int height) {
		// The popup is created once, with the height of the first call; later calls reuse that
		// window after dismissing it if shown.
		if (mPagePw == null) {
			createPagePw(height);
		} else {
			dismissPopWindow();
		}
		// Anchored below the page button and shifted left by its width so the popup lines up to
		// its left.
		mPagePw.showAsDropDown(ivPage, -ivPage.getWidth(), 0);
	}

	private void createPagePw(int height) {
		// Focusable popup: any touch on its content, or a back key release, dismisses it, and the
		// handlers report whether a dismiss happened.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.page_popupwindow, null);
		int pw_width = getResources().getDimensionPixelSize(R.dimen.page_pw_width);
		mPagePw = new PopupWindow(view, pw_width, height, true);
		mPagePw.setAnimationStyle(R.style.dialog_animation_style);
		mPagePw.update();
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return dismissPopWindow();
			}
		});

		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK){
						return dismissPopWindow();
					}
				}
				return false;
			}
		});
		initPagePwView(view);
		SkinUtil.setTextColor(view.findViewById(R.id.first_page), "red_1");
		SkinUtil.setTextColor(view.findViewById(R.id.last_page), "red_1");
		SkinUtil.setBackgroundNinePatch(
				view.findViewById(R.id.lay_tzxq_fy_bd_lmb), "tzxq_fy_bd_lmb");
		Drawable drawablefirst_page = SkinUtil
				.getdrawableByName("tzxq_fy_arrow_up");
		Drawable drawablast_page = SkinUtil
				.getdrawableByName("tzxq_fy_arrow_down");
		TextView first_page = (TextView) view.findViewById(R.id.first_page);
		TextView last_page = (TextView) view.findViewById(R.id.last_page);
		if (drawablefirst_page != null) {
			drawablefirst_page.setBounds(0, 0,
					drawablefirst_page.getMinimumWidth(),
					drawablefirst_page.getMinimumHeight());
			first_page.setCompoundDrawables(null, null, null,
					drawablefirst_page);
		}
		if (drawablast_page != null) {
			drawablast_page.setBounds(0, 0,
					drawablast_page.getMinimumWidth(),
					drawablast_page.getMinimumHeight());
			last_page.setCompoundDrawables(null, null, null,
					drawablast_page);
		}
		SkinUtil.injectSkin(view);
	}

	private void initPagePwView(View view) {
		// Popup rows are pages numbered from 1, so position 0 loads page 1; first and last buttons
		// route through onClick by id.
		mPageListView = (ListView) view.findViewById(R.id.listview);
		view.findViewById(R.id.first_page).setOnClickListener(this);
		view.findViewById(R.id.last_page).setOnClickListener(this);
		Drawable d = SkinUtil.getNinePatchDrawable("tzxq_fy_red_lmb");
		if (d != null) {
			mPageListView.setBackgroundDrawable(d);
		}

		mPwAdapter = new PwAdapter(mActivity);
		mPageListView.setAdapter(mPwAdapter);
		mPageListView.setSelection(mPageListSelect);
		mPageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				loadDetailByPageNo(position + 1);
				mPageListSelect = position + 1;
				mPageListView.setSelection(mPageListSelect);
				dismissPopWindow();
			}
		});
	}

	private boolean dismissPopWindow() {
		// Returns whether the popup was showing, so the touch and key handlers consume the event
		// only when they closed it.
		boolean dismissed = false;
		if (mPagePw != null && mPagePw.isShowing()) {
			mPagePw.dismiss();
			dismissed = true;
		}
		return dismissed;
	}

	// 根据页码跳转
	private void loadDetailByPageNo(int page_no) {
		// When the loaded comment count is within 3 of comment_count, the page is scrolled to
		// locally: page n starts at row (n - 1) * 20 + 1, so page 3 is row 41. Otherwise the next
		// unfetched page is loaded as load-more with a pending scroll, and any other page is
		// fetched on its own, replacing the list.
		if (page_no >= 0) {
			if (containerItem != null && lvAllTopicFragment != null
					&& Math.abs(containerItem.comment_count - allCommentsAdapter.getCommentsCount())< 3) {
				if (page_no == 1) {
					lvAllTopicFragment.setSelection(1);
				} else {
					int select_item = (page_no - 1) * PAGE_SIZE;
					lvAllTopicFragment.setSelection(select_item + 1);
				}
			} else {
				if (page_no == mCurrPage) {
					mNextSelectPageNum = allCommentsAdapter.getCommentsCount();
					reqTopicData();
				} else {
					reqTopicPage(page_no, REQ_TYPE_CHANGE_PAGE);
				}
			}
		}
	}

	private void reqTopicPage(int page_no, int req_type) {
		// Sets mCurrPage to the requested page before sending, so the parsers' increment leaves it
		// pointing at the following page. Out-of-memory triggers a gc request and a toast.
		try {
			if (!BaseTools.isNetworkAvailable(mActivity)) {
				showShortToast(R.string.network_no_available);
			} else {
				String url = BaseDefine.host + "/topic/info/index";
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				mCurrPage = page_no;

				params.put("isfloor", mIsLord ? "1" : "0");
				params.put("ispic", mIsPic ? "1" : "0");
				params.put("bi", "1");
				params.put("source_from", source_from);
				params.put("tid", tid);
				params.put("p", "" + mCurrPage);
				params.put("ps", "" + PAGE_SIZE);
				showLoadingDialog(mActivity);
				executorService.execute(new LmbRequestRunabel(mActivity, req_type, url, params,
						this));
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			showShortToast(R.string.network_request_faild);
		} catch (Exception e) {
			e.printStackTrace();
			showShortToast(R.string.network_request_faild);
		}
	}

	private void loadNewReply(int page_no) {
		// New-reply fetches reuse the page request under their own type so respNewReply handles
		// them.
		reqTopicPage(page_no, REQ_TYPE_NEW_REPLAY);
	}

	private void setBangData(TopicDetailBangItem bang) {
		// Keeps the board id, name and picture, which likes, ads, replies and tags use later.
		if (bang != null) {
			bid = bang.bid;
			bName = bang.title;
			bPic = bang.bpic;
		}
	}

	private void setShareTopicMenu(TopicDetailContainerItem containerItem) {
		// Fills the host's share menu. Content is cut to 200 characters, the thumbnail falls back
		// to the long picture, and the link is built for the client flag with floor 0.
		try {
			ShareTopicMenu topicMenu = ((TopicDetailActivity) mActivity).mShareTopicMenu;
			topicMenu.shareId = tid;
			topicMenu.shareTitle = containerItem.topic.title;
			topicMenu.shareContent = containerItem.topic.content;
			if (!TextUtils.isEmpty(topicMenu.shareContent) && topicMenu.shareContent.length() > 200) {
				topicMenu.shareContent = topicMenu.shareContent.substring(0, 200);
			}
			String thumb = containerItem.topic.picture;
			if (TextUtils.isEmpty(thumb)) {
				thumb = containerItem.topic.long_picture;
			}
			topicMenu.shareThumb = thumb;
			topicMenu.shareFrom = containerItem.bang.title;
			
			String cid = containerItem.topic.id;
			int lou = 0;
			String raw_url;
			if (BaseDefine.isClientFlag("preg")) {
				raw_url = "http://www.topicshare.example/topic/id-" + tid + ".html?cid="
						+ cid + "&floor=" + lou + "&fromto=preg";
			} else {
				raw_url = "http://app.topicshare.example/topic/detail?pid="+ tid + "&cid=" + cid + "&floor=" + lou;
			}
			topicMenu.shareLink = raw_url;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initActiviyView(View headView) {
		if (containerItem != null && containerItem.activity != null && !TextUtils.isEmpty(containerItem.activity.activity_link)) {
			mWebViewTopic = (TopicWebView) headView.findViewById(R.id.webView);
			mWebViewTopic.setVisibility(View.VISIBLE);
			String activityUrl = containerItem.activity.activity_link;
			activityUrl = FullScreenWebViewActivity.addCookie2Url(mActivity, activityUrl);
			mWebViewTopic.loadUrl(activityUrl);
			WebSettings settings = mWebViewTopic.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);
			settings.setUserAgentString(FullScreenWebViewActivity.getWebViewUserAgent(mActivity));
			mWebViewTopic.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
				    // Both branches return true, so the WebView itself never follows a link; each
				    // navigation goes through this method.
				    boolean shouldOverrideUrlLoading;
					if (!FullScreenWebViewActivity.processCustomUrl(mActivity, url)) {
						String s = FullScreenWebViewActivity.addCookie2Url(mActivity, url);
						if(s.contains("http://taobao//")){
							s=s.replace("http://taobao//", "http://");
						}
						view.loadUrl(s);
						shouldOverrideUrlLoading = true;
					} else {
						shouldOverrideUrlLoading = true;
					}
					return shouldOverrideUrlLoading;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
		}
	}

	protected void initCommonHeadView(View headView) {
		// Binds the views every header layout shares and hooks their listeners; it must run before
		// updateCommonHeadViewData, which writes into them.
		ivUserHeadPic = (ImageView) headView.findViewById(R.id.iv_detail_head_pic);
		ivTopicPic = (ImageView) headView.findViewById(R.id.iv_detail_pic);
		SkinUtil.setBackground(ivTopicPic, "bg_4");
		ivIdentifyPic = (ImageView) headView.findViewById(R.id.iv_detail_identify);

		ivTopicLongPicIcon = (ImageView) headView.findViewById(R.id.iv_topic_long_pic_tip);
		rlTopicLongPicParent = (RelativeLayout) headView.findViewById(R.id.rl_detail_pic_long_parent);
		tvUserNickName = (TextView) headView.findViewById(R.id.tv_detail_nickname);
		ivUserLevel = (ImageView) headView.findViewById(R.id.iv_detail_level);
		tvUserBabyAge = (TextView) headView.findViewById(R.id.tv_detail_baby_older);
		tvTopicTitle = (TextView) headView.findViewById(R.id.tv_detail_title);
		flowLayoutTag = (FlowLayout) headView.findViewById(R.id.flowLayout_tag);
		tvTopicContent = (TextView) headView.findViewById(R.id.tv_detail_content);
		tvTopicPublishTime = (TextView) headView.findViewById(R.id.tv_detail_item_publish_time);
		ivTopicReport = (ImageView) headView.findViewById(R.id.iv_detail_item_report);
		headView.findViewById(R.id.tv_detail_item_accept).setVisibility(View.GONE);
		tvTopicLike = (TextView) headView.findViewById(R.id.tv_detail_item_like);
		tvTopicReply = (TextView) headView.findViewById(R.id.tv_detail_item_reply);
		adViewPager = (AdvPagerView) headView.findViewById(R.id.vp_topic_detail_ad);
		rlBannerParent = (RelativeLayout) headView.findViewById(R.id.rl_banner_parent);


		SkinUtil.setImageSrc(ivTopicReport, "tzxq_report");
		Drawable drawable =  SkinUtil.getdrawableByName("tzxq_reply");
		if (drawable != null) {
			drawable.setBounds(0, 0,
					drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tvTopicReply.setCompoundDrawables(drawable, null, null, null);
		}

		initSkipView(headView);
		initCommonHeadViewListener();
	}

	private void initSkipView(View headView) {
		// Binds the skip cards and the vote block, applying skin colours and nine-patch boxes
		// where the skin provides them.
		viewSkipItemParent = headView.findViewById(R.id.include_skip_types_item);
		mVoteView=headView.findViewById(R.id.include_vote_item);
		
		laySkipGoodsBuyParent = (LinearLayout) headView.findViewById(R.id.ll_skip_goods_buy_parent);
		ivSkipGoodsPic = (ImageView) headView.findViewById(R.id.iv_skip_goods_pic);
		tvSkipGoodsBuyDesc = (TextView) headView.findViewById(R.id.tv_skip_goods_buy_desc);
		tvSkipGoodsBuyPrice = (TextView) headView.findViewById(R.id.tv_skip_goods_buy_price);
		SkinUtil.setBackgroundNinePatch(laySkipGoodsBuyParent, "tzxq_box");
		SkinUtil.setTextColor(tvSkipGoodsBuyDesc, "gray_5");
		SkinUtil.setTextColor(tvSkipGoodsBuyPrice, "red_1");

		rlSkipGroupOrTopicParent = (RelativeLayout) headView.findViewById(R.id.rl_skip_group_parent);
		ivSkipGroupOrTopicPic = (ImageView) headView
				.findViewById(R.id.iv_skip_group_pic);
		tvSkipGroupOrTopicTitle = (TextView) headView.findViewById(R.id.tv_skip_group_title);
		tvSkipGroupOrTopicAct = (TextView) headView.findViewById(R.id.tv_skip_group_act);
		tvSkipGroupOrTopicName = (TextView) headView.findViewById(R.id.tv_skip_group_name);
		SkinUtil.setBackgroundNinePatch(rlSkipGroupOrTopicParent, "tzxq_box");
		SkinUtil.setTextColor(tvSkipGroupOrTopicTitle, "gray_5");
		SkinUtil.setTextColor(tvSkipGroupOrTopicAct, "gray_f");
		if (SkinUtil.getNinePatchDrawable("tzxq_button")!= null ) {
			SkinUtil.setBackgroundNinePatch(tvSkipGroupOrTopicAct, "tzxq_button");
		}

		rlSkipTryoutParent = (RelativeLayout) headView.findViewById(R.id.rl_skip_tryout_parent);

		ivSkipTryoutPic = (ImageView) headView.findViewById(R.id.iv_skip_tryout_pic);
		tvSkipTryoutName = (TextView) headView.findViewById(R.id.tv_skip_tryout_name);
		tvSkipTryoutNums = (TextView) headView.findViewById(R.id.tv_skip_tryout_nums);
		tvSkipTryoutPrice = (TextView) headView.findViewById(R.id.tv_skip_tryout_price);
		tvSkipTryoutEndTime = (TextView) headView.findViewById(R.id.tv_skip_tryout_end_time);
		SkinUtil.setBackgroundNinePatch(rlSkipTryoutParent, "tzxq_box");
		SkinUtil.setTextColor(tvSkipTryoutName, "gray_5");
		SkinUtil.setTextColor(tvSkipTryoutNums, "red_1");
		SkinUtil.setTextColor(tvSkipTryoutPrice, "gray_d5");
		SkinUtil.setTextColor(tvSkipTryoutEndTime, "gray_9");

		rlSkipMallEspecialParent = (RelativeLayout) headView.findViewById(R.id.rl_skip_mall_parent);
		ivSkipMallPic = (ImageView) headView.findViewById(R.id.iv_skip_mall_pic);
		tvSkipMallEspecialName = (TextView) headView.findViewById(R.id.tv_skip_mall_name);
		tvSkipMallEspecialEndTime = (TextView) headView.findViewById(R.id.tv_skip_mall_end_time);
		SkinUtil.setBackground(rlSkipMallEspecialParent, "bg_3");
		SkinUtil.setTextColor(tvSkipMallEspecialName, "red_1");
		SkinUtil.setTextColor(tvSkipMallEspecialEndTime, "gray_9");

		rlSkipVedioParent = (RelativeLayout) headView.findViewById(R.id.rl_skip_vedio_parent);
		ivSkipVedioPic = (ImageView) headView.findViewById(R.id.iv_skip_vedio_pic);
		// Gives the video cover 15dp side margins and 10dp top margin; the cast assumes a
		// RelativeLayout parent, and any failure is only logged.
		try {
			// 设置视频图片的左右及上边距
			int margin_rl = Tools.dip2px(mActivity, 15);
			int margin_top = Tools.dip2px(mActivity, 10);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivSkipVedioPic
					.getLayoutParams();
			params.setMargins(margin_rl, margin_top, margin_rl, 0);
			ivSkipVedioPic.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		tvSkipLinkText = (TextView) headView.findViewById(R.id.tv_skip_link_text);
		Drawable drawable =  SkinUtil.getdrawableByName("tzxq_link");
		if (drawable != null) {
			drawable.setBounds(0, 0,
					drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tvSkipLinkText.setCompoundDrawables(drawable, null, null, null);
		}
	}

	private void initHeadView(String typeid) {
		// Layout chosen by typeid: 17 gets the activity header with a web view, 15 and 21 the
		// help-or-answer header, and all others the default header with goods and vote templates.
		// Then the common views are skinned and bound, and the header is added to the list once.
		if ("17".equals(typeid)) {
			headView = View.inflate(mActivity, R.layout.topic_detail_active_head,
					null);
			initActiviyView(headView);
		} else if ("15".equals(typeid)) {
			headView = View.inflate(mActivity,
					R.layout.topic_detail_help_or_answer_head, null);
			llHelpSolutionContainer = (LinearLayout) headView
					.findViewById(R.id.ll_help_solution_container);
			ivAnswer = (ImageView) headView.findViewById(R.id.iv_answer);
			if (SkinUtil.getdrawableByName("tzxq_wd_seal_lmb")!=null) {
				SkinUtil.setImageSrc(ivAnswer, "tzxq_wd_seal_lmb");
			}
			SkinUtil.setImageSrc(
					(ImageView) headView.findViewById(R.id.iv_only_self_see_setting),
					"tzxq_oneself_lock");
			SkinUtil.setTextColor(headView.findViewById(R.id.tv_only_self_see_desc),
					"gray_9");
		} else if ("21".equals(typeid)) {
			headView = View.inflate(mActivity,
					R.layout.topic_detail_help_or_answer_head, null);
			llHelpSolutionContainer = (LinearLayout) headView
					.findViewById(R.id.ll_help_solution_container);
			ivAnswer = (ImageView) headView.findViewById(R.id.iv_answer);
			if (SkinUtil.getdrawableByName("tzxq_wd_seal_lmb")!=null) {
				SkinUtil.setImageSrc(ivAnswer, "tzxq_wd_seal_lmb");
			}
			rlOnlySelfSeeParent = (RelativeLayout) headView.findViewById(R.id.rl_only_self_see_parent);
			rlOnlySelfSeeParent.setVisibility(View.GONE);
			SkinUtil.setImageSrc((ImageView) headView.findViewById(R.id.iv_only_self_see_setting), "tzxq_oneself_lock");
			SkinUtil.setTextColor(headView.findViewById(R.id.tv_only_self_see_desc), "gray_9");
		} else {
			headView = View.inflate(mActivity, R.layout.topic_detail_mine_head, null);
			rlOnlySelfSeeParent = (RelativeLayout) headView.findViewById(R.id.rl_only_self_see_parent);
			rlOnlySelfSeeParent.setVisibility(View.GONE);
			SkinUtil.setImageSrc((ImageView) headView.findViewById(R.id.iv_only_self_see_setting), "tzxq_oneself_lock");
			SkinUtil.setTextColor(headView.findViewById(R.id.tv_only_self_see_desc), "gray_9");

			// 购物车模板
            SkinUtil.setTextColor(headView.findViewById(R.id.tv_skip_goods_buy_desc), "gray_5");
            SkinUtil.setTextColor(headView.findViewById(R.id.tv_skip_goods_buy_price), "red_1");

            //投票模板
            SkinUtil.setBackground(headView.findViewById(R.id.include_vote_item), "vote_bg");
            SkinUtil.setTextColor(headView.findViewById(R.id.tv_vote_title), "gray_2");
            SkinUtil.setTextColor(headView.findViewById(R.id.tv_max_count), "gray_5");
            SkinUtil.setTextColor(headView.findViewById(R.id.tv_end_time), "gray_9");
            SkinUtil.setTextColor(headView.findViewById(R.id.tv_in_total), "gray_9");
            ((Button) headView.findViewById(R.id.btn_vote)).setTextColor(SkinUtil.getColorByName("bg_white"));

		}

		SkinUtil.setBackgroudAndColor((TextView) headView.findViewById(R.id.tv_detail_lord),
				"tzxq_lou_bj_lmb", "gray_f");
		SkinUtil.setTextColor(headView.findViewById(R.id.tv_detail_nickname),
				"gray_2");
		SkinUtil.setTextColor(headView.findViewById(R.id.tv_detail_baby_older),
				"gray_9");
		SkinUtil.setTextColor(
				headView.findViewById(R.id.tv_detail_item_publish_time),
				"gray_9");
		SkinUtil.setTextColor(headView.findViewById(R.id.tv_detail_item_reply),
				"gray_9");
		SkinUtil.setTextColor(headView.findViewById(R.id.tv_detail_item_like),
				"gray_9");
		SkinUtil.setTextColor(headView.findViewById(R.id.tv_detail_title),
				"gray_2");
		SkinUtil.setTextColor(headView.findViewById(R.id.tv_detail_content),
				"gray_2");
		SkinUtil.setTextColor(headView.findViewById(R.id.tv_skip_link_text),
				"red_1");
		SkinUtil.setTextColor(headView.findViewById(R.id.tv_detail_item_accept),
				"red_1");

		initCommonHeadView(headView);
		lvAllTopicFragment.addHeaderView(headView);
		SkinUtil.injectSkin(headView);
	}

	private void updateHeadViewData(String typeid) {
		// Types 21 and 15 show the answered seal when is_solve is non-zero and rebuild the
		// solution list; the vote block is filled only when voting_info exists.
		if ("21".equals(typeid)
				|| "15".equals(typeid)) {
			if(containerItem.topic!=null&&containerItem.topic.is_solve!=0){
				ivAnswer.setVisibility(View.VISIBLE);
			}else{
				ivAnswer.setVisibility(View.GONE);
			}
			addHelpSulutionData(containerItem.solved_comment);
		}
		updateCommonHeadViewData(containerItem);
		if(containerItem.topic.voting_info!=null){
			initVoteView(containerItem.topic.voting_info);
		}
	}

	private void initTaoBaoOrHehuaData(final TopicDetailAttrInfoItem attrInfoItem) {
		// Goods card for type ids 1 and 20: a click opens the given url, or builds a store item
		// URL from product_id when url is empty.
		laySkipGoodsBuyParent.setVisibility(View.VISIBLE);
		tvSkipGoodsBuyPrice.setText("¥" + attrInfoItem.price);
		mActivity.setEmojiTextView(tvSkipGoodsBuyDesc, attrInfoItem.text);
		imageLoader.displayImage(attrInfoItem.picture, ivSkipGoodsPic, options_goods_565);
		AnalyticsEvent.collectTopicLinkClick(mActivity, "1");
		laySkipGoodsBuyParent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!TextUtils.isEmpty(attrInfoItem.url)) {
					BaseTools.viewUri(mActivity, attrInfoItem.url);
				} else {
					String tao_url = "http://item.taobao.com/item.htm?id="
							+ attrInfoItem.product_id;
					BaseTools.viewUri(mActivity, tao_url);
				}
				AnalyticsEvent.collectTopicLinkClick(mActivity, "2");
			}
		});
	}

	private void setTextviewLeftIcon(TextView textView, int drawableResId) {
		// Loads a bundled drawable and sets it as the left compound icon at its natural size.
		Drawable drawable = mActivity.getResources().getDrawable(drawableResId);
		// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * 设置所有人可回复
	 */
	private void requestSettingOnlyMeReply(String tid) {
		// Sends status 0 to reopen replies to everyone; success (flag 6) hides the only-me row.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("status", "0");
		params.put("tid", tid);
		params.put("mvc", "1");
		String url = BaseDefine.host + "/topic-detail/selfcomment";
		requestNetWork(url, params, 6, false);
	}

	private void requestReport(String tid) {
		// Reports the topic itself: cid and floor are both "0". Success (flag 1) toasts a
		// thank-you.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tid", tid);
		params.put("cid", "0");
		params.put("floor", "0");
		String url = BaseDefine.host + "/topic/report";
		requestNetWork(url, params, 1, false);
	}

	private void requestLike(String bid, String tid, String cid, String floor, int isLike) {
		// isLike 0 adds a like, anything else removes it. floor is sent only for a non-zero cid;
		// onClick always passes cid "0", so floor goes empty.
		String url;
		if (isLike == 0) {// 赞
			url = BaseDefine.host + "/like/add";
		} else {// 取消赞
			url = BaseDefine.host + "/like/unlike";
		}
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
		hashMap.put("bid", bid);
		hashMap.put("pid", tid);
		hashMap.put("cid", cid);
		if(!TextUtils.isEmpty(cid) && !"0".equals(cid)){
			hashMap.put("floor",floor);
		} else {
			hashMap.put("floor","");
		}
		requestNetWork(url, hashMap, 4, true);
	}

	// 统一处理点赞跟举报
	private void requestNetWork(String url, LinkedHashMap<String, String> params, int flag, boolean isUseOldInterface) {
		// Shared sender for likes, reports and the reply setting: the flag becomes the request
		// type that onReqSuccess switches on, and no request is made without network.
		if (!BaseTools.isNetworkAvailable(mActivity)) {
			Toast.makeText(mActivity, R.string.network_no_available, Toast.LENGTH_SHORT).show();
		} else {
			executorService.execute(new LmbRequestRunabel(mActivity, flag, url, params, this, isUseOldInterface));
		}
	}

	@Override
	public void onDestroy() {
		recordPositionInTb();
		try {
			if(containerItem!=null&&containerItem.topic!=null){
				mRoamController.recordToTbTopic(mActivity,containerItem.topic.id,containerItem.topic.title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (skinBroadCast != null) {
			mActivity.unregisterReceiver(skinBroadCast);
		}
		super.onDestroy();
	}

	private void recordPositionInTb() {
		// Only the all-comments fragment saves a position. With the first visible row past 1, the
		// item two rows above gives the floor, or the adapter's mRmFloorNum when that item is not
		// a comment. Only floors above 1 are written.
		try {
			if (this.getClass().getName().equals(TopicDetailAllFragment.class.getName())) {
				int position = lvAllTopicFragment.getFirstVisiblePosition();
				if (position > 1) {
					Object itemObj = allCommentsAdapter.getItem(position - 2);
					int floornum;
					if (itemObj instanceof TopicDetailCommentsItem) {
						TopicDetailCommentsItem item = (TopicDetailCommentsItem) itemObj;
						floornum = item.floornum;
					}else{
						floornum  = allCommentsAdapter.mRmFloorNum;
					}
					if(floornum>1){
						TbTopicR2PositionManager manager = new TbTopicR2PositionManager(mActivity);
						manager.openDataBase();
						manager.recordInTable(tid, floornum);
						manager.closeDataBase();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭历史位置
	 */
	private void closeRecordPosition() {
		// Writes -1 for this topic so readPositionFromTb's positive check keeps the bar hidden
		// next time.
		try {
			vRecordPosition.setVisibility(View.GONE);
			// 关闭历史位置
			TbTopicR2PositionManager manager = new TbTopicR2PositionManager(mActivity);
			manager.openDataBase();
			manager.recordInTable(tid, -1);
			manager.closeDataBase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void readPositionFromTb(String tid) {
		// Only the all-comments fragment reads the saved floor; a positive value shows the bar
		// with the floor in the last_time_read_to_position text.
		try {
			if (this.getClass().getName()
					.equals(TopicDetailAllFragment.class.getName())) {
				TbTopicR2PositionManager manager = new TbTopicR2PositionManager(mActivity);
				manager.openDataBase();
				mLastReadFloorNum = manager.readPositionById(tid);
				manager.closeDataBase();
				if (mLastReadFloorNum > 0) {
					vRecordPosition.setVisibility(View.VISIBLE);
					String position_text = String.format(
							getString(R.string.last_time_read_to_position),
							mLastReadFloorNum);
					tvLastPosition.setText(position_text);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jumpToRecordPosition() {
		try {
			vRecordPosition.setVisibility(View.GONE);
			// Floor to page: 45 gives 45 / 20 = 2 with remainder 5, so page 3. Floor 40 stays on
			// page 2 unless the counter already stands at 3, then it becomes 3. Pages after 1 go
			// through loadDetailByPageNo, and page 1 scrolls directly.
			int page_no = mLastReadFloorNum / PAGE_SIZE;
			if (mLastReadFloorNum % PAGE_SIZE > 0 || mCurrPage == page_no + 1) {
				page_no++;
			}
			// Set only when the jump did not come from the opening argument, which has its own
			// branch in setLvSelection.
			if (!goToReplyFloorNum) {// 点开帖子直接定位到楼
				goToPosition = true;
			}
			if (page_no > 1) {
				loadDetailByPageNo(page_no);
			} else {
				setLvSelection();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setLvSelection() {
		// If the target floor's page is not the last one loaded (mCurrPage - 1) and the loaded
		// count is a whole number of pages, another page is fetched first. For floor 45 with 40
		// comments loaded and the counter at 3, page 3 is requested. Otherwise the list scrolls to
		// the nearest floor, or to floor % 20 when the target is past the end.
		try {
			if (goToPosition) {
				boolean is_not_curr_page = (mLastReadFloorNum / PAGE_SIZE + 1 != mCurrPage - 1);
				boolean is_end_position = false;
				if (allCommentsAdapter.getCommentsCount() % PAGE_SIZE == 0) {
					is_end_position = true;
				}
				if (is_not_curr_page && is_end_position) {
					reqTopicData();
				} else {
					int end_floornum = getEndCommendFloorNum();
					if (end_floornum >= mLastReadFloorNum) {
						int go_index = getGoIndexByFloorNum(mLastReadFloorNum);
						setLvSelecttion(go_index + 1);
					} else {
						// Target past the loaded data: the floor's place within its page is used,
						// with 0 becoming 1, then the +1 row offset.
						int p = mLastReadFloorNum % PAGE_SIZE;
						if (p == 0) {
							p = 1;
						}
						setLvSelecttion(p + 1);
					}
					goToPosition = false;
				}
			} else if (goToReplyFloorNum) {
				// An opening-argument jump waits until page 1 is loaded or the target is within 20
				// floors of the first loaded comment, then scrolls and clears the flag.
				int num = 0;
				Object item_0_obj = allCommentsAdapter.getItem(0);
				if (item_0_obj instanceof TopicDetailCommentsItem) {
					TopicDetailCommentsItem item = (TopicDetailCommentsItem) item_0_obj;
					num = item.floornum;
				}
				if (mCurrPage == 1 || (mLastReadFloorNum - num) <= PAGE_SIZE) {
					int go_index = getGoIndexByFloorNum(mLastReadFloorNum);
					setLvSelecttion(go_index + 1);
					goToReplyFloorNum = false;
				}
			} else {
				// A pending load-more scroll fires once the adapter holds at least that many
				// comments, then clears.
				if (mNextSelectPageNum != -1) {
					if (allCommentsAdapter.getCommentsCount() >= mNextSelectPageNum) {
						setLvSelecttion(mNextSelectPageNum + 1);
						mNextSelectPageNum = -1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int getGoIndexByFloorNum(int readFloorNum) {
		// Finds the row whose floor is closest to the target within 20 floors; rows that are not
		// comments count as floor 0, and an exact match stops the scan. With floors 21..40 at
		// indexes 0..19 and target 25 it finds index 4 and returns 5; callers add 1 more.
		int go_index = 0;
		int diff_value = PAGE_SIZE;
		for (int i = 0; i < allCommentsAdapter.getCount(); i++) {
			int floornum = 0;
			Object i_obj = allCommentsAdapter.getItem(i);
			if (i_obj instanceof TopicDetailCommentsItem) {
				TopicDetailCommentsItem item = (TopicDetailCommentsItem) i_obj;
				floornum = item.floornum;
			}

			int value = Math.abs(readFloorNum - floornum);
			if (value < diff_value) {
				go_index = i;
				diff_value = value;
				if (value == 0) {
					break;
				}
			}
		}
		return go_index + 1;
	}

	private void setLvSelecttion(int index) {
		// Refreshes and reattaches the adapter before selecting, so the selection is applied to
		// freshly bound rows.
		allCommentsAdapter.notifyDataSetChanged();
		lvAllTopicFragment.setAdapter(allCommentsAdapter);
		lvAllTopicFragment.setSelection(index);
	}

	private void setOnlyMeReplyListener(View v) {
		// Tapping the only-me row opens the dialog offering to reopen replies.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOnlyMeReplyDialog();
			}
		});
	}

	private void showOnlyMeReplyDialog(){
		// The dialog object is reused but re-inflated each time; it sits full width at the bottom
		// and closes on outside touch.
		if (onlyMeReplyDialog == null){
			onlyMeReplyDialog = new Dialog(mActivity, R.style.dialog);
		}
		View dialogview = View.inflate(mActivity, R.layout.topic_detail_head_dialog, null);
		onlyMeReplyDialog.setContentView(dialogview);
		Window window = onlyMeReplyDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_animation_style); // 添加动画
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		lp.alpha = 1.0f; // 透明度
		onlyMeReplyDialog.setCancelable(true);
		onlyMeReplyDialog.setCanceledOnTouchOutside(true);
		onlyMeReplyDialog.show();
		initDialogView(dialogview);
	}

	private void initDialogView(View dialogview){
		// The action button is relabelled to reopen replies to everyone; tapping it closes the
		// dialog and sends the status request.
		if (dialogview != null){
			Button btnDismiss = (Button) dialogview.findViewById(R.id.btn_topic_detail_dismiss);
			Button btnOnlyMeReply = (Button) dialogview.findViewById(R.id.btn_topic_detail_set_reply);
				btnOnlyMeReply.setText("所有人可回复");
				btnOnlyMeReply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onlyMeReplyDialog.cancel();
						requestSettingOnlyMeReply(tid);
					}
				});

			btnDismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onlyMeReplyDialog.cancel();
				}
			});
		}
	}

	private void registerLikeReceiver() {
		// Registered in onCreateViewComplete and removed in onDestroyView.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LIKE_ANIM_ADD);
		filter.addAction(ACTION_LIKE_ANIM_CANCEL);
		filter.addAction(ACTION_DELETE_COMMENT_ANIM);
		mActivity.registerReceiver(likeAnimReceiver, filter);
	}

	private void registerGroupReceiver() {
		// Listens for group join or quit changes sent with "isJoin" and "gid".
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_MODIFY_GROUP_INFO);
		mActivity.registerReceiver(mGroupAddOrQuitReceiver, filter);
	}

	private BroadcastReceiver mGroupAddOrQuitReceiver = new BroadcastReceiver() {
		// On a group join change with a gid, updates is_join on the topic's attribute item and on
		// every listed comment of type 4, 7 or 8 with the same gid, notifying the adapter for each
		// match. Comment typeids are parsed with Integer.valueOf.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_MODIFY_GROUP_INFO.equals(action)) {
				boolean isJoin = intent.getBooleanExtra("isJoin", false);
				String gid = intent.getStringExtra("gid");
				if (!StringUtils.isEmpty(gid)) {
					if(containerItem != null && containerItem.topic != null){
						int typeId = Integer.valueOf(containerItem.topic.typeid);
						if(containerItem.topic.attr_info != null) {
							if(typeId == 4
									|| typeId == 7
									|| typeId == 8) {
								if(gid.equals(containerItem.topic.attr_info.gid)) {
									containerItem.topic.attr_info.is_join = isJoin ? "1" : "0";
								}
							}
						}
					}
					for(int i = 0; allCommentsAdapter != null && i < allCommentsAdapter.getCount(); i++) {
						Object obj = allCommentsAdapter.getItem(i);
						if (obj != null && obj instanceof TopicDetailCommentsItem) {
							TopicDetailCommentsItem item = (TopicDetailCommentsItem) obj;
							int typeId = Integer.valueOf(item.typeid);
							if(typeId == 4
									|| typeId == 7
									|| typeId == 8) {
								if(gid.equals(item.attr_info.gid)) {
									item.attr_info.is_join = isJoin ? "1" : "0";
									allCommentsAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Reapplies the current skin to the bottom bar, header, list head and foot, and non-board tag
	 * colours. It redraws the reply, baby and like icons from the cached head flags and rebuilds
	 * the tryout card border when that card is visible.
	 */
	private class SkinBroadCast extends BroadcastReceiver {

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (SkinUtil.getdrawableByName("tab") != null) {
				tab_bottom.setBackgroundDrawable(SkinUtil
						.getdrawableByName("tab"));
			} else {
				tab_bottom.setBackgroundColor(SkinUtil
						.getColorByName("bg_white"));
			}

			if (headView != null) {
				SkinUtil.injectSkin(headView);
			}

			if (lvAllTopicFragment.getHeadView() != null) {
				SkinUtil.injectSkin(lvAllTopicFragment.getHeadView());
			}

			if (lvAllTopicFragment.getFootView() != null) {
				SkinUtil.injectSkin(lvAllTopicFragment.getFootView());
				TextView tvNoMoreText = (TextView) lvAllTopicFragment
						.getFootView().findViewById(R.id.foot_layout_no_more_text);
				SkinUtil.setDrawableLeftAndColor(tvNoMoreText, "fuli_my_bq",
						BaseTools.dip2px(mActivity, 5), "gray_9");
			}

			if (flowLayoutTag != null) {
				for (int i = 0; i < flowLayoutTag.getChildCount(); i++) {
					// 换皮肤后修改着色
					if (flowLayoutTag.getChildAt(i) instanceof TextView) {
						TextView text = (TextView) flowLayoutTag.getChildAt(i);
						TopicDetailTagItem tagItem = (TopicDetailTagItem) text
								.getTag();
						if (!tagItem.isBangTag) {
							// 标签着色
							text.setTextColor(SkinUtil.getColorByName("gray_9"));
						}

					}
				}
			}

			//Post回复
			Drawable drawablereply =  SkinUtil.getdrawableByName("tzxq_reply");
			if (drawablereply != null && tvTopicReply != null) {
				drawablereply.setBounds(0, 0,
						drawablereply.getMinimumWidth(),
						drawablereply.getMinimumHeight());
				tvTopicReply.setCompoundDrawables(drawablereply, null, null, null);
			}
			
			//BabayAge
			if (1 == head_is_baby) {
				Drawable drawableis = SkinUtil
						.getdrawableByName("more_baby");
				if (tvUserBabyAge != null) {
					if (drawableis != null) {
						drawableis.setBounds(0, 0, drawableis.getMinimumWidth(), drawableis.getMinimumHeight());
						tvUserBabyAge.setCompoundDrawables(null, null, drawableis, null);
					} else {
						Drawable drawableD = mActivity.getResources().getDrawable(R.drawable.more_baby);
						drawableD.setBounds(0, 0, drawableD.getMinimumWidth(), drawableD.getMinimumHeight());
						tvUserBabyAge.setCompoundDrawables(null, null, drawableD, null);
					}
				}
			} else {
				if (tvUserBabyAge != null) {
					tvUserBabyAge.setCompoundDrawables(null, null, null, null);
				}
			}
			
			//like
			if (1 == head_is_like) {
				if (tvTopicLike != null) {
					Drawable drawablelike = SkinUtil.getdrawableByName("tzxq_praise_high_lmb");
					if (drawablelike != null) {
						drawablelike.setBounds(0, 0, drawablelike.getMinimumWidth(), drawablelike.getMinimumHeight());
						tvTopicLike.setCompoundDrawables(drawablelike, null, null, null);
					} else {
						setTextviewLeftIcon(tvTopicLike,R.drawable.tzxq_praise_high_lmb);
					}
				}	
			} else {
				if (tvTopicLike != null) {
					Drawable drawable_unlike = SkinUtil.getdrawableByName("tzxq_praise_grey");
					if (drawable_unlike != null) {
						drawable_unlike.setBounds(0, 0,
								drawable_unlike.getMinimumWidth(),
								drawable_unlike.getMinimumHeight());
						tvTopicLike.setCompoundDrawables(drawable_unlike, null,
								null, null);
					} else {
						setTextviewLeftIcon(tvTopicLike, R.drawable.tzxq_praise_grey);
					}
				}
			}
			
			//试睡秒杀
			if (rlSkipTryoutParent != null && rlSkipTryoutParent.getVisibility() == View.VISIBLE) {
				Drawable bg_box = BaseTools.getBorder(1, 0,
						SkinUtil.getColorByName("card_edge"),
						SkinUtil.getColorByName("bg_white"), 0, 0);
				rlSkipTryoutParent.setBackgroundDrawable(bg_box);
			}
		}
	}

	/**
	 * Page list for the popup: mTotalPage rows, each row standing for page position + 1. Rows are
	 * inflated fresh on every call, and the selected page gets the highlight background and 18sp
	 * text instead of 15sp.
	 */
	private class PwAdapter extends BaseAdapter {
		LayoutInflater mInflater;

		public PwAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mTotalPage;
		}

		@Override
		public Integer getItem(int position) {
			return position + 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.page_pw_list_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(position + 1 + "");
			int text_size = 15;
			if (position + 1 == mPageListSelect) {
				SkinUtil.setBackground(view, "red_2");
				text_size = 18;
			} else {
				SkinUtil.setBackground(view, "red_1");
			}

			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
			SkinUtil.injectSkin(view);
			return view;
		}

	}
}
