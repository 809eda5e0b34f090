/*
 * Converts between JSON text and objects using one shared Gson instance. Parse errors are logged
 * and turned into null instead of an exception.
 */
package com.talvovan.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON 工具 (Gson)
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    private static final Gson mGson = new Gson();

    /**
     * @return 解析结果, 格式错误时为 null
     */
    public static <T> T jsonToObject(String json, Type type) {
        try {
            // type can be a generic type, for example from a Gson TypeToken, so a nested reply
            // such as CommonResponse of PageResponse parses in one call.
            return mGson.fromJson(json, type);
        } catch (JsonParseException e) {
            SysLog.e(TAG, "jsonToObject: " + json, e);
            return null;
        }
    }

    public static String objectToJson(Object object) {
        return mGson.toJson(object);
    }
}
