package com.nhncorp.mrs.controlvo;

import java.nio.ByteBuffer;

/**
 * This class is value object of Redirect message.
 * 
 * 
 */
public class RedirectVO extends BaseControlVO {
    private final byte[] serverIP;
    private final int serverPort;
    private final ErrorCode errorCode;

    private final byte[] xdrBytes;

    /**
     * Constructs RedirectVO with given error code.
     * 
     * @param errorCode
     */
    public RedirectVO(ErrorCode errorCode) {
        super();
        serverIP = new byte[4];
        serverIP[3] = (byte) (0x00);
        serverIP[2] = (byte) (0x00);
        serverIP[1] = (byte) (0x00);
        serverIP[0] = (byte) (0x00);
        serverPort = 0;
        this.errorCode = errorCode;

        // 15 = id 4 + operation 1 + IP 4 + port 2 + error 4.
        ByteBuffer objBuffer = ByteBuffer.allocate(15);
        objBuffer.putInt(REDIRECT_MSGID);
        objBuffer.put((byte) RESPONSE);
        objBuffer.putInt(0);
        objBuffer.putShort((short) serverPort);
        objBuffer.putInt(errorCode.getIntCode());
        xdrBytes = objBuffer.array();
    }

    /**
     * Constructs RedirectVO object with given XDR formed byte array. If the
     * byte array given is invalid as Redirect message, exception may be thrown.
     * 
     * @param bytes
     */
    public RedirectVO(byte[] bytes) {
        int msgLength = bytes.length;
        if (msgLength < 15) {
            throw new IllegalArgumentException("This XDR data is not Redirect message. : message size");
        }

        ByteBuffer objBuffer = ByteBuffer.wrap(bytes);
        int msgId = objBuffer.getInt();
        if (msgId != REDIRECT_MSGID) {
            throw new IllegalArgumentException("This XDR data is not Redirect message. : message id");
        }

        byte operation = objBuffer.get();
        if (operation != REQUEST) {
            throw new IllegalArgumentException("This XDR data is not Redirect message. : operation");
        }

        int intFormIP = objBuffer.getInt();
        serverIP = new byte[4];
        // The low-order byte of the wire int goes to index 0. For example, 0x0A000001 gives {0x01,
        // 0, 0, 0x0A}.
        serverIP[3] = (byte) (intFormIP >>> 24);
        serverIP[2] = (byte) (intFormIP >>> 16);
        serverIP[1] = (byte) (intFormIP >>> 8);
        serverIP[0] = (byte) (intFormIP);

        // Read as an unsigned short, so ports above 32767 keep their value.
        serverPort = objBuffer.getShort() & 0xFFFF;
        errorCode = BaseControlVO.getErrorCode(objBuffer.getInt());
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
     * Returns error code included in Redirect message.
     * 
     * @return error code included in Redirect message
     */
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Is IP addressed included in Redirect message valid? include IP address
     * '0.0.0.0', then return false.
     * 
     * @return if IP addressed included in Redirect message is valid
     */
    public boolean HasValidServerIP() {
        // True when any byte is non-zero. getServerIP returns null in exactly the opposite case.
        boolean ret = false;
        for (byte ServerIPByte : serverIP) {
            if (ServerIPByte != 0) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Returns byte array of IP address included in Redirect message
     * 
     * @return byte array of IP address included in Redirect message
     */
    public byte[] getServerIP() {
        boolean InvalidIP = true;
        for (byte IPfield : serverIP) {
            if (IPfield != 0) {
                InvalidIP = false;
                break;
            }
        }
        // Returns the internal array, not a copy.
        return (InvalidIP) ? null : serverIP;
    }

    /**
     * Returns port number included int Redirect message
     * 
     * @return port number included int Redirect message
     */
    public int getServerPort() {
        return (serverPort == 0) ? -1 : serverPort;
    }
}
