package com.prirerix.home.entity;

// SKELETON
public class PregFavorateTabItem {
}
