package com.prirerix.home.main.painspot.entities;

// SKELETON
public class MonthCacheData {
}
