package com.nhncorp.mrs.controlvo;

import java.nio.ByteBuffer;
import java.util.Date;

/**
 * This class is value object of Echo Request message.
 * 
 * 
 */
public class EchoReqVO extends BaseControlVO {
    private final int id;
    private final Date timestamp;
    private byte[] xdrBytes = null;

    /**
     * Constructs EchoReqVO from XDR formed byte array
     * 
     * @param bytes
     */
    public EchoReqVO(byte[] bytes) {
        int msgLength = bytes.length;
        if (msgLength < 15) {
            throw new IllegalArgumentException("This XDR data is not EchoRequest message. : message size");
        }
        ByteBuffer objBuffer = ByteBuffer.wrap(bytes);
        int msgId = objBuffer.getInt();
        if (msgId != ECHO_MSGID) {
            throw new IllegalArgumentException("This XDR data is not  EchoRequest message. : message id");
        }

        byte operation = objBuffer.get();
        // Only requests parse. Any other operation byte throws IllegalArgumentException, which
        // transformToControlVo does not catch.
        if (operation != REQUEST) {
            throw new IllegalArgumentException("This XDR data is not  EchoRequest message. : "
                    + "It looks like Echo Request message.");
        }

        id = objBuffer.getInt();
        // The wire value is in seconds: 1000 becomes 1,000,000 ms. The int is signed, so values
        // with the top bit set give dates before 1970.
        timestamp = new Date(((long) objBuffer.getInt()) * 1000);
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
     * Returns ID of EchoRequest message
     * 
     * @return ID of EchoRequest message
     */
    public int getId() {
        return id;
    }

    /**
     * Returns timestamp of EchoRequest message.
     * 
     * @return timestamp of EchoRequest message
     */
    public Date getTimestamp() {
        return timestamp;
    }
}
