/*
 * Outcome of a login attempt: success() carries no data, error(msg).
 */
package com.tellerel.sdk2.listener;

public interface GuestLoginListener {
    void success();
    void error(String msg);
}
