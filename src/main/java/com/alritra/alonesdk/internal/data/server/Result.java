package com.alritra.alonesdk.internal.data.server;

/**
 * A server reply: code 0 is success, else info tells the failure.
 */
public class Result<T> {
    public int code;
    public String info;
    public T data;
}
