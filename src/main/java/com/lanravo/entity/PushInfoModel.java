package com.lanravo.entity;

public class PushInfoModel {
}
