package com.lanravo.entity;

public class SelectHospital {
}
