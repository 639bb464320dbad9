package com.lanravo.interfaces;

/**
 * 智能相册弹窗（OpenSmartDialog）的回调
 */
public interface SmartDialogCallB {
}
