/*
 * Parses a JSON response body of the form shown below into the inherited code and message fields
 * and a typed result. It reports success when the code is 0.
 */
package com.branoro.iot.sdk;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON格式的HTTP响应
 * {
 * "errorCode": "X",
 * "msg": "XXX", //errorCode为0时不提供
 * "result": JSONObject() //errorCode为0时才提供
 * }
 *
 * @param <Result> 响应body解析的对应POJO类型
 */
public final class JsonResponse<Result> extends ResponseParser2<Result> {

    public JsonResponse(Class<Result> resultClass) {
        super(resultClass);
    }

    @Override
    protected final Result parseBody(String rawData) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, JSONException {
        Result result = null;
        JSONObject rawObj = new JSONObject(rawData);
        // A missing errorCode throws. Code 0 parses result into resultClass, unless that class is
        // null or Void, in which case null is returned. A nonzero code requires msg and returns
        // null. E.g. {"errorCode":"3","msg":"x"} sets code 3 and message "x", since getInt also
        // accepts a numeric string.
        if (rawObj.has("errorCode")) {
            // 错误码
            code = rawObj.getInt("errorCode");
            if (code == 0) {
                // 只要errorCode=0才解析result字段
                if (resultClass != null && !resultClass.equals(Void.class)) {
                    if (rawObj.has("result")) {
                        JSONObject data = rawObj.getJSONObject("result");
                        result = (Result) JsonParser2.parse(data, resultClass, null);
                    } else {
                        throw new JSONException("Server response illegal,result not found");
                    }
                }
            } else if (rawObj.has("msg")) {
                // 错误信息
                message = rawObj.getString("msg");
            } else {
                throw new JSONException("Server response illegal,msg not found");
            }
        } else {
            throw new JSONException("Server response illegal,errorCode not found");
        }

        return result;
    }

    @Override
    public final boolean isSuccess() {
        return this.code == 0;
    }
}
