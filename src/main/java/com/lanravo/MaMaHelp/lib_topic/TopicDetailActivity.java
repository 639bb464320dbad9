/*
 * Shows one topic's detail screen with three tabs, each held by its own fragment in a single
 * container. Tabs are switched by hiding the current fragment and showing the target, or adding it
 * on first visit, found by tag. A static launcher turns a caller code into a source string and a
 * reduced from value, and initData reads those extras, with tid and floor number, to build the
 * first fragment. Time on the topic is shared state: onResume stamps mInTopicTime, postTopicTime
 * reports it with an exit type, and two flags decide whether onStop reports again and whether the
 * next resume restarts the clock. It also plays score tip animations, shows an ask-expert bar that
 * can be muted for the rest of the day, and repaints skinned views when a skin-change broadcast
 * arrives.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.szy.weibo.util.TextUtil;
import com.tencent.tauth.Tencent;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.base.model.SelectTypeBang;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.utils.AnalyticsEvent;
import com.lanravo.base.utils.ScoreConfigUtil;
import com.lanravo.lib_adv.utils.BrushAdService;
import com.lanravo.lib_adv.utils.OptionsManager;
import com.lanravo.lib_adv.utils.PrivateTaskManager;
import com.lanravo.lib_share.utils.ShareTopicMenu;
import com.lanravo.lib_topic.R;
import com.lanravo.lib_topic.utils.TopicOutUtil;
import com.lanravo.skin.SkinUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TopicDetailActivity extends LmbBaseActivity{

    // Bids that TopicDetailAct's callers (SearchBangAdapter) check against; set by nothing in this version.
    public static String[] bidArray = {};

    // Views
    private ImageView ivShare;
    private ImageView ivBack;

    private TextView tvTabAll;
    private TextView tvTabLord;
    private TextView tvTabPic;

    /**
     * Index of the selected tab: 0 all, 1 lord, 2 pic. Tab listeners compare against it, so
     * clicking the tab that is already selected does nothing.
     */
    private int currIndex = 0;
    public ShareTopicMenu mShareTopicMenu;

    private FragmentManager fragmentManager;
    /**
     * The fragment now on screen. switchFragment hides it in the same transaction that shows the
     * next one, and onActivityResult and showRoamController forward to it.
     */
    private TopicDetailBaseFragment currentTabFragment;

    /**
     * These tags let initData and switchFragment find fragments the manager already holds,
     * including ones restored after recreation, instead of adding duplicates.
     */
    private static String TAG_ALL_FRAGMENT = "allFragment";
    private static String TAG_LORD_FRAGMENT = "lordFragment";
    private static String TAG_PIC_FRAGMENT = "picFragment";

    // Data
    private String tid;
    private int floorNum;
    private String source_from;

    /**
     * The add view plays tips for positive actions (add favorite, like). The cancel view plays
     * tips for cancel favorite, unlike and delete comment.
     */
    private View mTsAddView,mTsCancelView;
    private TextView mTsAddTv,mTsCancelTv;

    private View mAskExpert;

    public static void startTopicDetailAct(Context mContext,String tid,int from){
    	startTopicDetailAct(mContext, tid,0, from);
    }
    /**
     * The switch maps from to source_from. Codes with no case, such as 9, 12 or 21, leave it
     * empty. Case 30 also rewrites from to 4 before the check below runs.
     */
    public static void startTopicDetailAct(Context mContext,String tid,int floorNum,int from){
    	String source_from = "";
    	switch(from){
    	case 1:
    		source_from = "1_2";
    		break;
    	case 2:
    		source_from = "4_4";
    		break;
    	case 3:
    		source_from = "3_29";
    		break;
    	case 4:
    		source_from = "4_5";
    		break;
    	case 5:
    		source_from = "8_15";
    		break;
    	case 6:
    		source_from = "8_16";
    		break;
    	case 7:
    		source_from = "8_17";
    		break;
    	case 8:
    		source_from = "9_18";
    		break;
    	case 10:
    		source_from = "4_8";
    		break;
    	case 11:
    		source_from = "7_12";
    		break;
    	case 13:
    		source_from = "11_21";
    		break;
    	case 14:
    		source_from = "7_13";
    		break;
    	case 15:
    		source_from = "5_22";
    		break;
    	case 16:
    		source_from = "5_23";
    		break;
    	case 17:
    		source_from = "5_24";
    		break;
    	case 18:
    		source_from = "5_25";
    		break;
    	case 19:
    		source_from = "1_1";
    		break;
    	case 20:
    		source_from = "12_26";
    		break;
    	case 22:
    		source_from = "4_3";
    		break;
    	case 23:
    		source_from = "4_6";
    		break;
    	case 24:
    		source_from = "4_7";
    		break;
    	case 25:
    		source_from = "10_19";
    		break;
    	case 26:
    		source_from = "10_20";
    		break;
    	case 27:	
    		source_from = "3_9";
    		break;
    	case 28:
    		source_from = "3_31";
    		break;
    	case 29:
    		source_from = "3_11";
    		break;
    	case 30:
    		source_from = "7_14";
    		from = 4;
    		break;
    	case 31:
    		source_from = "8_27";
    		break;
    	case 32:
    		source_from = "8_28";
    		break;
    	case 33:
    		source_from = "a1";
    		break;
    	case 34:
    		source_from = "a2";
    		break;
    	case 35:
    		source_from = "b3";
    		break;
    	case 36:
    		source_from = "3_30";
    		break;
    	}
    	// Reduces from after the mapping: 27, 28 and 29 become 3, and any other value above 21
    	// becomes 21. For example, from 25 gives source_from "10_19" and from 21, while from 30
    	// arrives here as 4 and is kept.
    	if(from == 27 || from == 28 || from == 29){
    		from = 3;
    	}else if(from>21 && from!=30){
    		from = 21;
    	}
    	
    	// A null context or empty tid ends the call without launching anything, and the values
    	// computed above are discarded.
    	if(mContext == null || BaseTools.isEmpty(tid))return;
    	Intent intent = new Intent(mContext,TopicDetailActivity.class);
    	intent.putExtra("tid", tid);
    	intent.putExtra("floorNum", floorNum);
    	intent.putExtra("source_from",source_from);
    	intent.putExtra("from", from);
    	
    	mContext.startActivity(intent);
    }
    
    private Tencent mTencent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setUnAutoShowReload();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_detail_act);
        // Created before ShareTopicMenu, which receives it. onActivityResult later hands results
        // it does not handle to this instance.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mShareTopicMenu = new ShareTopicMenu(this,mTencent);
        // Order matters: initListener attaches to views that initViews looks up, and initData
        // reads the launch extras and adds the first fragment. Both receivers registered in this
        // pass are unregistered in onDestroy.
        initViews();
        initListener();
        initData(savedInstanceState);
        BrushAdService.startService(this, "topic");
        registerTopicReceiver();
        // 判断是否能弹出评价框
        AppManagerWrapper.getInstance().getAppManger().startPPAppraiseDialogActivity(this, 4);
    }
    @Override
	protected void initViews() {
    	// The skin receiver is registered here, before the views it repaints are looked up.
    	// onDestroy unregisters it.
    	IntentFilter intentFilter=new IntentFilter("com.lanravo.skinchange");
  	 	registerReceiver(skinBroadCast, intentFilter);
    	getTitleHeaderBar().setCustomizedCenterView( R.layout.sq_topic_head);
		ivBack = getTitleHeaderBar().setLeftImage( R.drawable.sq_back);
		SkinUtil.setImageSrc(ivBack, "button_back_hig");
		ivShare = getTitleHeaderBar().setRightImageDrawable(SkinUtil.getdrawableByName("tzxq_more"));
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		
		mAskExpert = findViewById(R.id.lay_ask);
		if("preg".equals("preg")){
			mAskExpert.setAlpha(1f);
			mAskExpert.setBackgroundColor(SkinUtil.getColorByName("bg_white"));
			((ImageView)findViewById(R.id.iv_ask_expert)).setImageDrawable(SkinUtil.getdrawableByName("tzxq_ts"));
			((ImageView)findViewById(R.id.iv_ask_close)).setImageDrawable(SkinUtil.getdrawableByName("tzxq_button_gb"));
		}
		
		// Opens expert question selection for a fixed board. It then reports the topic time with
		// TYPE_ASK_EXPERT, which also clears isNeedPostStopType, so the following onStop does not
		// report a second time.
		findViewById(R.id.iv_ask_expert).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SelectTypeBang typeBang = new SelectTypeBang();
	            typeBang.bid = "10311";
	            typeBang.name = "专家问答";
				SelectTopicTypeExpertQuestionDepartment.startInstance(TopicDetailActivity.this, typeBang, 8);
				SendTopicBaseActivity.setAskFirstStartActivity(TopicDetailActivity.this);
				TopicDetailActivity.postTopicTime(TopicDetailActivity.this, TopicOutUtil.TYPE_ASK_EXPERT);
			}
		});
		// Closing hides the bar and stores today's date. Later opens on the same day then set
		// isNoShowAskAgain through setIsNoShowAskAgain.
		findViewById(R.id.iv_ask_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAskExpert.setVisibility(View.GONE);
				isNoShowAskAgain = true;
				setDateNoShowAsk();
			}
		});
		
		// This only sets the flag. showHideAskView is what checks it before touching the bar.
		setIsNoShowAskAgain();
		
    	tvTabAll = (TextView) findViewById(R.id.tv_topic_detail_tab_all);
        tvTabLord = (TextView) findViewById(R.id.tv_topic_detail_tab_lord);
        tvTabPic = (TextView) findViewById(R.id.tv_topic_detail_tab_pic);
        // The all tab starts selected to match currIndex 0, so it alone gets the selected color.
        tvTabAll.setTextColor(SkinUtil.getColorByName("indicator_tab_color"));
        tvTabLord.setTextColor(SkinUtil.getColorByName("indicator_tab_unchecked_color"));
        tvTabPic.setTextColor(SkinUtil.getColorByName("indicator_tab_unchecked_color"));
        SkinUtil.setBackground(findViewById(R.id.line_indicator_tab_all), "indicator_tab_color");
        SkinUtil.setBackground(findViewById(R.id.line_indicator_tab_lord), "indicator_tab_color");
        SkinUtil.setBackground(findViewById(R.id.line_indicator_tab_pic), "indicator_tab_color");
        
        mTsAddView = findViewById(R.id.lay_ts_add);
        mTsCancelView = findViewById(R.id.lay_ts_cancel);
        mTsAddTv = (TextView) findViewById(R.id.tv_ts_add);
        mTsCancelTv = (TextView) findViewById(R.id.tv_ts_cancel);
        rl_toast_add_bg =(RelativeLayout)findViewById(R.id.rl_toast_add_bg);
        rl_toast_cancel_bg =(RelativeLayout)findViewById(R.id.rl_toast_cancel_bg);
        iv_ts_add_icon = (ImageView) findViewById(R.id.iv_ts_add_icon);
        iv_ts_cancel_icon = (ImageView)findViewById(R.id.iv_ts_cancel_icon);
        // A nine-patch background is applied only when the current skin supplies one; otherwise
        // the layout's own background stays.
        if(SkinUtil.getNinePatchDrawable("ts_add_bg")!=null){
 			SkinUtil.setBackgroundNinePatch(rl_toast_add_bg, "ts_add_bg");        			
        }
        if(SkinUtil.getNinePatchDrawable("ts_cancel_bg")!=null){
 			SkinUtil.setBackgroundNinePatch(rl_toast_cancel_bg, "ts_cancel_bg");        			
        }
        SkinUtil.setImageSrc(iv_ts_add_icon, "ts_add_icon");
        SkinUtil.setImageSrc(iv_ts_cancel_icon, "ts_cancel_icon");
	}

    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        tid = intent.getStringExtra("tid");
        source_from = intent.getStringExtra("source_from");
        // Defaults to 0 when the launcher was called without a floor number.
        floorNum = intent.getIntExtra("floorNum", 0);
        fragmentManager = getSupportFragmentManager();


        // After recreation the fragment manager restores the fragments itself, so the all fragment
        // is looked up by tag rather than added again. Restored lord and pic fragments are hidden,
        // which matches currIndex being back at 0.
        if (savedInstanceState != null) {
            currentTabFragment = (TopicDetailBaseFragment) fragmentManager.findFragmentByTag(TAG_ALL_FRAGMENT);
        }
        // On a fresh start, or when no restored all fragment exists, a new one is added under its
        // tag.
        if (currentTabFragment == null) {
            currentTabFragment = TopicDetailAllFragment.newInstance(tid, floorNum, "", source_from);
            fragmentManager.beginTransaction().add(R.id.fl_topic_detail_tab_container, currentTabFragment, TAG_ALL_FRAGMENT).commit();
        } else {
            FragmentTransaction ft = fragmentManager.beginTransaction().show(currentTabFragment);
            for (String tag : new String[]{TAG_LORD_FRAGMENT, TAG_PIC_FRAGMENT}) {
                Fragment f = fragmentManager.findFragmentByTag(tag);
                if (f != null) ft.hide(f);
            }
            ft.commit();
        }
        
        collectTopicFromData();
        collectTopicFromLive();
    }
    /**收集话题来源数据 */
    private void collectTopicFromData()
    {
    	try{
    		// This is the reduced from value written by the launcher, or 0 when the activity was
    		// started without it.
    		int from = getIntent().getIntExtra("from", 0);
    		// For tid "123" and from 4 this builds " |123| |4| ". The same tid and from also go
    		// into a keyed map for the second analytics call.
    		String content = " |"+tid+"| |"+from+"| ";
			BaseTools.collectStringData(this, "10063", content);
			HashMap<String, String> analyMap = new HashMap<String, String>();
			analyMap.put("Post_ID", tid);
			analyMap.put("Topic_to", "" + from);
			AnalyticsEvent.collectData_V7(this, "10063", analyMap);
    	}catch (Exception e) {
		}
    }
    
    /** statics from_live 直播统计*/
    private void collectTopicFromLive(){
    	try{
    		// Reported only when the launching intent carries a pushtime extra. Exceptions in
    		// either collector are swallowed so analytics cannot stop the screen from opening.
    		if(getIntent().hasExtra("pushtime")){
           	 String pushtime = getIntent().getStringExtra("pushtime");
    			String content = pushtime+ "|2|"+tid+"|"+ " | ";
    			BaseTools.collectStringData(this, "10140", content);
           }
    	}catch (Exception e) {
		}
	}
    /**
     * Share and back clicks go to this activity's onClick. Each tab gets its own listener that
     * carries its index.
     */
    private void initListener() {
        ivShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        tvTabAll.setOnClickListener(new TopicDetailTabClickListener(0));
        tvTabLord.setOnClickListener(new TopicDetailTabClickListener(1));
        tvTabPic.setOnClickListener(new TopicDetailTabClickListener(2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the viewing clock unless a prior transition cleared isToUpdateInTime. In that
        // case the old start time is kept for this one resume. isNeedPostStopType is then re-armed
        // for the next onStop.
        updateInTime();
        isNeedPostStopType = true;
        // A non-numeric tid leaves tidInt at 0 for the task UI.
        int tidInt = 0;
        try{
        	tidInt =Integer.parseInt(tid);
        }catch(NumberFormatException  e){
        	e.printStackTrace();
        }
        PrivateTaskManager.getInstance().showTaskUI(this, 6, tidInt);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// Reports TYPE_STOP only when no other exit was reported since the last resume.
    	// postTopicTime with any other type clears this flag.
    	if(isNeedPostStopType){
    		postTopicTime(this, TopicOutUtil.TYPE_STOP);
    	}
    }
    /**
     * Start of the current viewing period in epoch milliseconds. postTopicTime sends it along with
     * the exit type.
     */
    private long mInTopicTime = 0;
    /**
     * When false, the next updateInTime keeps mInTopicTime and sets this back to true, so the skip
     * lasts for one resume only.
     */
    private boolean isToUpdateInTime = true;
    private boolean isNeedPostStopType = true;
    private void updateInTime(){
    	if(isToUpdateInTime){
    		mInTopicTime = System.currentTimeMillis();
    	}else {
			isToUpdateInTime = true;
		}
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            closeActivity();
        } else if (v == ivShare) {
            showTopicMenu();
        }
    }

    /**
     * closeActivity reports the BACK exit and clears both timer flags before the default back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
        super.onBackPressed();
    }

    /**
     * Trace: postTopicTime(BACK) sends the time and clears isNeedPostStopType. The helper then
     * clears both flags, and finish leads to an onStop that reports nothing.
     */
    private void closeActivity() {
    	postTopicTime(this, TopicOutUtil.TYPE_BACK);
        setNotPostStopAndNotUpdateTime(this);
        finish();
    }

    private void showTopicMenu() {
        mShareTopicMenu.shareId = tid;
        mShareTopicMenu.showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mTopicReceiver!=null){
        	 unregisterReceiver(mTopicReceiver);
        }
        if(skinBroadCast!=null){
        	unregisterReceiver(skinBroadCast);
        }
       
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The floor extras default to 0 when no data comes back.
        switch (requestCode){
            // A returning reply passes its floor numbers to the visible fragment so it can refresh
            // around the new reply.
            case ReplyTopicActivity.REQUEST_CODE:
            	if (currentTabFragment != null) {
            		int floorNum = 0;
            		int new_floorNum = 0;
            		if(data != null){
            			floorNum = data.getIntExtra("floornum", 0);
            			new_floorNum = data.getIntExtra("new_floorNum", 0);
            		}
                    currentTabFragment.reqRefreshDataAfterReply(floorNum,new_floorNum);
                }
                break;
            default:
            	// Any other request code goes to the Tencent instance used by the share menu, so
            	// its callbacks can complete.
            	if (mTencent != null)
                    mTencent.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * All three tabs are reset to the unchecked color first, so exactly one tab ends up
     * highlighted.
     */
    private void setSelectTabColor(TextView tvSelectedTab) {
        tvTabAll.setTextColor(SkinUtil.getColorByName("indicator_tab_unchecked_color"));
        tvTabLord.setTextColor(SkinUtil.getColorByName("indicator_tab_unchecked_color"));
        tvTabPic.setTextColor(SkinUtil.getColorByName("indicator_tab_unchecked_color"));
        tvSelectedTab.setTextColor(SkinUtil.getColorByName("indicator_tab_color"));

    }

    /**
     * Only the selected tab's indicator line stays visible. Indexes other than 0–2 change nothing.
     */
    private void changeIndicator(int index) {
        switch (index) {
            case 0:
                findViewById(R.id.line_indicator_tab_all).setVisibility(View.VISIBLE);
                findViewById(R.id.line_indicator_tab_lord).setVisibility(View.GONE);
                findViewById(R.id.line_indicator_tab_pic).setVisibility(View.GONE);
                break;
            case 1:
                findViewById(R.id.line_indicator_tab_all).setVisibility(View.GONE);
                findViewById(R.id.line_indicator_tab_lord).setVisibility(View.VISIBLE);
                findViewById(R.id.line_indicator_tab_pic).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.line_indicator_tab_all).setVisibility(View.GONE);
                findViewById(R.id.line_indicator_tab_lord).setVisibility(View.GONE);
                findViewById(R.id.line_indicator_tab_pic).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Holds a fixed tab index. On click it recolors the tabs, moves the indicator and swaps
     * fragments, and only then records the new currIndex.
     */
    public class TopicDetailTabClickListener implements View.OnClickListener {
        private int tabIndex;

        public TopicDetailTabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            if (tabIndex != currIndex) {
                // The cast holds because each listener is attached only to its own tab TextView.
                setSelectTabColor((TextView)v);
                changeIndicator(tabIndex);
                switchFragment(tabIndex);

                currIndex = tabIndex;
            }
        }
    }

    /**
     * A tab's fragment is created on its first visit and only hidden afterward, so returning to a
     * tab keeps its loaded state. Any index other than 0 or 1 selects the pic tab.
     */
    private void switchFragment(int tabIndex) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fade animations apply to the hide and show or add steps committed below.
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        if (0 == tabIndex) {
            TopicDetailAllFragment tempAllFragment = (TopicDetailAllFragment) fragmentManager.findFragmentByTag(TAG_ALL_FRAGMENT);
            if (tempAllFragment == null) {
                tempAllFragment = TopicDetailAllFragment.newInstance(tid, floorNum, "", source_from);
                ft.hide(currentTabFragment).add(R.id.fl_topic_detail_tab_container, tempAllFragment, TAG_ALL_FRAGMENT).commit();
            } else {
                ft.hide(currentTabFragment).show(tempAllFragment).commit();
            }
            // currentTabFragment is updated only after the transaction is committed, because that
            // transaction had to hide the previous fragment.
            currentTabFragment = tempAllFragment;
            AnalyticsEvent.collectTopicDetailClick(this, tid, "19");
        } else if (1 == tabIndex) {
            TopicDetailLordFragment tempLordFragment = (TopicDetailLordFragment) fragmentManager.findFragmentByTag(TAG_LORD_FRAGMENT);
            if (tempLordFragment == null) {
                tempLordFragment = TopicDetailLordFragment.newInstance(tid,"",source_from);
                ft.hide(currentTabFragment).add(R.id.fl_topic_detail_tab_container, tempLordFragment, TAG_LORD_FRAGMENT).commit();
            } else {
                ft.hide(currentTabFragment).show(tempLordFragment).commit();
            }
            currentTabFragment = tempLordFragment;
            AnalyticsEvent.collectTopicDetailClick(this, tid, "20");
        } else {
            TopicDetailPicFragment tempPicFragment = (TopicDetailPicFragment) fragmentManager.findFragmentByTag(TAG_PIC_FRAGMENT);
            if (tempPicFragment == null) {
                tempPicFragment = TopicDetailPicFragment.newInstance(tid, "", source_from);
                ft.hide(currentTabFragment).add(R.id.fl_topic_detail_tab_container, tempPicFragment, TAG_PIC_FRAGMENT).commit();
            } else {
                ft.hide(currentTabFragment).show(tempPicFragment).commit();
            }
            currentTabFragment = tempPicFragment;
            AnalyticsEvent.collectTopicDetailClick(this, tid, "21");
        }

        // 切换Tab时判断收藏按钮状态
        currentTabFragment.changeIvFavorite();

    }

    /**
     * Hides the title container and the share icon. Nothing in this class shows them again.
     */
    public void hideTitleAndBottom() {
        findViewById(R.id.rl_title_parent).setVisibility(View.GONE);
        ivShare.setVisibility(View.GONE);
    }

    public String getTid() {
        return tid;
    }

	/**
	 * These static helpers take any Context and do nothing unless it is a TopicDetailActivity.
	 * Other screens and the receiver call them this way.
	 */
	public static void setToUpdateTime(Context mContext) {
		if(mContext == null || !(mContext instanceof TopicDetailActivity))return;
		((TopicDetailActivity) mContext).isToUpdateInTime = true;
	}
    public static void setNotPostStopAndNotUpdateTime(Context mContext){
    	if(mContext == null || !(mContext instanceof TopicDetailActivity))return;
    	((TopicDetailActivity) mContext).isNeedPostStopType = false;
    	((TopicDetailActivity) mContext).isToUpdateInTime = false;
    }

	/**
	 * Sends tid, the stored start time and the exit type. Any type other than STOP clears
	 * isNeedPostStopType, so the later onStop does not send a duplicate. A STOP report leaves the
	 * flag as it is.
	 */
	public static void postTopicTime(Context mContext,String out_type) {
		if(mContext == null || !(mContext instanceof TopicDetailActivity))return;
		AppManagerWrapper.getInstance().getAppManger().sendTopicShowTime(mContext, ((TopicDetailActivity) mContext).getTid(), ((TopicDetailActivity) mContext).mInTopicTime, out_type);
		if(!TopicOutUtil.TYPE_STOP.equals(out_type)){
			((TopicDetailActivity) mContext).isNeedPostStopType = false;
		}
	}
    
	public void startAddFavAdinm() {
		// The text comes from score configuration, then the tip view is animated in and hidden
		// again.
		mTsAddTv.setText(ScoreConfigUtil.getAddFav(this));
		scoreTipsAnim(mTsAddView);
    }
	public void startCancelFavAdinm() {
		mTsCancelTv.setText(ScoreConfigUtil.getCancelFav(this));
		scoreTipsAnim(mTsCancelView);
    }
	public void startDeleteCommentAdnim(String del_msg ) {
		 
		// An empty message falls back to the configured delete text. The tip shows in the cancel
		// view.
		del_msg = TextUtil.isEmpty(del_msg) ? ScoreConfigUtil.getDelComment(this) : del_msg;
		mTsCancelTv.setText(del_msg);
		
		
    	scoreTipsAnim(mTsCancelView);
    }
	public void showLikeAnim(boolean is_like,String msg) {
    	// true uses the add view, with the like text as the default; false uses the cancel view,
    	// with the cancel-like text as the default.
    	if(is_like){
    		msg = TextUtil.isEmpty(msg) ? ScoreConfigUtil.getDoLike(this) : msg;
    		mTsAddTv.setText(msg);
    		scoreTipsAnim(mTsAddView);
    	}else{
    		msg = TextUtil.isEmpty(msg) ? ScoreConfigUtil.getCancelLike(this) : msg;
    		mTsCancelTv.setText(msg);
    		scoreTipsAnim(mTsCancelView);
    	}
    }
    /** 显示提示动画并自动隐藏*/
	private void scoreTipsAnim(final View view) {
		// The view is visible only while the animation runs. The end callback sets it back to
		// GONE.
		view.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.score_tips_topic);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation arg0) {
			}

			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				view.setVisibility(View.GONE);
			}
		});
	}
	/** 激活控制话题Act中跳转时是否更新Time的广播 */
	private void registerTopicReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_topic_not_post_stop_and_not_update_time");
		intentFilter.addAction("action_topic_post_time_type_home");
		registerReceiver(mTopicReceiver, intentFilter);
	}
	private BroadcastReceiver mTopicReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver was registered on this activity, and the helpers check the context type
			// before acting.
			if ("action_topic_not_post_stop_and_not_update_time".equals(intent.getAction())) {
				setNotPostStopAndNotUpdateTime(context);
			} else if ("action_topic_post_time_type_home".equals(intent.getAction())) {
				postTopicTime(context, TopicOutUtil.TYPE_HOME);
			}
		}
	};
	/**
	 * Once true, showHideAskView returns at once, so the bar stays as it is. It is set by closing
	 * the bar or by a stored date matching today.
	 */
	public boolean isNoShowAskAgain = false;
    public void showRoamController(){
    	// Does nothing when no fragment is showing or it has no roam controller.
    	if(currentTabFragment != null && currentTabFragment.mRoamController != null){
    		currentTabFragment.mRoamController.show();
    	}
    }	
    public void showHideAskView(boolean isShow){
    	// Returns at once when muted for today or before initViews has found the bar.
    	if(isNoShowAskAgain ||  mAskExpert == null)return ;
    	if(View.GONE == mAskExpert.getVisibility()){
    		mAskExpert.setVisibility(View.VISIBLE);
    	}
    	// isShow true hides the bar and false shows it. The earlier GONE check is overwritten by
    	// this branch either way.
    	if(isShow){
    		mAskExpert.setVisibility(View.GONE);
    	}else{
    		mAskExpert.setVisibility(View.VISIBLE);
    	}
    }
    private void setIsNoShowAskAgain(){
    	String no_show_date = PreferenceManager.getDefaultSharedPreferences(this).getString("DateNoShowAsk", "");
		if(!TextUtil.isEmpty(no_show_date)){
			int year = Calendar.getInstance().get(Calendar.YEAR);
	        // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so this
	        // method and setDateNoShowAsk must build the string the same way for the comparison to
	        // match.
	        int month = Calendar.getInstance().get(Calendar.MONTH)+1;
	        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	        String date = year+"-"+month+"-"+day;
			if(date.equals(no_show_date)){
				isNoShowAskAgain = true;
			}
		}
    }
    /**
     * commit writes the preference before returning, so the value is in place for the next open.
     */
    private void setDateNoShowAsk(){
    	int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH)+1;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String date = year+"-"+month+"-"+day;
    	PreferenceManager.getDefaultSharedPreferences(this).edit().putString("DateNoShowAsk",date).commit();
    }
    public ArrayList<String> rmExposurenumIds = new ArrayList<String>();
    
  	
  	/**
  	 * Initialized with the activity, so initViews can register it and onDestroy can unregister it.
  	 */
  	public TopicDetailActivity.SkinBroadCast skinBroadCast=new TopicDetailActivity.SkinBroadCast();
	private RelativeLayout rl_toast_add_bg,rl_toast_cancel_bg;
	private ImageView iv_ts_add_icon,iv_ts_cancel_icon;
  	/**
  	 * Reapplies the same skinned colors, icons and backgrounds that initViews sets, after
  	 * refreshing image options for the new skin.
  	 */
  	private class SkinBroadCast extends BroadcastReceiver {
  		@Override
  		public void onReceive(Context context, Intent intent) {
  			OptionsManager.setSkinImageOption();
  			// The header returns a new view for the right image, so ivShare is reassigned to keep
  			// onClick's identity check matching the current view.
  			ivShare=getTitleHeaderBar().setRightImageDrawable(SkinUtil.getdrawableByName("tzxq_more"));

  			 tvTabAll.setTextColor(SkinUtil.getColorByName("indicator_tab_color"));
  		     tvTabLord.setTextColor(SkinUtil.getColorByName("indicator_tab_unchecked_color"));
  		     tvTabPic.setTextColor(SkinUtil.getColorByName("indicator_tab_unchecked_color"));
  		     SkinUtil.setBackground(findViewById(R.id.line_indicator_tab_all), "indicator_tab_color");
  		     SkinUtil.setBackground(findViewById(R.id.line_indicator_tab_lord), "indicator_tab_color");
  		     SkinUtil.setBackground(findViewById(R.id.line_indicator_tab_pic), "indicator_tab_color");
  		     if(SkinUtil.getNinePatchDrawable("ts_add_bg")!=null){
  	 			SkinUtil.setBackgroundNinePatch(rl_toast_add_bg, "ts_add_bg");        			
  	         }
  	         if(SkinUtil.getNinePatchDrawable("ts_cancel_bg")!=null){
  	 			SkinUtil.setBackgroundNinePatch(rl_toast_cancel_bg, "ts_cancel_bg");        			
  	         }
  	         SkinUtil.setImageSrc(iv_ts_add_icon, "ts_add_icon");
  	         SkinUtil.setImageSrc(iv_ts_cancel_icon, "ts_cancel_icon");
  		}
  	}

    /** 为 true 时回到页面刷新活动网页 */
    public static boolean isRefreshActiveWebView = false;
}
