/*
 * Builds a query string from an ordered map and appends it to a URL. Keys are added as given and
 * values are encoded with Uri.encode; the LinkedHashMap's insertion order fixes the parameter
 * order.
 */
package com.xiaomi.router.common.util;

import android.net.Uri;

import com.xiaomi.router.common.log.MyLog;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class UrlParams {
    /**
     * 给url拼上参数，约定类似 "?key=value&key=value..." 此种结构的参数。
     */
    public static String appendParams(String url,LinkedHashMap<String, String> params) {
        // 将各个参数拼接起来
        Iterator it_key = params.keySet().iterator();
        Iterator<String> it_value = params.values().iterator();
        StringBuffer sbuffer = new StringBuffer();
        sbuffer.append("?");
        // The two iterators advance together, one step per entry; for {a: "x y", b: "1"} this
        // yields "?a=x%20y&b=1", and an empty map yields just "?".
        for (int i = 0; i < params.size(); i++) {
            String second_value = null;
            try {
                second_value = Uri.encode(it_value.next(),"utf-8") ;
            } catch (Exception e) {
                e.printStackTrace();
            }
            sbuffer.append(it_key.next() + "=" + second_value);
            if (i != params.size() - 1) {
                sbuffer.append("&");
            }
            MyLog.logFormat("", "ParamsUtils stringBuffer", sbuffer.toString());
        }
        url += sbuffer.toString();
        return url;
    }
}
