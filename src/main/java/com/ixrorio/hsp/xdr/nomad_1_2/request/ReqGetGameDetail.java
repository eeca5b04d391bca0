/*
 * Encodes and decodes a request made of a ReqHeader followed by gameNo and clientPlatformNo, with
 * a leading four-byte message ID unless the sub-message flag is set. GetLength sums the same parts
 * that the array form of Save writes, so the buffer it allocates is filled exactly, and the stream
 * Save emits the same bytes. Both Load methods check the ID first and then read the fields in
 * write order. The array Load reports how many bytes it consumed.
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

public class ReqGetGameDetail implements IMessage
{
	public static final int nMsgID = 66252314;

	public int GetID() {
		return 66252314;
	}

	public String GetName() {
		return "ReqGetGameDetail";
	}

	public ReqHeader header;
	public int gameNo;
	public int clientPlatformNo;
	/**
	 * The flag defaults to false, so the ID is counted, written and checked unless the flag is
	 * changed.
	 */
	private boolean bSubMessageFlag = false; 

	public ReqGetGameDetail()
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
		nLength += Serializer.GetIntLength(clientPlatformNo);

		return(nLength);
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		// The ID is written raw as a big-endian int, and the fields after it go through
		// Serializer.
		if(!bSubMessageFlag)
			SaveStream.writeInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, clientPlatformNo);
	}

	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];
		java.nio.ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag)
			SaveStream.putInt(nMsgID);

		// The write order must match the read order in both Load methods.
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, clientPlatformNo);

		return(Stream);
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

		// LoadMessage receives the header object created by the constructor rather than returning
		// a new one.
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		clientPlatformNo = Serializer.LoadInt(LoadStream);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// The start must index into the array; an empty array always fails this check.
		if(offset >= Stream.length  || offset < 0)
			throw new XDRException("ReqGetGameDetail.Load() - Invalid value of offset");

		java.nio.ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGetGameDetail.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		clientPlatformNo = Serializer.LoadInt(LoadStream);

		// This gives the bytes consumed from offset, so a caller can step to the data that
		// follows.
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
