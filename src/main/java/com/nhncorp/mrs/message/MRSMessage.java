/*
 * Builds and parses messages laid out as an 8-byte header, an optional address section and a body.
 * The static createHeader variants check their inputs and then call makeHeader to pack version,
 * type, TTL, flag and total length; they return null instead of throwing on bad input.
 * messageFactory works the other way, reading the type byte of a received header to build either a
 * DataMessage with a 32-byte address section or a ControlMessage. Instances are immutable once
 * built: the constructor clones every section and fixes the total length and the ordered section
 * list that toListOfByteArray hands out.
 */
package com.nhncorp.mrs.message;

import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.Address;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * MRS 메시지의 최상위 클래스.
 * 메시지의 Header, (Address) 그리고 Body로 구성된다.
 */
public abstract class MRSMessage implements Message {
    private static final long serialVersionUID = 7188029007168702634L;


    protected static final Log log = LogFactory.getLog(MRSMessage.class);
    public static final int MAX_MESSAGE_LENGTH = 10 * 1024 * 1024;
    
    public static final int BASIC_HEADER_SIZE = 8;
    private static final int DEFAULT_TTL = 2;
    private static final int WEIGHT_TTL_INDIFFERENT_IDCZONE = 5;

    /** MRS Protocol Version. **/
    private static final int VERSION = 3;

    /**
     * MRSMessage의 종류를 결정.
     */
    protected static final int DATAMESSAGE = 0x01;
    protected static final int LINKCONTROLMESSAGE = 0x02;
    protected static final int SHORTESTPATHFINDMESSAGE = 0x03;
    protected static final int NETWORKMANAGEMENT = 0x04;

    private final byte[] mrsMsgHeader;
    private final byte[] mrsAddressSection;
    private final byte[] mrsMsgBody;
    private final int length;
    private final List<byte[]> listOfByteArray;

	/**
	 * Constructor for MRSMessage.
	 * 
	 * @param mrsMsgHeader
	 * @param msgBody
	 * @throws IllegalMRSObjectException
	 */
	protected MRSMessage(byte[] mrsMsgHeader, byte[] msgBody) throws IllegalMRSObjectException {
		this(mrsMsgHeader, null, msgBody);
	}

	/**
	 * Constructor for MRSMessage.
	 * 
	 * @param mrsMsgHeader
	 * @param msgAddressSection
	 * @param msgBody
	 * @throws IllegalMRSObjectException
	 */
	protected MRSMessage(byte[] mrsMsgHeader,  byte[] msgAddressSection, byte[] msgBody) throws IllegalMRSObjectException {
		// A missing address section is allowed, but a missing header or body is not, so no
		// instance exists without both.
		if ((mrsMsgHeader == null) || (msgBody == null)) {
			if (log.isWarnEnabled()) {
				log.warn("Header or Body of MRSMessage is NULL.");
			}
			throw new IllegalMRSObjectException("MSG header and Body " +
					"should be created.");
		}

		// Cloning here means later changes to the caller's arrays do not reach this message.
		this.mrsMsgHeader = mrsMsgHeader.clone();
		this.mrsMsgBody = msgBody.clone();

		if (msgAddressSection == null) {
			this.mrsAddressSection = null;
			// length is the sum of the section sizes actually held, not the value encoded in the
			// header.
			this.length = mrsMsgHeader.length + msgBody.length;
		} else {
			this.mrsAddressSection = msgAddressSection.clone();
			this.length = mrsMsgHeader.length + msgBody.length + msgAddressSection.length;
		}

		// The list keeps wire order, header then address then body, and holds the same cloned
		// arrays this object stores.
		List<byte[]> listOfByteArray;
		if (msgAddressSection == null) {
			listOfByteArray = new ArrayList<byte[]>(2);
			listOfByteArray.add(this.mrsMsgHeader);
			listOfByteArray.add(mrsMsgBody);
		} else {
			listOfByteArray = new ArrayList<byte[]>(3);
			listOfByteArray.add(this.mrsMsgHeader);
			listOfByteArray.add(mrsAddressSection);
			listOfByteArray.add(mrsMsgBody);
		}
		this.listOfByteArray = Collections.unmodifiableList(listOfByteArray);
	}

	/**
	 * make a MRS Header.
	 * 
	 * @param type
	 * @param ttl
	 * @param flag
	 * @param bodyLength
	 * @return
	 */
	private static byte[] makeHeader(int type, int ttl, byte flag, int bodyLength) {
		/**
		 * Header - Version : 1 byte - Protocol Type : 1 byte - TTL : 1 byte -
		 * Flag : 1 byte - Message Length include Header and Body : 4
		 * byte
		 */
		ByteBuffer hB = ByteBuffer.allocate(BASIC_HEADER_SIZE);
		// Layout by offset: 0 version, 1 type, 2 TTL, 3 flag, 4 to 7 length as a big-endian int,
		// since ByteBuffer defaults to big-endian.
		hB.put((byte) VERSION);
		hB.put((byte) type);
		hB.put((byte) ttl);
		hB.put(flag);
		hB.putInt(bodyLength);

		return hB.array();
	}

    /**
     * Make default header.
     *
     * @param type Message Type
     * @param srcAddr Source Address
     * @param destAddr Destination Address
     * @param msgBody Message Body
     * @return
     */
	protected static byte[] createHeader(int type, Address srcAddr, Address destAddr, byte[] msgBody) {
		// check msg type
		if (type != DATAMESSAGE) {
			if (log.isWarnEnabled()) {
				log.warn("Incorrect msg type(" + type
						+ "). DATAMESSAGE type is required.");
			}
			return null;
		}

		if ((srcAddr == null) || (destAddr == null)) {
			if (log.isWarnEnabled()) {
				log.warn("Either SRC or DST address is NULL.");
			}
			return null;
		}

		if (msgBody == null) {
			if (log.isWarnEnabled()) {
				log.warn("Message body is NULL.");
			}
			return null;
		}

		// TTL값을 결정.
		int ttl = DEFAULT_TTL;
		// Sender and receiver in the same IDC get TTL 2; otherwise 2 * 5 = 10.
		if (srcAddr.getIdcId() == destAddr.getIdcId()) {
			ttl = DEFAULT_TTL;
		} else {
			ttl = DEFAULT_TTL * WEIGHT_TTL_INDIFFERENT_IDCZONE;
		}

		// The value is the whole message size: for a 100-byte body, 8 + 32 + 100 = 140.
		int bodyLen = BASIC_HEADER_SIZE + 32 + msgBody.length;
		byte flag = 0x0;

		return makeHeader(type, ttl, flag, bodyLen);
    }

    /**
     * Make default header.
     *
     * @param type
     *            Message Type
     * @param msgBody
     *            Message Body
     * @return
     */
	protected static byte[] createHeader(int type, byte[] msgBody) {
        // Only types 1 to 3 pass here, so NETWORKMANAGEMENT (4) yields null from this variant.
        if (type < DATAMESSAGE || type > SHORTESTPATHFINDMESSAGE) {
        	if (log.isWarnEnabled()) {
        		log.warn("Incorrect Message type(" + type + ").");
        	}
        	return null;
        }

        if (msgBody == null) {
        	if (log.isWarnEnabled()) {
        		log.warn("Message body is NULL.");
        	}
        	return null;
        }

        // No address section here, so a 50-byte body gives 8 + 50 = 58.
        int bodyLen = BASIC_HEADER_SIZE + msgBody.length;
        int ttl = DEFAULT_TTL;
        byte flag = 0x0;

        return makeHeader(type, ttl, flag, bodyLen);
    }


	/**
	 * MRSMessage를 생성한다.
	 * 
	 * @param mrsHeader
	 * @param msgBody
	 * @return MRSMessage
	 */
	public static MRSMessage messageFactory(byte[] mrsHeader, byte[] msgBody) {
		MRSMessage message = null;
	
		try {
			// Returns null rather than throwing; every failure below is caught and only logged.
			if (mrsHeader == null || mrsHeader.length < BASIC_HEADER_SIZE) {
				throw new IllegalMRSObjectException("Invalid MRS header");
			}
			// The byte is signed, so values above 127 read as negative and end in the default
			// case.
			int mrsMsgType = mrsHeader[1];
	
			switch (mrsMsgType) {
			case DATAMESSAGE:
				// The body must start with the 32-byte source and destination addresses; a shorter
				// body cannot be split.
				if (msgBody == null || msgBody.length < 32) {
					throw new IllegalMRSObjectException("Invalid DataMessage body");
				}
				byte[] addr = new byte[32];
				// A body of exactly 32 bytes gives an empty contents array, which is still
				// accepted.
				byte[] contents = new byte[msgBody.length - 32];
	
				System.arraycopy(msgBody, 0, addr, 0, 32);
				System.arraycopy(msgBody, 32, contents, 0, msgBody.length - 32);
	
				message = new DataMessage(mrsHeader, addr, contents);
				break;
			case LINKCONTROLMESSAGE:
			case SHORTESTPATHFINDMESSAGE:
			case NETWORKMANAGEMENT:
				message = new ControlMessage(mrsHeader, msgBody);
				break;
			default:
				throw new IllegalMRSObjectException("Wrong Protocol Type");
			}
		} catch (IllegalMRSObjectException e) {
			if (log.isErrorEnabled()) {
				log.error("Message Creation Failed.");
			}
		}
	
		return message;
	}

	public int getLength() {
        return length;
    }
    
	@Override
	public byte[] getHeader() {
        return (byte[]) mrsMsgHeader.clone();
    }

	@Override
	public byte[] getBody() {
        return (byte[]) mrsMsgBody.clone();
    }

    /**
     * Decodes bytes 4 to 7 as big-endian, matching makeHeader: bytes 00 00 00 8C give 140. The
     * header must be at least 8 bytes long.
     */
    public static int calculateMessageLength(byte[] mrsHeader) {
        return ((((mrsHeader[4] & 0xFF) << 24) |
        		((mrsHeader[5] & 0xFF) << 16) |
        		((mrsHeader[6] & 0xFF) << 8) |
        		(mrsHeader[7] & 0xFF)));
    }

    @Override
    public List<byte[]> toListOfByteArray() {
    	// The same unmodifiable list is returned on every call; it is built once in the
    	// constructor.
    	return listOfByteArray;
    }
}
