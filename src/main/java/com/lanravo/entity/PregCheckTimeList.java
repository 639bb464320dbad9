package com.lanravo.entity;

public class PregCheckTimeList {
}
