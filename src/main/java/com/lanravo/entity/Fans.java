package com.lanravo.entity;

public class Fans {
}
