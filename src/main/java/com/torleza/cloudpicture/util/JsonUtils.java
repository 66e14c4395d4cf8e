package com.torleza.cloudpicture.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtils {

    /**
     * Parses a JSON array into a list of clazz; "null" gives null.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
