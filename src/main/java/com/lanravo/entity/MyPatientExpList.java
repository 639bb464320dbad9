package com.lanravo.entity;

public class MyPatientExpList {
}
