package com.lanravo.entity;

public class TaskDetailUserInfo {
}
