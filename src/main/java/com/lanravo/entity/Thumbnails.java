package com.lanravo.entity;

public class Thumbnails {
}
