package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for OkGo's HttpHeaders: named header values, a later put replacing an earlier one.
 */
public class HttpHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public synchronized void put(String key, String value) {
        headers.put(key, value);
    }

    public synchronized void put(HttpHeaders other) {
        headers.putAll(other.headers);
    }

    public synchronized Set<Map.Entry<String, String>> entrySet() {
        return new LinkedHashMap<>(headers).entrySet();
    }
}
