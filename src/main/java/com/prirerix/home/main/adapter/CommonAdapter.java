package com.prirerix.home.main.adapter;

// SKELETON
public class CommonAdapter {
}
