package com.nhncorp.mrs.message;

import com.nhncorp.mrs.IllegalMRSObjectException;

public class ControlMessage extends MRSMessage {
	private static final long serialVersionUID = -1057655445854481917L;

	/**
	 * Create new instance for MRSMessage.
	 * 
	 * @param mrsMsgHeader
	 * @param msgBody
	 * @throws IllegalMRSObjectException
	 */
	ControlMessage(byte[] mrsMsgHeader, byte[] msgBody) throws IllegalMRSObjectException {
		super(mrsMsgHeader, msgBody);
	}

	/**
	 * Create new instance for MRSMessage.
	 * 
	 * @param msgBody
	 * @return ControlMesssage
	 */
	public static ControlMessage createInstance(byte[] msgBody) {
		// Returns null, rather than throwing, when the header cannot be built or construction
		// fails, so callers must check the result.
		ControlMessage message = null;

		// The header's length field counts the 8-byte header plus the body, so a 20-byte body
		// gives 28.
		byte[] mrsMsgHeader = createHeader(LINKCONTROLMESSAGE, msgBody);
		if (mrsMsgHeader == null) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to create ControlMesssage Object");
			}
		} else {
			try {
				message = new ControlMessage(mrsMsgHeader, msgBody);
			} catch (IllegalMRSObjectException e) {
				if (log.isErrorEnabled()) {
					log.error("Control Message Creation Failed");
				}
			}
		}
		return message;
	}
}
