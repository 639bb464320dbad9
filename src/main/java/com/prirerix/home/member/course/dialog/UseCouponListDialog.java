package com.prirerix.home.member.course.dialog;

// SKELETON
public class UseCouponListDialog {
}
