package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.Message;

import java.io.IOException;
import java.net.SocketException;

/**
 * Reads framed messages from an IOStreamHolder's input stream.
 */
public interface Receiver {
	/**
	 * Waits a short while for a message; null when none arrived.
	 */
	Message getMessage() throws IOException, SocketException;

	/**
	 * Returns at once; null when none is waiting.
	 */
	Message testAndGetMessage() throws IOException, SocketException;

	void dispose();

	void pause();

	void resume();
}
