/*
 * Wraps Gson to turn objects into JSON and JSON back into a single object or a list, creating a
 * new Gson for each call.
 */
package com.brameria.intelligentCommunity.easemob.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GsonTools {

    /**
     * 创建json字符串
     */
    public static String createGsonString(Object object) {
        Gson gson = new Gson();
        String gsonString = gson.toJson(object);
        return gsonString;
    }

    /**
     * 将json字符串转成对象
     */
    public static <T> T changeGsonToBean(String gsonString, Class<T> tClass) {
        Gson gson = new Gson();
        T t = gson.fromJson(gsonString, tClass);
        return t;
    }

    /**
     * 将json字符串转换成数组
     */
    public static <T> List<T> changeGsonToList(String gsonString, Class<T> tClass) {
        Gson gson = new Gson();
        @SuppressWarnings("unchecked")
        T[] array = gson.fromJson(gsonString, (Class<T[]>) Array.newInstance(tClass, 0).getClass());
        // Copying into an ArrayList makes the list resizable; a null result from Gson becomes a
        // null list.
        List<T> list = array == null ? null : new ArrayList<T>(Arrays.asList(array));
        return list;
    }

}
