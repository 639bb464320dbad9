package com.lanravo.entity;

public class CategoryListItem {
}
