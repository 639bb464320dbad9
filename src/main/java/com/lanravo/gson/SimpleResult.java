/*
 * Small Gson holder whose field names must match the reply's JSON keys.
 */
package com.lanravo.gson;

public class SimpleResult {
    /**预留字段*/
    public int time;
    /**操作提示*/
    public String othermsg;
    /**头像图片*/
    public String img;
}
