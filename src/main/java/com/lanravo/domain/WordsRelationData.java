package com.lanravo.domain;

public class WordsRelationData {
}
