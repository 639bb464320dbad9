package com.lanravo.entity;

public class PregHotTags {
}
