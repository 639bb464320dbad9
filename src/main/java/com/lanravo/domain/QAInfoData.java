package com.lanravo.domain;

public class QAInfoData {
}
