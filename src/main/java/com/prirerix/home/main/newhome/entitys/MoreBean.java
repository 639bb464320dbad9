package com.prirerix.home.main.newhome.entitys;

// SKELETON
public class MoreBean {
}
