package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.Message;

/**
 * Writes framed messages to an IOStreamHolder's output stream.
 */
public interface Sender {
	void send(Message message);

	void dispose();

	void pause();

	void resume();
}
