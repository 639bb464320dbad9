package com.lanravo.entity;

public class HospitalDetail {
}
