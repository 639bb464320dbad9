package com.lanravo.entity;

public class Bucket {
}
