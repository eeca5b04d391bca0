/*
 * A unicast address naming one host by IP, plus an IDC id, a 16-bit sequence number and a 32-bit
 * instance number. The constructor checks the number ranges. The hash is computed on the first
 * hashCode call and kept. toBytes packs the IPv4 octets into an int for makeBinaryFormAddress and
 * caches the 16 bytes. Equality and the hash use host, sequence and instance but not the IDC id.
 */
package com.nhncorp.mrs.address;

import com.nhncorp.mrs.IllegalMRSObjectException;

import java.net.InetAddress;

public final class UnicastAddress extends Address {
    /**
     * Zero marks a hash not yet computed; volatile makes a value computed by one thread visible to
     * the others. A hash that is itself 0 gets recomputed on each call, with the same result.
     */
    private volatile int hashCode = 0;
    byte[] byteFormat = null;
    
    private final InetAddress inetAddress;
    private final int sequenceNo;
    private final long instanceNo;

    /**
     * Package-private, so code outside the package creates instances through AddressUtil.
     */
    UnicastAddress(int idcId, InetAddress inetAddress, 
            int sequenceNo, long instanceNo) throws IllegalMRSObjectException {
        super(idcId);
        if(sequenceNo < 0 || sequenceNo > 0xFFFF) {
            if (log.isErrorEnabled()) {
                log.error("sequenceID out-of-range: " + sequenceNo);
            }
            throw new IllegalMRSObjectException("sequenceID out-of-range");
        }
        if(instanceNo < 0 || instanceNo > 0xFFFFFFFFL) {
            if (log.isErrorEnabled()) {
                log.error("instanceID out-of-range: " + instanceNo);
            }
            throw new IllegalMRSObjectException("instanceID out-of-range");
        }

        this.inetAddress = inetAddress;
        this.sequenceNo = sequenceNo;
        this.instanceNo = instanceNo;
    }

    public long getInstanceNo() { 
        return this.instanceNo;
    }

    public int getSequenceNo() {
        return this.sequenceNo;
    }

    public InetAddress getHostID() {
        return this.inetAddress;
    }

    public byte[] toBytes() {
        byte[] binForm;
        
        if(byteFormat != null) {
            binForm = byteFormat;
        } else {
            // Only the first four bytes of the address are read into the packed int.
            byte[] ipAddr = this.inetAddress.getAddress();
            
            int intFormIPAddress = ((ipAddr[3] & 0xFF) << 24) 
                | ((ipAddr[2] & 0xFF) << 16) 
                | ((ipAddr[1] & 0xFF) << 8) 
                | (ipAddr[0] & 0xFF);
          
            binForm = makeBinaryFormAddress(Address.UNICAST, intFormIPAddress, this.sequenceNo,
                    this.instanceNo);
            
            synchronized(this) {
                if (binForm != null) 
                    this.byteFormat = binForm;
            }
        }
        return binForm;
    }

    void calchashcode() {
        long result = 17;
        
        // The sum is built in a long and truncated to int; the IDC id takes no part, matching
        // equals.
        result = 37*result + this.inetAddress.hashCode();
        result = 37*result + sequenceNo;       
        result = 37*result + instanceNo;       
        
        this.hashCode = (int) result;
    }
    
    public int hashCode() {
        
        if(this.hashCode == 0) {
            calchashcode();
        }
        
        return this.hashCode;
    }
  
    public boolean equals(Object obj) {
        boolean retBool;
        // The IDC id is not compared, so addresses that differ only in IDC are equal, which is
        // consistent with hashCode.
        if(obj == null || obj.getClass() != this.getClass()) {
            retBool = false;
        } else {
            UnicastAddress uniCastAddr = (UnicastAddress) obj;
            if (uniCastAddr.getSequenceNo() != this.sequenceNo)
                retBool = false;
            else if(uniCastAddr.getInstanceNo() != this.instanceNo)
                retBool = false;
            else if (uniCastAddr.getHostID().equals(this.inetAddress))
                retBool = true;
            else
                retBool = false;
        }
        return retBool;
    }
    
    public String toString() {
        StringBuilder stringAddressBuilder = new StringBuilder(128);
  
        stringAddressBuilder.append("U:");
        stringAddressBuilder.append(this.getIdcId());
        stringAddressBuilder.append(":");
        stringAddressBuilder.append(this.inetAddress.getHostAddress());
        stringAddressBuilder.append(":");
        stringAddressBuilder.append(this.getSequenceNo());
        stringAddressBuilder.append(":");
        stringAddressBuilder.append(this.getInstanceNo());
        // Writes six tokens; createAddress(String) uses the first five and ignores this trailing
        // zero.
        stringAddressBuilder.append(":0");

        return stringAddressBuilder.toString();
    }

    public void setIDCid(int newIDCid) {
        this.idcId = newIDCid;
        calchashcode();
    }
}
