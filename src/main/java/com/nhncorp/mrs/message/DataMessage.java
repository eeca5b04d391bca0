package com.nhncorp.mrs.message;

import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressUtil;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Data와 관련된 메시지의 최상의 클래스.
 * 메시지의 Header, Address 그리고 Body로 구성된다.
 */
public class DataMessage extends MRSMessage {
	private static final long serialVersionUID = 2854746444045998430L;
	private static final Log log = LogFactory.getLog(DataMessage.class);

	/**
	 * Source address.
	 */
	private final Address srcAddress;
	
	/**
	 * Destination address.
	 */
	private final Address dstAddress;
	
	/**
	 * Create new instance for DataMessage.
	 * 
	 * @param mrsMsgHeader
	 * @param msgAddress
	 * @param msgBody
	 * @throws IllegalMRSObjectException 
	 */
	DataMessage(byte[] mrsMsgHeader,
            byte[] msgAddress,
            byte[] msgBody) throws IllegalMRSObjectException {
		super(mrsMsgHeader, msgAddress, msgBody);
		
		// The address section is 32 bytes: source in bytes 0-15 and destination in bytes 16-31. A
		// shorter array fails in arraycopy.
		byte[] srcAddr = new byte[16];
		byte[] dstAddr = new byte[16];
		
		System.arraycopy(msgAddress, 0, srcAddr, 0, 16);
		System.arraycopy(msgAddress, 16, dstAddr, 0, 16);
		
		this.srcAddress = AddressUtil.createAddress(srcAddr);
		this.dstAddress = AddressUtil.createAddress(dstAddr);
	}
	
	/**
	 * Create new instance for DataMessage.
	 * 
	 * @param srcAddress
	 * @param destAddress
	 * @param mrsMsgHeader
	 * @param msgAddress
	 * @param msgBody
	 * @throws IllegalMRSObjectException 
	 */
	private DataMessage(Address srcAddress,
			Address destAddress,
			byte[] mrsMsgHeader,
            byte[] msgAddress,
            byte[] msgBody) throws IllegalMRSObjectException {
		super(mrsMsgHeader, msgAddress, msgBody);
		// Keeps the caller's Address objects, so later changes to them show here. The address
		// bytes stay as they were at creation.
		this.srcAddress = srcAddress;
		this.dstAddress = destAddress;
	}


	/**
	 * Create new instance for DataMessage object.
	 * @param msgSourceAddress
	 * @param msgDestAddress
	 * @param msgBody
	 */
	public static DataMessage createInstance(Address msgSourceAddress,
			Address msgDestAddress, byte[] msgBody) {
		// Null is returned when either address or the body is null, or when construction fails.
		byte[] mrsMsgHeader = createHeader(DATAMESSAGE, msgSourceAddress, msgDestAddress, msgBody);

		DataMessage dataMessage = null;
		if (mrsMsgHeader == null) {
			if (log.isWarnEnabled()) {
				log.warn("MRSHeader is null. returns NULL DataMessage.");
			}
		} else {
			// Holds the two addresses in source-then-destination order, the layout the package
			// constructor splits at byte 16.
			ByteBuffer addrBuffer = ByteBuffer.allocate(32);
			addrBuffer.put(msgSourceAddress.toBytes());
			addrBuffer.put(msgDestAddress.toBytes());
			
			try {
				dataMessage = new DataMessage(msgSourceAddress, msgDestAddress, mrsMsgHeader, addrBuffer.array(), msgBody);
			} catch (IllegalMRSObjectException e) {
				if (log.isErrorEnabled()) {
					log.error("DataMessage Creation Failed");
				}
			}
		}

		return dataMessage;
	}

	/**
	 * @return source address
	 */
	public Address getSourceAddress() {
		return this.srcAddress;
	}
	
	/**
	 * @return destination address
	 */
	public Address getDestinationAddress() {
		return this.dstAddress;
	}
	
	public void setSourceAddressIdcID(int newIDCid) {
		// Changes the Address object in place. The stored address bytes, header and TTL are not
		// rewritten.
		srcAddress.setIDCid(newIDCid);
	}
	
	public void setDestinationAddressIdcID(int newIDCid) {
		dstAddress.setIDCid(newIDCid);
	}
}
