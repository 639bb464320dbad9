/*
 * Passes the chosen date as a plain Object, which the receiver must cast.
 */
package com.lanravo.interfaces;

/**
 * DatePickDialog返回选定日期
 */
public interface IDatePickCallback {
    public void execute(Object time);
}
