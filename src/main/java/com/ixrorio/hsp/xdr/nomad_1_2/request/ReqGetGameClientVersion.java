/*
 * Encodes and decodes a request holding a ReqHeader and four ints, gameNo, osNo, offset and count,
 * written and read in that order after an optional four-byte message ID. GetLength gives the exact
 * size for the byte-array Save, and the stream and array paths of Save and Load carry the same
 * layout. The sub-message flag drops the ID from all of these paths at once. Load rejects input
 * whose leading ID differs from nMsgID.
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

public class ReqGetGameClientVersion implements IMessage
{
	public static final int nMsgID = 166665002;

	public int GetID() {
		return 166665002;
	}

	public String GetName() {
		return "ReqGetGameClientVersion";
	}

	public ReqHeader header;
	public int gameNo;
	public int osNo;
	/**
	 * This is a field sent on the wire; it is separate from the offset parameter of Load(byte[],
	 * int), which is a position in the input array.
	 */
	public int offset;
	public int count;
	/**
	 * The flag defaults to false, so a new object includes and expects the ID until
	 * SetSubMessageFlag(true) is called.
	 */
	private boolean bSubMessageFlag = false; 

	public ReqGetGameClientVersion()
	{
		header = new ReqHeader();
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetIntLength(osNo);
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);

		return(nLength);
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag)
			SaveStream.writeInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, osNo);
		Serializer.SaveInt(SaveStream, offset);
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
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, osNo);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);

		return(Stream);
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			// A mismatch throws before the header is read, so the header and the four ints keep
			// their previous values.
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		osNo = Serializer.LoadInt(LoadStream);
		offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Only the starting position is checked; reading past the end of the array while loading
		// makes ByteBuffer throw BufferUnderflowException.
		if(offset >= Stream.length  || offset < 0)
			throw new XDRException("ReqGetGameClientVersion.Load() - Invalid value of offset");

		java.nio.ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGetGameClientVersion.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		osNo = Serializer.LoadInt(LoadStream);
		// the parameter shadows the field of the same name
		this.offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);

		// Here offset is the parameter, so the result counts the bytes read from the starting
		// position, not the loaded field.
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
