package com.nhncorp.mrs.controlvo;

import java.nio.ByteBuffer;

/**
 * This class is value object of QueryRouting message.
 * 
 * 
 */
public class QueryRoutingReqVO extends BaseControlVO {
    private int id;
    private byte[] xdrBytes = null;

    /**
     * Constructs QueryRoutingReqVO from XDR formed byte array
     * 
     * @param bytes
     */
    public QueryRoutingReqVO(byte[] bytes) {
        int msgLength = bytes.length;
        // 8 = message id 4 + request id 4. Any extra bytes are ignored but kept in xdrBytes.
        if (msgLength < 8) {
            throw new IllegalArgumentException("This XDR data is not QueryRoutingReq message. : message size");
        }
        ByteBuffer objBuffer = ByteBuffer.wrap(bytes);
        int msgId = objBuffer.getInt();
        if (msgId != QUERYROUTINGREQ_MSGID) {
            throw new IllegalArgumentException("This XDR data is not QueryRoutingReq message. : message id");
        }

        id = objBuffer.getInt();
        // Stored without a copy, so getBytesAsXDRFormat returns the caller's array.
        xdrBytes = bytes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getBytesAsXDRFormat() {
        return xdrBytes;
    }

    /**
     * Returns ID of QueryRoutingReq message
     * 
     * @return ID of QueryRoutingReq message
     */
    public int getId() {
        return id;
    }
}
