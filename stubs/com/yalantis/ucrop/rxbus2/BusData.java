// Stands in for PictureSelector's uCrop rxbus2 BusData (com.yalantis.ucrop.rxbus2): an event with an id and a message.
package com.yalantis.ucrop.rxbus2;

public class BusData {
    private String id;
    private String msg;

    public BusData(String id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }
}
