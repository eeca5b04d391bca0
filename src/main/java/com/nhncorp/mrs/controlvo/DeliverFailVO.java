package com.nhncorp.mrs.controlvo;

import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * This class is value object of DeliverFail message.
 * 
 * 
 */
public class DeliverFailVO extends BaseControlVO {
    private final ErrorCode errorCode;
    private final Address source;
    private final byte[] body;
    private final Address destination;
    private final byte[] xdrForm;

    /**
     * Constructs DeliverFailVO with given XDRform byte array.
     * 
     * @param bytes
     * @throws IllegalMRSObjectException
     *             byte array given is not DeliverFail message
     */
    public DeliverFailVO(byte[] bytes) throws IllegalMRSObjectException {
        int msgLength = bytes.length;

        // 28 = id 4 + source 16 + error 4 + size 4, the fixed fields read before the embedded
        // message.
        if (msgLength < 28) {
            if (log.isWarnEnabled()) {
                log.warn("ByteArray argument has less byte length than required.");
            }
            throw new IllegalMRSObjectException("This XDR data is not DeliverFail message. : message size");
        }
        ByteBuffer objBuffer = ByteBuffer.wrap(bytes);
        int msgId = objBuffer.getInt();

        if (msgId != DELIVERFAIL_MSGID) {
            String err = "msgId is not DELIVERFAIL_MSGID. (" + msgId + ")";
            if (log.isWarnEnabled()) {
                log.warn(err);
            }
            throw new IllegalMRSObjectException(err);
        }

        byte[] binFormOfAddress = new byte[16];
        objBuffer.get(binFormOfAddress);
        Address sourceAddress = AddressUtil.createAddress(binFormOfAddress);
        if (sourceAddress == null) {
            String err = "Source Address creation failed.";
            if (log.isDebugEnabled()) {
                log.debug(err);
            }
            throw new IllegalMRSObjectException(err);
        }

        int errorReason = objBuffer.getInt();

        // The embedded message is 24 skipped bytes, a 16-byte destination, then the body. This
        // size counts all of them.
        int originalMessageSize = objBuffer.getInt();

        // Checked before the skip so that position() is never moved past the limit, which would
        // throw IllegalArgumentException.
        if (objBuffer.remaining() < 16 + 8 + 16) {
            String err = "DeliverFail msg, insufficient bytes for original message header.";
            if (log.isWarnEnabled()) {
                log.warn(err);
            }
            throw new IllegalMRSObjectException(err);
        }

        // Skip 16 + 8 bytes preceding the destination address
        ((Buffer) objBuffer).position(objBuffer.position() + 16 + 8);

        byte[] destAddrBytes = new byte[16];
        objBuffer.get(destAddrBytes);
        Address destinationAddress = AddressUtil.createAddress(destAddrBytes);
        if (destinationAddress == null) {
            String err = "Destination Address creation failed.";
            if (log.isDebugEnabled()) {
                log.debug(err);
            }
            throw new IllegalMRSObjectException(err);
        }
        // For example, an originalMessageSize of 100 gives a 60-byte body. Bytes after the body
        // are ignored.
        int targetBodySize = originalMessageSize - 16 - 8 - 16;
        if (targetBodySize < 0 || targetBodySize > objBuffer.remaining()) {
            String err = "DeliverFail msg, invalid original message size. (" + originalMessageSize + ")";
            if (log.isWarnEnabled()) {
                log.warn(err);
            }
            throw new IllegalMRSObjectException(err);
        }
        byte[] body = new byte[targetBodySize];
        objBuffer.get(body);

        // Stored without a copy, so getBytesAsXDRFormat returns the caller's array.
        xdrForm = bytes;
        this.body = body;
        source = sourceAddress;
        destination = destinationAddress;
        errorCode = BaseControlVO.getErrorCode(errorReason);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getBytesAsXDRFormat() {
        return xdrForm;
    }

    /**
     * Return error code causing DatagramDeliverFail
     * 
     * @return error code causing DatagramDeliverFail
     */
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Return the source Address included in DeliverFail message
     * 
     * @return source Address
     */
    public Address getSource() {
        return source;
    }

    /**
     * Return the body of message included in DeliverFail Message
     * 
     * @return the body of message included in DeliverFail Message
     */
    public byte[] getBody() {
        return body;
    }

    /**
     * Return the destination Address included in DeliverFail message
     * 
     * @return the destination address
     */
    public Address getDestination() {
        return destination;
    }
}
