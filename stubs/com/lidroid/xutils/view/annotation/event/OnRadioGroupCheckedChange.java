// Stands in for xUtils 2's @OnRadioGroupCheckedChange (com.lidroid.xutils): a method bound as RadioGroup listener by ViewUtils.inject.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnRadioGroupCheckedChange {
    int[] value();

    int[] parentId() default 0;
}
