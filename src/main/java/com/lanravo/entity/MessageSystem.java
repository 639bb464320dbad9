package com.lanravo.entity;

public class MessageSystem {
}
