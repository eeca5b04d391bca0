package com.nhncorp.mrs;

import com.nhncorp.mrs.controlvo.BaseControlVO.ErrorCode;

/**
 * An error reported to a CallbackHandler: the error code of the control protocol.
 */
public class MRSError {
	private final ErrorCode errorCode;

	MRSError(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
