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

/**
 * Request laid out as header, gameNo, offset and count, in that order. Length, save and load must
 * all follow it.
 */
public class ReqGetSuggestedWhiteList implements IMessage
{
////////////////////////////////////////////////////////////////////////////////
// Data fields
	// Message identifier
	public static final int nMsgID = 31074618;
	public ReqHeader header = new ReqHeader();
	public int gameNo = 0;
	public int offset = 0;
	public int count = 0;
	private boolean bSubMessageFlag = false;

////////////////////////////////////////////////////////////////////////////////
// Method

	public int GetID()
	{
		return nMsgID;
	}


	public String GetName()
	{
		return "ReqGetSuggestedWhiteList";
	}

	/** Retuns the data length in bytes to be saved when the data is saved. */
	public int GetLength() throws XDRException
	{
		// The byte-array Save allocates exactly this many bytes, so every field written there must
		// be counted here.
		int nLength = 0;
		if(bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);

		return nLength;
	}

	/** Saves data into a stream. */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		// The ID is written only for a top-level message. A nested copy relies on its container to
		// identify it.
		if(bSubMessageFlag == false)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);
	}

	/** Saves data into a byte array. */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);

		return Stream;
	}

	/** Loads object's data from a stream. */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);


		// The flag must match the one used when the bytes were saved, or the whole layout is
		// misread.
		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
	}

	/** Loads object's data from a stream received. */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Only ensures one byte remains. Reading past the end later throws
		// BufferUnderflowException.
		if((offset >= Stream.length) || (offset < 0))
			throw new XDRException("ReqGetSuggestedWhiteList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGetSuggestedWhiteList.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		// The parameter offset hides the field, so this.offset receives the loaded value.
		this.offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);

		// Bytes consumed, for example 32 when reading from 10 up to 42.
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
