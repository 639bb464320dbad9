package com.lanravo.entity;

public class Recommend {
}
