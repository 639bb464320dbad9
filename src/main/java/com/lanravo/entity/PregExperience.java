package com.lanravo.entity;

public class PregExperience {
}
