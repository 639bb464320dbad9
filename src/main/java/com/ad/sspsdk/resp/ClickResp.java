package com.ad.sspsdk.resp;

/**
 * 点击地址的返回：{"code":0,"data":{"clickid":"..","dstlink":".."}}
 */
public class ClickResp {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String clickid;
        private String dstlink;

        public String getClickId() {
            return clickid;
        }

        public String getDstLink() {
            return dstlink;
        }
    }
}
