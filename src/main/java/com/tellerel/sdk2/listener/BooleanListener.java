/*
 * Callback with one boxed boolean, as checkNetwork reports connectivity.
 */
package com.tellerel.sdk2.listener;

public interface BooleanListener {
    void result(Boolean b);
}
