package com.nhncorp.mrs.controlvo;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is value object of Connect message.
 * 
 * 
 */
public class ConnectVO extends BaseControlVO {
    private final int operation;
    private final Map<Short, Long> optionMap;
    private final int areaId;
    private final int helloInterval;
    private final int deadInterval;
    private final ErrorCode errorCode;

    private byte[] xdrBytes = null;

    /**
     * Constructs ConnectVO object with given connection options.
     * 
     * @param options
     */
    public ConnectVO(Map<Short, Long> options) {
        // The options are copied, so later changes to the caller's map do not show. A null map
        // throws NullPointerException. A null key or value is accepted here but makes
        // getBytesAsXDRFormat throw NullPointerException.
        super();
        operation = REQUEST;
        areaId = 0;
        helloInterval = 0;
        deadInterval = 0;
        errorCode = ErrorCode.ERROR_NONE;
        Map<Short, Long> newValueMap = new HashMap<Short, Long>();
        for (Short key : options.keySet()) {
            newValueMap.put(key, options.get(key));
        }
        optionMap = Collections.unmodifiableMap(newValueMap);
    }

    /**
     * Constructs ControlObject from given XDR formed byte array. If given XDR
     * foremd byte array is not valid message, then IllegalArgumentException is
     * thrown.
     * 
     * @param bytes
     */
    public ConnectVO(byte[] bytes) {
        int msgLength = bytes.length;
        // The fixed header is 4+1+4+2+4+4+4+4 = 27 bytes: id, operation, version, area, hello,
        // dead, error and option count.
        if (msgLength < 27) {
            throw new IllegalArgumentException("This XDR data is not Connect message. : message size");
        }
        ByteBuffer objBuffer = ByteBuffer.wrap(bytes);
        int msgId = objBuffer.getInt();
        if (msgId != CONNECT_MSGID) {
            throw new IllegalArgumentException("This XDR data is not Connect message. : message id");
        }

        // The operation byte is stored without any check.
        operation = objBuffer.get();

        int version = objBuffer.getInt();
        if (version != CONTORLVERSION) {
            throw new IllegalArgumentException("This XDR data is not Connect message. : version mismatch");
        }

        // Read as a signed short, so wire values above 32767 become negative. makeBytes truncates
        // the value back to 16 bits.
        areaId = objBuffer.getShort();
        helloInterval = objBuffer.getInt();
        deadInterval = objBuffer.getInt();

        errorCode = BaseControlVO.getErrorCode(objBuffer.getInt());

        // The long cast stops size*10 from overflowing int. For example, 2 options need 20 bytes
        // after the count, 47 bytes in all. Bytes after the options are ignored.
        int size = objBuffer.getInt();
        // each option takes a short key and a long value (10 bytes)
        if (size < 0 || (msgLength - objBuffer.position()) < ((long) size * 10)) {
            throw new IllegalArgumentException("This XDR data is not Connect message. :  unsufficient opttions");
        }
        Map<Short, Long> newValueMap = new HashMap<Short, Long>();
        for (int i = 0; i < size; i++) {
            Short key = new Short(objBuffer.getShort());
            Long val = new Long(objBuffer.getLong());
            // With duplicate keys the last value wins. The returned bytes still match the input
            // because xdrBytes is set from them.
            newValueMap.put(key, val);
        }
        optionMap = Collections.unmodifiableMap(newValueMap);
        // Because xdrBytes is already set, makeBytes never rebuilds a parsed message.
        xdrBytes = bytes.clone();
    }

    /**
     * Returns Message ID of Connect message.
     * 
     * @return message ID of Connect message
     */
    public static int getMsgId() {
        return CONNECT_MSGID;
    }

    /**
     * Returns Area ID.
     * 
     * @return Area ID
     */
    public int getAreaId() {
        return areaId;
    }

    /**
     * Returns dead interval second value.
     * 
     * @return dead interval second value
     */
    public int getDeadInterval() {
        return deadInterval;
    }

    /**
     * Returns hello interval second value.
     * 
     * @return hello interval second value
     */
    public int getHelloInterval() {
        return helloInterval;
    }

    /**
     * Returns error code of Connect message.
     * 
     * @return error code of Connect message
     */
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Returns Connection options set of Connect message.
     * 
     * @return Connection options set of Connect message
     */
    public Map<Short, Long> getOptions() {
        return optionMap;
    }

    /**
     * Make byte array of this ControlVO. This method is synchronized, because
     * it has to be allowed to be called by multiple thread
     */
    private synchronized void makeBytes() {
        if (xdrBytes != null) {
            return;
        }
        int size = optionMap.size();
        // For example, 3 options give 30 + 27 = 57 bytes.
        int msgLength = (size * 10);
        msgLength += 27;
        ByteBuffer objBuffer = ByteBuffer.allocate(msgLength);
        objBuffer.putInt(CONNECT_MSGID);
        objBuffer.put((byte) operation);
        objBuffer.putInt(CONTORLVERSION);
        objBuffer.putShort((short) areaId);
        objBuffer.putInt(helloInterval);
        objBuffer.putInt(deadInterval);
        objBuffer.putInt(errorCode.getIntCode());
        objBuffer.putInt(size);
        for (Short key : optionMap.keySet()) {
            objBuffer.putShort(key.shortValue());
            objBuffer.putLong(optionMap.get(key).longValue());
        }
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
