package com.lanravo.entity;

public class Attention {
}
