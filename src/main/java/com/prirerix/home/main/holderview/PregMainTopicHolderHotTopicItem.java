package com.prirerix.home.main.holderview;

// SKELETON
public class PregMainTopicHolderHotTopicItem {
}
