/*
 * Three measurement Strings, each starting as "" instead of null.
 */
package com.lanravo.entity;

public class WeightBDataBaby {

    public String bpd = "";
    public String ac = "";
    public String fl = "";
}
