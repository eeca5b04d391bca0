/*
 * Base of the unicast, multicast and anycast addresses. It holds the range-checked IDC id and
 * encodes an address into the fixed 16-byte little-endian form that
 * AddressUtil.createAddress(byte[]) decodes. Subclasses pass their casting type and fields to
 * makeBinaryFormAddress and cache the bytes it returns.
 */
package com.nhncorp.mrs.address;

import com.nhncorp.mrs.IllegalMRSObjectException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class Address {
	/**
	 * The casting types fill the low two bits of the first encoded short; the value 0 is not
	 * assigned to any type.
	 */
	protected static final int ANYCAST = 3;
	protected static final int MULTICAST = 2;
	protected static final int UNICAST = 1;
	
	public static final int BINARY_ADDRESS_SIZE = 16;
	
	protected int idcId = -1;
	
	protected static final Log log = LogFactory.getLog(Address.class);
	
	
	protected Address(int idcID) throws IllegalMRSObjectException {
		// The IDC id is limited to 14 bits because it is shifted left by 2 into a 16-bit field.
		if (idcID < 0 || idcID > 0x3FFF) {
		    if (log.isErrorEnabled()) {
		        log.error("idcID out-of-range: "+ idcID);
		    }
			throw new IllegalMRSObjectException("idcID out-of-range");
		}
		this.idcId = idcID;
	}
	
	public int getIdcId() {
		return idcId;
	}
		
	protected byte[] makeBinaryFormAddress(int castingType, 
				long hostOrGroupID, int sequenceID, long instanceID) {
	    byte[] returnedBytes;
	    
		// For an unknown type the method returns null, and the subclasses then leave their byte
		// cache unset.
		if( castingType < UNICAST || castingType > ANYCAST) {
		    if (log.isWarnEnabled()) {
		        log.warn("catingType is incoorect(" + castingType + ")");
		    }
		    returnedBytes = null;
		} else {
		    // allocate zero-fills, so bytes 6 to 15 of a group address and bytes 12 to 15 of a
		    // unicast address stay zero.
		    ByteBuffer msgBuf = ByteBuffer.allocate(Address.BINARY_ADDRESS_SIZE);
		
		    msgBuf.order(ByteOrder.LITTLE_ENDIAN);
		
		    // low 2 bits: casting type, upper 14 bits: IDC id
		    int firstDatum = (castingType | (idcId << 2 ));
		    // For example, unicast with IDC 5 gives 1 | (5 << 2) = 21, written as bytes 0x15 0x00.
		    msgBuf.putShort((short) (firstDatum & 0xFFFF));
		    msgBuf.putInt((int) (hostOrGroupID & 0xFFFFFFFFL));
		
		    if (castingType == UNICAST) {
		        msgBuf.putShort((short) (sequenceID & 0xFFFF));
		        msgBuf.putInt((int) (instanceID & 0xFFFFFFFFL));
		    }
		    returnedBytes = msgBuf.array();
		}
		return returnedBytes;
	}
	
	abstract public byte[] toBytes();
	
	abstract public void setIDCid(int newIDCid);
}
