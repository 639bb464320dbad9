package com.lanravo.entity;

public class PregShoppingFragmentItem {
}
