/*
 * Reply holder like LmbRequestResult, but with time, img and a numeric timestamp.
 */
package com.lanravo.gson;

public class ResponseResult<T> {

    public String ret;
    public String msg;
    public String time;
    public String img;
    public T data;
    public long timestamp;
}
