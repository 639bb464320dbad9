// Stands in for Baidu location's LocationClientOption (com.baidu.location): the request settings (kept, not used).
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    public void setAddrType(String type) {
    }

    public void setScanSpan(int ms) {
    }

    public void setPriority(int priority) {
    }

    public void setServiceName(String name) {
    }

    public void disableCache(boolean disable) {
    }

    public void setLocationNotify(boolean notify) {
    }
}
