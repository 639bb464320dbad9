package com.prirerix.home.main.newhome.viewholder;

// SKELETON
public class IndexAdToolHolder {
}
