package com.lanravo.base;

/**
 * 首页底部tab对应的fragment
 */
public interface IPregTab {
}
