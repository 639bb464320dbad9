package com.lanravo.entity;

public class PublicationFoodExp {
}
