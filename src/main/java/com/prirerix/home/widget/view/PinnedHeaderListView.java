package com.prirerix.home.widget.view;

// SKELETON
public class PinnedHeaderListView {
}
