package com.lanravo.entity;

public class GroupInfo {
}
