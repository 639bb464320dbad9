/*
 * Callback for scroll offset changes of a MallHomePageScrollView, giving the new and previous x
 * and y.
 */
package com.lanravo.preg.view;

import com.prirerix.home.widget.view.MallHomePageScrollView;

public interface ScrollViewListener {

    void onScrollChanged(MallHomePageScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
