package com.lanravo.entity;

public class UserTopic {
}
