package com.prirerix.home.main.subject.entities;

// SKELETON
public class SubjectBean {
}
