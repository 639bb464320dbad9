package com.lanravo.entity;

public class TopicList {
}
