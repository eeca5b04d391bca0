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
 * Response made of the header alone, preceded by the ID unless the sub-message flag is set.
 */
public class AnsNotifySyncMemberInfo implements IMessage {
	public static final int nMsgID = 176572298;
	
	// Attribute List
	public AnsHeader header = new AnsHeader();

	/**
	 * Must match on both ends: when it is set, no ID is counted, written or checked.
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
		return "AnsNotifySyncMemberInfo"; 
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
		// Save() allocates exactly this length, so it must track what SaveMessage writes for the
		// header.
		nLength = nLength + Serializer.GetMessageLength(header);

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
		
    	// ByteBuffer is big-endian by default, like DataOutputStream.writeInt, so the ID bytes
    	// agree across both Save forms.
    	if (!bSubMessageFlag) SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		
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
    		// A mismatched ID throws before the header is touched.
    		if (nMsgID != nTempMsgID ) throw new XDRException("CLoginReq.Load() - Invalid message identifier");
	    }

		Serializer.LoadMessage(LoadStream, header);
	}

	/**
	 * Load contents of message from byte array
	 *
	 * @param   Stream   Input stream 
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
    	// Offsets outside [0, length) throw, so an empty array is always rejected.
    	if (offset >= Stream.length || offset < 0) 
			throw new XDRException("AnsNotifySyncMemberInfo.Load() - Invalid value of offset");

		// The returned count is the bytes read from offset onward, including the ID when it is
		// present.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

    	if (!bSubMessageFlag) {
	    	// check message ID
    		int nTempMsgID = LoadStream.getInt();
    		if (nMsgID != nTempMsgID ) throw new XDRException("AnsNotifySyncMemberInfo.Load() - Invalid message identifier");
	    }

		Serializer.LoadMessage(LoadStream, header);
		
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
