package com.lanravo.entity;

public class MessageGroup {
}
