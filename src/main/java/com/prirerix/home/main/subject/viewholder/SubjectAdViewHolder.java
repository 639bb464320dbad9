package com.prirerix.home.main.subject.viewholder;

// SKELETON
public class SubjectAdViewHolder {
}
