/*
 * Moves a dialog's window to the given gravity, and does nothing when the dialog has no window
 * yet.
 */
package com.lanravo.pregnancypartner.utils;

import android.app.Dialog;
import android.view.Window;

/**
 * 对话框工具
 */
public class DialogUtil {

    /**
     * 设置对话框窗口在屏幕上的位置
     */
    public static void setGravity(Dialog dialog, int gravity) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }
}
