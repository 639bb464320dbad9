package com.lanravo.entity;

public class SearchTeaching {
}
