package com.lanravo.entity;

public class BangMember {
}
