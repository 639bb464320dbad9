package com.lanravo.entity;

public class ExpertIntroductionList {
}
