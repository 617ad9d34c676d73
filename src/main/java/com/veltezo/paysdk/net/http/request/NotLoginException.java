/*
 * Checked exception that JsonRequest throws for one specific errorCode value.
 */
package com.veltezo.paysdk.net.http.request;

public class NotLoginException extends Exception {
    public NotLoginException(String message) {
        super(message);
    }
}
