package com.dorvevex.communal.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    /**
     * 取出 {code, msg, result} 里的 result（JSON 文本）
     */
    public static String jsonResult(String json) {
        return JSON.parseObject(json).getString("result");
    }
}
