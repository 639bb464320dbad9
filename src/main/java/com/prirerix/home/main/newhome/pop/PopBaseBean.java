/*
 * Holds one home-popup entry as public fields with no logic. The int type tells a reader which
 * payload field applies. ad_layer and ad share one bean type, and baby_born and milepost share
 * another, so the field name rather than the class tells them apart.
 */
package com.prirerix.home.main.newhome.pop;

import com.prirerix.home.main.bean.PPFetusInviteCodeBean;
import com.prirerix.home.main.bean.PPFetusMainAdChangeBean;
import com.prirerix.home.main.bean.PPFetusMainMilePost;
import com.prirerix.home.main.bean.PPFrtusMainCheckBean;

/**
 * 首页弹窗接口的一条：type 1 自动切换宝宝 2 全局广告 3 提示 4 升级 5 宝宝出生 6 邀请码 7 广告 8 里程碑 9 产检。
 */
public class PopBaseBean {
	public int type;
	public String name;
	public String tips;
	public PPFetusMainAdChangeBean ad_layer;
	public PPFetusMainAdChangeBean ad;
	public UpgradeBean upgradeBean;
	public PPFetusMainMilePost baby_born;
	public PPFetusInviteCodeBean inviteCodeBean;
	public PPFetusMainMilePost milepost;
	public PPFrtusMainCheckBean checkBean;
}
