package com.lanravo.entity;

public class SearchGroupChat {
}
