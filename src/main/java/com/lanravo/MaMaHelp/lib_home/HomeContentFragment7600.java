package com.lanravo.MaMaHelp.lib_home;

/**
 * 新版（7.6.0）交流首页：同一动态流
 */
public class HomeContentFragment7600 extends HomeContentFragmentNew {
}
