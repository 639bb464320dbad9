package com.lanravo.entity;

public class ScoreDetail {
}
