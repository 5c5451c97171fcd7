// Stand-in for NoHttp's Headers: the response headers handed to a download listener.
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Headers extends TreeMap<String, List<String>> {

    public Headers(Map<String, List<String>> fields) {
        super(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> e : fields.entrySet()) {
            if (e.getKey() != null) put(e.getKey(), e.getValue());
        }
    }
}
