/*
 * Receives each non-empty message string decoded by the socket reader loops.
 */
package com.nhncorp.hangame.android.util.socket.async;

public interface MessageCallback {
    void receiveMessage(Object object);
}
