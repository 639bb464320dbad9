// Stands in for PictureSelector's uCrop rxbus2 RxBus (com.yalantis.ucrop.rxbus2): an event bus. post()
// calls every registered subscriber's @Subscribe methods whose parameter accepts the event, on the
// thread its ThreadMode names; registerLifeOwner unregisters the subscriber when the owner is destroyed.
package com.yalantis.ucrop.rxbus2;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void registerLifeOwner(LifecycleOwner owner, final Object subscriber) {
        register(subscriber);
        owner.getLifecycle().addObserver(new DestroyObserver(subscriber));
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        for (final Object s : subscribers) {
            for (Class<?> c = s.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (final Method m : c.getDeclaredMethods()) {
                    Subscribe sub = m.getAnnotation(Subscribe.class);
                    if (sub == null || m.getParameterTypes().length != 1 || !m.getParameterTypes()[0].isInstance(event)) {
                        continue;
                    }
                    m.setAccessible(true);
                    Runnable call = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                m.invoke(s, event);
                            } catch (Exception e) {
                                Log.e("RxBus", "deliver " + m, e);
                            }
                        }
                    };
                    if (sub.threadMode() == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                        main.post(call);
                    } else if (sub.threadMode() == ThreadMode.NEW_THREAD) {
                        new Thread(call).start();
                    } else {
                        call.run();
                    }
                }
            }
        }
    }

    public static class DestroyObserver implements LifecycleObserver {
        private final Object subscriber;

        DestroyObserver(Object subscriber) {
            this.subscriber = subscriber;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            DEFAULT.unregister(subscriber);
        }
    }
}
