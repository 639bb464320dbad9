// Stands in for Alibaba UT analytics' KeyArraySorter (com.alibaba.mtl): sorts parameter keys.
package com.alibaba.mtl.log.utils;

import java.util.Arrays;
import java.util.Collections;

public class KeyArraySorter {
    private static final KeyArraySorter INSTANCE = new KeyArraySorter();

    public static KeyArraySorter getInstance() {
        return INSTANCE;
    }

    public String[] sortResourcesList(String[] keys, boolean ascending) {
        if (keys == null) {
            return null;
        }
        String[] out = keys.clone();
        Arrays.sort(out, ascending ? null : Collections.<String>reverseOrder());
        return out;
    }
}
