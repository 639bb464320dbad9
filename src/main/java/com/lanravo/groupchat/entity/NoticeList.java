package com.lanravo.groupchat.entity;

public class NoticeList {
}
