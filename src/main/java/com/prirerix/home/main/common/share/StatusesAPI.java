package com.prirerix.home.main.common.share;

// SKELETON
public class StatusesAPI {
}
