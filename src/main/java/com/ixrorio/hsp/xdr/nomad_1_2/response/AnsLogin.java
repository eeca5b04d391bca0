package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Response with a header and a first-login flag. Every path uses the order: optional ID, header,
 * flag.
 */
public class AnsLogin implements IMessage {
	public static final int nMsgID = 195777082;
	
	// Attribute List
	public AnsHeader header = new AnsHeader();
	/**
	 * Always serialized after the header, and each Save and Load method must keep that order.
	 */
	public boolean firstLogin;

	/**
	 * When true, the ID is neither counted, written nor expected, so both ends must agree on it.
	 */
	private boolean bSubMessageFlag = false;

	
	/**
	 * Get ID of message
	 *
	 * @return Message ID
	 */
	public int GetID()
	{ 
		return nMsgID; 
	}

	/**
	 * Get name of message
	 *
	 * @return Message name
	 */
	public String GetName()
	{ 
		return "AnsLogin"; 
	}

	/**
	 * Get length of message
	 *
	 * @return Message Length
	 */
	public int GetLength() throws XDRException
	{
    	int nLength = 0;

    	if (!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
		// Must equal what Save writes. Save() allocates exactly this many bytes, and too small a
		// count makes ByteBuffer throw BufferOverflowException.
		nLength = nLength + Serializer.GetMessageLength(header) + Serializer.GetBooleanLength(firstLogin);

		return nLength;
	}

	/**
	 * Save contents of message into output stream
	 *
	 * <p>Message Length of output stream must larger than message's length
	 * <p>Before you call this method, you can get message's length by calling GetLength()
	 *
	 * @param   Stream   Output stream 
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
    	DataOutputStream SaveStream = new DataOutputStream(Stream);

    	if (!bSubMessageFlag) SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveBoolean(SaveStream, firstLogin);
	}

	/**
	 * Save message into new byte array
	 *
	 * @return Serialized message
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[ GetLength() ];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
    	if (!bSubMessageFlag) SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveBoolean(SaveStream, firstLogin);
		
		return Stream;
	}
	
	/**
	 * Load contents of message from input stream
	 *
	 * @param   Stream   Input stream 
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
    	DataInputStream LoadStream = new DataInputStream(Stream);

    	if (!bSubMessageFlag) {
	    	// check message ID
    		int nTempMsgID = LoadStream.readInt();
    		// A wrong ID throws before the header is read, leaving header and firstLogin
    		// unchanged.
    		if (nMsgID != nTempMsgID ) throw new XDRException("CLoginReq.Load() - Invalid message identifier");
	    }

		Serializer.LoadMessage(LoadStream, header);
		firstLogin = Serializer.LoadBoolean(LoadStream);
	}

	/**
	 * Load contents of message from byte array
	 *
	 * @param   Stream   Input stream 
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
    	// Offsets outside [0, length) are rejected, so an empty array always fails.
    	if (offset >= Stream.length || offset < 0) 
			throw new XDRException("AnsLogin.Load() - Invalid value of offset");

		// The return value is the number of bytes consumed from offset, which gives the position
		// of whatever follows.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

    	if (!bSubMessageFlag) {
	    	// check message ID
    		int nTempMsgID = LoadStream.getInt();
    		if (nMsgID != nTempMsgID ) throw new XDRException("AnsLogin.Load() - Invalid message identifier");
	    }

		Serializer.LoadMessage(LoadStream, header);
		firstLogin = Serializer.LoadBoolean(LoadStream);
		
		// 읽은 바이트 수를 반환한다.
		return LoadStream.position() - offset;
	}

    public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
