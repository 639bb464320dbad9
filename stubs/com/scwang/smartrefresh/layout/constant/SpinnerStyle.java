// Stands in for SmartRefreshLayout 1.x's SpinnerStyle (com.scwang.smartrefresh): how a header or footer moves.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
