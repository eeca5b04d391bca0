/*
 * Provides receivers with a blocking exact-length read over the input stream of a shared
 * IOStreamHolder, leaving message framing, threading and pause control to subclasses.
 */
package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

public abstract class AbstractReceiver implements Receiver {
    private final IOStreamHolder streamHolder;

    protected AbstractReceiver(IOStreamHolder streamHolder){
	this.streamHolder = streamHolder;
    }

    /**
     * Keeps reading until exactly size bytes fill the array from index 0, since one read may
     * return fewer; e.g. size 8 answered by 5 then 3 bytes takes two passes, and size 0 reads
     * nothing at all.
     */
    protected void readBytes(byte[] byteArray, int size)
	    throws IOException, SocketException {
	if (size != 0) {
	    int offset = 0, readBytes = 0;
	    InputStream iStream = streamHolder.getInputStream();
	    do {
		readBytes = iStream.read(byteArray, offset, size - offset);
		if (readBytes < 0) {
		    // TCP connection lost: drop the streams
		    streamHolder.setStream(null, null);
		    throw new SocketException("TCP Connection Lost?");
		}
		offset += readBytes;
	    } while (offset < size);
	}
    }
    
    abstract public void dispose();
    abstract public void pause();
    abstract public void resume();
    abstract public Message getMessage() throws IOException, SocketException;
    abstract public Message testAndGetMessage() throws IOException, SocketException;
}
