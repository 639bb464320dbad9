package com.prirerix.home.main.hospital;

// SKELETON
public class DataController {
}
