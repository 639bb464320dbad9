package com.lanravo.MaMaHelp.lib_home;

import com.lanravo.MaMaHelp.base.LmbBaseFragment;

/**
 * 首页各页碎片的基类
 */
public class HomeBaseFragment extends LmbBaseFragment {
}
