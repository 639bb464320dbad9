package com.lanravo.entity;

public class PregHotDetail {
}
