package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.Message;

/**
 * Takes a message for a local destination without sending it over the connection.
 */
public interface Forwadable {
	void forward(Message message);
}
