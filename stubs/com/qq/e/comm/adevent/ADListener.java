// Stands in for GDT's ADListener (com.qq.e): receives ad events.
package com.qq.e.comm.adevent;

public interface ADListener {
    void onADEvent(ADEvent event);
}
