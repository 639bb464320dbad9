package com.lanravo.entity;

public class Images {
}
