package com.lanravo.entity;

public class AdInfo {
}
