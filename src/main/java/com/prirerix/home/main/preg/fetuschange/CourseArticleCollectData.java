package com.prirerix.home.main.preg.fetuschange;

// SKELETON
public class CourseArticleCollectData {
}
