/*
 * Runs a selector loop like MessageExecutor's, reading from readable socket channels and passing
 * each decoded, non-empty text message to a MessageCallback. Here the accumulation buffer lives
 * for the whole run, and a full 1024-byte read is stored without reading again. A message is
 * therefore completed on a later select pass, when a read returns fewer bytes. Errors are logged
 * and the loop continues; it exits on interrupt or after an exception once the selector is closed.
 */
package com.nhncorp.hangame.android.util.socket.async;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class MessageReceiver implements Runnable {
    private static final int BUFFER_SIZE = 1024;
    protected final Selector selector;
    protected final MessageCallback messageCallback;
    private CharsetUtils util = new CharsetUtils();
    private ByteBuffer readBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);

    public MessageReceiver(Selector selector, MessageCallback messageCallback) {
        this.selector = selector;
        this.messageCallback = messageCallback;
    }

    public void run() {
        // Kept across select passes so a message split over several wake-ups is gathered here; its
        // capacity is 10240 bytes.
        ByteBuffer temp = ByteBuffer.allocate(BUFFER_SIZE * 10);

        while (!Thread.currentThread().isInterrupted()) {
            try {
                selector.select();
                Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
                SelectionKey key;

                while (iterator.hasNext()) {
                    key = iterator.next();

                    if (key.isReadable()) {
                        try {
                            readBuffer(temp, key);
                        } catch (IOException e) {
                            // Cancels the key so the failing channel is no longer selected, then
                            // lets the outer catch log the error.
                            key.cancel();
                            throw e;
                        }
                    }
                    iterator.remove();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A closed selector makes every further select fail, so the loop stops; other
                // errors are logged and the loop retries.
                if (!selector.isOpen()) {
                    break;
                }
            }

        }
    }

    protected void readBuffer(ByteBuffer temp, SelectionKey key) throws Exception {
        SocketChannel server = (SocketChannel)key.channel();
        String returned;
        readBuffer.clear();

        int read = server.read(readBuffer);
        // End of stream cancels the key only; the channel itself is left open here.
        if (read == -1) {
            key.cancel();
            return;
        }
        // A full buffer is stored and the method returns; e.g. 1500 bytes arriving as reads of
        // 1024 and 476 are decoded as one message on the second pass. A message of exactly 1024
        // bytes stays in temp until a later read returns fewer bytes.
        if (read == 1024) {
            readBuffer.flip();
            temp.put(readBuffer);

        } else {
            if (temp == null) {
                readBuffer.flip();
                returned = util.decode(readBuffer);
                readServerMessage(returned);
            } else {
                readBuffer.flip();
                temp.put(readBuffer);

                temp.flip();
                returned = util.decode(temp);
                // Clearing resets position and limit so the next message starts at the beginning
                // of temp.
                temp.clear();

                readServerMessage(returned);
            }
        }
    }

    private void readServerMessage(String returned) {
        if (!TextUtils.isEmpty(returned)) {

            messageCallback.receiveMessage(returned);
        }
    }

    public static class MessageExecutorException extends RuntimeException {

        public MessageExecutorException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public MessageExecutorException(Throwable throwable) {
            super(throwable);
        }
    }
}
