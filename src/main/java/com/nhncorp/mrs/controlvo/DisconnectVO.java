package com.nhncorp.mrs.controlvo;

import java.nio.ByteBuffer;

/**
 * This class is value object of Disconnect message.
 * 
 * 
 */
public class DisconnectVO extends BaseControlVO {
    private final int operation;
    private final ErrorCode errorCode;
    private final String reason;
    private byte[] xdrBytes = null;

    /**
     * Constructs DisconnectVO object with given error code and reason string
     * 
     * @param errorCode
     * @param reason
     */
    public DisconnectVO(ErrorCode errorCode, String reason) {
        // errorCode and reason must be non-null before getBytesAsXDRFormat is called, or makeBytes
        // throws NullPointerException.
        super();
        operation = REQUEST;
        this.errorCode = errorCode;
        this.reason = reason;
    }

    /**
     * Constructs DisconnectVO object from XDR formed byte array
     * 
     * @param bytes
     */
    public DisconnectVO(byte[] bytes) {
        int msgLength = bytes.length;
        // 13 = id 4 + operation 1 + error 4 + reason length 4. An empty reason gives exactly 13
        // bytes.
        if (msgLength < 13) {
            throw new IllegalArgumentException("This XDR data is not Disonnect message. : message size");
        }
        ByteBuffer objBuffer = ByteBuffer.wrap(bytes);
        int msgId = objBuffer.getInt();
        if (msgId != DISCONNECT_MSGID) {
            throw new IllegalArgumentException("This XDR data is not Disconnect message. : message id");
        }
        operation = objBuffer.get();

        errorCode = BaseControlVO.getErrorCode(objBuffer.getInt());

        int reasonLength = objBuffer.getInt();
        // Bytes after the reason are ignored.
        if (reasonLength < 0 || reasonLength > objBuffer.remaining()) {
            throw new IllegalArgumentException("This XDR data is not Disconnect message. : reason length");
        }
        byte[] reasonByte = new byte[reasonLength];
        objBuffer.get(reasonByte);
        // Decoded with the platform default charset, as in makeBytes. xdrBytes stays null here, so
        // serializing a parsed message rebuilds it from the fields, and a reason that does not
        // round-trip through the charset comes out different.
        reason = new String(reasonByte);
    }

    /**
     * Returns error code of Disconnect message.
     * 
     * @return error code of Disconnect message
     */
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Returns reason string of Disconnect message.
     * 
     * @return reason string of Disconnect message
     */
    public String getReason() {
        return reason;
    }

    /**
     * Make byte array of this ControlVO. This method is synchronized, because
     * it has to be called by multiple thread
     */
    private synchronized void makeBytes() {
        if (xdrBytes != null) {
            return;
        }
        // Encoded with the platform default charset, so the length written is a byte count, not a
        // character count.
        byte[] reasonBytes = reason.getBytes();
        int msgLength = 13 + reasonBytes.length;
        ByteBuffer objBuffer = ByteBuffer.allocate(msgLength);
        objBuffer.putInt(DISCONNECT_MSGID);
        objBuffer.put((byte) operation);
        objBuffer.putInt(errorCode.getIntCode());
        objBuffer.putInt(reasonBytes.length);
        objBuffer.put(reasonBytes);
        xdrBytes = objBuffer.array();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getBytesAsXDRFormat() {
        if (xdrBytes == null) {
            makeBytes();
        }
        return xdrBytes;
    }
}
