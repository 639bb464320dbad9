package com.prirerix.home.member.course.entitys;

// SKELETON
public class PayResultCheckBean {
}
