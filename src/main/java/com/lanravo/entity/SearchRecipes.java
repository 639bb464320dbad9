package com.lanravo.entity;

public class SearchRecipes {
}
