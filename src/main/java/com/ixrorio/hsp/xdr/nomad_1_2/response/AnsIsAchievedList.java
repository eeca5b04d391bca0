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
import java.util.Vector;

/**
 * Response with a header and a counted list of flags. Every path uses the same field order:
 * optional ID, header, element count, elements.
 */
public class AnsIsAchievedList implements IMessage {
	/**
	 * Written first and checked on load, unless the sub-message flag is set.
	 */
	public static final int nMsgID = 4449658;
	
	// Attribute List
	public AnsHeader header = new AnsHeader();
	/**
	 * A null or non-Boolean element, which raw access could insert, makes GetLength and Save throw
	 * XDRException.
	 */
	public Vector<Boolean> achieved = new Vector<Boolean>();

	/**
	 * When true, the ID is left out of length, save and load alike, so sender and receiver must
	 * set it the same way.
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
		return "AnsIsAchievedList"; 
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
		// The 4 covers the element count written ahead of the list. Save() allocates exactly this
		// sum, so a mismatch makes ByteBuffer throw BufferOverflowException or leaves unused zero
		// bytes at the end.
		nLength = nLength + Serializer.GetMessageLength(header) + 4;

		for (int i=0; i<achieved.size(); i++)
		{
		    Object obj = achieved.elementAt(i);
		    if (!(obj instanceof Boolean))
		        throw new XDRException("AnsIsAchievedList.GetLength() - Invalid element type. Element type must be Boolean.");

      		nLength += Serializer.GetBooleanLength((Boolean)obj);
		}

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
		Serializer.SaveInt(SaveStream, achieved.size());

		for (int i=0; i<achieved.size(); i++)
		{
		    Object obj = achieved.elementAt(i);
		    if (!(obj instanceof Boolean))
		        throw new XDRException("AnsIsAchievedList.GetLength() - Invalid element type. Element type must be Boolean.");

      		Serializer.SaveBoolean(SaveStream, (Boolean)obj);
		}
	}

	/**
	 * Save message into new byte array
	 *
	 * @return Serialized message
	 */
	public byte[] Save() throws IOException, XDRException
	{
		// ByteBuffer is big-endian by default, like DataOutputStream.writeInt, so the ID comes out
		// the same in both Save forms.
		byte[] Stream = new byte[ GetLength() ];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
    	if (!bSubMessageFlag) SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, achieved.size());

		for (int i=0; i<achieved.size(); i++)
		{
		    Object obj = achieved.elementAt(i);
		    if (!(obj instanceof Boolean))
		        throw new XDRException("AnsIsAchievedList.GetLength() - Invalid element type. Element type must be Boolean.");

      		Serializer.SaveBoolean(SaveStream, (Boolean)obj);
		}
		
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
    		if (nMsgID != nTempMsgID ) throw new XDRException("CLoginReq.Load() - Invalid message identifier");
	    }

		Serializer.LoadMessage(LoadStream, header);
		// Cleared only after the header loads, so old items never mix with new ones. A count of
		// zero or less leaves the list empty.
		achieved.clear();

		int achieved_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i=0; i<achieved_ItemCount; i++)
		{
		    Boolean Item = new Boolean(Serializer.LoadBoolean(LoadStream));
		    achieved.addElement(Item);
		}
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
			throw new XDRException("AnsIsAchievedList.Load() - Invalid value of offset");

		// The return value is the number of bytes consumed from offset, including the ID when it
		// is present, which gives the position of whatever follows.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

    	if (!bSubMessageFlag) {
	    	// check message ID
    		int nTempMsgID = LoadStream.getInt();
    		if (nMsgID != nTempMsgID ) throw new XDRException("AnsIsAchievedList.Load() - Invalid message identifier");
	    }

		Serializer.LoadMessage(LoadStream, header);
		achieved.clear();

		int achieved_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i=0; i<achieved_ItemCount; i++)
		{
		    Boolean Item = new Boolean(Serializer.LoadBoolean(LoadStream));
		    achieved.addElement(Item);
		}
		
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
