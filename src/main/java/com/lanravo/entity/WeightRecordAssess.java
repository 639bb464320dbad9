/*
 * Assessment holding a float BMI, stage and advice strings, and a gain list that starts empty.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.List;

public class WeightRecordAssess {
    public float BMI;
    public String PregStage;//孕期状况
    public String BMIGain;//BMI体型建议
    public List<String> BMIGestationsGain = new ArrayList<String>();//孕期增重
}
