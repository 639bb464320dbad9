package com.lanravo.entity;

public class NewsUser {
}
