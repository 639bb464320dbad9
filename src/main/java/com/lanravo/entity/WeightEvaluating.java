/*
 * Weight assessment result held entirely as public Strings, except for a list of expert advice
 * lines that starts empty. It covers weights and gains, their bounds and status labels, fetal
 * weight values, display flags and advice texts. Numbers and flags arrive as text, so any
 * arithmetic or test on them needs the caller to parse them first.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.List;

public class WeightEvaluating {
    public String lastWeight;
    public String totalGain;
    public String weekGainWeight;
    public String weekUpperGainWeight;
    public String weekLowerGainWeight;
    public String pregLowerGainWeight;
    public String pregUpperGainWeight;
    public String pregEarly;
    public String theoryMmWeightRange;
    public List<String> expertAdviceDesc = new ArrayList<String>();
    public String babyAdviceDesc;
    public String abnormalAdviceDesc;
    public String motherAdviceDesc;
    public String babyExpectedDays;
    public String babyIcon;
    public String totalGainStatus;
    public String weekGainStatus;
    public String fetusWeightStatus;//胎儿体重范围状态
    public String fetusWeight;
    public String fetusWeightRange;
    public String fetusWeightTip;
    public String fetusLineDisplay;//是否展示折线图

    public String antenatalWeight;
    public String weightRecordType;
    public String bmi;
    public String bmiBodyType;
    public String weightHealthDesc;
    public String havedTodayRecord;
    public String haveHealthIconLable;
    public String babyInfoShowType;//宝宝数据状态
}
