package com.lanravo.entity;

public class CollectionPregHot {
}
