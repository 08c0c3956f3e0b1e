/*
 * No-argument callback; SDK dialog buttons call notice() when pressed.
 */
package com.tellerel.sdk2.listener;

public interface EmptyListener {
    void notice();
}
