package com.prirerix.home.main.newhome.viewholder;

// SKELETON
public class HotTopicType1Holder {
}
