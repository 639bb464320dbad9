package com.lanravo.entity;

public class RecipesChild {
}
