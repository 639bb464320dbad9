/*
 * Turns one home-page data bean into an ordered list of row view types and renders each row with a
 * matching holder view. changeData and addMoreHotData both rebuild mainDataList through
 * initPregList. initPregList picks the preparing layout or the post-birth layout, adds a row type
 * for each module whose bean field is present, and then appends the topic rows. getView reads the
 * type of each row back from mainDataList. Topic rows find their entry in hotTopicBeanList.data by
 * subtracting hotTopicPosition, and special-subject rows find theirs by subtracting
 * special_subject_position. changeData must run before any other data call, because every rebuild
 * and callback reads ppFetusMainBean directly.
 */
package com.prirerix.home.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ad.sesdk.listener.NativeUnifiedAD;
import com.prirerix.home.main.bean.MainHotTopicBean;
import com.prirerix.home.main.bean.PPFetusMainBean;
import com.prirerix.home.main.bean.PPFetusMainSpecialSubjectBean;
import com.prirerix.home.main.holderview.AdHolderView;
import com.prirerix.home.main.holderview.ArticalHolderView;
import com.prirerix.home.main.holderview.AssistedFoodHolderView;
import com.prirerix.home.main.holderview.BabyHolderView;
import com.prirerix.home.main.holderview.ConfinementHolderView;
import com.prirerix.home.main.holderview.ExpertCourseHolderView;
import com.prirerix.home.main.holderview.ExpertGroupHolderView;
import com.prirerix.home.main.holderview.FetusHolderView;
import com.prirerix.home.main.holderview.GeneralHolderView;
import com.prirerix.home.main.holderview.GrowUpCenterHolderView;
import com.prirerix.home.main.holderview.HomeToolsHolderView;
import com.prirerix.home.main.holderview.MMSuperMarketHolderView;
import com.prirerix.home.main.holderview.MchInfoHolderView;
import com.prirerix.home.main.holderview.MotherToolHolderView;
import com.prirerix.home.main.holderview.MusicHolderView;
import com.prirerix.home.main.holderview.PregMainTopicHolderAdvItem;
import com.prirerix.home.main.holderview.PregMainTopicHolderCourseItem;
import com.prirerix.home.main.holderview.PregMainTopicHolderHeadLineBigPicItem;
import com.prirerix.home.main.holderview.PregMainTopicHolderHotTopicItem;
import com.prirerix.home.main.holderview.PregMainTopicHolderOldTopicItem;
import com.prirerix.home.main.holderview.PregMainTopicHolderProbablyLikeItem;
import com.prirerix.home.main.holderview.PregMainTopicHolderSeeMoreTopicItem;
import com.prirerix.home.main.holderview.PregMainTopicHolderVideoItem;
import com.prirerix.home.main.holderview.PregMainTopicHoldertTitleTopicItem;
import com.prirerix.home.main.holderview.RumorHolderView;
import com.prirerix.home.main.holderview.ShakeHolderView;
import com.prirerix.home.main.holderview.TodayTaskListHolderView;
import com.prirerix.home.main.holderview.VideoHolderView;
import com.prirerix.home.main.holderview.WeekTaskHolderView;
import com.prirerix.home.main.hospital.DataController;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.new_video.ListVideoScrollMonitor;
import com.lanravo.new_video.VideoManager;
import com.lanravo.utils.ToolCollecteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as a ListView adapter, as the follow callback for single-image topic rows
 * (notifyDataOnFollow) and as the scroll monitor's hook for stopping video (stopAllVideo).
 */
public class PregMainIndexAdapter extends BaseAdapter implements PregMainTopicHolderHotTopicItem.PregMainTopicHolderHotTopInterface, ListVideoScrollMonitor.IScrollMonitorAdapter  {

	/**
	 * Returned by getViewTypeCount, and a ListView needs every value from getItemViewType to lie
	 * in 0..count-1. The highest type id here is 30, so any new type id above 30 needs this
	 * raised.
	 */
	private final int ITEM_TOTAL = 31;//共有item数
	private final int ITEM_PREGBABY_TYPE = 0;//怀孕的宝宝
	private final int ITEM_TASK_LIST_TYPE = 1;//今日待办
	private final int ITEM_BABYINFO_TYPE = 2;//宝宝信息
	private final int ITEM_MOTHERINFO_TYPE = 3;//妈妈信息
	private final int ITEM_AD_TYPE = 4;//广告
	private final int GROW_UP_CENTER_TYPE = 14;//孕善食/宝成长中心
	private final int ITEM_CONFINEMENT_TYPE = 16;//坐月子
	private final int ITEM_WEEKTASK_TYPE = 5;//本周任务
	private final int ITEM_MUSIC_TYPE = 6;//宝宝音乐
	private final int ITEM_EXPTER_GROUP = 9;//专家组
	private final int ITEM_ASSISTED_FOOD_TYPE = 17;//宝拌辅食
	private final int ITEM_EXPERT_COURSE_TYPE = 26;//专家课堂
	private final int ITEM_milkAndBambix_TYPE = 12;//科学喂养/亲子游戏
	private final int ITEM_sport_TYPE = 13;//科学运动/宝宝教养
	private final int ITEM_motherMustLook_TYPE = 11;//产妇看护/宝宝声音
	/**
	 * Null until changeData is called; the list-building methods and the callbacks dereference it
	 * without a check.
	 */
	private PPFetusMainBean ppFetusMainBean;
	/**
	 * Starts as true. initPregList overwrites it only when the bean has preg_info, so otherwise
	 * the previous state carries over into the next rebuild.
	 */
	private boolean isPreg = true;//是否为备孕状态
	/**
	 * Holds one entry per visible row, and each entry is that row's view type id; its size is the
	 * row count that getCount reports.
	 */
	private ArrayList<Integer> mainDataList = new ArrayList<Integer>(); //数据
	/**
	 * Keys are decimal strings of row positions or subject indices, so the analytics events
	 * guarded by it fire once each; nothing in this class ever clears it.
	 */
	private ArrayList<String> record = new ArrayList<String>();
	/**
	 * The row index of the first topic entry, set by setTopicItemType and reset to 0 on each
	 * rebuild.
	 */
	private int hotTopicPosition = 0;
	private final int ITEM_TOPIC_TYPE_ITEM_TYPE1 = 18;//话题头条item(广告)
	private final int ITEM_TOPIC_TYPE_ITEM_TYPE2 = 19;//话题头条item(单图)
	private final int ITEM_TOPIC_TYPE_ITEM_TYPE3 = 20;//话题头条item(三图)
	private final int ITEM_TOPIC_TYPE_ITEM_TYPE4 = 21;//话题头条item(头条大图)
	private final int ITEM_TOPIC_TYPE_ITEM_TYPE5 = 22;//话题头条item(查看更多)
	private final int ITEM_TOPIC_TYPE_ITEM_TYPE6 = 23;//话题头条item(最新话题)
	private final int ITEM_TOPIC_TYPE_ITEM_TYPE7 = 24;//话题头条item(课程入口)
	private final int ITEM_TOPIC_TYPE_ITEM_TYPE8 = 25;//话题头条item(话题大图)
	private final int ITEM_TOPIC_TYPE_ITEM_TYPE9 = 30;//话题头条item(视频)
	private final int ITEM_MM_SUPER_MARKET_TYPE = 29;
	private final int ITEM_GENERAL_TYPE = 28; //专题
	private Context mContext;
	private final  int ITEM_TOOL_LIST = 27;
	private final int ITEM_RUMOR_TYPE = 8;//闻见(闺蜜告诉我)
	private final int ITEM_SHAKETIP_TYPE = 10;//晃一晃
	private final int ITEM_HOSPITAL_INFO = 15;//医院综合信息模块
	/**
	 * The adapter's own copy of the native ads, refilled by setAdList and handed to the ad row on
	 * every getView.
	 */
	private List<NativeUnifiedAD> list = new ArrayList<NativeUnifiedAD>();

	/**
	 * The row index of the first special-subject row. Only the post-birth layout sets it, and the
	 * preparing layout adds no such rows.
	 */
	private int special_subject_position = 0;
	private VideoManager videoManager;
	/**
	 * Optional; while it is null, jump requests from the task list row are dropped.
	 */
	private ListViewSeletionListener seletionListener = null;

	public VideoManager getVideoManager() {
		return videoManager;
	}

	/**
	 * Builds the one VideoManager that all video topic rows share. It loops, plays at zero volume
	 * on both channels, and reports how long each stopped video played.
	 */
	public PregMainIndexAdapter(Context context) {
		mContext = context;
		videoManager = new VideoManager();
		videoManager.setLoopPlay(true);
		videoManager.setVolume(0, 0);
		videoManager.setVideoStopCallback(new VideoManager.VideoStopCallback() {
			@Override
			public void videoStop(int playDuration, String URL) {
				Log.e("aster", "playDuration==" + playDuration);
				Log.e("aster", "videoId==" + URL);
				// Reports only when some play time was recorded and the URL is not empty.
				if (playDuration <= 0) {
					return;
				}
				if (URL.equals("")) { 
					return;
				}
				// Joins five fields with "|" and fills each blank field with a single space; for
				// example, URL "a.mp4" played for 12 gives "1|a.mp4|12| | ".
				ToolCollecteData.collectStringData(mContext, "22006", "1" + "|" + URL + "" + "|" + playDuration + "|" + " " + "|" + " "); 
			}
		});
	}

	/**
	 * Replaces the whole bean, rebuilds every row type from scratch and then redraws. The bean
	 * passed in must not be null, because both layout methods read its fields directly.
	 */
	public void changeData(PPFetusMainBean data) {
		 
		ppFetusMainBean = data;
		initPregList();
		notifyDataSetChanged();
	}

	/**
	 * Appends one more page of topics to the current bean's hotTopicBeanList, so changeData must
	 * already have supplied a bean with a non-null hotTopicBeanList. The full rebuild that follows
	 * runs setTopicItemType over every entry again, including the earlier pages, so the type-0
	 * report in it is sent again for those entries too.
	 */
	public void addMoreHotData(MainHotTopicBean bean) {
		ppFetusMainBean.hotTopicBeanList.btn_name = bean.btn_name;
		ppFetusMainBean.hotTopicBeanList.is_last_page = bean.is_last_page;
		ppFetusMainBean.hotTopicBeanList.data.addAll(bean.data);
		initPregList();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
        return mainDataList.size();
	}
	//1.准备状态的宝宝:
	private void pergStatusList() {
		//准备状态下的宝宝模块:
		mainDataList.add(ITEM_PREGBABY_TYPE);
		//快捷工具
        if (ppFetusMainBean.tools_list != null) {
            // Adds rows in a fixed on-screen order: the baby row always comes first, and each
            // later module row is added only when its bean field is present.
            mainDataList.add(ITEM_TOOL_LIST);
        }

		//综合 *
		if (ppFetusMainBean.mch_info != null && ppFetusMainBean.mch_info.hospital_info != null) {
			// The hospital row is added in both branches as long as hospital_info exists. Only
			// when both title and id are non-empty is the id stored in the static
			// DataController.hospitalId.
			if (!StringUtils.isEmpty(ppFetusMainBean.mch_info.hospital_info.title)
					&& !StringUtils.isEmpty(ppFetusMainBean.mch_info.hospital_info.id)) {
				mainDataList.add(ITEM_HOSPITAL_INFO);
				DataController.hospitalId = ppFetusMainBean.mch_info.hospital_info.id;
			} else {
				mainDataList.add(ITEM_HOSPITAL_INFO);
			}
		}
		//广告
		mainDataList.add(ITEM_AD_TYPE);
		//重要任务
		if(ppFetusMainBean.weekTask!=null){
			mainDataList.add(ITEM_WEEKTASK_TYPE);
		}
		//坐月子
        if (ppFetusMainBean.confinement != null) {
            mainDataList.add(ITEM_CONFINEMENT_TYPE);
        }
        //闺蜜告诉我
        if(ppFetusMainBean.expert_group!=null){
			mainDataList.add(ITEM_EXPTER_GROUP);
		}
		//专家课堂
		if(ppFetusMainBean.course!=null){
			mainDataList.add(ITEM_EXPERT_COURSE_TYPE);
		}
		//孕期音乐
		if(ppFetusMainBean.antenatalTrainingTime!=null){
			mainDataList.add(ITEM_MUSIC_TYPE);
		}
		//闻见
		if(ppFetusMainBean.cutRumor!=null && ppFetusMainBean.cutRumor.list!=null && !ppFetusMainBean.cutRumor.list.isEmpty()){
			// The rumor row needs a non-null list that has at least one entry, not just a non-null
			// cutRumor.
			mainDataList.add(ITEM_RUMOR_TYPE);
		}
		//合理饮食
        if (ppFetusMainBean.parturientCare != null || ppFetusMainBean.milkAndBambix != null) {
            // Adds one row if either field is set. In this layout getView renders only
            // parturientCare, so a row added only because milkAndBambix is set renders as a blank
            // View.
            mainDataList.add(ITEM_milkAndBambix_TYPE);
        }
		//其他功能:
		if(BaseDefine.isClientFlag("lmbang") && isPreg && ppFetusMainBean.home_tools!=null && ppFetusMainBean.home_tools.size()>0){
			//其他功能类型
			mainDataList.add(ITEM_MOTHERINFO_TYPE);
		}
		//合理饮食/晃一晃
		if(ppFetusMainBean.motherMustLook!=null ){
			// getView reads motherMustLook.content_type without checking for null, which this
			// guard makes safe to do.
			mainDataList.add(ITEM_motherMustLook_TYPE);
		}
		//孕期保健
		if(ppFetusMainBean.sport!=null || ppFetusMainBean.playTime!=null){
			// Adds one row if either field is set. getView renders sport here, so if only playTime
			// is set, the row is blank.
			mainDataList.add(ITEM_sport_TYPE);
		}
		//孕妈mall广告位
		if (ppFetusMainBean.mm_super_market != null) {
			mainDataList.add(ITEM_MM_SUPER_MARKET_TYPE);
		}

		//话题数据
		if (ppFetusMainBean.hotTopicBeanList != null) {
			// Topic rows always come last, so hotTopicPosition points past every module row.
			// setTopicItemType dereferences hotTopicBeanList, which this guard protects.
			setTopicItemType();
		}
		
		if (!BaseDefine.isClientFlag("lmbang")&&ppFetusMainBean.hotTopicBeanList != null) {
			if (ppFetusMainBean.hotTopicBeanList.is_last_page == 0) {

			}
		}
	}

	//2. 宝宝(出生后)模块:
	private void bbStatusList() {
		//出生后状态下的宝宝模块:
		mainDataList.add(ITEM_BABYINFO_TYPE);
		//孕善食/宝成长中心
		if (ppFetusMainBean.growth_center != null && ppFetusMainBean.growth_center.list != null && ppFetusMainBean.growth_center.list.size() > 0) {
			// The post-birth layout starts with the baby-info row. The growth-center row needs a
			// non-empty list, and its presence also changes how the tools row is built in getView.
			mainDataList.add(GROW_UP_CENTER_TYPE);
		}
		//快捷工具
		if (ppFetusMainBean.tools_list != null) {
			mainDataList.add(ITEM_TOOL_LIST);
		}

		//综合 *
		if (ppFetusMainBean.mch_info != null && ppFetusMainBean.mch_info.hospital_info != null) {
			if (!StringUtils.isEmpty(ppFetusMainBean.mch_info.hospital_info.title)
					&& !StringUtils.isEmpty(ppFetusMainBean.mch_info.hospital_info.id)) {
				mainDataList.add(ITEM_HOSPITAL_INFO);
				// Stores the hospital id in the same shared static field that the preparing layout
				// uses.
				DataController.hospitalId = ppFetusMainBean.mch_info.hospital_info.id;
			} else {
				mainDataList.add(ITEM_HOSPITAL_INFO);
			}
		}

		//广告
		mainDataList.add(ITEM_AD_TYPE);

		//记住专题列表的位置，用于之后计算专题的位置
		special_subject_position = mainDataList.size();

		//专题
		if (ppFetusMainBean.special_subject_new != null && ppFetusMainBean.special_subject_new.size() > 0) {
			// Adds one general row per subject, so row special_subject_position + k shows
			// special_subject_new.get(k). For example, if the ad row lands at index 3, the size is
			// 4 here; with two subjects, rows 4 and 5 map to indices 0 and 1.
			int size = ppFetusMainBean.special_subject_new.size();
			for (int i = 0; i < size; i++) {
				mainDataList.add(ITEM_GENERAL_TYPE);
			}
		}

		//重要任务
		if(ppFetusMainBean.weekTask!=null){
			// Everything after the subject rows keeps the order below; unlike the preparing
			// layout, it has no confinement or mother-tool rows.
			mainDataList.add(ITEM_WEEKTASK_TYPE);
		}
		//闺蜜告诉我
		if(ppFetusMainBean.expert_group!=null){
			mainDataList.add(ITEM_EXPTER_GROUP);
		}
		//宝拌辅食
		if (ppFetusMainBean.assist_food != null) {
			mainDataList.add(ITEM_ASSISTED_FOOD_TYPE);
		}
		//专家课堂
		if(ppFetusMainBean.course!=null){
			mainDataList.add(ITEM_EXPERT_COURSE_TYPE);
		}
		//宝宝音乐
		if(ppFetusMainBean.antenatalTrainingTime!=null){
			mainDataList.add(ITEM_MUSIC_TYPE);
		}
		//闻见
		if(ppFetusMainBean.cutRumor!=null && ppFetusMainBean.cutRumor.list!=null && !ppFetusMainBean.cutRumor.list.isEmpty()){
			mainDataList.add(ITEM_RUMOR_TYPE);
		}
		//宝宝保健
		if(ppFetusMainBean.sport!=null || ppFetusMainBean.playTime!=null){
			mainDataList.add(ITEM_sport_TYPE);
		}
		//科学喂养/亲子游戏
        if (ppFetusMainBean.parturientCare != null || ppFetusMainBean.milkAndBambix != null) {
            // In this layout getView renders only milkAndBambix, so a row added only because
            // parturientCare is set renders as a blank View.
            mainDataList.add(ITEM_milkAndBambix_TYPE);
        }
		//晃一晃或者产妇看护
		if(ppFetusMainBean.motherMustLook!=null ){
			mainDataList.add(ITEM_motherMustLook_TYPE);
		}
		//孕妈mall广告位
		if (ppFetusMainBean.mm_super_market != null) {
			mainDataList.add(ITEM_MM_SUPER_MARKET_TYPE);
		}

		//话题数据
		if (ppFetusMainBean.hotTopicBeanList != null) {
			// Runs last here too, so hotTopicPosition stays past every module and subject row.
			setTopicItemType();
		}
		
		if (!BaseDefine.isClientFlag("lmbang")&&ppFetusMainBean.hotTopicBeanList != null) {
			if (ppFetusMainBean.hotTopicBeanList.is_last_page == 0) {

			}
		}
	}

	//3. 话题数据的类型定制:
	private void setTopicItemType() {
		// Adds topic rows only when at least one entry exists; with an empty list, not even the
		// title row is added.
		if (ppFetusMainBean.hotTopicBeanList.data != null && ppFetusMainBean.hotTopicBeanList.data.size() > 0) {
			// Adds the title row only if no title row is already in the list.
			addSafeData(ITEM_TOPIC_TYPE_ITEM_TYPE6);
			// Row index where the first topic entry sits, right after the title row. getView maps
			// a row back with position - hotTopicPosition. If the title lands at row 7, this is 8,
			// and row 10 reads data.get(2). The mapping holds only while each data entry adds
			// exactly one row, so an entry of a type not listed in the switch is dropped from data.
			hotTopicPosition = mainDataList.size();
			// A local copy of the count that the default branch lowers when it removes an entry,
			// so the loop stops at the new end of data.
			int size = ppFetusMainBean.hotTopicBeanList.data.size();

			for (int i = 0; i < size; i++) {
				int type = ppFetusMainBean.hotTopicBeanList.data.get(i).type;
				// Maps each entry type to one row type. Types 0 and 2 share the single-image row,
				// 6 and 7 share the big-picture row, 5 uses the course row and 8 uses the video
				// row.
				switch (type) {
					case 1:
						mainDataList.add(ITEM_TOPIC_TYPE_ITEM_TYPE1);
						break;
					case 0:
					case 2:
						mainDataList.add(ITEM_TOPIC_TYPE_ITEM_TYPE2);
						break;
					case 3:
						mainDataList.add(ITEM_TOPIC_TYPE_ITEM_TYPE3);
						break;
					case 4:
						mainDataList.add(ITEM_TOPIC_TYPE_ITEM_TYPE4);
						break;
					case 5:
						mainDataList.add(ITEM_TOPIC_TYPE_ITEM_TYPE7);
						break;
					case 6:
					case 7:
						mainDataList.add(ITEM_TOPIC_TYPE_ITEM_TYPE8);
						break;
					case 8:
						mainDataList.add(ITEM_TOPIC_TYPE_ITEM_TYPE9);
						break;
					default:
						// Removes the entry from the bean's list for good and steps i back, so the
						// entry that moved into slot i is checked next. For types [2, 9, 3]: at
						// i=1, the 9 is removed, i returns to 1 after the increment, size becomes
						// 2, and the 3 then adds a three-image row.
						ppFetusMainBean.hotTopicBeanList.data.remove(i--);
						size--;
						continue;
				}

				// Only type-0 entries send this report, and they send it on every rebuild. It
				// reads data.from, so a null data field throws, which the catch absorbs so the
				// rest of the build goes on.
				if (type == 0) {
					try {
						ToolCollecteData.collectStringData(mContext, "21391", ppFetusMainBean.hotTopicBeanList.data.get(i).data.from + "|" + " " + "|" + " " + "|" + " " + "|" + " ");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			// Adds the see-more row after every entry row, and only when btn_name is non-empty and
			// is_last_page equals 1.
			if (!TextUtils.isEmpty(ppFetusMainBean.hotTopicBeanList.btn_name) && ppFetusMainBean.hotTopicBeanList.is_last_page == 1) {
				addSafeData(ITEM_TOPIC_TYPE_ITEM_TYPE5);
			}
		}
	}

	/**
	 * Checks with a linear search, and only rows added through this method avoid duplicates;
	 * nothing else in the class uses it to guard a type.
	 */
	private void addSafeData(int i) {
		if (mainDataList.contains(i)) {
			return;
		}
		mainDataList.add(i);
	}

	private void initPregList(){
		// Clears the list and both offsets first, so an offset from the previous bean cannot point
		// rows at the wrong entries.
		mainDataList.clear();
		hotTopicPosition = 0;
		special_subject_position = 0;

		if(ppFetusMainBean!=null && ppFetusMainBean.preg_info!=null){
			// A bbtype of 2 selects the preparing layout; any other value selects the post-birth
			// layout.
			isPreg = ppFetusMainBean.preg_info.bbtype ==2 ; //是否为备孕状态
		}
		if(isPreg) {
			pergStatusList();
		} else {
			bbStatusList();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself instead of a data object; getItemId below does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Each value is a type constant from mainDataList, and it must stay below
		// getViewTypeCount.
		return mainDataList.get(position);
	}

	@Override
	public int getViewTypeCount() {
		// Must be at least one more than the largest type id used in mainDataList.
		return ITEM_TOTAL;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A ListView hands back as convertView only a view it earlier returned for the same type.
        // The instanceof checks then decide between reusing that view and creating a new one. Some
        // cases bind only when they create a new view, so a reused view keeps showing its old
        // data; other cases bind on every call.
        View view = convertView;
		int itemViewType = getItemViewType(position);
		switch (itemViewType) {
			case ITEM_PREGBABY_TYPE: //准备状态下的宝宝
				FetusHolderView fetusHolderView;
				if(view instanceof FetusHolderView){
					fetusHolderView = (FetusHolderView) view;
				}else {
					fetusHolderView = new FetusHolderView(mContext);
				}
				fetusHolderView.bindData(ppFetusMainBean);
				return fetusHolderView;
			case ITEM_TASK_LIST_TYPE: //今日待办
				// Always builds a new holder with a fresh listener instead of reusing convertView.
				TodayTaskListHolderView todayTaskListHolderView = new TodayTaskListHolderView(mContext);
				setTaskListOnItemClick(todayTaskListHolderView);
				todayTaskListHolderView.bindData(ppFetusMainBean);
				return todayTaskListHolderView;
			case ITEM_BABYINFO_TYPE: //宝宝信息
				BabyHolderView babyHolderView;
				if(view instanceof BabyHolderView){
					babyHolderView = (BabyHolderView) view;
				}else {
					babyHolderView = new BabyHolderView(mContext);
				}
				babyHolderView.bindData(ppFetusMainBean);
				return babyHolderView;
			case ITEM_MOTHERINFO_TYPE: //妈妈信息
				MotherToolHolderView motherToolHolderView;
				if(view instanceof MotherToolHolderView){
					motherToolHolderView = (MotherToolHolderView) view;
				}else{
					// Binds only when the holder is created; a reused holder is returned unchanged
					// even after changeData.
					motherToolHolderView = new MotherToolHolderView(mContext, isPreg);
					motherToolHolderView.bindData(ppFetusMainBean);
				}
				return motherToolHolderView;
			case ITEM_AD_TYPE: //广告
				AdHolderView adHolderView;
				if(view instanceof AdHolderView){
					adHolderView = (AdHolderView) view;
				}else {
					adHolderView = new AdHolderView(mContext);
					// A new ad holder is bound with null once, while setAdList runs on every call
					// so the latest ads from the adapter's setAdList reach reused holders too.
					adHolderView.bindData(null);
				} 
				adHolderView.setAdList(list);
				return adHolderView;
			case ITEM_WEEKTASK_TYPE://本周任务
				WeekTaskHolderView weekTaskHolderView;
				if(view instanceof WeekTaskHolderView){
					weekTaskHolderView = (WeekTaskHolderView) view;
				}else {
					weekTaskHolderView = new WeekTaskHolderView(mContext, isPreg);
					weekTaskHolderView.bindData(ppFetusMainBean);
				}
				return weekTaskHolderView;
			case ITEM_MUSIC_TYPE://孕期音乐
				MusicHolderView musicHolderView;
				if(view instanceof MusicHolderView){
					musicHolderView = (MusicHolderView) view;
				}else {
					musicHolderView = new MusicHolderView(mContext);
					musicHolderView.bindData(ppFetusMainBean.antenatalTrainingTime);
				}
				return musicHolderView;
			case ITEM_RUMOR_TYPE://闻见
				RumorHolderView rumorHolderView;
				if(view instanceof RumorHolderView){
					rumorHolderView = (RumorHolderView) view;
				}else {
					rumorHolderView = new RumorHolderView(mContext);
					rumorHolderView.bindData(ppFetusMainBean.cutRumor);
				}
				// Sends this report on every getView call for the row, with no check against
				// record.
				ToolCollecteData.collectStringData(mContext, "21399", "9" + "|" + " " + "|" + " " + "|" + " " + "|" + " "); 
				return rumorHolderView;
			case ITEM_EXPTER_GROUP://闺蜜告诉我
				ExpertGroupHolderView expertGroupHolderView;
				if(view instanceof ExpertGroupHolderView){
					expertGroupHolderView = (ExpertGroupHolderView) view;
				}else {
					expertGroupHolderView = new ExpertGroupHolderView(mContext);
					expertGroupHolderView.bindData(ppFetusMainBean.expert_group);
				}
				// Reports once per row position; the position string is kept in record.
				if (!record.contains(position + "")) {
					record.add(position + "");
					ToolCollecteData.collectStringData(mContext, "21712", 12 + "|" + " " + "|" + " " + "|" + " " + "|" + " ");
				} 
				return expertGroupHolderView;
			case ITEM_SHAKETIP_TYPE://晃一晃
				ShakeHolderView shakeHolderView;
				if(view instanceof ShakeHolderView){
					shakeHolderView = (ShakeHolderView) view;
				}else {
					shakeHolderView = new ShakeHolderView(mContext);
				}
				return shakeHolderView;
			case ITEM_motherMustLook_TYPE://产妇看护和宝宝声音
				ArticalHolderView articalHolderView;
				VideoHolderView  videoHolderView;
                // A content_type of "1" selects the article holder, "2" selects the video holder,
                // and anything else falls through to an empty View.
                String content_type = ppFetusMainBean.motherMustLook.content_type;
                if (content_type.equals("1")) {
                    if (view instanceof ArticalHolderView) {
                        articalHolderView = (ArticalHolderView) view;
                    } else {
                        articalHolderView = new ArticalHolderView(mContext);
                        articalHolderView.bindData(ppFetusMainBean.motherMustLook);
                    }
                    ToolCollecteData.collectStringData(mContext, "21399", "17" + "|" + " " + "|" + " " + "|" + " " + "|" + " "); 
                    return articalHolderView;
                } else if (content_type.equals("2")) {
                    if (view instanceof VideoHolderView) {
                        videoHolderView = (VideoHolderView) view;
                    } else {
                        videoHolderView = new VideoHolderView(mContext);
                        videoHolderView.bindData(ppFetusMainBean.motherMustLook);
                    }
                    ToolCollecteData.collectStringData(mContext, "21399", "17" + "|" + " " + "|" + " " + "|" + " " + "|" + " "); 
                    return videoHolderView;
                }

				return new View(mContext);
			case ITEM_milkAndBambix_TYPE://合理饮食/亲子游戏
            	// While preparing, the row shows parturientCare and reports before the content
            	// type is checked; after birth, it shows milkAndBambix and sends no report.
            	if(isPreg) {
			        if(ppFetusMainBean.parturientCare!=null){
                        content_type = ppFetusMainBean.parturientCare.content_type;
                        ToolCollecteData.collectStringData(mContext, "21399", "10" + "|" + " " + "|" + " " + "|" + " " + "|" + " "); 
                        if (content_type.equals("1")) {
                            if (view instanceof ArticalHolderView) {
                                articalHolderView = (ArticalHolderView) view;
                            } else {
                                articalHolderView = new ArticalHolderView(mContext);
                                articalHolderView.bindData(ppFetusMainBean.parturientCare);
                            }
                            return articalHolderView;
                        } else if (content_type.equals("2")) {
                            if (view instanceof VideoHolderView) {
                                videoHolderView = (VideoHolderView) view;
                            } else {
                                videoHolderView = new VideoHolderView(mContext);
                                videoHolderView.bindData(ppFetusMainBean.parturientCare);
                            } 
                            return videoHolderView;
                        }
                    }
                } else {
					if (ppFetusMainBean.milkAndBambix != null) {
						content_type = ppFetusMainBean.milkAndBambix.content_type;
						if (content_type.equals("1")) {
							if (view instanceof ArticalHolderView) {
								articalHolderView = (ArticalHolderView) view;
							} else {
								articalHolderView = new ArticalHolderView(mContext);
								articalHolderView.bindData(ppFetusMainBean.milkAndBambix);
							}
							return articalHolderView;
						} else if (content_type.equals("2")) {
							if (view instanceof VideoHolderView) {
								videoHolderView = (VideoHolderView) view;
							} else {
								videoHolderView = new VideoHolderView(mContext);
								videoHolderView.bindData(ppFetusMainBean.milkAndBambix);
							}
							return videoHolderView;
						}
					}
                }
				return new View(mContext);
			case ITEM_sport_TYPE://科学运动/宝宝教养
                // While preparing, the row shows sport; after birth, it shows playTime. Each
                // reports under its own code before the content type is checked.
                if(isPreg) {
			        if(ppFetusMainBean.sport!=null){
                        content_type = ppFetusMainBean.sport.content_type;
                        ToolCollecteData.collectStringData(mContext, "21399", "11" + "|" + " " + "|" + " " + "|" + " " + "|" + " "); 
                        if (content_type.equals("1")) {
                            if (view instanceof ArticalHolderView) {
                                articalHolderView = (ArticalHolderView) view;
                            } else {
                                articalHolderView = new ArticalHolderView(mContext);
                                articalHolderView.bindData(ppFetusMainBean.sport);
                            }
                            return articalHolderView;
                        } else if (content_type.equals("2")) {
                            if (view instanceof VideoHolderView) {
                                videoHolderView = (VideoHolderView) view;
                            } else {
                                videoHolderView = new VideoHolderView(mContext);
                                videoHolderView.bindData(ppFetusMainBean.sport);
                            }
                            return videoHolderView;
                        }
                    }
				} else {
					if (ppFetusMainBean.playTime != null) {
						content_type = ppFetusMainBean.playTime.content_type;
						ToolCollecteData.collectStringData(mContext, "21399", "16" + "|" + " " + "|" + " " + "|" + " " + "|" + " "); 
						if (content_type.equals("1")) {
							if (view instanceof ArticalHolderView) {
								articalHolderView = (ArticalHolderView) view;
							} else {
								articalHolderView = new ArticalHolderView(mContext);
								articalHolderView.bindData(ppFetusMainBean.playTime);
							}
							return articalHolderView;
						} else if (content_type.equals("2")) {
							if (view instanceof VideoHolderView) {
								videoHolderView = (VideoHolderView) view;
							} else {
								videoHolderView = new VideoHolderView(mContext);
								videoHolderView.bindData(ppFetusMainBean.playTime);
							}
							return videoHolderView;
						}
					}
                }
				return new View(mContext);
			case GROW_UP_CENTER_TYPE://宝成长中心模块:
				GrowUpCenterHolderView growUpCenterHolderView;
				if(view instanceof GrowUpCenterHolderView){
					growUpCenterHolderView = (GrowUpCenterHolderView)view;
				} else {
					growUpCenterHolderView = new GrowUpCenterHolderView(mContext);
					growUpCenterHolderView.bindData(ppFetusMainBean);
				}
				return growUpCenterHolderView;
			case ITEM_HOSPITAL_INFO://综合
				// Always builds a new hospital holder and binds it, ignoring convertView.
				MchInfoHolderView mchInfoHolderView = new MchInfoHolderView(mContext);
				mchInfoHolderView.bindData(ppFetusMainBean);
				return mchInfoHolderView;
			case ITEM_CONFINEMENT_TYPE://坐月子
				ConfinementHolderView confinementHolderView;
				if(view instanceof ConfinementHolderView){
					confinementHolderView = (ConfinementHolderView) view;
				} else {
					confinementHolderView = new ConfinementHolderView(mContext);
					confinementHolderView.bindData(ppFetusMainBean);
				}
				return confinementHolderView;
			case ITEM_ASSISTED_FOOD_TYPE: //宝拌辅食
				AssistedFoodHolderView assistedFoodHolderView;
				if (view instanceof AssistedFoodHolderView) {
					assistedFoodHolderView = (AssistedFoodHolderView) view;
				} else {
					assistedFoodHolderView = new AssistedFoodHolderView(mContext);
					assistedFoodHolderView.bindData(ppFetusMainBean);
				}
				return assistedFoodHolderView;
			case ITEM_TOPIC_TYPE_ITEM_TYPE1: //话题头条(广告)
				PregMainTopicHolderAdvItem pregMainTopicHolderAdvItem;
				if(view instanceof PregMainTopicHolderAdvItem){
					pregMainTopicHolderAdvItem = (PregMainTopicHolderAdvItem)view;
					// A reused ad-topic row is rebound with its entry and index. Both paths use
					// position - hotTopicPosition, so the entry index matches the one
					// setTopicItemType counted.
					pregMainTopicHolderAdvItem.bindData(ppFetusMainBean.hotTopicBeanList.data.get(position - hotTopicPosition), position - hotTopicPosition);
				}else {
					// A new view is created and bound here; a recycled view is rebound
					// above.
					int currPos = position - hotTopicPosition;
					MainHotTopicBean.DataListHeadLine item = ppFetusMainBean.hotTopicBeanList.data.get(currPos);
					pregMainTopicHolderAdvItem = new PregMainTopicHolderAdvItem(mContext);
					pregMainTopicHolderAdvItem.setNewHomePage(true);
					pregMainTopicHolderAdvItem.bindData(item, currPos);
				}
				return pregMainTopicHolderAdvItem;
			case ITEM_TOPIC_TYPE_ITEM_TYPE2: //话题头条(单图)
				PregMainTopicHolderHotTopicItem pregMainTopicHolderHotTopicItem;

				// Declared at switch scope, so later cases reuse currPos after assigning it.
				int currPos = position - hotTopicPosition;
				MainHotTopicBean.DataListHeadLine item = ppFetusMainBean.hotTopicBeanList.data.get(currPos);
				if(view instanceof PregMainTopicHolderHotTopicItem){
					pregMainTopicHolderHotTopicItem = (PregMainTopicHolderHotTopicItem)view;
				}else {
					// Passes this adapter as the follow callback, so a follow change in the row
					// comes back through notifyDataOnFollow.
					pregMainTopicHolderHotTopicItem = new PregMainTopicHolderHotTopicItem(mContext, this);
				}
				pregMainTopicHolderHotTopicItem.bindData(item, currPos);
				return pregMainTopicHolderHotTopicItem;
			case ITEM_TOPIC_TYPE_ITEM_TYPE3: //话题头条(三图)
				PregMainTopicHolderProbablyLikeItem pregMainTopicHolderProbablyLikeItem;

				if(view instanceof PregMainTopicHolderProbablyLikeItem){
					pregMainTopicHolderProbablyLikeItem = (PregMainTopicHolderProbablyLikeItem)view;
					pregMainTopicHolderProbablyLikeItem.bindData(ppFetusMainBean.hotTopicBeanList.data.get(position - hotTopicPosition), position - hotTopicPosition);
				}else {
					currPos = position - hotTopicPosition;
					pregMainTopicHolderProbablyLikeItem = new PregMainTopicHolderProbablyLikeItem(mContext);
					pregMainTopicHolderProbablyLikeItem.bindData(ppFetusMainBean.hotTopicBeanList.data.get(currPos), currPos);
				}
				return pregMainTopicHolderProbablyLikeItem;
			case ITEM_TOPIC_TYPE_ITEM_TYPE4: //话题头条(头条大图)
				PregMainTopicHolderHeadLineBigPicItem pregMainTopicHolderHeadLineBigPicItem;

				if(view instanceof PregMainTopicHolderHeadLineBigPicItem){
					pregMainTopicHolderHeadLineBigPicItem = (PregMainTopicHolderHeadLineBigPicItem)view;
				}else {
					pregMainTopicHolderHeadLineBigPicItem = new PregMainTopicHolderHeadLineBigPicItem(mContext);
				}
				// Rebinds on every call, so a reused big-picture row always shows the entry at its
				// current position.
				pregMainTopicHolderHeadLineBigPicItem.bindData(ppFetusMainBean.hotTopicBeanList.data.get(position - hotTopicPosition));
				return pregMainTopicHolderHeadLineBigPicItem;
			case ITEM_TOPIC_TYPE_ITEM_TYPE5: //话题头条(查看更多)
				PregMainTopicHolderSeeMoreTopicItem pregMainTopicHolderSeeMoreTopicItem;

				if(view instanceof PregMainTopicHolderSeeMoreTopicItem){
					pregMainTopicHolderSeeMoreTopicItem = (PregMainTopicHolderSeeMoreTopicItem)view;
				}else {
					pregMainTopicHolderSeeMoreTopicItem = new PregMainTopicHolderSeeMoreTopicItem(mContext);
					// btn_name is bound only when the holder is created, so after a new page, a
					// reused row keeps the old label.
					pregMainTopicHolderSeeMoreTopicItem.bindData(ppFetusMainBean.hotTopicBeanList.btn_name);
				}
				return pregMainTopicHolderSeeMoreTopicItem;
			case ITEM_TOPIC_TYPE_ITEM_TYPE6: //话题头条(最新话题)
				PregMainTopicHoldertTitleTopicItem pregMainTopicHoldertTitleTopicItem;
				if(view instanceof PregMainTopicHoldertTitleTopicItem){
					pregMainTopicHoldertTitleTopicItem = (PregMainTopicHoldertTitleTopicItem)view;
				}else {
					pregMainTopicHoldertTitleTopicItem = new PregMainTopicHoldertTitleTopicItem(mContext);
					// Bound only on creation from is_show_more_btn and left_top_btn_name.
					pregMainTopicHoldertTitleTopicItem.bindData(ppFetusMainBean.hotTopicBeanList.is_show_more_btn, ppFetusMainBean.hotTopicBeanList.left_top_btn_name);
				}
				return pregMainTopicHoldertTitleTopicItem;
			case ITEM_TOPIC_TYPE_ITEM_TYPE7: //话题头条(课程)
				PregMainTopicHolderOldTopicItem pregMainTopicHolderOldTopicItem;

				if(view instanceof PregMainTopicHolderOldTopicItem){
					pregMainTopicHolderOldTopicItem = (PregMainTopicHolderOldTopicItem)view;
				}else {
					pregMainTopicHolderOldTopicItem = new PregMainTopicHolderOldTopicItem(mContext);
				}
				pregMainTopicHolderOldTopicItem.bindData(ppFetusMainBean.hotTopicBeanList.data.get(position - hotTopicPosition));
				return pregMainTopicHolderOldTopicItem;
			case ITEM_TOPIC_TYPE_ITEM_TYPE8: //话题头条(话题大图)
				PregMainTopicHolderCourseItem pregMainTopicHolderCourseItem;

				if(view instanceof PregMainTopicHolderCourseItem){
					pregMainTopicHolderCourseItem = (PregMainTopicHolderCourseItem)view;
				}else {
					pregMainTopicHolderCourseItem = new PregMainTopicHolderCourseItem(mContext);
				}
				pregMainTopicHolderCourseItem.bindData(ppFetusMainBean.hotTopicBeanList.data.get(position - hotTopicPosition));
				return pregMainTopicHolderCourseItem;
			case ITEM_EXPERT_COURSE_TYPE://专家课
				ExpertCourseHolderView expertCourseHolderView;
				if(view instanceof ExpertCourseHolderView){
					expertCourseHolderView = (ExpertCourseHolderView) view;
				} else {
					expertCourseHolderView = new ExpertCourseHolderView(mContext);
					expertCourseHolderView.bindData(ppFetusMainBean);
				}
				return expertCourseHolderView;
			case ITEM_TOOL_LIST://快捷工具
				HomeToolsHolderView shakeToolsHolderView;
				if(view instanceof HomeToolsHolderView){
					shakeToolsHolderView = (HomeToolsHolderView) view;
				}else {
					// Whether the growth-center row exists is read once, when the holder is
					// created.
					shakeToolsHolderView = new HomeToolsHolderView(mContext, mainDataList.contains(GROW_UP_CENTER_TYPE));
					shakeToolsHolderView.bindData(ppFetusMainBean);
				}
				return shakeToolsHolderView;
			case ITEM_GENERAL_TYPE:
				GeneralHolderView generalHolderView;
				if(view instanceof  GeneralHolderView){
					generalHolderView = (GeneralHolderView)view;
				} else {
					generalHolderView = new GeneralHolderView(mContext);
				}
				// Turns the row into an index into special_subject_new; for example, position 6
				// with special_subject_position 4 reads subject 2.
				int currentViewForDataIndex = position - special_subject_position;
				PPFetusMainSpecialSubjectBean bean = ppFetusMainBean.special_subject_new.get(currentViewForDataIndex);
				// Reports once per subject index. The report reads preg_info.days, so preg_info
				// must be set whenever subject rows exist.
				if (!record.contains(currentViewForDataIndex + "")) {
					record.add(currentViewForDataIndex + "");
					ToolCollecteData.collectStringData(mContext, "21862", bean.id + "|"
							+ " "
							+ "|"
							+ ppFetusMainBean.preg_info.days 
							+ "|"
							+ " " 
							+ "|"
							+ " ");
				}
				generalHolderView.bindData(bean);
				return generalHolderView;
			case ITEM_MM_SUPER_MARKET_TYPE: {
				MMSuperMarketHolderView mmSuperMarketHolderView;
				if (view instanceof MMSuperMarketHolderView) {
					mmSuperMarketHolderView = (MMSuperMarketHolderView) view;
				} else {
					mmSuperMarketHolderView = new MMSuperMarketHolderView(mContext);
				}
				mmSuperMarketHolderView.bindData(ppFetusMainBean.mm_super_market);
				return mmSuperMarketHolderView;
			}
			case ITEM_TOPIC_TYPE_ITEM_TYPE9: {
				PregMainTopicHolderVideoItem pregMainTopicHolderVideoItem;
				if (view instanceof PregMainTopicHolderVideoItem) {
					pregMainTopicHolderVideoItem = (PregMainTopicHolderVideoItem) view;
				} else {
					// Every video row shares the adapter's VideoManager, so muting, looping and
					// the stop report apply to all of them.
					pregMainTopicHolderVideoItem = new PregMainTopicHolderVideoItem(mContext, videoManager);
				}
				MainHotTopicBean.DataListHeadLine item1 = ppFetusMainBean.hotTopicBeanList.data.get(position - hotTopicPosition);
				pregMainTopicHolderVideoItem.bindData(item1);

				// Reports once per row position, with the entry's video_id and recom_res.
				if (!record.contains(position + "")) {
					record.add(position + "");
					ToolCollecteData.collectStringData(mContext, "21986", item1.data.video_id
							+ "|2|"
							+ item1.data.recom_res
							+ "|"
							+ " "
							+ "|"
							+ " ");
				}
				return pregMainTopicHolderVideoItem;
			}
			default:
				// Returns convertView as it is; every type that the layout methods add has its own
				// case above.
				return view;
		}
		
	}

	private void setTaskListOnItemClick(TodayTaskListHolderView todayTaskListHolderView) {
		// Task type 1 opens the weight activity. Types 3 to 6 look up the first row of type 12,
		// 13, 8 or 11 (feeding, sport, rumor and mother-must-look) and ask the listener to scroll
		// there.
		todayTaskListHolderView.setScrollPositionListener(new TodayTaskListHolderView.SrcollPositionListener() {
			@Override
			public void setSelection(int position, int type) {
                int selection = -1;
				switch (type) {
					case 1: {
						AppManagerWrapper.getInstance().getAppManger().startWeightManagementActivity(mContext);
						break;
                    }
					case 3: //饮食记录模块
						selection = getViewPosition(12);
						break;
					case 4: //运动
						selection = getViewPosition(13);
						break;
					case 5: //胎动
						selection = getViewPosition(8);
						break;
					case 6: //宫缩
						selection = getViewPosition(11);
						break;
				}

				// Skips the scroll when the type has no mapping, when no row of that type exists,
				// or when no listener is set.
				if (-1 != selection && seletionListener != null) {
					seletionListener.setSelection(selection);
				}
			}
		});
	}

	/**
	 * Searches mainDataList linearly and returns the first row holding the given type, or -1 when
	 * no row holds it.
	 */
	private int getViewPosition(int type) {
        int len = mainDataList.size();

		for (int i = 0; i < len; i++) {
			if (type == mainDataList.get(i)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Sets the receiver for scroll requests from the task list; passing null turns them off.
	 */
	public void setListViewSeletionListener(ListViewSeletionListener seletionListener) {
		this.seletionListener = seletionListener;
	}

	/**
	 * Implemented by the list's owner to move the ListView to the given row index.
	 */
	public interface ListViewSeletionListener {
		public void setSelection(int position);
	}

	@Override
	public void notifyDataOnFollow(String id, int is_attend) {
		// Requires hotTopicBeanList to be non-null. It updates is_follow only on the first
		// single-image entry (type 0 or 2) whose data.id matches, then redraws even if nothing
		// matched.
		if (!TextUtils.isEmpty(id) && ppFetusMainBean.hotTopicBeanList.data != null && ppFetusMainBean.hotTopicBeanList.data.size() > 0) {
			int size = ppFetusMainBean.hotTopicBeanList.data.size();
			for (int i = 0; i < size; i++) {
                int itemType = ppFetusMainBean.hotTopicBeanList.data.get(i).type;
                if ((itemType == 0 || itemType == 2) && id.equals(ppFetusMainBean.hotTopicBeanList.data.get(i).data.id)) {
                    ppFetusMainBean.hotTopicBeanList.data.get(i).data.is_follow = is_attend;
                    break;
                }
            }
			notifyDataSetChanged();
		}
	}

    @Override
    public void stopAllVideo() {
        // Hands off to the shared VideoManager, so every video row stops together.
        if (videoManager != null) {
            videoManager.stopPlay("");
        }
    }

	/**
	 * Copies the given ads into the adapter's own list, so later changes to the caller's list do
	 * not reach the rows. A null or empty argument clears the ads, and the redraw happens in every
	 * case.
	 */
	public void setAdList(List<NativeUnifiedAD> list) {
		if (list != null && !list.isEmpty()) {
			this.list.clear();
			this.list.addAll(list);
		} else {
			this.list.clear();
		}
		notifyDataSetChanged();
	}
}
