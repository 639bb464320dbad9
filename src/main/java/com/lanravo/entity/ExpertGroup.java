package com.lanravo.entity;

public class ExpertGroup {
}
