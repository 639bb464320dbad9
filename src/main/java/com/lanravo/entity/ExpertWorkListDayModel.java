package com.lanravo.entity;

public class ExpertWorkListDayModel {
}
