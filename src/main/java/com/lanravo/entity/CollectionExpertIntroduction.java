package com.lanravo.entity;

public class CollectionExpertIntroduction {
}
