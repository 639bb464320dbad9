package com.prirerix.home.weight;

// SKELETON
public class PregCircleProgress {
}
