package com.lanravo.entity;

public class ExpertIntroductionTopic {
}
