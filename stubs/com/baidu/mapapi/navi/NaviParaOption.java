// Stands in for Baidu map's NaviParaOption (com.baidu.mapapi): start and end of a navigation.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {
    LatLng startPoint;
    LatLng endPoint;
    String startName;
    String endName;

    public NaviParaOption startPoint(LatLng p) {
        startPoint = p;
        return this;
    }

    public NaviParaOption endPoint(LatLng p) {
        endPoint = p;
        return this;
    }

    public NaviParaOption startName(String n) {
        startName = n;
        return this;
    }

    public NaviParaOption endName(String n) {
        endName = n;
        return this;
    }
}
