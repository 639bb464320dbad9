package com.lanravo.entity;

public class HospitalFrom {
}
