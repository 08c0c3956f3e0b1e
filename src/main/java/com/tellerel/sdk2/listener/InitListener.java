/*
 * Two-way outcome without data; PactDialog maps agree and disagree onto it.
 */
package com.tellerel.sdk2.listener;

public interface InitListener {
    void success();
    void error();
}
