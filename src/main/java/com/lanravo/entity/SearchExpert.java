package com.lanravo.entity;

public class SearchExpert {
}
