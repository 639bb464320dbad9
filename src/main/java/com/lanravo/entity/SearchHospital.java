package com.lanravo.entity;

public class SearchHospital {
}
