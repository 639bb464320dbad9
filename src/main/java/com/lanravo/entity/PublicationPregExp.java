package com.lanravo.entity;

public class PublicationPregExp {
}
