package com.prirerix.home.main.painspot.viewholder;

// SKELETON
public class PainSpotMonthViewHolder {
}
