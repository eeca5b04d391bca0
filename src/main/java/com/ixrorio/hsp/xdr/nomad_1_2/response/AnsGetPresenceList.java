/*
 * Encodes and decodes a response made of a header followed by two separate lists, one of long
 * values and one of int values, using the shared Serializer. On the wire, each list is a count
 * followed by its elements. GetLength, both Save overloads and both Load overloads all walk the
 * fields in the same order. Save() sizes its array from GetLength(), so that sum must match
 * exactly the bytes the writes produce. The private sub-message flag is read by every encode and
 * decode path and decides whether the leading message ID is written and checked.
 */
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

public class AnsGetPresenceList implements IMessage
{
	/**
	 * When the message is not nested, this ID is written before the header and compared on load. A
	 * mismatch makes either Load overload throw XDRException.
	 */
	public static final int nMsgID = 231196874;
	public AnsHeader header =  new AnsHeader();
	/**
	 * Each Load overload clears this list and refills it from the stream, so loaded values replace
	 * earlier contents instead of being appended.
	 */
	public java.util.Vector<Long> memberNoList = new java.util.Vector<Long>();
	public java.util.Vector<Integer> gameNoList = new java.util.Vector<Integer>();

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsGetPresenceList";
	}

	/**
	 * The size is summed field by field in write order. For a top-level message with 2 member
	 * numbers and 3 game numbers, it is the ID's int length, plus the header length, plus 4 for
	 * the first count, plus two long lengths, plus 4 for the second count, plus three int lengths.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(this.header);
		// element count prefix
		nLength += 4;
		for(int i = 0; i < this.memberNoList.size(); i++)
		{
			Object obj = this.memberNoList.elementAt(i);
			// A null element fails this instanceof check. A null in either list therefore makes
			// GetLength and both Save methods throw XDRException.
			if(!(obj instanceof Long))
				throw new XDRException("AnsGetPresenceList.GetLength() - Invalid element type. Element type must be Long.");
			nLength += Serializer.GetLongLength(((Long) obj).longValue());
		}
		// element count prefix
		nLength += 4;
		for(int i = 0; i < this.gameNoList.size(); i++)
		{
			Object obj = this.gameNoList.elementAt(i);
			if(!(obj instanceof Integer))
				throw new XDRException("AnsGetPresenceList.GetLength() - Invalid element type. Element type must be Integer.");
			nLength += Serializer.GetIntLength(((Integer) obj).intValue());
		}
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		// When the sub-message flag is set, nothing is written before the header, and GetLength
		// leaves out the ID's size to match.
		if(!bSubMessageFlag)
			SaveStream.writeInt(nMsgID);

		Serializer.SaveMessage(SaveStream, this.header);
		// The count is taken from the vector size at this moment and written before the elements,
		// which tells Load how many elements to read back.
		Serializer.SaveInt(SaveStream, this.memberNoList.size());
		for(int i = 0; i < memberNoList.size(); i++)
		{
			Object obj = this.memberNoList.elementAt(i);
			if(!(obj instanceof Long))
				throw new XDRException("AnsGetPresenceList.GetLength() - Invalid element type. Element type must be Long.");
			Serializer.SaveLong(SaveStream, ((Long) obj).longValue());
		}
		// The second list carries its own count, so the two lists can differ in length.
		Serializer.SaveInt(SaveStream, this.gameNoList.size());
		for(int i = 0; i < gameNoList.size(); i++)
		{
			Object obj = this.gameNoList.elementAt(i);
			if(!(obj instanceof Integer))
				throw new XDRException("AnsGetPresenceList.GetLength() - Invalid element type. Element type must be Integer.");
			Serializer.SaveInt(SaveStream, ((Integer) obj).intValue());
		}
	}

	public byte[] Save() throws IOException, XDRException
	{
		// The array is sized from GetLength(). Writes that exceed it make the ByteBuffer throw
		// BufferOverflowException, and writes that fall short leave trailing zero bytes in the
		// returned array.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.memberNoList.size());
		for(int i = 0; i < memberNoList.size(); i++)
		{
			Object obj = this.memberNoList.elementAt(i);
			if(!(obj instanceof Long))
				throw new XDRException("AnsGetPresenceList.GetLength() - Invalid element type. Element type must be Long.");
			Serializer.SaveLong(SaveStream, ((Long) obj).longValue());
		}
		Serializer.SaveInt(SaveStream, this.gameNoList.size());
		for(int i = 0; i < gameNoList.size(); i++)
		{
			Object obj = this.gameNoList.elementAt(i);
			if(!(obj instanceof Integer))
				throw new XDRException("AnsGetPresenceList.GetLength() - Invalid element type. Element type must be Integer.");
			Serializer.SaveInt(SaveStream, ((Integer) obj).intValue());
		}
		return Stream;
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, this.header);
		int memberNoList_ItemCount = 0;
		// Clearing here means that if a read fails partway, the list holds only the elements read
		// so far.
		this.memberNoList.clear();
		memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		// A negative count from the stream makes this loop run zero times and leaves the list
		// empty.
		for(int i = 0;i < memberNoList_ItemCount; i++)
		{
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			this.memberNoList.addElement(Item);
		}
		int gameNoList_ItemCount = 0;
		this.gameNoList.clear();
		gameNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < gameNoList_ItemCount; i++)
		{
			Integer Item = new Integer(Serializer.LoadInt(LoadStream));
			this.gameNoList.addElement(Item);
		}
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// The offset must lie in the range 0 to Stream.length minus 1. An empty array therefore
		// always fails this check.
		if(offset >= Stream.length || offset < 0)
			throw new XDRException("AnsGetPresenceList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("AnsGetPresenceList.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, this.header);
		int memberNoList_ItemCount = 0;
		this.memberNoList.clear();
		memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0;i < memberNoList_ItemCount; i++)
		{
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);
		}
		int gameNoList_ItemCount = 0;
		this.gameNoList.clear();
		gameNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < gameNoList_ItemCount; i++)
		{
			Integer Item = new Integer(Serializer.LoadInt(LoadStream));
			this.gameNoList.addElement(Item);
		}
		// This returns the number of bytes consumed. Starting at offset 10 and ending at position
		// 42 gives 32, which lets a caller step to the next message in the same array.
		return (LoadStream.position() - offset);
	}

	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	/**
	 * This defaults to false, so a new instance writes and expects its own ID. Encoder and decoder
	 * must use the same setting, or the byte layouts disagree by the ID field.
	 */
	private boolean bSubMessageFlag = false;
}
