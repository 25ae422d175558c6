/*
 * Result passed to a Callback: a status code, a message and optional data.
 */
package com.alritra.alonesdk;

public class Response<T> {
    public int code;
    public String msg;
    public T data;

    public Response(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
