/*
 * Returns a key-sorted copy of a map. Keys compare as Java strings, so "B" sorts before "a", and a
 * null key makes the TreeMap throw.
 */
package com.xy.core.utils;

import java.util.Map;
import java.util.TreeMap;

public class MapUtil {
    /**
     * 按 key 的字典序排列
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        return new TreeMap<>(map);
    }
}
