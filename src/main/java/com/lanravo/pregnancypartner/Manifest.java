/*
 * Holds custom permission name strings as constants, so other code can refer to them by field
 * instead of repeating the literals.
 */
package com.lanravo.pregnancypartner;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.lanravo.pregnancypartner.openadsdk.permission.TT_PANGOLIN";
        public static final java.lang.String pregnancypartner = "getui.permission.GetuiService.com.lanravo.pregnancypartner";
        public static final java.lang.String KW_SDK_BROADCAST = "com.lanravo.pregnancypartner.permission.KW_SDK_BROADCAST";
        /**
         * 收取消息权限
         */
        public static final java.lang.String RECEIVE_MSG = "com.lanravo.pregnancypartner.permission.RECEIVE_MSG";
    }
}
