package com.lanravo.entity;

public class SearchPregHot {
}
