/*
 * Checked exception whose only content is the given message.
 */
package com.alritra.alonesdk.internal.exception;

public class LoginError extends Exception {
    public LoginError(String msg) {
        super(msg);
    }
}
