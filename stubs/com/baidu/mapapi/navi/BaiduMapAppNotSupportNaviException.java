// Stands in for Baidu map's BaiduMapAppNotSupportNaviException (com.baidu.mapapi): the Baidu Map app is missing or too old.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
