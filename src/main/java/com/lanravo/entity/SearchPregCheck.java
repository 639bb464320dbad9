package com.lanravo.entity;

public class SearchPregCheck {
}
