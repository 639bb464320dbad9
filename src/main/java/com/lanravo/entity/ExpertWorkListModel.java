package com.lanravo.entity;

public class ExpertWorkListModel {
}
