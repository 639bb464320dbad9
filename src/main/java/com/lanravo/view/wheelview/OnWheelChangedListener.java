package com.lanravo.view.wheelview;

/**
 * 滚轮选中项变化（同 base.wheelview 的监听）
 */
public interface OnWheelChangedListener extends com.lanravo.view.base.wheelview.OnWheelChangedListener {
}
