/*
 * Callback taking a uid and token; login passes the small-account id.
 */
package com.tellerel.sdk2.listener;

public interface AccountListener {
    void success(String uid, String token);
}
