package com.lanravo.entity;

public class SearchVideo {
}
