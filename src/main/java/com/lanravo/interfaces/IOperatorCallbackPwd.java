/*
 * Single-method callback that hands back one password string.
 */
package com.lanravo.interfaces;

/**
 * 操作结果返回密码
 */
public interface IOperatorCallbackPwd {
    void doOperatorCallback(String pwd);
}
