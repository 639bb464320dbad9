package com.lanravo.entity;

public class PregGoodsDetailContent {
}
