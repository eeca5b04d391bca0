package com.nhncorp.mrs.controlvo;

import com.nhncorp.mrs.IllegalMRSObjectException;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class contains value object for control messages.
 * 
 * 
 */
public abstract class BaseControlVO implements ControlObject {
    /**
     * ErrorCode used in control protocol
     * 
     */
    public enum ErrorCode {
        /**
         * Each constant's code equals its wire value, 0 to 10. getErrorCode maps any value outside
         * 0 to 9 to ERROR_UNKNOWN, negatives included.
         */
        ERROR_NONE(0),
        ERROR_OVERLOAD(1),
        ERROR_VERSION(2),
        ERROR_OVERFCAP(3),
        ERROR_BANISH(4),
        ERROR_UNREACHABLE(5),
        ERROR_INVALIDADDRESS(6),
        ERROR_INVALIDPACKET(7),
        ERROR_DENIED(8),
        ERROR_TTLEXCEEDED(9),
        ERROR_UNKNOWN(10);

        private int code;

        /**
         * Constructor
         * 
         * @param code
         */
        private ErrorCode(int code) {
            this.code = code;
        }

        /**
         * Returns integer value of error code.
         * 
         * @return integer expression of error code
         */
        public int getIntCode() {
            return code;
        }
    }

    /**
     * The first four bytes of every control message hold one of these ids, and
     * transformToControlVo dispatches on them. Ids used as case labels must stay distinct or the
     * switch will not compile.
     */
    protected static final int HELLO_MSGID = 188394;
    protected static final int REDIRECT_MSGID = 255820554;
    protected static final int DISCONNECT_MSGID = 90492778;
    protected static final int ECHO_MSGID = 159247130; // Echo msg id
    protected static final int CONNECT_MSGID = 93717802; // Connect msg id
    protected static final int DELIVERFAIL_MSGID = 42246746;
    protected static final int QUERYROUTINGREQ_MSGID = 154042346;
    protected static final int QUERYROUTINGANS_MSGID = 34927850;
    protected static final int UPDATE_MSGID = 74330506;
    protected static final int ADDRESS_MSGID = 20641194;
    protected static final int GROUP_MSGID = 210746618;
    protected static final int TRACEROUTE_MSGID = 136398202;
    /**
     * ConnectVO rejects any message whose version field differs from this value.
     */
    protected static final int CONTORLVERSION = 1;
    protected static final int REQUEST = 1;
    protected static final int RESPONSE = 2;

    protected static final Log log = LogFactory.getLog(BaseControlVO.class);

    /**
     * Converts integer value of ErrorCode to ErrorCode enum object.
     * 
     * @param error
     *            integer expression of error code
     * @return corresponding ErrorCode
     */
    public static ErrorCode getErrorCode(int error) {
        // There is no case for 10, so it reaches ERROR_UNKNOWN through the default branch, as any
        // unlisted value does.
        ErrorCode errorCode;
        switch (error) {
        case 0:
            errorCode = ErrorCode.ERROR_NONE;
            break;
        case 1:
            errorCode = ErrorCode.ERROR_OVERLOAD;
            break;
        case 2:
            errorCode = ErrorCode.ERROR_VERSION;
            break;
        case 3:
            errorCode = ErrorCode.ERROR_OVERFCAP;
            break;
        case 4:
            errorCode = ErrorCode.ERROR_BANISH;
            break;
        case 5:
            errorCode = ErrorCode.ERROR_UNREACHABLE;
            break;
        case 6:
            errorCode = ErrorCode.ERROR_INVALIDADDRESS;
            break;
        case 7:
            errorCode = ErrorCode.ERROR_INVALIDPACKET;
            break;
        case 8:
            errorCode = ErrorCode.ERROR_DENIED;
            break;
        case 9:
            errorCode = ErrorCode.ERROR_TTLEXCEEDED;
            break;
        default:
            errorCode = ErrorCode.ERROR_UNKNOWN;
        }
        return errorCode;
    }

    /**
     * Converts byte array to corresponding ControlVO obect. Byte array should
     * follow the protocol specification.
     * 
     * @param bytes
     * @return corresponding ControlVO obect
     */
    public static ControlObject transformToControlVo(byte[] bytes) {
        // Returns null for null input, for ids without a case below (HELLO, UPDATE, GROUP and the
        // rest), and when a constructor throws IllegalMRSObjectException.
        ControlObject resultVo = null;
        int msgId;

        // byte is null, then ...
        if (bytes == null) {
            if (log.isWarnEnabled()) {
                log.warn("passed ByteArray is null.");
            }
            return null;
        }

        // Verify first 4bytes(msgid)
        ByteBuffer objBuffer = ByteBuffer.wrap(bytes);
        // An array shorter than four bytes throws BufferUnderflowException here. Nothing in this
        // method catches it.
        msgId = objBuffer.getInt();
        try {
            switch (msgId) {
            case ECHO_MSGID:
                resultVo = new EchoReqVO(bytes);
                break;
            case QUERYROUTINGREQ_MSGID:
                resultVo = new QueryRoutingReqVO(bytes);
                break;
            case CONNECT_MSGID:
                resultVo = new ConnectVO(bytes);
                break;
            case DISCONNECT_MSGID:
                resultVo = new DisconnectVO(bytes);
                break;
            case REDIRECT_MSGID:
                resultVo = new RedirectVO(bytes);
                break;
            case DELIVERFAIL_MSGID:
                resultVo = new DeliverFailVO(bytes);
                break;
            case TRACEROUTE_MSGID:
                resultVo = new TraceRouteReqVO(bytes);
                break;
            default:
                break;
            }
        } catch (IllegalMRSObjectException e) {
            if (log.isErrorEnabled()) {
                log.error("Creating ControlObjectVO failed.");
            }
        }
        return resultVo;
    }

    /**
     * Returns byte array of control object. Byte array follows the protocol
     * specification.
     * 
     * 
     * @return byte array of control object
     */
    public abstract byte[] getBytesAsXDRFormat();
}
