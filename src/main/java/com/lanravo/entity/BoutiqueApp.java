package com.lanravo.entity;

public class BoutiqueApp {
}
