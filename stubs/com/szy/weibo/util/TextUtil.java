// Stands in for TextUtil (com.szy.weibo.util), a text helper: empty means null or "".
package com.szy.weibo.util;

public class TextUtil {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
