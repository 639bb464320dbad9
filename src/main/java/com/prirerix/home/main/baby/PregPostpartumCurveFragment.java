package com.prirerix.home.main.baby;

import com.prirerix.home.base.BaseFragment;

// SKELETON
public class PregPostpartumCurveFragment extends BaseFragment {
}
