// Stands in for com.sina.weibo.sdk.exception.WeiboShareException of the Weibo SDK (served by no
// registry).
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends RuntimeException {
    public WeiboShareException(String message) {
        super(message);
    }
}
