package com.prirerix.home.main.adapter;

// SKELETON
public class ViewHolder {
}
