package com.prirerix.home.widget;

// SKELETON
public class PostpartumWeightProgressBar {
}
