/*
 * Payment outcome: KyzhPayActivity calls success() or error(msg) after posting.
 */
package com.tellerel.sdk2.listener;

public interface PayListener {
    void success();
    void error(String msg);
}
