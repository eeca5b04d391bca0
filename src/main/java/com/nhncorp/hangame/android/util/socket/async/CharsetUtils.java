package com.nhncorp.hangame.android.util.socket.async;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Turns the bytes read from the socket into text (UTF-8).
 */
public class CharsetUtils {
    private final Charset charset = Charset.forName("UTF-8");

    /**
     * Decodes the buffer from its position to its limit.
     */
    public String decode(ByteBuffer buffer) {
        return charset.decode(buffer).toString();
    }
}
