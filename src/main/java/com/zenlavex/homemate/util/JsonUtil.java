package com.zenlavex.homemate.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json处理工具类
 */
public class JsonUtil {
    /**
     * HashMap转化为Json字符串
     */
    public static String hashMapToJson(HashMap hashMap) {
        // Returns null, not "{}", for a null or empty map.
        String jsonString = null;
        if (hashMap != null && hashMap.size() > 0) {
            jsonString = "{";
            Set set = hashMap.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // Keys and values are written as JSON strings, quoted and escaped.
                jsonString += JSONObject.quote(String.valueOf(entry.getKey())) + ":";
                jsonString += JSONObject.quote(String.valueOf(entry.getValue())) + ",";
            }
            // Drops the trailing comma after the last pair, e.g. {"a":"1", becomes {"a":"1"}.
            jsonString = jsonString.substring(0, jsonString.lastIndexOf(","));
            jsonString += "}";
        }
        return jsonString;
    }

    public static HashMap<Integer, String> parseJSON2Map(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        try {
            //将json字符串转换成jsonObject
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator keyIterator = jsonObject.keys();
            Integer key;
            String value;
            //遍历jsonObject数据，添加到Map对象
            while (keyIterator.hasNext()) {
                // Every key must be a decimal integer string; a key like "x" throws
                // NumberFormatException, which the catch below does not handle.
                String name = (String) keyIterator.next();
                key = Integer.parseInt(name);

                // Looks the value up by the key as written; any value is taken as its text.
                value = jsonObject.getString(name);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure returns null instead of a partial map.
            map = null;
        }
        return map;
    }
}
