/*
 * Encodes and decodes a request made of a ReqHeader, gameNoOffset and count, preceded by a
 * four-byte message ID unless the sub-message flag is set. The stream and byte-array forms of Save
 * write the same layout, and GetLength gives the exact array size the array form allocates. Both
 * Load methods verify the ID, then fill the header and the two ints in write order. The array Load
 * returns the number of bytes it consumed.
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

public class ReqGetGameInfoList implements IMessage
{
	public static final int nMsgID = 113768378;

	public int GetID() {
		return 113768378;
	}

	public String GetName() {
		return "ReqGetGameInfoList";
	}

	public ReqHeader header;
	public int gameNoOffset;
	public int count;
	private boolean bSubMessageFlag = false; 

	public ReqGetGameInfoList()
	{
		header = new ReqHeader();
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;

		// The ID is counted only when it will also be written, so that the length matches the
		// bytes Save produces.
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNoOffset);
		nLength += Serializer.GetIntLength(count);

		return(nLength);
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag)
			SaveStream.writeInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNoOffset);
		Serializer.SaveInt(SaveStream, count);
	}

	public byte[] Save() throws IOException, XDRException
	{
		// The buffer has exactly the length GetLength computes, so this method and GetLength must
		// cover the same fields.
		byte[] Stream = new byte[GetLength()];
		java.nio.ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag)
			SaveStream.putInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNoOffset);
		Serializer.SaveInt(SaveStream, count);

		return(Stream);
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag)
		{
			// readInt consumes four big-endian bytes and throws EOFException if the stream ends
			// first.
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		gameNoOffset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Only the starting position is range-checked; reading past the end of the array throws
		// from ByteBuffer.
		if(offset >= Stream.length  || offset < 0)
			throw new XDRException("ReqGetGameInfoList.Load() - Invalid value of offset");

		java.nio.ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGetGameInfoList.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		gameNoOffset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);

		// With a start of 8 and an end of 28, this returns 20 bytes consumed.
		return(LoadStream.position() - offset);
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
		return;
	}

	public boolean GetSubMessageFlag()
	{
		return(this.bSubMessageFlag);
	}
}
