// Stands in for xUtils 2's ViewUtils (com.lidroid.xutils): injects @ViewInject fields and binds
// @OnClick / @OnRadioGroupCheckedChange methods by reflection, from an activity or a root view.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(View view) {
        inject(view, view);
    }

    public static void inject(Object handler, Activity activity) {
        inject(handler, activity.getWindow().getDecorView());
    }

    /** Fills the handler's annotated fields (its class and superclasses) from views under root. */
    public static void inject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String n = c.getName();
            if (n.startsWith("android.") || n.startsWith("java.")) {
                break;
            }
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null) {
                    continue;
                }
                View v = find(root, vi.value(), vi.parentId());
                if (v == null) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(handler, v);
                } catch (Exception e) {
                    Log.e("ViewUtils", "inject " + f, e);
                }
            }
            for (final Method m : c.getDeclaredMethods()) {
                OnClick oc = m.getAnnotation(OnClick.class);
                if (oc != null) {
                    m.setAccessible(true);
                    final Object h = handler;
                    for (int i = 0; i < oc.value().length; i++) {
                        View v = find(root, oc.value()[i], oc.parentId().length > i ? oc.parentId()[i] : 0);
                        if (v != null) {
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    call(m, h, view);
                                }
                            });
                        }
                    }
                }
                OnRadioGroupCheckedChange rc = m.getAnnotation(OnRadioGroupCheckedChange.class);
                if (rc != null) {
                    m.setAccessible(true);
                    final Object h = handler;
                    for (int i = 0; i < rc.value().length; i++) {
                        View v = find(root, rc.value()[i], rc.parentId().length > i ? rc.parentId()[i] : 0);
                        if (v instanceof RadioGroup) {
                            ((RadioGroup) v).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    call(m, h, group, checkedId);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    private static View find(View root, int id, int parentId) {
        if (root == null) {
            return null;
        }
        View parent = parentId > 0 ? root.findViewById(parentId) : root;
        return parent == null ? null : parent.findViewById(id);
    }

    private static void call(Method m, Object handler, Object... args) {
        try {
            if (m.getParameterTypes().length == 0) {
                m.invoke(handler);
            } else {
                m.invoke(handler, args);
            }
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
