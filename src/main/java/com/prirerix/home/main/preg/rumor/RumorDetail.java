package com.prirerix.home.main.preg.rumor;

// SKELETON
public class RumorDetail {
}
