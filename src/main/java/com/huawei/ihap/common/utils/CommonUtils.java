/*
 * Static string helpers for request building: getUri joins a URL's last path segment with an API
 * name, appdendParam turns a map into a key-sorted query string, and two checks test for null or
 * empty text.
 */
package com.huawei.ihap.common.utils;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 公共方法工具
 * 
 */
public class CommonUtils {

    public static String getUri(String urlAddr, String apiName) {
        String context = urlAddr;
        int index = urlAddr.lastIndexOf("/");
        if (-1 != index) {
            context = urlAddr.substring(index, urlAddr.length());
        }
        if (apiName.startsWith("/")) {
            context += apiName;
        } else {
            context += "/" + apiName;
        }
        return context;
    }
    
    public static String appdendParam(Map<String, String> paramMap) {
        // The TreeMap orders keys ascending, so {b=2, a=1} yields "a=1&b=2" whatever the input
        // map's order.
        Map<String, String> sortMap = new TreeMap<String, String>(
                new Comparator<String>() {

                    public int compare(String obj1, String obj2) {
                        // 升序排序

                        return obj1.compareTo(obj2);

                    }

                });

        for (Map.Entry<String, String> param : paramMap.entrySet()) {
            sortMap.put(param.getKey(), param.getValue());

        }

        StringBuffer sortedParamStrBuff = new StringBuffer();

        for (Map.Entry<String, String> param : sortMap.entrySet()) {
            sortedParamStrBuff.append(param.getKey()).append("=")

                    .append(param.getValue());

            sortedParamStrBuff.append("&");

        }

        String sortedParam = sortedParamStrBuff.toString();

        // An empty map gives an empty string; otherwise the trailing "&" is cut off.
        if (sortedParam.isEmpty()) {
            return sortedParam;
        }

        return sortedParam.substring(0, sortedParam.length() - 1);

    }
    
    public static boolean strNotEmtpy(String str) {
        return str != null && !"".equals(str);
    }
    
    public static boolean strEmtpy(String str) {
        return str == null || "".equals(str);
    }
}
