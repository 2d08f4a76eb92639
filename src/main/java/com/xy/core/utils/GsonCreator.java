/*
 * Hands out one shared Gson instance; Gson supports concurrent use, so one instance serves every
 * caller.
 */
package com.xy.core.utils;

import com.google.gson.Gson;

public class GsonCreator {
    private static final Gson GSON = new Gson();

    public static Gson create() {
        return GSON;
    }
}
