// Stands in for PictureSelector's uCrop rxbus2 @Subscribe (com.yalantis.ucrop.rxbus2): marks a method
// that receives posted events of its parameter's type.
package com.yalantis.ucrop.rxbus2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
}
