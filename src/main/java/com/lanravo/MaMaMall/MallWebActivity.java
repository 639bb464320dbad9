/*
 * Points every mall page subclass at BaseDefine.mall_host; each subclass still supplies its own
 * path, parameter keys and title.
 */
package com.lanravo.MaMaMall;

import com.lanravo.MaMaHelp.lib_web.HostWebActivity;
import com.lanravo.base.BaseDefine;

/**
 * 商城页面的基类：打开商城站点（BaseDefine.mall_host）上对应的页面，页面参数取自 intent 的 extra
 */
public abstract class MallWebActivity extends HostWebActivity {

	@Override
	protected String getHost() {
		return BaseDefine.mall_host;
	}
}
