/*
 * Varargs callback; each caller decides how many values it sends and of what types.
 */
package com.lanravo.interfaces;

/**
 * 操作结果返回
 */
public interface IOperatorCallback {
    void doOperatorCallback(Object... object);
}
