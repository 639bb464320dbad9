package com.lanravo.entity;

public class TopicComment {
}
