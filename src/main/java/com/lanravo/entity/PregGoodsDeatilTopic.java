package com.lanravo.entity;

public class PregGoodsDeatilTopic {
}
