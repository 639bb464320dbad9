package com.lanravo.entity;

public class CollectionRecipes {
}
