package com.lorleria.qyuilib.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Parses JSON into a bean of the given class.
     */
    public static <T> T BeanFormToJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * Serialises a bean to JSON.
     */
    public static String JsonFormToBean(Object object) {
        return gson.toJson(object);
    }
}
