/*
 * An anycast address identified by an IDC id and a group number. Its hash is computed in the
 * constructor, and its binary form is built on the first toBytes call and then cached. setIDCid
 * recomputes the hash and clears the cached bytes, so the next toBytes encodes the new IDC id.
 */
package com.nhncorp.mrs.address;

import com.nhncorp.mrs.IllegalMRSObjectException;

public final class AnycastAddress extends GroupAddress {
    private int hashCode = -1;
    /**
     * Holds the cached result of toBytes; null means the bytes have not been built yet.
     */
    byte[] byteFormat = null;
    
    protected AnycastAddress(int idcID, long groupNo) throws IllegalMRSObjectException {
        super(idcID, groupNo);
        calchashcode();
        
    }

    void calchashcode() {
        long result = 17;
        
        // The sum is built in a long and truncated to int; IDC 1 and group 2 give 17 * 37 + 1 =
        // 630, then 630 * 37 + 2 = 23312.
        result = 37*result + idcId;
        result = 37*result + groupNo;
        
        this.hashCode = (int) result;
    }
    
  public void setIDCid(int newIDCid) {
    this.idcId = newIDCid;
    calchashcode();
    // Clearing the cache makes the next toBytes rebuild the bytes with the new IDC id.
    synchronized(this) {
        byteFormat = null;
    }
  }
    
    public byte[] toBytes() {
        byte[] binForm;
        
        // Two threads may both build the form; each encodes the same fields, so either result can
        // end up in the cache.
        if(byteFormat != null) {
            binForm = byteFormat;
        } else {
            binForm = makeBinaryFormAddress(Address.ANYCAST, groupNo, 0, 0);
            synchronized(this) {
                if (binForm != null) 
                    byteFormat = binForm;
            }
        }
        return binForm;
    }
  
    public boolean equals(Object obj) {
        boolean retBool;
        // The exact class must match, so a multicast address with the same IDC and group is never
        // equal to this one.
        if(obj == null || obj.getClass() != AnycastAddress.class) {
            retBool = false;
        } else {
            AnycastAddress argAddress = (AnycastAddress) obj;
            if (argAddress.getIdcId() != this.getIdcId())
                retBool = false;
            else if (argAddress.getGroupId() == this.getGroupId())
                retBool = true;
            else
                retBool = false;
        }
        return retBool;
    }
    
    public int hashCode() {
        return this.hashCode;
    }
    
    public String toString() {
        StringBuilder stringAddressBuilder = new StringBuilder(40);

        stringAddressBuilder.append("A:");
        stringAddressBuilder.append(this.getIdcId());
        stringAddressBuilder.append(":");
        stringAddressBuilder.append(this.getGroupId());
        // createAddress(String) reads only the first three tokens, so this string parses back to
        // an equal address.
        stringAddressBuilder.append(":0:0:0");
  
        return stringAddressBuilder.toString();
    }
}
