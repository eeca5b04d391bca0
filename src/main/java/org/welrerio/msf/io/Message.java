package org.welrerio.msf.io;

import java.util.Date;

/**
 * The Message class provides a SMS message container to exchange between applications.
 */
public class Message {
    /**
     * The classification of the message.
     */
    private byte classification;

    /**
     * Message index
     */
    private byte index;

    /**
     * Teleservice ID
     */
    private int teleServiceID;
    
    /**
     * The date and time of the SMS message
     */
    private Date date = null;

    /**
     * The sender
     */
    private String addr;
    /**
     * The message data
     */
    private byte data[];
    /**
     * The message data offset
     */
    private int off;
    /**
     * The message data length
     */
    private int len;
    
    /**
     * The raw address (integer)
     * -1 means this value is not set.
     */
    private int intAddr;

    /**
     * Creates a new message
     * @param addr the sender
     * @param data the message data
     * @param off the message data offset
     * @param len the message data length
     */
    public Message(String addr, byte data[], int off, int len) {
        // an invalid offset/length on non-empty data raises ArrayIndexOutOfBoundsException
        if (data != null &&
                (((off + len) > data.length) ||
                 (len < 0) ||
                 (off < 0) ||
                 (off >= data.length)) &&
                (data.length > 0))
            data[data.length] = 0;
        // Null data passes the check above, and empty data accepts any offset and length.
        this.addr = addr;
        this.data = data;
        this.off = off;
        this.len = len;
        this.intAddr = -1;
    }

    /**
     * Creates a new message
     * @param data the message data
     */
    public Message(byte data[]) {
        // data must be non-null, since its length is read before delegating.
        this(null, data, 0, data.length);
    }

    /**
     * Creates a new message
     * @param addr the sender
     * @param data the message data
     */
    public Message(String addr, byte data[]) {
        this(addr, data, 0, data.length);
    }

    /**
     * Gets the message index.
     * @return the message index
     */
    public byte getIndex() {
        return index;
    }
    
    /**
     * Sets the message index.
     * @param index the message index
     */
    public void setIndex(byte index) {
        this.index = index;
    }

    /**
     * Gets the teleservice ID.
     * @return the teleservice ID
     */
    public int getTeleServiceID() {
        return teleServiceID;
    }
    
    /**
     * Sets the teleservice ID.
     * @param teleServiceID the teleservice ID
     */
    public void setTeleServiceID(int teleServiceID) {
        this.teleServiceID = teleServiceID;
    }

    /**
     * Gets the message classification.
     * @return the message classification
     */
    public byte getClassification() {
        return classification;
    }

    /**
     * Sets the message classification.
     * @param classification the message classification
     */
    public void setClassification(byte classification) {
        this.classification = classification;
    }
    
    /**
     * Gets all undecoded data
     * @return the undecoded data
     */
    public byte[] getData() {
        // Returns the whole backing array, not a copy. The payload is getLength bytes starting at
        // getOffset.
        return data;
    }

    /**
     * Gets the data length
     * @return the length of the data
     */
    public int getLength() {
        return len;
    }

    /**
     * Sets the lenght
     * @param val the new length
     * @return the new length (-1 for error)
     */
    public int setLength(int val) {
        // Offset plus length must stay within data, e.g. 10-byte data with offset 4 allows lengths
        // 0 to 6. On failure the length is unchanged.
        if (val < 0)
            return -1;
        else if (off + val > data.length)
            return -1;
        len = val;
        return len;
    }

    /**
     * Gets the data offset
     * @return the data offset
     */
    public int getOffset() {
        return off;
    }

    /**
     * Sets the offset
     * @param val the new offset
     * @return the new offset (-1 for error)
     */
    public int setOffset(int val) {
        // The offset must index an existing byte, so empty data always fails. It must also keep
        // the current length within data.
        if ((val < 0) || (val >= data.length))
            return -1;
        if (len + val > data.length)
            return -1;
        off = val;
        return off;
    }

    /**
     * Gets the sender
     * @return the sender
     */
    public String getAddress() {
        return addr;
    }

    /** 
     * Sets the sender
     * @param addr the new sender
     */
    public void setAddress(String addr) {
        this.addr = addr;
        // Clears the integer form so it cannot describe a different sender than addr.
        this.intAddr = -1;
    }

    /**
     * Gets the intAddress
     * @return the intAddress
     */
    public int getAddressInt() {
        return intAddr;
    }
    
    /**
     * Sets the intAddress
     * @param addr the new intAddress
     */
    public void setAddressInt(int addr) {
        // Leaves addr unchanged, so the two forms are set independently.
        this.intAddr = addr;
    }

    /**
     * Gets the date of the message
     * @return the date of the message
     */
    public Date getDate() {
        return date;
    }

    /**
     * Sets the date of the message
     * @param date The date of the message
     */
    public void setDate(Date date) {
        this.date = date;
    }
}
