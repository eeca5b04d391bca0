/*
 * Converts a ranking-table request to and from a binary form. The request holds a header, a
 * ranking key, a type, an offset and a count. GetLength sums the size of each field, so Save() can
 * allocate a byte array of exactly that size. Both Save overloads and both Load overloads handle
 * the fields in the same fixed order and must stay in step. Unless the sub-message flag is set, a
 * leading message identifier is written on save and checked on load.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqGetRankingTable implements IMessage
{
////////////////////////////////////////////////////////////////////////////////
// Data fields
	// Message identifier
	public static final int nMsgID = 204398378;
	public ReqHeader header = new ReqHeader();
	public RankingKey rankingKey = new RankingKey();
	public int type = 0;
	public int offset = 0;
	public int count = 0;
	/**
	 * When true, the identifier is left out of length, save and load, so this object can be
	 * embedded inside another message; the reading side must use the same setting.
	 */
	private boolean bSubMessageFlag = false;

////////////////////////////////////////////////////////////////////////////////
// Method

	public int GetID()
	{
		return nMsgID;
	}


	public String GetName()
	{
		return "ReqGetRankingTable";
	}

	/** Retuns the data length in bytes to be saved when the data is saved. */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		// This condition must match the one in Save; otherwise the array allocated in Save() would
		// be 4 bytes too large or too small.
		if(bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(rankingKey);
		nLength += Serializer.GetIntLength(type);
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);

		return nLength;
	}

	/** Saves data into a stream. */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(bSubMessageFlag == false)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, rankingKey);
		Serializer.SaveInt(SaveStream, type);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);
	}

	/** Saves data into a byte array. */
	public byte[] Save() throws IOException, XDRException
	{
		// The buffer is sized from GetLength; if a field is written here but not counted there, a
		// put overflows the buffer and throws.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, rankingKey);
		Serializer.SaveInt(SaveStream, type);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);

		return Stream;
	}

	/** Loads object's data from a stream. */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);


		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.readInt();
			// A mismatch is rejected before any field is read, so bytes from another message type
			// are never loaded into these fields.
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, rankingKey);
		type = Serializer.LoadInt(LoadStream);
		offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
	}

	/** Loads object's data from a stream received. */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// The only accepted start positions are 0 to length-1; for example, a 10-byte array with
		// offset 10 throws here.
		if((offset >= Stream.length) || (offset < 0))
			throw new XDRException("ReqGetRankingTable.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGetRankingTable.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, rankingKey);
		type = Serializer.LoadInt(LoadStream);
		// The this. is required because the parameter offset shadows the field; without it the
		// parameter would be overwritten and the returned byte count would be wrong.
		this.offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);

		// Returns the number of bytes consumed, so the caller can move to the next item; for
		// example, starting at 8 and ending at position 40 returns 32.
		return LoadStream.position() - offset;
	}

	/** Sets whether an object is saved as sub message or not.
		If true, an object is saved excluding its message identifier. */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/** Checks whether an object is sub message or not. */
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
};
