package com.ixrorio.hsp.mhg.response;

/**
 * The outcome of sending a packet to another user.
 */
public enum SendPacketResult {
    OK,			// 패킷이 전달됨
    OFFLINE,	// destination 에 해당하는 사용자가 온라인이 아님.
    ERROR,		// 서버 에러.
    TIMEOUT;	// 타임아웃
}
