/*
 * Holds the home page response as public fields, one per module, most of them nested Serializable
 * classes declared inside. The first response fills an instance. setNextData then copies every
 * non-null reference field of a second instance over it by reflection, so modules absent from the
 * second response keep their first values. setHotTopicListData replaces the hot topic bean on its
 * own.
 */
package com.prirerix.home.main.bean;

import com.lanravo.base.domain.CoinsInfo;
import com.lanravo.entity.WeightHotTopicList;
import com.prirerix.home.main.newhome.entitys.PullDownInfoBean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 首页（宝宝/备孕）数据：首屏接口给出大部分模块，第二个接口给出其余模块（setNextData 合并）。
 */
public class PPFetusMainBean implements Serializable {

	public PregInfo preg_info;
	public Pop pop;
	public SmartscaleInfo smartscale_info;
	public MchInfo mch_info;
	public CutRumor cutRumor;
	public ContentModule parturientCare;
	public ContentModule milkAndBambix;
	public ContentModule sport;
	public ContentModule playTime;
	public ContentModule motherMustLook;
	public ContentModule expert_group;
	public ContentModule antenatalTrainingTime;
	public ContentModule mm_super_market;
	public ContentModule growth_center;
	public ContentModule course;
	public ContentModule weekTask;
	public ContentModule tools_list;
	public ContentModule assist_food;
	public ContentModule confinement;
	public List<ContentItem> home_tools;
	public MainHotTopicBean hotTopicBeanList;
	public List<PPFetusMainSpecialSubjectBean> special_subject_new;
	public PullDownInfoBean pull_down_info;
	public PregMotherChange preg_mother_change;
	public PregPopTips preg_pop_tips;
	public Xmly xmly;
	public List<ContentItem> xmly_list;
	public PPFetusInviteCodeBean invite_code;
	public CoinsInfo coins_array;
	public PPFetusMainTodayNewsBean accent;
	public List<WeightHotTopicList> hot_topic;
	/**
	 * Primitive fields such as this are skipped by setNextData, so they keep the value from the
	 * first response.
	 */
	public int baby_count;
	public String weight_abtest;
	public int is_show_switch_btn;
	public String weight_pic;
	public String last_weight;

	/** 合并第二个接口返回的模块（非空字段覆盖） */
	public void setNextData(PPFetusMainBean next) {
		if (next == null) {
			return;
		}
		// getDeclaredFields gives only this class's own fields, so a non-null nested object
		// replaces the whole old one rather than being merged field by field. Example: if next has
		// pop set and sport null, this.pop becomes next.pop and this.sport is kept.
		for (Field f : PPFetusMainBean.class.getDeclaredFields()) {
			// Primitives can't be null, so without this check a default 0 from the second response
			// would overwrite baby_count or is_show_switch_btn.
			if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) {
				continue;
			}
			try {
				Object v = f.get(next);
				if (v != null) {
					// Assigns the same object reference, so this bean and next share that module
					// afterwards.
					f.set(this, v);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public void setHotTopicListData(MainHotTopicBean bean) {
		hotTopicBeanList = bean;
	}

	public static class PregInfo implements Serializable {
		public int bbtype;
		public String bbid;
		public String bbbirthday;
		public long conceivedDate;
		public String cur_preg;
		public int dayType;
		public int days;
		public String week;
		public String baby_face_decorate;
		public String baby_face_decorate_id;
		public String baby_tips;
		public int baby_status;
	}

	/**
	 * Groups the popups: two ad lists, two milestone popups and a hospital.
	 */
	public static class Pop implements Serializable {
		public PPFetusMainAdChangeBean ad;
		public PPFetusMainAdChangeBean ad_layer;
		public PPFetusMainMilePost milepost;
		public PPFetusMainMilePost baby_born;
		public Hospital hospital;
	}

	public static class Hospital implements Serializable {
		public String id;
		public String title;
	}

	public static class MchInfo implements Serializable {
		public Hospital hospital_info;
	}

	public static class SmartscaleInfo implements Serializable {
		public BaseData baseData;
		public H5Url h5Url;
		public MotherData motherData;
	}

	public static class BaseData implements Serializable {
		public String buyDesc;
		public String buyTitle;
		public String disturbNum;
		public String disturbTip;
	}

	public static class H5Url implements Serializable {
		public String smartscale_buy;
		public String smartscale_exchange;
		public String smartscale_protocol;
		public String smartscale_explain;
	}

	public static class MotherData implements Serializable {
		public String isAntenatalData;
		public String isWeightToday;
	}

	public static class CutRumor implements Serializable {
		public String title;
		public List<PPFetusMainRumorCurrentBean> list;
	}

	/** 首页的一个内容模块：标题、更多链接与条目 */
	public static class ContentModule implements Serializable {
		public String title;
		public String content_type;
		public String more_url;
		public List<ContentItem> list;
	}

	/**
	 * Shared by every ContentModule list as well as home_tools and xmly_list.
	 */
	public static class ContentItem implements Serializable {
		public String id;
		public String title;
		public String desc;
		public String thumb;
		public String url;
		public String type;
		/** 话题条目：点开话题详情 */
		public String tid;
		/** 工具条目：按工具类型打开（PregToolsJump） */
		public String typeid;
	}

	public static class PregMotherChange implements Serializable {
		public int realPregDays;
	}

	public static class PregPopTips implements Serializable {
		public String pop_tips_title;
	}

	public static class Xmly implements Serializable {
		public int icon;
	}
}
