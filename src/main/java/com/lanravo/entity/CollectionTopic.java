package com.lanravo.entity;

public class CollectionTopic {
}
