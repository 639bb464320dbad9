package com.lanravo.entity;

public class GoodsListExp {
}
