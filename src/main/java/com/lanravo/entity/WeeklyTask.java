package com.lanravo.entity;

public class WeeklyTask {
}
