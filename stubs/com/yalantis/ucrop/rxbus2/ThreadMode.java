// Stands in for PictureSelector's uCrop rxbus2 ThreadMode (com.yalantis.ucrop.rxbus2): where a subscriber is called.
package com.yalantis.ucrop.rxbus2;

public enum ThreadMode {
    CURRENT_THREAD, MAIN, NEW_THREAD
}
