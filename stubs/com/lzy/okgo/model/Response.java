package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response: the HTTP code and message (-1 and the error for a network
 * failure) and the body.
 */
public class Response<T> {

    private final int code;
    private final String message;
    private final T body;

    public Response(int code, String message, T body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    /**
     * After a network failure this holds the error text; OkGo's gives null there.
     */
    public String message() {
        return message;
    }
}
