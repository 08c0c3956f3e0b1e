/*
 * Result of an HttpUtils request on the main thread: data or message.
 */
package com.tellerel.sdk2.listener;

public interface RequestListener<T> {
    void error(String msg);
    void onSuccess(T data);
}
