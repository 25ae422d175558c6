package com.alritra.alonesdk;

/**
 * action: 0 success, 1 failure, 2 cancel; response.code tells which call answered.
 */
public interface Callback<T> {
    void call(int action, Response<T> response);
}
