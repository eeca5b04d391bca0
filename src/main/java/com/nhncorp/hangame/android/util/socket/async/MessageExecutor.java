/*
 * Runs a selector loop that reads from readable socket channels and hands each decoded text
 * message to a MessageCallback. run waits in select, passes each ready key to readBuffer and
 * removes it from the selected set. readBuffer keeps reading while reads fill the 1024-byte
 * buffer, gathering the pieces in a per-pass buffer before decoding them together. Any exception
 * stops the loop, rethrown as MessageExecutorException.
 */
package com.nhncorp.hangame.android.util.socket.async;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class MessageExecutor implements Runnable {
    private static final int BUFFER_SIZE = 1024;
    protected final Selector selector;
    protected final MessageCallback messageCallback;
    private CharsetUtils util = new CharsetUtils();
    private ByteBuffer readBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);

    public MessageExecutor(Selector selector, MessageCallback messageCallback) {
        this.selector = selector;
        this.messageCallback = messageCallback;
    }

    public void run() {

        while (!Thread.currentThread().isInterrupted()) {
            try {
                selector.select();
                Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
                // A fresh 10240-byte accumulation buffer for each select pass, shared by every key
                // handled in that pass; gathering more than 10240 bytes makes put throw
                // BufferOverflowException.
                ByteBuffer temp = ByteBuffer.allocate(BUFFER_SIZE * 10);
                SelectionKey key;

                while (iterator.hasNext()) {
                    key = iterator.next();

                    if (key.isReadable()) {
                        readBuffer(temp, key);
                    }
                    // Selected keys stay in the set until removed, so without this the same key
                    // would be handled again after the next select.
                    iterator.remove();
                }

            } catch (Exception e) {
                e.printStackTrace();
                throw new MessageExecutorException(e);
            }

        }
    }

    protected void readBuffer(ByteBuffer temp, SelectionKey key) throws Exception {
        SocketChannel server = (SocketChannel)key.channel();
        String returned;
        readBuffer.clear();

        int count = server.read(readBuffer);
        // -1 means the peer closed the stream: the key is cancelled and the channel closed, and
        // nothing reaches the callback.
        if (count == -1) {
            key.cancel();
            server.close();
            return;
        }
        // A full read is appended and the method calls itself to read again; e.g. reads of 1024,
        // 1024 and 52 bytes end with 2100 bytes decoded together.
        if (count == 1024) {
            readBuffer.flip();
            temp.put(readBuffer);
            readBuffer(temp, key);

        } else {
            // Reached only when a caller passes null for temp; the single read is then decoded
            // alone.
            if (temp == null) {
                readBuffer.flip();
                returned = util.decode(readBuffer);
                readServerMessage(returned);
            } else {
                readBuffer.flip();
                temp.put(readBuffer);

                temp.flip();
                returned = util.decode(temp);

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
