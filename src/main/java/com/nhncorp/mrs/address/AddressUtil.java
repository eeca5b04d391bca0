/*
 * Builds address objects either from the 16-byte binary form or from colon-separated text, and
 * offers factories that forward to the package-private constructors. Both parsers read the casting
 * type first and check each field's range. On any bad input they log and throw
 * IllegalMRSObjectException. The constructors repeat the range checks, so the binary path relies
 * on them for the group number. The text form accepted here matches what the toString methods of
 * the three address classes produce.
 */
package com.nhncorp.mrs.address;

import com.nhncorp.mrs.IllegalMRSObjectException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AddressUtil {
    private static Log log = LogFactory.getLog(AddressUtil.class);
    /**
     * You may not obtain an instance of this class
     */
    AddressUtil() {
    }
  
    public static Address createAddress(byte[] binaryAddr) 
        throws IllegalMRSObjectException {
        Address address;
        // Only arrays of exactly Address.BINARY_ADDRESS_SIZE bytes are accepted; null fails here
        // too.
        if (binaryAddr == null || 
                binaryAddr.length != Address.BINARY_ADDRESS_SIZE) {
            if (log.isErrorEnabled()) {
                log.error("Address ByteArray may be null or wrong size.");
            }
            throw new IllegalMRSObjectException("Wrong Address Format");
        }
        
        ByteBuffer msgBuf = ByteBuffer.wrap(binaryAddr);
        msgBuf.order(ByteOrder.LITTLE_ENDIAN);
        // Masking makes the short unsigned, so the shift two lines down yields an IDC id from 0 to
        // 0x3FFF; bytes 0x15 0x00 give type 1 and IDC 5.
        int firstDatum = 0xFFFF & msgBuf.getShort(); // unsigned short
        int castingType = (firstDatum & 0x3);
        int idcID = firstDatum >>> 2;
        // Read as a signed int; the group branches mask it back into an unsigned value held in a
        // long.
        int hostOrGroupID = (int) msgBuf.getInt();
        InetAddress unicastInetAddress;
        
        switch(castingType) {
        case Address.UNICAST:
            try {
                byte[] ipAddr = new byte[4];

                // The low byte of the int is the first octet, reversing UnicastAddress.toBytes:
                // 0x0100000A gives 10.0.0.1.
                ipAddr[3] = (byte) (hostOrGroupID >>> 24);
                ipAddr[2] = (byte) (hostOrGroupID >>> 16);
                ipAddr[1] = (byte) (hostOrGroupID >>> 8);
                ipAddr[0] = (byte) (hostOrGroupID);
                // With a four-byte array, getByAddress builds an IPv4 address without any name
                // lookup.
                unicastInetAddress = InetAddress.getByAddress(ipAddr);
            } catch(UnknownHostException e) {
                if (log.isErrorEnabled()) {
                    log.error("ByteArray contains IP Address Format");
                }
                throw new IllegalMRSObjectException("Wrong Address Format");
            }
            int sequenceID = 0xFFFF & msgBuf.getShort();
            long instanceID = 0xFFFFFFFFL & msgBuf.getInt(); // unsigned int
            address = new UnicastAddress(idcID, unicastInetAddress, sequenceID, instanceID);
            break;
        case Address.MULTICAST:
            // A group number of zero read here is rejected by the GroupAddress constructor.
            address = new MulticastAddress(idcID, 0xFFFFFFFFL & hostOrGroupID);
            break;
        case Address.ANYCAST:
            address = new AnycastAddress(idcID, 0xFFFFFFFFL & hostOrGroupID);
            break;
        // Only casting type 0 reaches this branch, since two bits hold 0 to 3.
        default:
            if (log.isErrorEnabled()) {
                log.error("Unexpected Network CAST type (" + castingType + ")");
            }
            throw new IllegalMRSObjectException("Wrong Address Format");
        }
        
        return address;
    }

    /**
     * Parses "U:idc:host:sequence:instance", "M:idc:group" or "A:idc:group". The type letter may
     * be upper or lower case, and any tokens past the needed ones are ignored, so the trailing
     * fields written by toString are accepted.
     */
    public static Address createAddress(String stringAddr) throws IllegalMRSObjectException {
        Address address;
        StringTokenizer addressToken = new StringTokenizer(stringAddr, ":");
        int numTokens = addressToken.countTokens();
        
        int typeID = 0;
        // An empty string yields no tokens, so the type is "" and parsing falls to the last error
        // branch.
        String type = numTokens > 0 ? addressToken.nextToken() : "";
        if (type.equals("U") || type.equals("u")) {
            typeID = Address.UNICAST;
            // These token-count checks guarantee that the later nextToken calls for this type
            // never run out of tokens.
            if (numTokens < 5) {
                if (log.isErrorEnabled()) {
                    log.error("Wrong Unicast Address Format : " + stringAddr);
                }
                throw new IllegalMRSObjectException("Wrong Unicast Address Format.");
            }
        } else if (type.equals("M") || type.equals("m")) {
            typeID = Address.MULTICAST;
            if (numTokens < 3) {
                if (log.isErrorEnabled()) {
                    log.error("Wrong Multicast Address Format : " + stringAddr);
                }
                throw new IllegalMRSObjectException("Wrong Multicast Address Format.");
            }
        } else if (type.equals("A")|| type.equals("a")) {
            typeID = Address.ANYCAST;
            if (numTokens < 3) {
                if (log.isErrorEnabled()) {
                    log.error("Wrong Anycast Address Format : " + stringAddr);
                }
                throw new IllegalMRSObjectException("Wrong Anycast Address Format.");
            }
        } else {
        	if (log.isErrorEnabled()) {
        		log.error("Wrong Address Format : " + stringAddr);
        	}
        	throw new IllegalMRSObjectException("Wrong Address Format.");
        }

        int idcID;
        String idcIDToken = addressToken.nextToken();
        try {
            // The range check throws inside the try block; its IllegalMRSObjectException passes
            // straight out because only NumberFormatException is caught.
            idcID = Integer.parseInt(idcIDToken);
            if (idcID < 0 || idcID > 0x3FFF) {
                if (log.isErrorEnabled()) {
                    log.error("Idc ID out-of-range : " + idcID);
                }
                throw new IllegalMRSObjectException("Idc ID out-of-range");
            }
        } catch (NumberFormatException e) {
            if (log.isErrorEnabled()) {
                log.error("Wrong Idc ID Format : " + idcIDToken);
            }
            throw new IllegalMRSObjectException("Wrong Idc ID Format");
        }
        
        String machineOrGroupStringForm = addressToken.nextToken();
        if (typeID == Address.UNICAST) {
            InetAddress inetAddress;
            try {
                // getByName accepts a literal IP or a host name, resolving a name through the
                // system resolver; an unknown name fails here.
                inetAddress = InetAddress.getByName(machineOrGroupStringForm);
            } catch (java.net.UnknownHostException e) {
                if (log.isWarnEnabled()) {
                    log.warn("Wrong Host IP Format : " + stringAddr);
                }
                throw new IllegalMRSObjectException("Wrong Address Format. Incorrect IP.");
            }
            
            int sequenceID;
            String sequenceIDToken = addressToken.nextToken();
            try {
                sequenceID = Integer.parseInt(sequenceIDToken);
                // 0 to 65535 is the range that fits the two bytes the binary form keeps for the
                // sequence id.
                if(sequenceID < 0 || sequenceID > 0xFFFF) {
                    if (log.isErrorEnabled()) {
                        log.error("sequenceID out-of-range: " + sequenceID);
                    }
                    throw new IllegalMRSObjectException("sequenceID out-of-range");
                }
            } catch (NumberFormatException e) {
                if (log.isErrorEnabled()) {
                    log.error("Wrong Idc ID Format : " + sequenceIDToken);
                }
                throw new IllegalMRSObjectException("Wrong Sequence ID Format");
            }

            long instanceID;
            String instanceIDToken = addressToken.nextToken();
            try {
                // Parsed as a long so the full unsigned 32-bit range up to 4294967295 fits.
                instanceID = Long.parseLong(instanceIDToken);
                if(instanceID < 0 || instanceID > 0xFFFFFFFFL) {
                    if (log.isErrorEnabled()) {
                        log.error("InstanceID out-of-range: " + instanceID);
                    }
                    throw new IllegalMRSObjectException("InstanceID out-of-range");
                }
            } catch(NumberFormatException e) {
                if (log.isErrorEnabled()) {
                    log.error("Wrong Instance ID Format : " + instanceIDToken);
                }
                throw new IllegalMRSObjectException("Wrong Instance ID Format");
            }
            
            address = new UnicastAddress(idcID, inetAddress, sequenceID, instanceID);
        } else if(typeID == Address.MULTICAST || typeID == Address.ANYCAST) {
            long groupID;
            try {
                groupID = Long.parseLong(machineOrGroupStringForm);
                // Zero is excluded, matching the check in the GroupAddress constructor.
                if (groupID <= 0 || groupID > 0xFFFFFFFFL) {
                    if (log.isErrorEnabled()) {
                        log.error("GroupID out-of-range: " + groupID);
                    }
                    throw new IllegalMRSObjectException("InstanceID out-of-range");
                }
            } catch (NumberFormatException e) {
                if (log.isErrorEnabled()) {
                    log.error("Wrong Group ID Format : " + machineOrGroupStringForm);
                }
                throw new IllegalMRSObjectException("Wrong Group ID Format");
            }
            
            if (typeID == Address.MULTICAST)
                address = new MulticastAddress(idcID, groupID);
            else // Address.ANYCAST
                address = new AnycastAddress(idcID, groupID);
        } else {
	    	if (log.isErrorEnabled()) {
	    		log.error("Wrong Address Format : " + stringAddr);
	    	}
	    	throw new IllegalMRSObjectException("Wrong Address Format.");
        }
        
        return address;
    }

    /**
     * Adds no checks of its own; the constructor validates the IDC, sequence and instance ranges
     * and throws when one is out of range.
     */
    public static UnicastAddress createUnicastAddress(int idcID, InetAddress hostID, 
            int sequenceID, long instanceID) throws IllegalMRSObjectException {
        return new UnicastAddress(idcID, hostID, sequenceID, instanceID);
    }
  
    /**
     * The GroupAddress and Address constructors reject a group outside 1 to 0xFFFFFFFF and an IDC
     * outside 0 to 0x3FFF.
     */
    public static AnycastAddress createAnycastAddress(int idcID, long groupID) 
        throws IllegalMRSObjectException {
        return new AnycastAddress(idcID, groupID);
    }

    public static MulticastAddress createMulticastAddress(int idcID, long groupID) 
        throws IllegalMRSObjectException {
        return new MulticastAddress(idcID, groupID);
    }
}
