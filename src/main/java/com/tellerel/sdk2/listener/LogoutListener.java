/*
 * Single no-argument callback used to signal a completed logout.
 */
package com.tellerel.sdk2.listener;

public interface LogoutListener {
    void success();
}
